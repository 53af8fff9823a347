/*
 * Invitation choice dialog for a rally: onCreate fills in the title and the picture when they are
 * given, and each button closes the dialog, some after messaging the caller's Handler.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalor.ui.R;

import com.lidroid.xutils.BitmapUtils;

/**
 * 邀请好友参与集结号的方式选择：短信邀请(关掉对话框，在通讯录里勾选好友后点"完成")、
 * 微信邀请(给Handler发-3)、取消(发0)。
 */
public class YaoQingCanYuJJHDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Handler mHandler;
    private int mJJHId;
    private String mJJHImage;

    /**
     * Unlike the other dialogs here, the constructor leaves touch-outside cancelling at the Dialog
     * default.
     */
    public YaoQingCanYuJJHDialog(Context context, Handler handler, int jjhId, String jjhImage) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        mHandler = handler;
        mJJHId = jjhId;
        mJJHImage = jjhImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqcyjjh_dialog);
        // An id of 0 keeps the layout's own title.
        if (mJJHId != 0) {
            ((TextView) findViewById(R.id.yqcy_title_tv)).setText("集结号【" + mJJHId + "】已吹响，邀请好友参与吧");
        }
        if (mJJHImage != null) {
            // jjhImage is appended to a fixed host prefix; when it is null nothing is loaded and
            // the layout's image stays.
            new BitmapUtils(mContext, null).display((ImageView) findViewById(R.id.yqcy_iv),
                    "http://203.0.113.3" + mJJHImage);
        }
        findViewById(R.id.yqcy_dx_tv).setOnClickListener(this);
        findViewById(R.id.yqcy_wx_tv).setOnClickListener(this);
        findViewById(R.id.yqcy_qx_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The SMS label has no case, so it only closes the dialog and sends no message; the WeChat
        // label sends -3 and cancel sends 0.
        switch (v.getId()) {
        case R.id.yqcy_wx_tv:
            mHandler.sendEmptyMessage(-3);
            break;
        case R.id.yqcy_qx_tv:
            mHandler.sendEmptyMessage(0);
            break;
        }
        dismiss();
    }
}
