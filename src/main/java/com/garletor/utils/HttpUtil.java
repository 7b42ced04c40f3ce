/*
 * Sends a form-encoded POST over HttpURLConnection and returns the response body as UTF-8 text, or
 * null on any failure. The params bytes are written unchanged, so callers URL-encode them first.
 * Connect and read each time out after 15 seconds, and finally disconnects on every path.
 */
package com.garletor.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求工具
 */
public final class HttpUtil {
	/**
	 * 以表单方式 POST 数据, 返回应答正文; 出错时返回 null
	 */
	public static String post(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success; a 204 or a redirect also logs its code and returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("HttpUtil", "post " + url + " -> " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("HttpUtil", "post " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
