/* Stand-in for the WeChat SDK's request base, which no registry serves: WeChat never sends one here. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
