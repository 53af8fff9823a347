/*
 * Shows a contact dialog whose content row starts a customer-service chat through
 * RongYunUtils.initKeFu; both clickable views close the dialog afterwards.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.nordalor.ui.R;
import cn.nordalor.ui.utils.RongYunUtils;

/**
 * 联系客服对话框（顾问沟通页标题栏的按钮）：提示顾问师的回复时间，点"在线客服"打开客服会话，
 * 还没连上融云时先连接再打开。
 */
public class LianXiKeFuDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public LianXiKeFuDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lianxikefu_dialog);
        findViewById(R.id.lianxikefu_content).setOnClickListener(this);
        findViewById(R.id.lianxikefu_qx_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lianxikefu_content) {
            // The Handler is created here on the clicking thread and not kept, so nothing in this
            // dialog reacts to what it receives.
            RongYunUtils.getInstance().initKeFu(mContext, new Handler());
        }
        // Runs for both the content row and the cancel button.
        dismiss();
    }
}
