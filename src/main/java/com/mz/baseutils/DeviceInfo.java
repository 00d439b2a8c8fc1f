/*
 * Reads the phone's identity values through the platform telephony and Wi-Fi services. It reduces
 * them either to carrier labels or to a small JSON identity string. getSimCardType and
 * getOperatorName read the subscriber ID and match it against the same prefix lists, one returning
 * an enum and the other a string. Every call queries the services again; nothing is kept between
 * calls.
 */
package com.mz.baseutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * @ClassName: DeviceInfo
 * @Description: 设备信息获取类
 */
public class DeviceInfo {
	
    /**
     * getSimCardType returns NONE when the subscriber ID is empty or starts with none of the
     * checked prefixes.
     */
    public static enum Simcard {
        CMCC, CUCC, CTCC, NONE
    }
    
    public static Simcard getSimCardType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 返回唯一的用户ID;具体可参考API
        String IMSI = telephonyManager.getSubscriberId() == null ? "" : telephonyManager.getSubscriberId();
        Logger.debug("BaseInformation","IMSI = " + IMSI);
        Simcard simcard = Simcard.NONE;
        // Prefixes are tested in order, so the bare "460" branch only catches IDs that no longer
        // prefix matched; for example "46009..." falls through to it and yields CMCC, while
        // "31026..." stays NONE.
        if (!StringUtil.isEmpty(IMSI)) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007")) {
                simcard = Simcard.CMCC;
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                simcard = Simcard.CUCC;
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
                    || IMSI.startsWith("46011")) {
                simcard = Simcard.CTCC;
            } else if (IMSI.startsWith("460")) {
                simcard = Simcard.CMCC;
            }
            Logger.debug("BaseInformation","getProvidersName ProvidersName = " + simcard);
        }
        return simcard;
    }
	
	public static String getOperatorName(Context context) {
		// getSystemService()以后这部分是由访问电话状态权限取决的
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 返回唯一的用户ID;具体可参考API
		String IMSI = telephonyManager.getSubscriberId() == null ? ""
				: telephonyManager.getSubscriberId();// 手机卡被拔下或无法识别返回null
		Logger.debug("BaseInformation","IMSI = " + IMSI);
		// 其他以460开头的IMSI原样返回
		String ProvidersName = IMSI;
		// An empty ID yields "NO SIM". A leftover "460" ID such as "46009..." comes back as the
		// raw subscriber ID, where getSimCardType would report CMCC for the same card.
		if (StringUtil.isEmpty(IMSI))
			ProvidersName = "NO SIM";
		else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46007")) {
			ProvidersName = "CMCC";// 中国移动
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			ProvidersName = "CUCC";// 中国联通
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
				|| IMSI.startsWith("46011")) {
			ProvidersName = "CTCC";
			// 中国电信
		} else if (!IMSI.startsWith("460")) {
			ProvidersName = "FOREIGN";
		}
		return ProvidersName;

	}
	
    /**
     * 获取设备信息
     * 
     * @return Json { mac, device_id }，device_id 依次取 IMEI、MAC 地址、ANDROID_ID；出错时返回 null
     */
    @SuppressLint("NewApi")
    public static String getDeviceInfoJson(final Context context) {
        try {
            JSONObject obj = new JSONObject();
            // 取IMEI值
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();// IMEI

            // 取MAC地址
            String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            obj.put("mac", mac);

            // An empty device id is replaced by the MAC, and if that is empty too the next line
            // falls back to ANDROID_ID; with a null device id and a non-empty MAC, "device_id" and
            // "mac" hold the same value.
            String id = StringUtil.isEmpty(device_id) ? mac : device_id;
            obj.put("device_id", StringUtil.isEmpty(id)
                    ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : id);
            Logger.debug("BaseInformation","getDeviceInfo deviceId = " + obj.toString());
            return obj.toString();
        } catch (Exception e) {
            // Any failure, such as a null service or a refused permission, is printed and the
            // method returns null, so callers must handle null.
            e.printStackTrace();
        }
        return null;
    }

}
