/*
 * Holds one static listener per tab slot and dispatches lazyLoad by position. Registering again
 * replaces the earlier listener, and because the references are static they stay set until
 * replaced.
 */
package cn.nordalor.ui;

import cn.nordalor.ui.listener.AdviserListener;
import cn.nordalor.ui.listener.BuyerListener;
import cn.nordalor.ui.listener.YiFenListener;

/**
 * 顾问师页三个子页（易分/顾问/买手）的懒加载监听器。子页在 onActivityCreated 里登记，
 * GuWenShiFragment 显示某页时调用 lazyLoad(position)。
 * 不是界面：没有地方启动它，子页只用它的静态方法，所以只是一个持有监听器的类。
 */
public class MainActivity {

    private static YiFenListener mYiFenListener;
    private static AdviserListener mAdviserListener;
    private static BuyerListener mBuyerListener;

    public static void setYiFenListener(YiFenListener yiFenListener) {
        mYiFenListener = yiFenListener;
    }

    public static void setAdviserListener(AdviserListener adviserListener) {
        mAdviserListener = adviserListener;
    }

    public static void setBuyerListener(BuyerListener buyerListener) {
        mBuyerListener = buyerListener;
    }

    /** 通知第 position 页（0 易分，1 顾问，2 买手）加载数据 */
    public static void lazyLoad(int position) {
        // Positions outside 0 to 2, and slots whose listener was never set, are ignored without
        // any error.
        if (position == 0 && mYiFenListener != null) {
            mYiFenListener.onLazyLoad();
        } else if (position == 1 && mAdviserListener != null) {
            mAdviserListener.onLazyLoad();
        } else if (position == 2 && mBuyerListener != null) {
            mBuyerListener.onLazyLoad();
        }
    }
}
