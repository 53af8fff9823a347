/*
 * Subclasses fetch in lazyLoad only while mHasLoadedOnce is false; setHasLoadedOnce(false) makes
 * the next lazyLoad call fetch again.
 */
package cn.nordalor.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载的Fragment基类：页面第一次显示时才加载数据，加载过后不再重复加载，直到被重置。
 */
public abstract class BaseFragment extends Fragment {

    /** 是否已经加载过数据 */
    protected boolean mHasLoadedOnce;

    /** 加载数据 */
    protected abstract void lazyLoad();

    public void setHasLoadedOnce(boolean hasLoadedOnce) {
        mHasLoadedOnce = hasLoadedOnce;
    }
}
