/* Stand-in for RongCloud IMLib's Group, which no registry serves: the app never makes one (its provider answers null). */
package io.rong.imlib.model;

public class Group {
}
