/*
 * Umeng account reporter that sets the player level and derives the account from the device-info
 * JSON, signing a profile in with the SDK.
 */
package com.mz.report.umeng;

import android.content.Context;

import com.mz.baseutils.DeviceInfo;
import com.mz.baseutils.Logger;
import com.mz.baseutils.StringUtil;
import com.mz.report.AccountReporter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengAccountReporter extends AccountReporter
{

	@Override
	public void setLevel(int level)
	{
		Logger.debug("report", "设置当前等级: " + level);
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	protected String resolveAccount(Context context,boolean isRuntime) {
		String profileId = "";
		String deviceInfo;
		// Outside runtime, a non-empty cached account is returned as is, with no device lookup or
		// SDK calls; at runtime the device info is always read again.
		if (!isRuntime && !StringUtil.isEmpty(account)) {
			deviceInfo = account;
		} else {
			deviceInfo = DeviceInfo.getDeviceInfoJson(context);
			if (!StringUtil.isEmpty(deviceInfo)) {
				try {
					JSONObject obj = new JSONObject(deviceInfo);
					String deviceId = "";
					String mac = "";
					String mac2 = "";
					Map<String, String> params = new HashMap<String, String>();
					if (!obj.isNull("device_id")) {
						deviceId = obj.getString("device_id");
						Logger.error("report", "device_id : " + deviceId);
					}
					if (!obj.isNull("mac")) {
						mac = obj.getString("mac");
						// mac keeps its colons for the event parameter and mac2 drops them for the
						// profile id, so device_id "d1" and mac "01:02" give profileId "d10102"
						// and account_id "d1-01:02-<operator>".
						mac2 = mac.replaceAll(":", "");
						Logger.error("report", "mac : " + mac2);
					}
					String operator = DeviceInfo.getOperatorName(context);
					params.put("account_id", deviceId + "-" + mac + "-" + operator);
					// The account event is only sent at runtime.
					if (isRuntime) {
						MobclickAgent.onEvent(context, "设置账户", params);
					}
					Logger.error("report", "obj : " + obj.toString());
					profileId = deviceId + mac2;
				} catch (JSONException e) {
					Logger.error("report", "doRegister : JSONException");
					e.printStackTrace();
				}
			}

			// Sign-in is skipped when parsing failed or both fields were absent, but account still
			// becomes the raw device-info JSON and not the profile id.
			if (!StringUtil.isEmpty(profileId)) {
				UMGameAgent.onProfileSignIn(profileId);
			}

			account = deviceInfo;
			Logger.debug("report", "设置账户: " + profileId);
		}
		return deviceInfo;
	}
}
