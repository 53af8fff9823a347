/*
 * Shows a sign-in result message that can be set before or after the dialog is built; the one
 * listened button closes it.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.nordalor.ui.R;

/**
 * 签到对话框：显示签到的结果(默认"签到成功")，点"知道了"关闭
 */
public class SignInDialog extends Dialog implements View.OnClickListener {
	private String mContent = "签到成功";
	private TextView signin_content_tv;

	public SignInDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin_dialog);
		signin_content_tv = (TextView) findViewById(R.id.signin_content_tv);
		signin_content_tv.setText(mContent);
		findViewById(R.id.signin_ok_tv).setOnClickListener(this);
	}

	/**
	 * Before onCreate the view is null, so the text is only stored and onCreate applies it;
	 * afterwards the view is updated at once.
	 */
	public void setContent(String content) {
		mContent = content;
		if (signin_content_tv != null) {
			signin_content_tv.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
