/*
 * Handles the confirm button. If an exchange is already running, the press is refused. Otherwise,
 * once three failures are counted, it enforces a 30-minute lockout. It then either rejects a code
 * that is not 8 characters or starts an ExchangeTask with the package name, version name and code.
 * Failure counts and the lockout start time live in RedeemDialog's "tries" preferences.
 */
package com.mz.racing.reward;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final RedeemDialog dialog;
	private final EditText widget;
	private final MainActivity activity;

ConfirmClickListener(RedeemDialog redeemDialog, MainActivity mainActivity,
			EditText edittext) {
		this.dialog = redeemDialog;
		activity = mainActivity;
		widget = edittext;
	}

	public void onClick(DialogInterface dialog, int which) {
		boolean allowedRequest = true;
		if (!(this.dialog.busy)) {
			int tryCount = this.dialog.getTryCount();
			if (tryCount >= 3) {
				long lastTryTime = this.dialog.getLastTryTime();
				long currentTimeMillis = System.currentTimeMillis();
				// A negative stored time means no lockout start was recorded, so the window starts
				// now. Example: after the third failure, the next press stores time T. Presses
				// until T+30 min are refused, and the first press after that resets the count and
				// the time.
				if (lastTryTime < 0) {
					lastTryTime = System.currentTimeMillis();
					this.dialog.saveLastTryTime(lastTryTime);
				}
				if (currentTimeMillis - lastTryTime > 30 * 60 * 1000) {// 如果当前时间与上一次累计失败输入时间大于半小时，则清除累计次数，并允许发送兑换请求到服务器
					this.dialog.saveTryCount(0);
					this.dialog.saveLastTryTime(-1);
				} else {
					// The message hard-codes 3 attempts and 3*10 = 30 minutes, matching the checks
					// above.
					this.dialog.showToast(activity.getString(StringRes.string_des_54) + 3 + "次, " + (3 * 10) + "分钟后再试!");
					allowedRequest = false;// 累计输入次数超过3次，半小时内不允许再次输入请求
					this.dialog.setDialogShowing(dialog, true);// 设置状态为对话框已打开
					this.dialog.dialogOpen=false;
				}
			}

		} else {
			allowedRequest = false;
		}
		if (allowedRequest) {
			// Clearing mShowing keeps the dialog open after this click, so the user can retry.
			// handleResult closes it on success.
			this.dialog.setDialogShowing(dialog, false);
			String editTxt = widget.getText().toString();
			// Only the length is checked here, since AlnumKeyListener already limits the
			// characters. Wrong lengths count toward the lockout.
			if (editTxt.length() != 8) {
				this.dialog.showToast(activity.getString(StringRes.string_des_55));
				this.dialog.incrementTryCount();
			} else { // 发送代码链接服务器
				this.dialog.exchangeCode=editTxt;
				new ExchangeTask(this.dialog).execute(new String[]{this.dialog.packageName,this.dialog.versionName,editTxt});
			}
		}
	}
}
