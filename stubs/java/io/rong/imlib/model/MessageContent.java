/* Stand-in for RongCloud IMLib's message content base, which no registry serves. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
