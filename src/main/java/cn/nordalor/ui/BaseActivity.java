/*
 * Provides the common start-up for activities. onCreate asks for a layout id and, when it is
 * non-zero, sets the layout and injects annotated views with xUtils. It then calls initView before
 * initData, so data setup can use the views already found.
 */
package cn.nordalor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.nordalor.ui.listener.OptionListener;

import com.lidroid.xutils.ViewUtils;

/**
 * 界面基类：子类给出布局(setContentViewResId)后，设置布局、注入控件，再初始化控件和数据。
 * 自己在onCreate里设置布局的子类不用给出布局。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, OptionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = setContentViewResId();
        // A zero id skips the whole chain, including initView and initData.
        if (resId != 0) {
            setContentView(resId);
            ViewUtils.inject(this);
            initView();
            // Runtime exceptions pass through unchanged, and checked ones are wrapped, so onCreate
            // needs no throws clause.
            try {
                initData();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 布局id，0表示子类自己设置布局 */
    protected int setContentViewResId() {
        return 0;
    }

    protected void initView() {
    }

    /** 有的子类的initData声明throws Exception；异常照样抛出 */
    protected void initData() throws Exception {
    }

    @Override
    public void onClick(View v) {
    }

    /** 现在是否响应点击；有加载中状态的子类重写 */
    @Override
    public boolean isOnclick() {
        return true;
    }
}
