// Stand-in for the second SDK's com.dordavex7.common.ApiListenerInfo: the listener its login and
// pay answer through, and which it tells of a logout.
package com.dordavex7.common;

public abstract class ApiListenerInfo {
    public abstract void onSuccess(Object obj);

    public void onLogout(Object obj) {
    }
}
