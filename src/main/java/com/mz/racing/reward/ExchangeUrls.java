package com.mz.racing.reward;

public class ExchangeUrls {
	public static String buildCheckUrl(String packageName, String versionName,
			String code) {
		return "http://exchange.example/nhasUse?chn=acme&app="
				+ packageName+"&ver="+versionName+"&cd="+code;
	}

	public static String buildExchangeUrl(String packageName, String versionName,
			String code) {
		return "http://exchange.example/nexchg?chn=acme&app="
				+ packageName+"&ver="+versionName+"&cd="+code;
	}
}
