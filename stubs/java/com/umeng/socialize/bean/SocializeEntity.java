/* Stand-in for Umeng share's entity, which no registry serves: the app only receives it. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
