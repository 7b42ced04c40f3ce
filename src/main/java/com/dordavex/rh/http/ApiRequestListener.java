/*
 * WebApi calls exactly one of the two per request, on the main thread.
 */
package com.dordavex.rh.http;

public interface ApiRequestListener {
	void onSuccess(Object obj);

	void onFail(int errorCode);
}
