/*
 * Wraps the two blocking server calls. exchange returns the raw response body, or null on failure.
 * reportUsage discards the reply.
 */
package com.mz.racing.reward;

public class ExchangeService {
	public String exchange(String packageName,String versionName,String code) {
		String url=ExchangeUrls.buildExchangeUrl(packageName, versionName, code);
		System.out.println("url:"+url);
		String result = new HttpRequester().fetch(url);
		System.out.println("result:"+result);
		return result;
	}
	public void reportUsage(String packageName, String versionName, String exchangeCode) {
		String url=ExchangeUrls.buildCheckUrl(packageName,versionName,exchangeCode);
		System.out.println("url:"+url);
		new HttpRequester().fetch(url);//don't need to see the result
	}
}
