/*
 * Builds parameter maps for the SDK's init, login, pay, platform-pay and log calls and hands each
 * one to WebApi.startThreadRequest with a fixed endpoint. The caller's listener then receives the
 * reply. Several methods read the agent or version entry from the dordavex.properties asset and
 * add device identifiers taken from DeviceInfo. One lazily created instance is shared through
 * getInstance.
 */
package com.dordavex.rh.sdk;

import android.content.Context;
import android.util.Log;

import com.dordavex.rh.config.WebApi;
import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex.rh.utils.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DordavexSdk implements IDordavexSdk {
	private static DordavexSdk dordavexSdk;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DordavexSdk getInstance() {
		if (dordavexSdk == null) {
			dordavexSdk = new DordavexSdk();
		}
		return dordavexSdk;
	}

	public void payInnerCallback(Context context, int appId,
			String sessionId, String sessionType, String pf, String pfKey, String openid,
			String openKey, String zoneid, String pay_token, String billno,
			ApiRequestListener insideListener) {
		// appId is turned into text with String.valueOf, while the other arguments are put as
		// given, so a null argument stays null in the map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", String.valueOf(appId));
		params.put("sessionId", sessionId);
		params.put("sessionType", sessionType);
		params.put("pfKey", pfKey);
		params.put("pf", pf);
		params.put("openId",openid);
		params.put("openKey", openKey);
		params.put("paytoken", pay_token);
		params.put("zoneId", zoneid);
		params.put("billno", billno);
		WebApi.startThreadRequest(
				"http://sdk-gateway.example/Api/Fusion/msdk_pay", insideListener,
				params, context);
	}

	@Override
	public void init(Context context, int appId, String agent,
			final ApiRequestListener insideListener) {
		String version = null;
		Properties prop = new Properties();
		// If the asset is missing or unreadable, the IOException is swallowed and version stays
		// null, and the request is still sent with that null entry.
		try (InputStream in = context.getAssets().open("dordavex.properties")) {
			prop.load(in);
			version = prop.getProperty("version");
		} catch (IOException e) {
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("version", version);
		params.put("appId", String.valueOf(appId));
		params.put("agent", agent);
		// DeviceInfo.getDeviceInfo is called again for each field, and each identifier is
		// converted to text before it goes into the map.
		params.put(
				"udid",
				String.valueOf(DeviceInfo.getDeviceInfo(
						context).getUuid()));
		params.put(
				"imeiId",
				String.valueOf(DeviceInfo.getDeviceInfo(context).getImei()));
		params.put("systemId", String.valueOf(DeviceInfo.getDeviceInfo(context).getSystemId()));
		params.put("serialId", String.valueOf(DeviceInfo.getDeviceInfo(context).getSerialId()));
		params.put("mac", DeviceInfo.getDeviceInfo(context).getWifi_mac());
		params.put("systemInfo", String.valueOf(DeviceInfo.getDeviceInfo(context).getSystemInfo()));
		WebApi.startThreadRequest("http://sdk-gateway.example/Api/Fusion/Init",
				insideListener, params, context);
	}

	@Override
	public void login(Context context, int appId, String uid,
			String channelCode, String channelName, String loginToken,
			String uCoin, String lastLoginTime, String accountHead,
			String accountNick, final ApiRequestListener insideListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Here the agent comes from the properties file, whereas init takes it as a parameter; a
		// failed read leaves it null.
		String client = null;
		Properties prop = new Properties();
		try (InputStream in = context.getAssets().open("dordavex.properties")) {
			prop.load(in);
			client = prop.getProperty("agent");
		} catch (IOException e) {
		}
		params.put("agent", client);
		params.put("appId", String.valueOf(appId));
		params.put("uid", uid);
		params.put("serviceId", channelCode);
		params.put("username", channelName);
		params.put("token", loginToken);
		params.put("money", uCoin);
		params.put("lasttime", lastLoginTime);
		params.put("icon", accountHead);
		params.put("nick", accountNick);
		// Sent as the fixed text "1" on every login request.
		params.put("validate", "1");
		params.put(
				"udid",
				String.valueOf(DeviceInfo.getDeviceInfo(context).getUuid()));
		params.put(
				"imeiId",
				String.valueOf(DeviceInfo.getDeviceInfo(context).getImei()));

		WebApi.startThreadRequest("http://sdk-gateway.example/Api/Fusion/Login",
				insideListener, params, context);
	}

	@Override
	public void pay(Context context, int appId, String uid, String serverId,
			String extraInfo, String amount,
			final ApiRequestListener insideListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		String client = null;
		Properties prop = new Properties();
		try (InputStream in = context.getAssets().open("dordavex.properties")) {
			prop.load(in);
			client = prop.getProperty("agent");
		} catch (IOException e) {
		}
		params.put("agent", client);
		params.put("appId", String.valueOf(appId));
		params.put("uid", uid);
		params.put(
				"udid",
				String.valueOf(DeviceInfo.getDeviceInfo(context).getUuid()));
		params.put(
				"imeiId",
				String.valueOf(DeviceInfo.getDeviceInfo(context).getImei()));
		params.put("serverId", serverId);
		// The caller's extraInfo is sent under the orderid key.
		params.put("orderid", extraInfo);
		params.put("amount", amount);
		WebApi.startThreadRequest("http://sdk-gateway.example/Api/Fusion/Pay",
				insideListener, params, context);
	}

	@Override
	public void exit(Context context) {
	}
/**
 * Sends a log line with the app id and the agent from dordavex.properties, then prints the same
 * text to logcat at error level under the tag info. The listener passed is null, so no reply
 * reaches calling code.
 */
public void Log(Context context,int appId,String logMessage){
	Properties prop = new Properties();
	try (InputStream in = context.getAssets().open("dordavex.properties")) {
		prop.load(in);
	} catch (IOException e) {
	}
	// If loading failed, the Properties object is still empty, so agent is null.
	String agent=prop.getProperty("agent");
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("appId", String.valueOf(appId));
	params.put("agent", agent);
	params.put("Log", logMessage);
	WebApi.startThreadRequest("http://192.168.22.111/index.php/Log/addLog", null, params, context);
	Log.e("info",logMessage);
}


	@Override
	public void startRequsetPaytype(final Context context, String orderid, ApiRequestListener listener) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("orderid", orderid);
		params.put("pay_type","platform");
		// The app id is read from the static Sjyxrh.rhappid rather than taken as a parameter, so
		// whatever value that field holds at call time is sent; pay_type is always "platform".
		params.put("appId", String.valueOf(Sjyxrh.rhappid));
		WebApi.startThreadRequest("http://sdk-gateway.example/Api/Fusion/Platform_pay",
				listener, params, context);
	}
}
