/*
 * Shows the user's invite code, which is the user id, and the invite description from the campaign
 * configuration. Tapping invite asks the server for the SMS text. A reply with code 6 opens the
 * SMS app with that text plus the invite code. Codes 211, 210 and 212 all hide the spinner, and
 * the last two also show an error toast. The visible spinner doubles as a guard, so only one
 * request runs at a time.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.model.ActiveConfiguration;
import cn.nordalor.ui.net.ActiveExec;
import cn.nordalor.ui.net.UserExec;

/**
 * 邀请好友：显示我的邀请码(用户id)和活动的邀请说明；短信邀请时取服务器的邀请短信，带上邀请码发出去
 */
public class InviteNumberActivity extends BaseActivity {
    private Context mContext = this;
    private TextView myinvite_value;
    private ProgressBar pbLoading;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 6:// 邀请短信
                // An empty smsto: address leaves the recipient for the user to choose in the SMS
                // app.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", msg.getData().getString("sms_content") + " 邀请码："
                        + MainApplication.getInstance().getUser_id());
                startActivity(sms);
                break;
            case 211:// 请求结束
                pbLoading.setVisibility(View.GONE);
                break;
            case 210:
            case 212:
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(mContext, "获取邀请短信失败", Toast.LENGTH_LONG).show();
                break;
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.invitenumber_layout;
    }

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.invitefriends_tv).setOnClickListener(this);
        myinvite_value = (TextView) findViewById(R.id.myinvite_value);
    }

    @Override
    protected void initData() {
        String userId = MainApplication.getInstance().getUser_id();
        myinvite_value.setText(userId == null ? "请先绑定手机号" : userId);
        // Called with no handler and false. The description is set only when the call returns a
        // configuration; otherwise it keeps its layout text.
        ActiveConfiguration active = ActiveExec.getInstance(mContext).execActiveConfig(null, false);
        if (active != null) {
            ((TextView) findViewById(R.id.myinvite_desc)).setText(active.getInviteDesc());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (MainApplication.getInstance().getUser_id() == null) {
            Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_LONG).show();
        } else if (pbLoading.getVisibility() == View.GONE) {
            pbLoading.setVisibility(View.VISIBLE);
            UserExec.getInstance().getDXNR(mHandler);
        }
    }
}
