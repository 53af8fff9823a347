/*
 * A help page with no logic; back is the only wired view, and any click finishes the activity.
 */
package cn.nordalor.ui;

import android.view.View;

/**
 * 用户帮助：衣扣、衣保金、本金和衣保计划的说明
 */
public class UserHelpActivity extends BaseActivity {

    @Override
    protected int setContentViewResId() {
        return R.layout.userhelp_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
