/*
 * Nickname edit dialog: show prefills the current name, and confirm checks the input and the login
 * state before submitting through UserExec, which hands the result to the caller's Handler.
 * Confirm leaves the dialog open; within this class only the cancel label dismisses it.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.net.UserExec;

/**
 * 修改昵称对话框：把新昵称提交到服务器，结果由调用者的Handler处理(205成功，204失败)。
 */
public class XiuGaiUserName extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Handler mHandler;
    private EditText xgnc_et;

    public XiuGaiUserName(Context context, Handler handler) {
        super(context, R.style.MyDialogStyle);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgnc_dialog);
        xgnc_et = (EditText) findViewById(R.id.xgnc_et);
        ((TextView) findViewById(R.id.xgnc_qd_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.xgnc_qx_tv)).setOnClickListener(this);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so xgnc_et exists before the next line; each
        // show resets the field to the stored name and drops earlier edits.
        super.show();
        xgnc_et.setText(MainApplication.getInstance().getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.xgnc_qd_tv:
            String name = xgnc_et.getText().toString().trim();
            // The check runs after trim, so a name made only of spaces is rejected.
            if ("".equals(name)) {
                Toast.makeText(mContext, "请输入新昵称", Toast.LENGTH_SHORT).show();
            } else if (MainApplication.getInstance().getUser_id() == null) {
                Toast.makeText(mContext, "请先绑定手机号", Toast.LENGTH_SHORT).show();
            } else {
                // Sends the stored phone number and password along with the new name; 205 and 204
                // are the message codes the caller's Handler receives.
                UserExec.getInstance().xiuGaiUserName(mHandler,
                        MainApplication.getInstance().getUser_id(),
                        MainApplication.getInstance().getPhoneNum(),
                        MainApplication.getInstance().getPassword(),
                        name, 205, 204);
            }
            break;
        case R.id.xgnc_qx_tv:
            dismiss();
            break;
        }
    }
}
