/*
 * Edits the ZFB name held in MainApplication, mirroring the account screen with the roles swapped.
 * The typed name is checked, then sent through UserExec.bindZFB together with the user id, the
 * phone number and the current stored account. A reply of 272 saves both values into
 * MainApplication and closes the screen, while 271 only reports failure. Visibility of pbLoading
 * is the only state that marks a request as in flight.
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
 * 文件名：EditZFBNameActivity <br>
 * 功能：修改支付宝名称<br>
 */
public class EditZFBNameActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;

    private EditText name_et;
    private TextView save_tv;
    private ImageView back;
    private ProgressBar pbLoading;

    /**
     * Stored account copied at send time, so the success branch re-saves the account that actually
     * went with this request.
     */
    private String mZFBAccount;
    /**
     * New name taken from the field. It reaches MainApplication only after the success message, so
     * a failed request leaves the old name in place.
     */
    private String mZFBName;

    /**
     * The message codes here must equal the 272 and 271 values given to bindZFB. Any other code is
     * ignored, which leaves the progress bar visible.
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
                    EditZFBNameActivity.this.finish();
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
        return R.layout.editzfbname_layout;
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
        // Prefills the field with the current name. This depends on initView having already run,
        // because name_et is assigned there.
        if (MainApplication.getInstance().getZFBName() != null) {
            name_et.setText(MainApplication.getInstance().getZFBName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.save_tv:
                // Ignored while pbLoading is showing, so repeated taps cannot queue duplicate
                // requests.
                if (isClick()) {
                    mZFBName = name_et.getText().toString();
                    if (mZFBName != null && !"".equals(mZFBName)) {
                        // Compared exactly with the stored name. The same text is refused, while a
                        // version differing only in spaces or case is sent.
                        if (mZFBName.equals(MainApplication.getInstance().getZFBName())) {
                            Toast.makeText(mContext, "新支付宝昵称和原支付宝昵称不能相同",
                                           Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Requires a logged-in user id and an 11-character phone number. Otherwise
                        // the user is told to bind a phone first, and nothing is sent.
                        if (MainApplication.getInstance().getUser_id() != null
                                && !"".equals(MainApplication.getInstance().getUser_id())
                                && MainApplication.getInstance().getPhoneNum() != null
                                && MainApplication.getInstance().getPhoneNum().length() == 11) {
                            mZFBAccount = MainApplication.getInstance().getZFBAccount();
                            // Marks the request as busy. Both handler branches set the bar back to
                            // GONE, which re-enables save.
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
                        Toast.makeText(mContext, "请输入新支付宝昵称",
                                       Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes the activity, yet the superclass still receives the key and
        // decides the return value.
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
        // Treats only GONE as idle.
        if (pbLoading.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }
}
