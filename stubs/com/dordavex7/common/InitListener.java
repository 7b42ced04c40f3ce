// Stand-in for the second SDK's com.dordavex7.common.InitListener: its init answer.
package com.dordavex7.common;

public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
