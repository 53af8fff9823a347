/* Stand-in for Umeng update's download listener, which no registry serves: the app only clears it (null), so it has no members. */
package com.umeng.update;

public interface UmengDownloadListener {
}
