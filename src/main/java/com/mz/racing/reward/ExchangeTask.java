/*
 * Runs a redeem request off the UI thread for a RedeemDialog. onPreExecute sets busy and shows a
 * progress dialog that ignores outside touches. doInBackground passes the three strings to
 * ExchangeService.exchange. onPostExecute hides the progress dialog, hands the result to
 * handleResult and clears busy. The raw AsyncTask type makes the casts between Object and String
 * necessary.
 */
package com.mz.racing.reward;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;

class ExchangeTask extends AsyncTask {
	final RedeemDialog dialog;
	
	public ExchangeTask(RedeemDialog redeemDialog) {
		super();
		this.dialog = redeemDialog;
	}

	protected String requestExchange(String... params) {
		return new ExchangeService().exchange(params[0], params[1], params[2]);
	}
	
	protected void onExchangeResult(String result) {
		if(result!=null) {
			System.out.println("result:"+result);
		}
		dialog.progressDialog.dismiss();
		dialog.handleResult(result);
		dialog.busy = false;
		super.onPostExecute(result);
	}
	
	protected Object doInBackground(Object... params) {
		// The varargs array is the String[] given to execute, so the cast holds. The order is
		// package name, version name, code.
		return requestExchange((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onExchangeResult((String) result);
	}

	protected void onPreExecute() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		this.dialog.busy = true;
		this.dialog.progressDialog = new ProgressDialog(activity);
		this.dialog.progressDialog.setTitle(activity.getString(StringRes.string_des_46));
		this.dialog.progressDialog.setMessage(activity.getString(StringRes.string_des_47));
		this.dialog.progressDialog.setCanceledOnTouchOutside(false);
		this.dialog.progressDialog.show();
		super.onPreExecute();
	}
}
