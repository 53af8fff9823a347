/*
 * Shows a dialog whose version label comes from MainApplication. Its logo, phone, website and
 * e-mail are requested from AboutExec each time onCreate runs. The reply comes back as message 1
 * carrying an About object to an inner Handler, which writes into the views found in onCreate. The
 * confirm button does not close the dialog itself; it passes the dialog to the listener, which may
 * be null.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.fragment.GeRenZXFragment.AboutUsOnClickListener;
import cn.nordalor.ui.model.About;
import cn.nordalor.ui.net.AboutExec;

import com.lidroid.xutils.BitmapUtils;

/**
 * 关于我们对话框：显示版本号，并从服务器取logo、电话、网址和邮箱。点"确定"交给调用者的监听器。
 */
public class AboutUsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private AboutUsOnClickListener mListener;
    private ImageView gywm_iv;
    private TextView gywm_tel_tv, gywm_web_tv, gywm_email_tv;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog; the view updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other codes and a null payload are ignored, and the fields keep their layout text.
            if (msg.what == 1 && msg.obj != null) {
                About about = (About) msg.obj;
                // A new BitmapUtils is made for each reply.
                new BitmapUtils(mContext, null).display(gywm_iv, about.getLogo());
                gywm_tel_tv.setText("电话：" + about.getTel());
                gywm_web_tv.setText("网址：" + about.getWeb());
                gywm_email_tv.setText("邮箱：" + about.getEmail());
            }
        }
    };

    public AboutUsDialog(Context context, AboutUsOnClickListener listener) {
        super(context, R.style.MyDialogStyle);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_dialog);
        gywm_iv = (ImageView) findViewById(R.id.gywm_iv);
        gywm_tel_tv = (TextView) findViewById(R.id.gywm_tel_tv);
        gywm_web_tv = (TextView) findViewById(R.id.gywm_web_tv);
        gywm_email_tv = (TextView) findViewById(R.id.gywm_email_tv);
        ((TextView) findViewById(R.id.gywm_banbenhao)).setText("版本号："
                + MainApplication.getInstance().getVersionName());
        findViewById(R.id.gywm_qd_tv).setOnClickListener(this);
        // The 1 matches the code handleMessage checks. This comes last because the views must
        // already be found when the reply arrives.
        AboutExec.getInstance().getAbout(mHandler, 1, 0);
    }

    @Override
    public void onClick(View v) {
        // With no listener, the button does nothing.
        if (mListener != null) {
            mListener.onClick(this);
        }
    }
}
