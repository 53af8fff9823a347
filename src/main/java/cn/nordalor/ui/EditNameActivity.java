/*
 * Prefills the current name. save() rejects an empty or unchanged name, or a missing user id,
 * before sending the change along with the stored phone number and password.
 */
package cn.nordalor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.nordalor.ui.net.UserExec;

/**
 * 修改姓名(昵称)：提交到服务器，成功后服务器和本地(UserExec存好)都是新姓名，回到我的账户
 */
public class EditNameActivity extends EditAccountActivity {
    private EditText name_et;

    @Override
    protected int setContentViewResId() {
        return R.layout.editname_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        name_et = (EditText) findViewById(R.id.name_et);
    }

    @Override
    protected void initData() {
        name_et.setText(MainApplication.getInstance().getUserName());
    }

    @Override
    protected void save() {
        String name = name_et.getText().toString().trim();
        // Checks run in order, so an empty field is reported before the same-name and user-id
        // checks. Trimming makes " a " and "a" compare equal.
        if ("".equals(name)) {
            Toast.makeText(mContext, "请输入新姓名", Toast.LENGTH_LONG).show();
        } else if (name.equals(MainApplication.getInstance().getUserName())) {
            Toast.makeText(mContext, "新姓名和原姓名不能相同", Toast.LENGTH_LONG).show();
        } else if (MainApplication.getInstance().getUser_id() == null) {
            Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_LONG).show();
        } else {
            pbLoading.setVisibility(View.VISIBLE);
            // Passing the base class's success and failure codes lets its handler close the page
            // or show the server's message.
            UserExec.getInstance().xiuGaiUserName(mHandler, MainApplication.getInstance().getUser_id(),
                    MainApplication.getInstance().getPhoneNum(), MainApplication.getInstance().getPassword(), name,
                    SUCCESS_WHAT, FAIL_WHAT);
        }
    }

    @Override
    protected void onSaved() {
        Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG).show();
    }
}
