/*
 * Checks the typed phone number and password, then sends a login or register request through
 * UserExec with this activity's handler, passing 1 and 2 as the message codes for success and
 * failure. The handler runs on the main thread for either reply and first hides the progress bar
 * that onClick showed. mPassword is written in onClick and read back in the handler, so the
 * password stored after success is the one typed when the request was sent.
 */
package cn.nordalor.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.service.DownLoadingService;

/**
 * 手机号登录/注册。UserExec 成功后已存好用户id、用户名、手机号和头像；这里再存密码、连接融云，
 * 然后关闭页面，由打开它的页面重新检查 getUser_id()/getPhoneNum()。
 */
public class LoginActivity extends BaseActivity {

    private EditText phone_et, password_et;
    private Button login, register;
    private ProgressBar pbLoading;
    private String mPassword;

    /**
     * Receives the UserExec reply; msg.what is one of the two codes passed in onClick, and any
     * other code only hides the progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pbLoading.setVisibility(View.GONE);
            switch (msg.what) {
            // 登录或注册成功
            case 1:
                // Stored only after the server accepted the request, so a failed attempt never
                // replaces the saved password.
                MainApplication.getInstance().setPassword(mPassword);
                MainApplication.getInstance().connectRongYun();
                // 下载该用户的形象列表（DownLoadingService id 5），衣橱页从本地读取
                startService(new Intent(LoginActivity.this, DownLoadingService.class).putExtra("id", 5));
                finish();
                overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
                break;
            // 失败
            case 2:
                // The server's error text from the message bundle; a null or empty value falls
                // back to the generic failure notice.
                String redesc = msg.getData().getString("redesc");
                Toast.makeText(LoginActivity.this, redesc == null || "".equals(redesc) ? "登录失败" : redesc,
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initView() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        phone_et = (EditText) findViewById(R.id.phone_et);
        password_et = (EditText) findViewById(R.id.password_et);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);
        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed but the password is not, so spaces in the password are sent as
        // typed; the phone check counts characters only, so any 11 characters pass it.
        String phone = phone_et.getText().toString().trim();
        mPassword = password_et.getText().toString();
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPassword.length() == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        pbLoading.setVisibility(View.VISIBLE);
        String sheBeiHao = MainApplication.getInstance().getSheBeiHao();
        if (v.getId() == R.id.login) {
            // The trailing 1 and 2 are the what values the handler switches on for success and
            // failure; the same pair is used for register.
            UserExec.getInstance().login(mHandler, phone, mPassword, sheBeiHao, Build.MODEL, 1, 2);
        } else if (v.getId() == R.id.register) {
            UserExec.getInstance().register(mHandler, phone, mPassword, sheBeiHao, Build.MODEL, 1, 2);
        }
    }
}
