/* Stand-in for RongCloud's sea_monster request base, which no registry serves: no request is ever made. */
package com.sea_monster.network;

public abstract class AbstractHttpRequest {
}
