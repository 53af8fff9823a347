/* Stand-in for RongCloud's push notice, which no registry serves: no push server sends one here. */
package io.rong.notification;

public class PushNotificationMessage {
}
