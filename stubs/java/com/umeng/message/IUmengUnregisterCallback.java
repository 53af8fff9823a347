/* Stand-in for Umeng push's unregister callback, which no registry serves. */
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
