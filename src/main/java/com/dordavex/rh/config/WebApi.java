package com.dordavex.rh.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex.rh.http.JSONParse;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST client for the gateway; every request runs on its own thread.
 */
public class WebApi {
	/** Error codes given to onFail besides an HTTP status: no answer, and an answer that did not parse. */
	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_PARSE = -2;

	/** Uid the gateway gave at login; pay sends it. */
	public static String RH_UID = "";

	/**
	 * Gateway host put in place of the hosts the SDK names (the gateway's and the fixed log
	 * server's), e.g. "http://127.0.0.1:8080/".
	 */
	public static String HOST = "http://127.0.0.1/";
	/**
	 * A url starting with one of these is moved onto HOST: a named host followed by "Init" becomes
	 * HOST followed by "Init".
	 */
	private static final String[] NAMED_HOSTS = { "http://sdk-gateway.example/", "http://192.168.22.111/" };

	/**
	 * Bound to the main looper so listener callbacks run on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts params as a form on a background thread; the parsed reply goes to listener.onSuccess,
	 * or an error code to onFail, on the main thread. A null listener only sends.
	 */
	public static void startThreadRequest(final String url, final ApiRequestListener listener,
			final Map<String, Object> params, Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result;
				// 0 means success and anything else goes to onFail. HttpError must be caught
				// before IOException, its superclass.
				int error = 0;
				try {
					result = parse(url, post(url, params));
				} catch (HttpError e) {
					result = null;
					error = e.code;
				} catch (IOException e) {
					result = null;
					error = ERROR_NETWORK;
				} catch (JSONException | NumberFormatException e) {
					result = null;
					error = ERROR_PARSE;
				}
				// With no listener the request is still sent and its outcome dropped.
				if (listener == null) {
					return;
				}
				final Object obj = result;
				final int code = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (code == 0) {
							listener.onSuccess(obj);
						} else {
							listener.onFail(code);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, Map<String, Object> params) throws IOException {
		for (String named : NAMED_HOSTS) {
			// A null HOST leaves every url as it is.
			if (HOST != null && url.startsWith(named)) {
				url = HOST + url.substring(named.length());
			}
		}
		StringBuilder body = new StringBuilder();
		// Fields follow the map's iteration order, each name and value URL-encoded in UTF-8; a
		// null value is sent empty, e.g. "a=".
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
			body.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A timeout throws an IOException and so reaches onFail as ERROR_NETWORK.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200, other 2xx included, becomes an HttpError carrying that status.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpError(conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** The JSONParse method for the call the url names; any other reply is handed on as text. */
	private static Object parse(String url, String reply) throws JSONException {
		// The call name is the text after the last '/', e.g. ".../api/Login" gives "Login";
		// matching is exact and case-sensitive.
		String call = url.substring(url.lastIndexOf('/') + 1);
		if (call.equals("Init")) {
			return JSONParse.parseInitMsg(reply);
		} else if (call.equals("Login")) {
			return JSONParse.parseLogon(reply);
		} else if (call.equals("Pay") || call.equals("Platform_pay")) {
			return JSONParse.parsePay(reply);
		} else if (call.equals("msdk_pay")) {
			return JSONParse.parsePayInnerCallBack(reply);
		}
		return reply;
	}

	/**
	 * An IOException subclass, so post can throw it while keeping the status.
	 */
	private static class HttpError extends IOException {
		final int code;

		HttpError(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}
}
