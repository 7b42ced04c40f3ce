/*
 * Declares two no-argument callbacks, one for opening and one for closing.
 */
package com.garletor.fulibaoandroidsdk;

public interface BsjFloatWindowCallbackListener {

    //当点击打开用户中心时回调
    void onOpen();
    //当点击关闭用户中心时回调
    void onClose();
}
