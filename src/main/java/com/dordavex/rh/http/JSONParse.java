/*
 * Turns the server's JSON replies to init, login and pay into InitMessage, LoginMessage and
 * PayMessage objects, and copies some fields into static fields of WatchDog that other code reads
 * later. Each parser reads the top-level Result flag and Msg text first, and reads the nested Data
 * object only when Result is true. The init and pay parsers also write to WatchDog whatever the
 * outcome.
 */
package com.dordavex.rh.http;

import com.dordavex.rh.bean.InitMessage;
import com.dordavex.rh.bean.LoginMessage;
import com.dordavex.rh.bean.PayMessage;
import com.dordavex.rh.config.WatchDog;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
	private static final String LOGTAG = "JSONParse";

	/**
	 * A missing Result reads as false and a missing Msg as an empty string, but when Result is
	 * true, Data must exist or getJSONObject throws JSONException.
	 */
	public static Object parseInitMsg(String inString) throws JSONException {
		InitMessage initmsg = new InitMessage();
		JSONObject object = new JSONObject(inString);
		boolean result = object.optBoolean("Result");
		initmsg.setResult(result);
		initmsg.setMessage(object.optString("Msg"));
		WatchDog.loginType = object.optString("Login");
		WatchDog.loginFalse = object.optString("Login_Msg");
		if (result) {
			JSONObject object1 = object.getJSONObject("Data");
			initmsg.setIfOpenSelf(object1.optString("ifOpenSelf"));
			initmsg.setType(object1.optString("type"));
			initmsg.setUpdate(object1.optBoolean("update"));
			initmsg.setUrl(object1.optString("url"));
			initmsg.setInfo(object1.optString("info"));
			JSONObject object2 = object1.optJSONObject("init");
			if (object2 != null) {
				// A missing or non-numeric loginId gives a string that parseInt rejects with
				// NumberFormatException, which the throws clause does not cover, so it reaches the
				// caller unchecked.
				WatchDog.loginId = Integer.parseInt(object2
						.optString("loginId"));
				WatchDog.loginKey = object2.optString("loginKey");
				WatchDog.appid = object2.optString("appid");
				WatchDog.privateKey = object2.optString("privateKey");
				WatchDog.publicKey = object2.optString("publicKey");
			}
		}
		return initmsg;
	}

	public static Object parseLogon(String inString) throws JSONException {
		LoginMessage svrmsg = new LoginMessage();
		JSONObject object = new JSONObject(inString);
		boolean result = object.optBoolean("Result");
		svrmsg.setResult(result);
		svrmsg.setMessage(object.optString("Msg"));
		if (result) {
			JSONObject object1 = object.getJSONObject("Data");
			svrmsg.setTimestamp(object1.optString("Timestamp"));
			svrmsg.setUid(object1.optString("Uid"));
			svrmsg.setUserName(object1.optString("Username"));
			svrmsg.setSign(object1.optString("sign"));
			svrmsg.setToken(object1.optString("Token"));
			svrmsg.setVerifySign(object1.optString("VerifySign"));
			svrmsg.setUserType(object1.optInt("UserType"));
		}
		return svrmsg;
	}

	public static Object parsePay(String inString) throws JSONException {
		PayMessage pm = new PayMessage();
		JSONObject object = new JSONObject(inString);
		boolean result = object.optBoolean("Result");
		// Stores the text form of the Result field, for example "true" or "false" for a JSON
		// boolean, not the Msg text.
		WatchDog.payType = object.optString("Result");
		pm.setResult(result);
		pm.setMessage(object.optString("Msg"));
		if (result) {
			JSONObject object1 = object.getJSONObject("Data");
			// Unlike the optString calls beside it, getString throws JSONException when a success
			// reply lacks ifOpenSelf.
			pm.setIfOpenSelf(object1.getString("ifOpenSelf"));
			pm.setUid(object1.optString("Uid"));
			pm.setOrderid(object1.optString("orderid"));
		} else {
			WatchDog.payFalse = object.optString("Msg");
			// A refused pay still names its channel, so the channel can show payFalse.
			pm.setIfOpenSelf(object.has("Data") ? object.getJSONObject("Data").optString("ifOpenSelf") : null);
		}
		return pm;
	}

	public static Object parsePayInnerCallBack(String inString)
			throws JSONException {
		// Only the Result flag is read here; Msg and Data are ignored.
		PayMessage pm = new PayMessage();
		JSONObject object = new JSONObject(inString);
		boolean result = object.optBoolean("Result");
		pm.setResult(result);
		return pm;
	}
}
