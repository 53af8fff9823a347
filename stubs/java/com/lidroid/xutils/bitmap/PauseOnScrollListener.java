/*
 * Stand-in for xUtils 2's PauseOnScrollListener, which no registry serves: holds back the
 * BitmapUtils loads while a list scrolls or flings, and lets them go when it stops.
 */
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final BitmapUtils mBitmapUtils;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
        mBitmapUtils = bitmapUtils;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            mBitmapUtils.resumeTasks();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL ? mPauseOnScroll : mPauseOnFling) {
            mBitmapUtils.pauseTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
