/*
 * Shares the save flow of the account edit pages. A click on anything but back calls the
 * subclass's save(), but only while the spinner is hidden. save() starts a request that replies to
 * mHandler. The reply hides the spinner, then either calls onSaved() and closes the page or shows
 * the server's message.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * 我的账户里改一项(姓名、登录密码)的页面：返回back，保存save_tv，转圈pbLoading。
 * 提交时转圈(转圈时不再提交)；服务器回SUCCESS_WHAT时提示并关闭，回FAIL_WHAT时提示服务器的说明。
 */
abstract class EditAccountActivity extends BaseActivity {
    static final int SUCCESS_WHAT = 1, FAIL_WHAT = 2;
    protected Context mContext = this;
    protected ProgressBar pbLoading;

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pbLoading.setVisibility(View.GONE);
            if (msg.what == SUCCESS_WHAT) {
                onSaved();
                finish();
            } else if (msg.what == FAIL_WHAT) {
                String redesc = msg.getData().getString("redesc");
                // An empty or missing server message falls back to a generic failure text.
                Toast.makeText(mContext, redesc == null || "".equals(redesc) ? "操作失败" : redesc, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (pbLoading.getVisibility() == View.GONE) {
            save();
        }
    }

    /** 检查输入，可以提交时转圈并提交，结果发到mHandler */
    protected abstract void save();

    /** 服务器已保存 */
    protected abstract void onSaved();
}
