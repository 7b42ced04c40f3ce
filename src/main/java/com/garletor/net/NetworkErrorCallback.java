/*
 * Callback base that answers every network error with a generic connection-error toast, leaving
 * onSuccess to subclasses.
 */
package com.garletor.net;

import android.content.Context;

public abstract class NetworkErrorCallback implements ApiAsyncTask.Callback {

    public NetworkErrorCallback() {
    }
    
    @Override
    public void onError(Context context, String api, int errorCode) {
        MessageToast.show(context, "网络连接错误");
    }
}
