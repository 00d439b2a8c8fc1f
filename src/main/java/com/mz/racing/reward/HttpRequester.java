/*
 * Performs blocking HTTP GET requests with Apache HttpClient. sendGetRequest creates a fresh
 * client per call, applies timeouts and appends an optional query built from name/value pairs. It
 * returns the UTF-8 body only for status 200. Any other status, or a protocol, I/O or URI error,
 * is logged and yields null, and the connection manager is shut down in every case.
 */
package com.mz.racing.reward;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 发送get请求的类实现
 * 
 */
public class HttpRequester {

    /**
     * Times are in milliseconds: the connection must open within 5000 ms, and a wait for data may
     * not exceed 8000 ms.
     */
    private void applyTimeouts(HttpClient httpClient) {
		final HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
	}

    @SuppressWarnings("rawtypes")
	private String buildQuery(List<NameValuePair> params) {
        // Returns null for a null or empty list, which sendGetRequest treats as no query. Example:
        // pairs (a,1),(b,2) give "?a=1&b=2", with names and values appended without URL encoding.
        String encodedParams = null;
        if (params != null && params.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int index = 0;
            for (NameValuePair nameValuePair : params) {
                if (index == 0) {
                    stringBuffer.append("?");
                } else {
                    stringBuffer.append("&");
                }
                stringBuffer.append(nameValuePair.getName()).append("=")
                        .append(nameValuePair.getValue());// 要采用URLEncoder.encode()来进行编码吗？

                index++;
            }
            encodedParams = stringBuffer.toString();
        }
        return encodedParams;
    }

    /**
     * 发送get请求
     * 
     * @param url
     * @return
     */
    public String fetch(String url) {
        // The URL is used exactly as given, including any query it already contains.
        return sendGetRequest(url, null);
    }

    /**
     * 发送get请求
     * 
     * @param url
     * 不能带参数
     * @param params
     *            里面用来放参数信息
     * @return
     */
    public String sendGetRequest(String url, List<NameValuePair> params) {
        String result = null;
        System.out.println("url:"+url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet();
        applyTimeouts(httpclient);
        try {
            String qryStr = buildQuery(params);
            String qualifiedUrl = null;
            // The query is appended directly, so the url must not already contain '?' when params
            // are supplied.
            if (qryStr != null && qryStr.length() > 0) {
				qualifiedUrl = url.concat(qryStr);
			} else {
				qualifiedUrl = url;
			}
            // new URI rejects characters that are illegal in a URI, such as spaces. That ends in
            // the URISyntaxException branch with a null result.
            httpGet.setURI(new URI(qualifiedUrl));
            System.out.println("httpGet:"+httpGet);
            HttpResponse response = httpclient.execute(httpGet);
            System.out.println("response:"+response);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                // Non-200 bodies are never read. result stays null, as it does on exceptions, so
                // callers cannot tell the kinds of failure apart.
                result = EntityUtils.toString(entity, "utf-8");
            } else {
                Log.d("HttpRequester",
                        "response.StatusCode:"
                                + response.getStatusLine().getStatusCode());
            }
        } catch (ClientProtocolException e) {
            Log.e("HttpRequester",
                    "requestByGet ClientProtocolException:" + e.getMessage());
        } catch (IOException e) {
            Log.e("HttpRequester",
                    "requestByGet IOException:" + e.getMessage());
        } catch (URISyntaxException e) {
            Log.e("HttpRequester",
                    "requestByGet URISyntaxException:" + e.getMessage());
        } finally {
            // Runs on success and on failure alike; each call owns its client, so its connections
            // are released here.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }
}
