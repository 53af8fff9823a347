/* Stand-in for RongCloud IMKit's client wrapper, which no registry serves: no messages arrive, so the listeners are only kept. */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    static final RongIMClientWrapper mInstance = new RongIMClientWrapper();
    private static RongIMClient.OnReceiveMessageListener mReceiveMessageListener;
    private static RongIMClient.ConnectionStatusListener mConnectionStatusListener;

    private RongIMClientWrapper() {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        mReceiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        mConnectionStatusListener = listener;
    }
}
