/*
 * Loads the user's plan when the page opens and again each time the join dialog closes. mHandler
 * turns the reply into either the plan details or the join prompt. The handler runs the same code
 * for both reply codes and hides the spinner first.
 */
package cn.nordalor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.dialog.JoinYBDialog;
import cn.nordalor.ui.net.UserExec;

/**
 * 衣保计划：计划介绍；已加入时显示本金、加入日期和到期日期，没加入时可以加入(JoinYBDialog)
 */
public class YBJActivity extends BaseActivity {
    private TextView ybj_plan_tv, ybj_join_tv;
    private ProgressBar pbLoading;
    private JoinYBDialog mJoinYBDialog;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is hidden for success and failure alike, before either branch runs.
            pbLoading.setVisibility(View.GONE);
            Bundle plan = msg.getData();
            String start = plan.getString("yb_start_date");
            // 261 有计划数据；没有加入日期或取不到(262)都当没加入
            if (msg.what == 261 && start != null && !"".equals(start) && !"null".equals(start)) {
                // For example, yb_base_points "100" shows 本金：100元, then the start and end dates on
                // their own lines.
                ybj_plan_tv.setText("本金：" + plan.getString("yb_base_points") + "元\n加入日期：" + start + "\n到期日期："
                        + plan.getString("yb_end_date"));
                ybj_join_tv.setVisibility(View.GONE);
            } else {
                ybj_plan_tv.setText("您还没有加入衣保计划");
                ybj_join_tv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.ybjplan_layout;
    }

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        findViewById(R.id.back).setOnClickListener(this);
        ybj_plan_tv = (TextView) findViewById(R.id.ybj_plan_tv);
        ybj_join_tv = (TextView) findViewById(R.id.ybj_join_tv);
        ybj_join_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pbLoading.setVisibility(View.VISIBLE);
        // The handler treats 261 as a reply with plan data and 262 as a failed fetch.
        UserExec.getInstance().getUserYBPlan(mHandler, MainApplication.getInstance().getUser_id(), 261, 262);
    }

    @Override
    public void onClick(View v) {
        // Apart from back, only ybj_join_tv is wired to this listener, so any other click opens
        // the join dialog.
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        // The dialog is built once and reused. Its dismiss listener reloads the plan whether or
        // not the user joined.
        if (mJoinYBDialog == null) {
            mJoinYBDialog = new JoinYBDialog(this);
            // 加入后重新取计划
            mJoinYBDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    initData();
                }
            });
        }
        mJoinYBDialog.show();
    }
}
