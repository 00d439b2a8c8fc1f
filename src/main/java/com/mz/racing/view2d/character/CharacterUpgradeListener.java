/*
 * Handles confirmation of a character upgrade dialog. It passes pay item 330's payType to
 * GameInterface.addScore, refreshes the money display and saves. If the player's gold is above the
 * upgrade cost, it then raises the selected character one level: it charges through
 * recordRaceResult, reports to each configured report SDK and to game stats, redraws the owning
 * CharacterPage and saves again. A toast follows either way.
 */
package com.mz.racing.view2d.character;

import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.RoleStats;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.mz.b.text.StringRes;

class CharacterUpgradeListener
  implements DialogActionListener
{
  final CharacterPage page;
  /**
   * Upgrade price, passed to recordRaceResult as a negative amount and reported to the SDKs as the
   * price of one unit.
   */
  private final int cost;

  CharacterUpgradeListener(CharacterPage characterPage, int upgradeCost)
  {
    this.page = characterPage;
    this.cost = upgradeCost;
  }

  /**
   * Closing the dialog has no effect: nothing is charged or upgraded.
   */
  @Override
  public void onClose()
  {
  }

  @Override
  public void onConfirm()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    GameInterface.addScore(PayInfoManager.getInstance().getPayItem(330).payType);
    Util.refreshMoneyAndStars(activity);
    Init.save(activity);
    // Strictly greater, so gold 500 against cost 500 skips the upgrade, while 501 runs it.
    if (PlayerInfo.getInstance().getGold() > this.cost)
    {
      this.page.upgraded = true;
      // PERSON_ID picks the character from Init.characters, and its saved info is looked up from
      // that entry.
      int i = PlayerInfo.getInstance().PERSON_ID;
      CharacterData character = Init.characters.get(i);
      PlayerInfo.Info.CharacterInfo characterInfo = PlayerInfo.getInstance().getCharacterInfo(character);
      Util.refreshMoneyAndStars(activity);
      GameInterface.recordRaceResult(-this.cost, null);
      // The level rises before the stats report, so RoleStats.upgrade receives the new level, e.g.
      // level 3 becomes 4 and 4 is reported.
      characterInfo.setLevel(1 + characterInfo.getLevel());
      for (int j = 0; j < SdkConfig.reportSdkTypes.size(); j++)
        ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(j)).itemReporter.buy(String.format("角色升级：%s", new Object[] { character.getName() }), 1, this.cost);
      GameStatsHelper.report(activity, RoleStats.upgrade(characterInfo.getId(), characterInfo.getLevel()));
      this.page.refreshView();
      Init.save(activity);
    }
    // Outside the gold check, so this toast also appears when no upgrade took place.
    Toast.makeText(activity, GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_167), 0).show();
  }
}
