/*
 * Contract for an SDK backend with init, login, pay, exit and a pay-type query by order id. Every
 * call except exit reports its outcome through the ApiRequestListener passed in, not through a
 * return value.
 */
package com.dordavex.rh.sdk;

import android.content.Context;

import com.dordavex.rh.http.ApiRequestListener;

public interface IDordavexSdk {
	void init(Context context, int appId, String agent, ApiRequestListener insideListener);

	void login(Context context, int appId, String uid, String channelCode, String channelName, String loginToken,
			String uCoin, String lastLoginTime, String accountHead, String accountNick,
			ApiRequestListener insideListener);

	void pay(Context context, int appId, String uid, String serverId, String extraInfo, String amount,
			ApiRequestListener insideListener);

	void exit(Context context);

	void startRequsetPaytype(Context context, String orderid, ApiRequestListener listener);
}
