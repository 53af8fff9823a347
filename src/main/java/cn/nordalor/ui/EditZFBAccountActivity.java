/*
 * Edits the ZFB account held in MainApplication. initData fills the text field with the stored
 * account, and a tap on save checks the entry and sends it to UserExec.bindZFB along with the user
 * id, the phone number and the unchanged stored name. The reply arrives on mHandler as message 272
 * or 271, and only 272 writes the account and name back to MainApplication and closes the screen.
 * The progress bar also acts as the busy flag: it is shown when a request starts, hidden on either
 * reply, and isClick refuses saves while it shows.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.net.UserExec;

/**
 * 文件名：EditZFBAccountActivity <br>
 * 功能：修改支付宝账号<br>
 */
public class EditZFBAccountActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;

    private EditText name_et;
    private TextView save_tv;
    private ImageView back;
    private ProgressBar pbLoading;

    /**
     * Account sent in the pending request. It is copied into MainApplication only when the success
     * message arrives, so a failed bind leaves the stored account unchanged.
     */
    private String mZFBAccount;
    /**
     * Stored name captured at send time, so the success branch writes back exactly the name that
     * was sent with the account.
     */
    private String mZFBName;

    /**
     * Built with the no-argument constructor, so it runs on the thread that created the activity.
     * The codes it switches on must match the success and failure codes passed to bindZFB below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 272:// 绑定支付宝成功

                    MainApplication.getInstance().setZFBAccount(mZFBAccount);
                    MainApplication.getInstance().setZFBName(mZFBName);

                    pbLoading.setVisibility(View.GONE);
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
                    EditZFBAccountActivity.this.finish();
                    break;
                case 271:// 绑定支付宝失败
                    pbLoading.setVisibility(View.GONE);
                    Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.editzfbaccount_layout;
    }

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        name_et = (EditText) findViewById(R.id.name_et);
        save_tv = (TextView) findViewById(R.id.save_tv);
        save_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Relies on initView having assigned name_et. With no stored account, the field keeps
        // whatever the layout put there.
        if (MainApplication.getInstance().getZFBAccount() != null) {
            name_et.setText(MainApplication.getInstance().getZFBAccount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.save_tv:
                // Drops taps while a bind request is still waiting for its reply.
                if (isClick()) {
                    mZFBAccount = name_et.getText().toString();
                    if (mZFBAccount != null && !"".equals(mZFBAccount)) {
                        // An unchanged value is rejected before any network call. The match is
                        // exact: stored "abc" and typed "abc" is refused, but "abc " is sent.
                        if (mZFBAccount.equals(MainApplication.getInstance().getZFBAccount())) {
                            Toast.makeText(mContext, "新支付宝账号和原支付宝账号不能相同",
                                           Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A bind is sent only with a non-empty user id and a phone number of
                        // exactly 11 characters. A 10-character number, for example, falls through
                        // to the bind-phone prompt.
                        if (MainApplication.getInstance().getUser_id() != null
                                && !"".equals(MainApplication.getInstance().getUser_id())
                                && MainApplication.getInstance().getPhoneNum() != null
                                && MainApplication.getInstance().getPhoneNum().length() == 11) {
                            mZFBName = MainApplication.getInstance().getZFBName();
                            // Shown before the call, so a second tap is blocked until a reply
                            // hides the bar again.
                            pbLoading.setVisibility(View.VISIBLE);
                            UserExec.getInstance().bindZFB(mHandler,
                                                           MainApplication.getInstance()
                                                                   .getUser_id(),
                                                           MainApplication.getInstance()
                                                                   .getPhoneNum(),
                                                           mZFBAccount, mZFBName,
                                                           272,
                                                           271);
                        } else {
                            Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        Toast.makeText(mContext, "请输入新支付宝账号",
                                       Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes on a back press, but the event still goes to the superclass and
        // its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 
     * 功能：防止双击的方法<br>
     */
    private boolean isClick() {
        // A bar that is VISIBLE or INVISIBLE both count as busy; only GONE lets the click through.
        if (pbLoading.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }
}
