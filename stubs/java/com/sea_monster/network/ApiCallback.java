/* Stand-in for RongCloud's sea_monster ApiCallback, which no registry serves: the shape RongCloudEvent implements. */
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface ApiCallback {
    void onComplete(AbstractHttpRequest request, Object obj);

    void onFailure(AbstractHttpRequest request, BaseException error);
}
