/* Stand-in for RongCloud IMLib's RongIMClient, which no registry serves: only the callback types the app implements. */
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

    private RongIMClient() {
    }

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(ErrorCode errorCode);

        void onTokenIncorrect();
    }

    // connect never fails here, so no code is ever made
    public enum ErrorCode {
        ;

        public String getMessage() {
            return name();
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage msg);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            DISCONNECTED("Disconnected");

            private final String mMessage;

            ConnectionStatus(String message) {
                mMessage = message;
            }

            public String getMessage() {
                return mMessage;
            }
        }
    }
}
