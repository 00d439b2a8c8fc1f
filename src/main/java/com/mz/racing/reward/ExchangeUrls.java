package com.mz.racing.reward;

public class ExchangeUrls {
	// The system property "exchange.base" points the URLs at another server, such as the stand-in on 127.0.0.1.
	static String base() {
		return System.getProperty("exchange.base", "http://exchange.example/");
	}

	public static String buildCheckUrl(String packageName, String versionName,
			String code) {
		return base() + "nhasUse?chn=acme&app="
				+ packageName+"&ver="+versionName+"&cd="+code;
	}

	public static String buildExchangeUrl(String packageName, String versionName,
			String code) {
		return base() + "nexchg?chn=acme&app="
				+ packageName+"&ver="+versionName+"&cd="+code;
	}
}
