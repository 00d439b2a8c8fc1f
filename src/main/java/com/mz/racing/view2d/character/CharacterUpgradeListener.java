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
  private final int cost;

  CharacterUpgradeListener(CharacterPage paramCharacterPage, int paramInt)
  {
    this.page = paramCharacterPage;
    this.cost = paramInt;
  }

  @Override
  public void onClose()
  {
  }

  @Override
  public void onConfirm()
  {
    MainActivity localMainActivity = GameInterface.getInstance().getMainActivity();
    GameInterface.addScore(PayInfoManager.getInstance().getPayItem(330).payType);
    Util.refreshMoneyAndStars(localMainActivity);
    Init.save(localMainActivity);
    if (PlayerInfo.getInstance().getGold() > this.cost)
    {
      this.page.upgraded = true;
      int i = PlayerInfo.getInstance().PERSON_ID;
      CharacterData localCharacterData = Init.characters.get(i);
      PlayerInfo.Info.CharacterInfo localCharacterInfo = PlayerInfo.getInstance().getCharacterInfo(localCharacterData);
      Util.refreshMoneyAndStars(localMainActivity);
      GameInterface.recordRaceResult(-this.cost, null);
      localCharacterInfo.setLevel(1 + localCharacterInfo.getLevel());
      for (int j = 0; j < SdkConfig.reportSdkTypes.size(); j++)
        ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(j)).itemReporter.buy(String.format("角色升级：%s", new Object[] { localCharacterData.getName() }), 1, this.cost);
      GameStatsHelper.report(localMainActivity, RoleStats.upgrade(localCharacterInfo.getId(), localCharacterInfo.getLevel()));
      this.page.refreshView();
      Init.save(localMainActivity);
    }
    Toast.makeText(localMainActivity, GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_167), 0).show();
  }
}
