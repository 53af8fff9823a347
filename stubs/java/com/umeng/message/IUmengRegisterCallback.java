/* Stand-in for Umeng push's register callback, which no registry serves. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
