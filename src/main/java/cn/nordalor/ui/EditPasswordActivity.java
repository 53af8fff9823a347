/*
 * Changes the login password. The old password must match the one stored locally, the new one must
 * be non-empty, and the phone number must be 11 characters. The new password is stored locally
 * only after the server confirms.
 */
package cn.nordalor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.nordalor.ui.net.UserExec;

/**
 * 修改登录密码：先核对原密码(本机记着的登录密码)，再把新密码提交到服务器，下次用新密码登录
 */
public class EditPasswordActivity extends EditAccountActivity {
    private EditText old_et, new_et;
    /**
     * Kept from save() so that onSaved() stores exactly the password that was sent.
     */
    private String mNewPassword;

    @Override
    protected int setContentViewResId() {
        return R.layout.editpassword_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        old_et = (EditText) findViewById(R.id.old_et);
        new_et = (EditText) findViewById(R.id.new_et);
    }

    @Override
    protected void save() {
        String password = MainApplication.getInstance().getPassword();
        String phone = MainApplication.getInstance().getPhoneNum();
        // Not trimmed, so spaces count as part of the password.
        mNewPassword = new_et.getText().toString();
        // When no password is stored, the old-password check is skipped.
        if (password != null && !password.equals(old_et.getText().toString())) {
            Toast.makeText(mContext, "原密码不正确", Toast.LENGTH_LONG).show();
        } else if ("".equals(mNewPassword)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_LONG).show();
        } else if (phone == null || phone.length() != 11) {
            Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_LONG).show();
        } else {
            pbLoading.setVisibility(View.VISIBLE);
            UserExec.getInstance().modifyPassword(mHandler, MainApplication.getInstance().getUser_id(), phone,
                    mNewPassword, SUCCESS_WHAT, FAIL_WHAT);
        }
    }

    @Override
    protected void onSaved() {
        // Updating the stored password only here leaves the local copy unchanged when the request
        // fails.
        MainApplication.getInstance().setPassword(mNewPassword);
        Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_LONG).show();
    }
}
