/*
 * Runs the redeem-code flow on the main activity obtained from GameInterface. The confirm and
 * cancel listeners, ExchangeTask and UsageReporter all read and write this object's
 * package-visible fields. Failed attempts and the lockout start persist in the "tries"
 * preferences, so limits survive restarts. handleResult maps server replies to messages; on
 * success it closes the dialog, shows rewards, resets the count and reports use on a new thread.
 * setDialogShowing writes Dialog's private mShowing field by reflection, which decides whether a
 * button press closes the dialog.
 */
package com.mz.racing.reward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;

import java.lang.reflect.Field;

public class RedeemDialog {
	private final int codeLength = 8;
	/**
	 * True from onPreExecute until after handleResult. ConfirmClickListener refuses new requests
	 * while it is set.
	 */
	protected boolean busy = false;
	/**
	 * Cleared by cancel, by a lockout refusal and by success. It stays true after other results
	 * because the dialog stays open.
	 */
	boolean dialogOpen;
	String packageName = null;
	String versionName = null;
	/**
	 * Set by ConfirmClickListener before the request, so UsageReporter reports the same code after
	 * success.
	 */
	String exchangeCode = null;
public RedeemDialog() {
	MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
	packageName = mainActivity.getPackageName();
	try {
		// A missing package makes the constructor throw. Appending "" turns a null versionName
		// into "null".
		versionName = mainActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName+"";
	} catch (PackageManager.NameNotFoundException e) {
		throw new RuntimeException("版本号未获取到:"+e.getMessage());
	}
}
	final void showToast(String msg) {
		Toast.makeText(GameInterface.getInstance().getMainActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	final int getTryCount() {
		// Returns 0 when no failure has been recorded.
		SharedPreferences preferences = GameInterface.getInstance().getMainActivity().getSharedPreferences("tries",Context.MODE_PRIVATE);
		return preferences.getInt("TryTimes", 0);
	}
	void saveTryCount(int counts) {
		SharedPreferences preferences = GameInterface.getInstance().getMainActivity().getSharedPreferences("tries",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("TryTimes", counts).commit();
	}
	/**
	 * A read followed by a commit. Its callers are a button handler and onPostExecute, which both
	 * run on the UI thread.
	 */
	final void incrementTryCount() {
		saveTryCount(getTryCount() + 1);
	}
	
	final long getLastTryTime() {
		SharedPreferences preferences = GameInterface.getInstance().getMainActivity().getSharedPreferences("tries",Context.MODE_PRIVATE);
		// -1 means no lockout start is recorded; ConfirmClickListener tests for a negative value.
		return preferences.getLong("LastTryTime", -1);
	}
	void saveLastTryTime(long millis) {
		SharedPreferences preferences = GameInterface.getInstance().getMainActivity().getSharedPreferences("tries",Context.MODE_PRIVATE);
		preferences.edit().putLong("LastTryTime", millis).commit();
	}
	
	final void setDialogShowing(DialogInterface dialog, boolean showing) {
		Field field;
		try {
			// For an AlertDialog the superclass is Dialog, which declares mShowing. If no such
			// field is found, the exception is printed and the state is unchanged.
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			// 直接改写对话框的mShowing状态
			field.set(dialog, showing);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	protected AlertDialog progressDialog;
	protected AlertDialog inputDialog;

	public void showInputDialog() {
		// Calls made while a dialog is open return at once.
		if(dialogOpen) {
			return;
		}
		dialogOpen = true;
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		final EditText edittext = new EditText(activity);
		edittext.setSingleLine();
		edittext.setKeyListener(new AlnumKeyListener(this));
		inputDialog = new AlertDialog.Builder(activity)
				.setTitle(activity.getString(StringRes.string_des_52))
				.setMessage(activity.getString(StringRes.string_des_53) + activity.getResources().getString(StringRes.app_name) + "游戏兑换码, 兑换奖品").setIcon(android.R.drawable.ic_dialog_info).setView(edittext)
				.setPositiveButton(activity.getString(StringRes.string_des_57), new ConfirmClickListener(this, activity, edittext))
				.setNegativeButton(activity.getString(StringRes.string_des_56), new CancelClickListener(this)).create();
		// Back and outside touches cannot close the dialog, so only its two buttons end it.
		inputDialog.setCanceledOnTouchOutside(false);
		inputDialog.setCancelable(false);
		inputDialog.show();
	}


	public void handleResult(String result) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Null means the request failed or got a non-200 status. It shows the same message as
		// "-1".
		if (result == null) {
			showToast(activity.getString(StringRes.string_des_48));
		} else {
			// 根据返回结果现实相应的提示
			if (result.equals("-2")) {
				// Only "-2" counts as a failed attempt. "-3", "-4" and "-1" show their messages
				// without changing the count.
				showToast(activity.getString(StringRes.string_des_49));
				incrementTryCount();
			} else if (result.equals("-3")) {
				showToast(activity.getString(StringRes.string_des_50));
			} else if (result.equals("-4")) {
				showToast(activity.getString(StringRes.string_des_51));
			} else if (result.equals("-1")) {
				showToast(activity.getString(StringRes.string_des_48));
			} else {
				// Any other reply counts as success and is passed whole to
				// RewardHelper.showRewards. mShowing is set to true first so dismiss closes the
				// dialog that was held open.
				setDialogShowing(inputDialog, true);// 设置mShowing值，欺骗android系统
				inputDialog.dismiss();
				RewardHelper.showRewards(activity, result);
				saveTryCount(0);
				dialogOpen = false;
				new Thread(new UsageReporter(this)).start();
			}
		}
	}
}
