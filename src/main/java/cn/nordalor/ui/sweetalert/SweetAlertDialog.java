/*
 * Setters store their values in fields and call refresh, which copies every field onto the views
 * once onCreate has inflated the layout. Before that, refresh returns at once, so a dialog can be
 * fully set up before show(). Button presses go through onClick, which picks the matching
 * listener. While the progress flag is on, every button except cancel is blocked.
 */
package cn.nordalor.ui.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.R;

/**
 * 提示对话框：图标(按类型)、标题、输入框、提示文字、转圈，和取消/忘记密码/确定三个按钮。
 * 设置的内容先存下，对话框显示时和显示中都照着刷新。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	/**
	 * These values index typeColors in refresh, so only 0 to 3 are valid alert types.
	 */
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog dialog);
	}

	private int mAlertType = NORMAL_TYPE;
	private String mTitleText, mContentText, mContentHint, mTiShiText;
	private boolean mShowTitle, mShowContent, mShowTiShi, mShowProgress;
	private String mCancelText = "取消", mConfirmText = "确定", mWJMMText = "忘记密码";
	/**
	 * By default only the confirm button is visible.
	 */
	private boolean mShowCancel, mShowConfirm = true, mShowWJMM;
	private OnSweetClickListener mCancelClickListener, mConfirmClickListener, mWJMMClickListener;

	private View sweet_type_iv;
	private TextView sweet_title_tv, sweet_tishi_tv, sweet_cancel_tv, sweet_wjmm_tv, sweet_confirm_tv;
	private EditText sweet_content_et;
	private ProgressBar sweet_pb;

	public SweetAlertDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweetalert_dialog);
		sweet_type_iv = findViewById(R.id.sweet_type_iv);
		sweet_title_tv = (TextView) findViewById(R.id.sweet_title_tv);
		sweet_content_et = (EditText) findViewById(R.id.sweet_content_et);
		sweet_tishi_tv = (TextView) findViewById(R.id.sweet_tishi_tv);
		sweet_pb = (ProgressBar) findViewById(R.id.sweet_pb);
		sweet_cancel_tv = (TextView) findViewById(R.id.sweet_cancel_tv);
		sweet_wjmm_tv = (TextView) findViewById(R.id.sweet_wjmm_tv);
		sweet_confirm_tv = (TextView) findViewById(R.id.sweet_confirm_tv);
		sweet_cancel_tv.setOnClickListener(this);
		sweet_wjmm_tv.setOnClickListener(this);
		sweet_confirm_tv.setOnClickListener(this);
		// The input text is set here and in setContentText only, never in refresh, so later setter
		// calls do not wipe what the user has typed.
		sweet_content_et.setText(mContentText);
		refresh();
	}

	/** 把存下的内容显示到界面上(界面还没建好时什么也不做) */
	private void refresh() {
		if (sweet_title_tv == null) {
			return;
		}
		int[] typeColors = { R.color.sweet_normal, R.color.sweet_error, R.color.sweet_success, R.color.sweet_warning };
		// An alert type outside 0 to 3 throws here, because it indexes this four-entry array.
		sweet_type_iv.setBackgroundResource(typeColors[mAlertType]);
		show(sweet_title_tv, mTitleText, mShowTitle);
		show(sweet_tishi_tv, mTiShiText, mShowTiShi);
		sweet_content_et.setHint(mContentHint);
		sweet_content_et.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
		show(sweet_cancel_tv, mCancelText, mShowCancel);
		show(sweet_wjmm_tv, mWJMMText, mShowWJMM);
		show(sweet_confirm_tv, mConfirmText, mShowConfirm);
		sweet_pb.setVisibility(mShowProgress ? View.VISIBLE : View.GONE);
	}

	private static void show(TextView view, String text, boolean visible) {
		view.setText(text);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public SweetAlertDialog setTitleText(String text, boolean show) {
		mTitleText = text;
		mShowTitle = show;
		refresh();
		return this;
	}

	/** 输入框的内容(null为清空)和提示 */
	public SweetAlertDialog setContentText(String text, String hint, boolean show) {
		mContentText = text;
		mContentHint = hint;
		mShowContent = show;
		// Guarded because the field does not exist before onCreate; onCreate then applies
		// mContentText itself.
		if (sweet_content_et != null) {
			sweet_content_et.setText(text);
		}
		refresh();
		return this;
	}

	/** 输入框里用户输入的内容 */
	public String getContentText() {
		// Before onCreate this returns the stored text as given. Afterwards it returns the field's
		// current text with outer spaces trimmed.
		return sweet_content_et == null ? mContentText : sweet_content_et.getText().toString().trim();
	}

	public SweetAlertDialog setConfirmTiShiText(String text, boolean show) {
		mTiShiText = text;
		mShowTiShi = show;
		refresh();
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelText = text;
		refresh();
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		refresh();
		return this;
	}

	public SweetAlertDialog setWJMMText(String text) {
		mWJMMText = text;
		refresh();
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mShowCancel = show;
		refresh();
		return this;
	}

	public SweetAlertDialog showConfirmButton(boolean show) {
		mShowConfirm = show;
		refresh();
		return this;
	}

	public SweetAlertDialog showWJMMButton(boolean show) {
		mShowWJMM = show;
		refresh();
		return this;
	}

	/**
	 * Listener setters skip refresh because nothing visible changes.
	 */
	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setWJMMClickListener(OnSweetClickListener listener) {
		mWJMMClickListener = listener;
		return this;
	}

	/** 转圈：提交时用户不能再进行操作 */
	public void setProgressBarVisibility(boolean visible) {
		mShowProgress = visible;
		refresh();
	}

	/** 换图标：NORMAL_TYPE、ERROR_TYPE、SUCCESS_TYPE、WARNING_TYPE */
	public void changeAlertType(int alertType) {
		mAlertType = alertType;
		refresh();
	}

	@Override
	public void onClick(View v) {
		// 转圈时只有取消还能用
		if (mShowProgress && v != sweet_cancel_tv) {
			return;
		}
		// Any view other than the cancel and WJMM buttons maps to the confirm listener.
		OnSweetClickListener listener = v == sweet_cancel_tv ? mCancelClickListener
				: v == sweet_wjmm_tv ? mWJMMClickListener : mConfirmClickListener;
		if (listener != null) {
			// A set listener replaces the default action, so it must dismiss the dialog itself if
			// that is wanted.
			listener.onClick(this);
		} else if (v == sweet_cancel_tv) {
			dismiss();
		}
	}
}
