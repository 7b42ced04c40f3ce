package com.garletor.fulibaoandroidsdk;

/**
 * SDK退出回调Listener
 */
public interface BsjSdkExitListener {
    //当点击退出SDK回调
    void onExit(boolean isExit);
}
