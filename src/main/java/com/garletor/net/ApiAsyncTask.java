/*
 * Runs one HTTP API call off the main thread and hands the outcome to a Callback on the main
 * thread. doInBackground delegates to executeRequest. That method rewrites the host from the
 * session's server URL and appends the user id and token for whitelisted endpoints. It also
 * encrypts POST parameters into a JSON body with the configured RSA public key. It returns either
 * the response text or an Integer error code. onPostExecute then checks the response signature
 * (except for createSession calls), parses the text with Gson into responseClass and calls
 * onSuccess, or else calls onError with the code.
 */
package com.garletor.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garletor.net.message.MsgLogin;
import com.garletor.pay.Config;
import com.garletor.pay.SessionHolder;
import com.garletor.util.Base64Util;
import com.garletor.util.RsaUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

	private final static String TAG = ApiAsyncTask.class.getSimpleName();

	/**
	 * Both methods run on the main thread from onPostExecute; errorCode is either an HTTP status
	 * or one of the local codes 600, 610 or -99 set in this class.
	 */
	public interface Callback {
		void onSuccess(Context context, Object result);
		void onError(Context context, String api, int errorCode);
	}

	private Context context;
	private String url;
	private Callback callback;
	private boolean isPost = false;
	/**
	 * Raw-typed parameter map: keys are always sent through toString, and values are kept as boxed
	 * primitives or turned into strings.
	 */
	private Map<?, ?> params;
	private Class<?> responseClass;

	@Override
	protected Object doInBackground(Void... params) {
		return executeRequest();
	}

	/**
	 * Every task built with this constructor sends a POST, since isPost is set to true here.
	 */
	public ApiAsyncTask(Context context, String url, Callback callback,
			Map params, Class<?> responseClass) {
		this.context = context;
		this.url = url;
		this.callback = callback;
		this.params = params;
		this.isPost = true;
		this.responseClass = responseClass;
	}

	/**
	 * Returns a String body on HTTP 200, or an Integer code: the status for a non-200 reply, 610
	 * for an empty 200 body, and 600 for no network, failed encryption or any exception.
	 */
	private Object executeRequest() {
		if (!MessageToast.isNetworkAvailable(context)) {
			return 600;
		}

		String requestStr = null;
		Object result = null;
		String requestUrl = url;

		String baseUrl = SessionHolder.getPayState().getServerUrl();
		if(baseUrl!=null && baseUrl.length()>0){
			// Only this exact prefix is swapped, so a url built on another host is sent unchanged
			// even when a server URL is set.
			requestUrl = requestUrl.replace("http://api.example:8080/appserver/", baseUrl);
		}

		HttpURLConnection conn = null;
		OutputStream output = null;
		BufferedReader reader = null;
		try {
			// whitelisted APIs get the user id and token appended
			if (ServerApi.urlWhitelist.contains(url)) {
				if (requestUrl.contains("?")) {
					requestUrl += "&";
				} else {
					requestUrl += "?";
				}

				MsgLogin.UserData user = SessionHolder.getUserSession().getUserData();
				if (user != null) {
					requestUrl += "u="
							+ URLEncoder.encode(user.u, "UTF-8");
					requestUrl += "&";
					requestUrl += "t="
							+ URLEncoder.encode(user.t, "UTF-8");
				}
			}

			if (isPost) {
				if (params != null && params.size() > 0) {
					HashMap<String, Object> pairs = new HashMap<String, Object>();
					for (Map.Entry<?, ?> pair : params.entrySet()) {
						Object pairVal = pair.getValue();
						if (pairVal == null) {
							pairs.put(pair.getKey().toString(), null);
						} else {
							Class<?> valClass = pairVal.getClass();
							
							// Numbers and booleans keep their type so Gson writes them as JSON
							// numbers or booleans; anything else, such as a Character or a nested
							// map, becomes its toString text.
							if (valClass.equals(Integer.class)
									|| valClass.equals(Boolean.class)
									|| valClass.equals(Long.class)
									|| valClass.equals(Float.class)
									|| valClass.equals(Double.class)) {
								pairVal = pair.getValue();
							} else {
								pairVal = pair.getValue().toString();
							}
							pairs.put(pair.getKey().toString(), pairVal);
						}
					}
				// Produces {"jsonData": ciphertext}, where the encrypted JSON also holds a
				// timestamp field; null means encryption threw.
				requestStr=encryptParams(pairs);
				if (requestStr == null) {
					// 加密失败时不发送明文报文
					return 600;
				}
				Log.e("BSJ_requestStr", requestStr);
				}
			} else {
				// Each key and value is URL-encoded, and a null value still adds the & separator
				// but no pair, so {a=1, b=null} iterated in that order gives "a=1&".
				if (params != null && params.size() > 0) {
					for (Map.Entry<?, ?> pair : params.entrySet()) {
						if (requestStr == null) {
							requestStr = new String();
						} else {
							requestStr += "&";
						}
						if (pair.getValue() != null) {
							requestStr += URLEncoder.encode(pair.getKey()
									.toString(), "UTF-8");
							requestStr += "=";
							requestStr += URLEncoder.encode(pair.getValue()
									.toString(), "UTF-8");
						}
					}
				}
				if (requestStr != null) {
					int paramIndex = requestUrl.indexOf('?');
					if (paramIndex >= 0) {
						requestUrl += "&";
					} else {
						requestUrl += "?";
					}
					requestUrl += requestStr;
					// Clearing requestStr stops the query from also being written as a request
					// body below.
					requestStr = null;
				}
			}

			// create the HTTP connection.
			URL requestUrlObj = new URL(requestUrl);
			conn = (HttpURLConnection) requestUrlObj.openConnection();

			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/json; charset=UTF-8");
			} else {
				conn.setRequestMethod("GET");
			}
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);

			// if this is a POST type request, handle the original
			// param in the body
			if (isPost && requestStr != null && requestStr.length() > 0) {
				byte[] bytes = requestStr.getBytes("UTF-8");
				conn.setDoInput(true);

				conn.setRequestProperty("Content-Length", "" + bytes.length);

				output = conn.getOutputStream();
				output.write(bytes);
				output.close();
			} else {
				conn.setRequestProperty("Content-Length", "0");
			}

			int responseCode = conn.getResponseCode();
			String statusMsg = "requestUrl " + requestUrl + " statusCode: "
					+ responseCode;
			if (MessageToast.DEBUG) {
				Log.d(MessageToast.TAG, statusMsg);
			}

			// Any non-200 status, including other 2xx codes, becomes the error code passed to
			// onError.
			if (responseCode != 200) {
				result = responseCode;
			} else {
				reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream(), "UTF-8"));
				String line = null;
				// readLine strips line terminators, so lines are rejoined with \n and the text
				// loses any final newline.
				while ((line = reader.readLine()) != null) {
					if (result == null) {
						result = new String();
					} else {
						result += "\n";
					}
					result += line;
				}
				if (result == null) {
					result = new Integer(610);
				}
			}
		} catch (Exception ioe) {
			if (MessageToast.DEBUG) {
				Log.d(MessageToast.TAG,
						"Market API encounter the IO exception[mostly is timeout exception]", ioe);
			}
			// Any exception, whether a timeout or a malformed URL, maps to 600, the same code as
			// no network.
			result = new Integer(600);
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (output != null) {
					output.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			// Results are dropped silently when the hosting Activity is finishing, so no callback
			// touches a closing screen.
			if (callback != null
					&& (!(context instanceof Activity) || !((Activity) context)
							.isFinishing())) {
				if (result == null) {
					callback.onError(context, url, 610);
				} else if (result instanceof Integer && (Integer) result != 200) {
					// If the response is not 200, indicate there is an error.
					callback.onError(context, url, (Integer) result);
				} else {
					Gson gson = null;
					try {
						if (responseClass != null) {
							gson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd HH:mm:ss").create();
							Log.d(TAG, "async json class is:" + responseClass.getName());
						}

						// 检查返回报文签名
						// 判断是否是创建会话接口
						if (!url.contains("createSession")) {
							// A failed check reports -99 and returns before parsing; exceptions
							// inside this block are only printed, and parsing still goes ahead.
							if (!verifySignature((String) result)) {
								Log.e("ApiAsyncTask", "checkResp_faild-99");
								callback.onError(context, url,  -99);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Date fields in responseClass parse only if the server uses the pattern set
					// on the builder above.
					Object data = gson.fromJson((String) result, responseClass);

					callback.onSuccess(context, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 用公钥加密参数，返回 {"jsonData": ...} 格式的报文；加密失败时返回 null
	 */
	private static String encryptParams(HashMap<String, Object> map) {
		// Adds the current epoch milliseconds to the caller's map as timestamp before serializing,
		// so the map is changed in place.
		String r = "";
		try {
			// 公钥
			String publicKeyString = new String(Base64Util.decode(Config.ENCODED_PUBLIC_KEY));
			// An empty key is only logged; RsaUtil.encrypt still runs and decides success or the
			// null return.
			if ("".equals(publicKeyString)) {
				Log.e("makeReqStr", "RSA公钥为空");
			}
			map.put("timestamp", System.currentTimeMillis());// 获取时间戳
			// 转为json格式
			r = new GsonBuilder().create().toJson(map);

			String jsonData =  RsaUtil.encrypt(r, publicKeyString);

			HashMap<String, Object> pairs = new HashMap<String, Object>();
			pairs.put("jsonData", jsonData);

			r = new GsonBuilder().create().toJson(pairs);

		} catch (Exception e) {
			Log.e("makeReqStr", "生成加密报文异常");
			return null;
		}
		return r;
	}

	/** 验证交易返回响应报文 **/
	private static boolean verifySignature(String repStr) {
		boolean reb = true;
		try {
			JSONObject resp = JSONObject.parseObject(repStr);
			boolean hasData = resp.containsKey("data");
			if (!hasData) {
				return true;
			}
			JSONObject data = (JSONObject) resp.get("data");
			String sign = (String) data.get("sign");
			data.remove("sign");
			// The verified bytes come from fastjson's serialization of the remaining fields, so
			// they must match what the server signed byte for byte.
			String signedContent = data.toString();

			// The configured key is Base64-decoded twice: first into text, then that text into
			// X.509 key bytes.
			String PK_CODE = new String(Base64Util.decode(Config.ENCODED_PUBLIC_KEY));

			// 解码公钥
			byte[] publicKeyByte = Base64Util.decode(PK_CODE);

			// 重构公钥
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(keySpec);

			// 验证签名
			Signature signature = Signature.getInstance("MD5withRSA");
			signature.initVerify(publicKey);
			signature.update(signedContent.getBytes("UTF-8"));

			reb = signature.verify(Base64Util.decode(sign));

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ApiAsyncTask", "checkResp---->校验返回报文异常"
					+ e.getMessage());
			return false;
		}
		return reb;
	}

}
