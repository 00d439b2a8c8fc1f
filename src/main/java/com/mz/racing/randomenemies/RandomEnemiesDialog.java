/*
 * Shows a timed offer to race random enemies on a generated map for three reward items. On
 * construction it either generates a new offer for free or restores the one saved in PlayerInfo.
 * It then shows the refresh price, wires its three buttons, and starts a countdown that closes it
 * when time runs out. Later refreshes charge rising gold amounts and persist the refresh count.
 * Confirming points PlayerInfo at the offered map, finishes the main activity and launches a
 * single race. The offer list is the same object held by PlayerInfo, so changes made here are
 * visible there.
 */
package com.mz.racing.randomenemies;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.dialog.BaseDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.util.ArrayList;

public class RandomEnemiesDialog extends BaseDialog
{
	private RandomEnemiesSpawner generator;
	private ArrayList<RandomEnemiesMapInfo> mapInfos = new ArrayList<RandomEnemiesMapInfo>();
	/**
	 * Countdown length in milliseconds; replaced by the constructor argument.
	 */
	private long durationMillis = 900000L;
	private int difficulty;
	/**
	 * True when a new offer must be generated instead of reusing the saved one; cleared after that
	 * first generation, which is free.
	 */
	private boolean needGenerate = true;
	private RandomEnemiesInfo[] itemInfos = new RandomEnemiesInfo[3];
	private View contentView;
	private RandomEnemiesTimer countDownTimer;
	/**
	 * Number of refreshes already paid for, mirrored in PlayerInfo.mIsRefrshCounts.
	 */
	private int refreshCount = 0;
	private View[] lightInViews = new View[3];
	private View[] lightOutViews = new View[3];
	private int[] lightOutIds =
	{ IdIds.random_light_out_01, IdIds.random_light_out_02, IdIds.random_light_out_03 };
	private int[] lightInIds =
	{ IdIds.random_light_in_01, IdIds.random_light_in_02, IdIds.random_light_in_03 };

	TextView timeView;

	public RandomEnemiesDialog(Activity activity, long countDownMilisecond,
			boolean requireNewRefresh)
	{
		super(activity);
		durationMillis = countDownMilisecond;
		needGenerate = requireNewRefresh;

		initViews();
	}

	/**
	 * Price of the refresh that follows count earlier ones: 0 gives 500, 1 gives 1000, 2 gives
	 * 2000, 3 gives 4000, and any other count, negatives included, gives 5000.
	 */
	private int getRefreshCost(int count)
	{
		int gold = 5000;
		switch (count)
		{
		case 0:
			gold = 500;

			break;
		case 1:
			gold = 1000;

			break;
		case 2:
			gold = 2000;
			break;
		case 3:
			gold = 4000;
			break;
		default:
			break;
		}

		return gold;
	}

	String formatTime(long ms)
	{
		// Splits ms into hours, minutes and seconds, each padded to two digits, and truncates
		// leftover milliseconds. For example, 3725000 gives 01:02:05, and under an hour the hours
		// are dropped, so 65000 gives 01:05.
		long hour = ms / 3600000;
		long minute = (ms - hour * 3600000) / 60000;
		long sec = (ms - hour * 3600000 - minute * 60000) / 1000;
		String hh = hour < 10 ? "0" + hour : hour + "";
		String mm = minute < 10 ? "0" + minute : minute + "";
		String ss = sec < 10 ? "0" + sec : sec + "";
		String time = hour > 0 ? hh + ":" + mm + ":" + ss : mm + ":" + ss;
		return time;
	}

	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(LayoutRes.dialog_random_enemies, null);
		// The content must be set before bindLightViews and refresh look views up in it, and the
		// generator must exist before refresh uses it.
		setContentView(contentView);

		generator = new RandomEnemiesSpawner();
		bindLightViews();
		if (needGenerate)
		{
			this.refresh();
		} else
		{
			restoreSavedState();
		}

		updateRefreshGold();
		contentView.findViewById(IdIds.random_refesh_button).setOnClickListener(new RefreshClickListener(this));
		contentView.findViewById(IdIds.random_button_close).setOnClickListener(new CloseClickListener(this));
		contentView.findViewById(IdIds.random_changle_button).setOnClickListener(new ConfirmClickListener(this));
		startCountDown();

	}

	private void startCountDown()
	{
		// Ticks once per second. The first tick is posted to the timer's handler rather than run
		// inside start, so on the UI thread timeView is assigned before any tick uses it.
		countDownTimer = new RandomEnemiesTimer(this, durationMillis, 1000);
		countDownTimer.start();
		timeView = (TextView) contentView.findViewById(IdIds.random_time);
	}

	private void bindLightViews()
	{
		for (int i = 0; i < 3; i++)
		{
			lightInViews[i] = contentView.findViewById(lightInIds[i]);
			lightOutViews[i] = contentView.findViewById(lightOutIds[i]);
		}
	}

	@Override
	protected void initContent(LayoutInflater inflater)
	{
		// not using
	}

	final void confirmAndEnter()
	{
		enterRandomRace();

	}

	private void enterRandomRace()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The current map id and index are stored in Util before PlayerInfo is pointed at the
		// offered map; mapInfos must hold an entry here.
		Util.cachedIntM = PlayerInfo.getInstance().MAP_ID;
		Util.cachedIntN = PlayerInfo.getInstance().MAP_ID_INDEX;
		PlayerInfo.getInstance().MAP_ID = mapInfos.get(0).getMapId();
		PlayerInfo.getInstance().MAP_ID_INDEX = mapInfos.get(0).getMapIndex();
		GameData data = GameData.createRace(RaceMode.SINGLE);

		data.getPlayerData().setItemInfo(new EquipItemInfo(PlayerInfo.getInstance().mEquipItems));
		Util.setPaused(true);
		// The offer is used up here: the flag is cleared, and the refresh time and count are reset
		// before the race starts.
		PlayerInfo.getInstance().mHasRandomEnemy = false;
		GameInterface.getInstance().setPaused(false);

		resetRefreshState();

		// prepareRelease runs before finish and the game launch, on the activity captured at the
		// top.
		activity.prepareRelease();
		activity.finish();

		GameLauncher.startGame(activity, data);

	}

	final void resetRefreshState()
	{
		PlayerInfo.getInstance().mLastRandomEnemiesTime = 0;
		PlayerInfo.getInstance().mIsRefrshCounts = 0;
	}

	private void restoreSavedState()
	{
		// When nothing is saved, the fields keep their defaults and no reward icons are drawn.
		if (PlayerInfo.getInstance().mMapInfos.size() == 0)
		{
			return;
		}

		// Takes the saved list itself, so later refreshes change the list held by PlayerInfo
		// directly.
		mapInfos = PlayerInfo.getInstance().mMapInfos;
		itemInfos = mapInfos.get(0).getGiveItemInfos();
		difficulty = mapInfos.get(0).getCharacter();

		updateRewardItems();
		updateRefreshGold();
	}

	private void updateRewardItems()
	{
		View[] giveItems = new View[3];

		int i = IdIds.random_item_01;
		int j = IdIds.random_item_02;
		int k = IdIds.random_item_03;
		giveItems[0] = contentView.findViewById(i);
		giveItems[1] = contentView.findViewById(j);
		giveItems[2] = contentView.findViewById(k);

		for (int n = 0; n < 3; n++)
		{
			giveItems[n].setBackgroundResource(itemInfos[n].getIconResId());
		}

		// Difficulty d shows the first d+1 inner lights and shows outer lights only above position
		// d; 0 lights one and 2 lights all three. Any value outside 0 to 2 throws.
		switch (difficulty)
		{
		case 0:
			lightInViews[0].setVisibility(View.VISIBLE);
			lightInViews[1].setVisibility(View.INVISIBLE);
			lightInViews[2].setVisibility(View.INVISIBLE);

			lightOutViews[0].setVisibility(View.INVISIBLE);
			lightOutViews[1].setVisibility(View.VISIBLE);
			lightOutViews[2].setVisibility(View.VISIBLE);

			break;
		case 1:
			lightInViews[0].setVisibility(View.VISIBLE);
			lightInViews[1].setVisibility(View.VISIBLE);
			lightInViews[2].setVisibility(View.INVISIBLE);
			lightOutViews[0].setVisibility(View.INVISIBLE);
			lightOutViews[1].setVisibility(View.INVISIBLE);
			lightOutViews[2].setVisibility(View.VISIBLE);

			break;
		case 2:
			lightInViews[0].setVisibility(View.VISIBLE);
			lightInViews[1].setVisibility(View.VISIBLE);
			lightInViews[2].setVisibility(View.VISIBLE);

			lightOutViews[0].setVisibility(View.INVISIBLE);
			lightOutViews[1].setVisibility(View.INVISIBLE);
			lightOutViews[2].setVisibility(View.INVISIBLE);

			break;

		default:
			throw new RuntimeException("错误的难道类型：" + difficulty);
		}
	}

	private void updateRefreshGold()
	{
		// The count is reloaded from PlayerInfo, so the price shown stays correct after the dialog
		// is reopened.
		refreshCount = PlayerInfo.getInstance().mIsRefrshCounts;
		TextView button = (TextView) contentView.findViewById(IdIds.random_refesh_gold);
		int gold = getRefreshCost(refreshCount);
		Log.i("RandomEnemies", "----count---" + refreshCount + "----gold----" + gold);

		button.setText(Integer.valueOf(gold + "").toString());
	}

	private void refreshEnemies()
	{
		// The count goes up first, so the label shows the next refresh's price while the charge
		// uses the previous count's price: going from 1 to 2 shows 2000 and deducts 1000.
		refreshCount++;

		TextView button = (TextView) contentView.findViewById(IdIds.random_refesh_gold);
		int gold = getRefreshCost(refreshCount);
		button.setText(gold + "");
		Log.i("RandomEnemies", "----count222---" + refreshCount + "----gold222----" + gold);

		int preGold = getRefreshCost(refreshCount - 1);

		// Gold is deducted by recording a negative race result, and then the displayed money is
		// refreshed.
		GameInterface.recordRaceResult(-preGold, null);
		Util.refreshMoneyAndStars(GameInterface.getInstance().getMainActivity());

		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++)
		{
			// Each configured report SDK records the purchase with the amount charged.
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy("刷新随机敌人", 1, preGold);
		}

		PlayerInfo.getInstance().mIsRefrshCounts = refreshCount;
	}

	private boolean canAffordRefresh()
	{
		int cost = getRefreshCost(refreshCount);
		// The cap of 5000 equals the highest price getRefreshCost returns.
		cost = cost < 5000 ? cost : 5000;

		return PlayerInfo.getInstance().getGold() >= cost;
	}

	public void refresh()
	{

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The first generation skips the gold check; later calls need enough gold for the current
		// price.
		if (needGenerate || canAffordRefresh())
		{
			if (generator != null)
			{
				itemInfos = generator.pickEnemies();
			} else
			{
				return;
			}

			// The list is cleared and refilled rather than replaced, so it stays the same object
			// PlayerInfo holds.
			if (mapInfos.size() != 0)
			{
				mapInfos.clear();
			}
			mapInfos.add(generator.getSelectedMap());
			difficulty = mapInfos.get(0).getCharacter();
			mapInfos.get(0).setGiveItemInfos(itemInfos);
			PlayerInfo.getInstance().mMapInfos = mapInfos;

			updateRewardItems();
			// the first generation is free, later refreshes are charged
			if (needGenerate)
			{
				updateRefreshGold();
			} else
			{
				refreshEnemies();
			}
			// Every later call counts as a paid refresh.
			needGenerate = false;
		} else
		{
			// Without enough gold, only a toast is shown and the current offer is kept.
			Toast toast = Toast.makeText(activity, activity.getString(StringRes.string_des_210), Toast.LENGTH_LONG);
			toast.show();
		}

	}

	@Override
	public void dismiss()
	{
		// Cancelling stops further ticks and keeps onFinish from running after the dialog is gone.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		super.dismiss();
	}

}
