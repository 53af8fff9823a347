/*
 * Shows a WebView page that opens only after an account step run through UserExec, whose replies
 * arrive at mHandler as message codes that choose the next call. onCreate reads an intent extra
 * and a saved flag, configures the WebView, then calls initData. initData either signs and sends
 * dengLuSheQu with a saved password, prompts for a nickname, or checks the current name with
 * yanZhengSheQuName. From the name-check reply, the handler either submits the name with a
 * generated six-digit password or asks the user for a password, may then rename the user and call
 * luRuSheQunXinXi, and ends with a signed dengLuSheQu whose returned URL is loaded. One
 * SweetAlertDialog is reused across these steps, and a chooser with camera and camcorder options
 * answers the page's file-upload requests through onActivityResult.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.sweetalert.SweetAlertDialog;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.utils.SheQuWebChromeClient;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.security.SecureRandom;

import org.apache.commons.codec.digest.DigestUtils;

public class SheQuActivity extends Activity implements View.OnClickListener {
	/**
	 * Refers to the activity itself and is used for toasts, the dialog and preference calls.
	 */
	Context mContext = SheQuActivity.this;
	/**
	 * Value of the huodong_url extra, passed through to every dengLuSheQu call; null when the
	 * launching intent lacks the extra.
	 */
	String mPath;
	WebView shequ_wv;
	private ImageButton shequ_back_btn;
	private TextView shequ_shuaxin;
	/**
	 * Callback the page waits on during a file upload; when it is set, onActivityResult hands it
	 * one value and then clears it.
	 */
	ValueCallback<Uri> mUploadMessage;
	ProgressBar pbLoading;
	/**
	 * Holds the last URL returned by dengLuSheQu or followed by the WebViewClient.
	 */
	String mUrl;
	/**
	 * 30 * 1000 = 30000 ms, given to the analytics agent in onCreate as its session continuation
	 * window.
	 */
	private static final int TIME = 30 * 1000;
	// 签名用的密钥
	private static final String SECRET_KEY_ANDROID = "YOUR_SIGN_SECRET";
	/**
	 * Nickname used for the current step: typed in a dialog, or copied from the app user name when
	 * null or empty.
	 */
	String mUserName;
	/**
	 * Password in flight: read from storage, generated in case 2 or typed in the password dialog;
	 * written to preferences only after a code 1 reply in case 3 or 6.
	 */
	String mMiMa;
	/**
	 * Static, so shared across instances; set as a side effect of createCameraIntent and reset to
	 * null after each upload result.
	 */
	private static String mCameraFilePath = null;
	private String contentString;
	private String contentUrl;
	private String mFirstUrl;
	/**
	 * One dialog is reused for every prompt; each listener reassigns it to the dialog it receives
	 * before changing it.
	 */
	SweetAlertDialog mSweetAlertDialog;
	SharedPreferenceUtils mSharedPreferences = SharedPreferenceUtils
			.getInstance();
	/**
	 * Read once in initIntent; later setZhuCeSheQu(true) calls in the handler do not update this
	 * field, so reruns of initData still see the value from startup.
	 */
	private boolean isZhuCeSheQu;

	/**
	 * onResume and onPause notify the analytics agent so it can time the visit to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initIntent fills mPath and isZhuCeSheQu, and initView creates shequ_wv
		// and pbLoading, before initData or any handler reply uses them.
		super.onCreate(savedInstanceState);
		MobclickAgent.setSessionContinueMillis(TIME);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		MainApplication application = (MainApplication) this.getApplication();
		application.addActivity(this);
		setContentView(R.layout.shequ_layout);
		initIntent();
		initView();

		initData();
	}

	/**
	 * 初始化数据
	 */
	final void initData() {
		// Created lazily, so reruns of initData through handler cases 1 and -1 reuse the same
		// dialog.
		if (mSweetAlertDialog == null) {
			mSweetAlertDialog = new SweetAlertDialog(mContext);
		}

		// With no user id yet, control goes to jianChaUser, whose reply reruns this method.
		if (MainApplication.getInstance().getUser_id() != null) {
			// The app user still has the default name literal, so a nickname is asked for before
			// any account call is made.
			if ("穿衣典用户".equals(MainApplication
					.getInstance().getUserName())) {
				// 用户没有名称---------------------------------------还没有修改
				// 输入用户名称界面
				mSweetAlertDialog
						.setTitleText("即将开启社区功能，请设置您的社区昵称", true)
						.setContentText(null, "请输入社区昵称", true)
						.setCancelText("取消")
						.setConfirmText("提交")
						.showCancelButton(true)
						.showConfirmButton(true)
						.setWJMMText("忘记密码")
						.showWJMMButton(false)
						.setWJMMClickListener(null)
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog dialog) {
										mSweetAlertDialog = dialog;
										// Cancel closes the activity, because nothing is loaded
										// without a nickname.
										mSweetAlertDialog.dismiss();
										// 退出此页面
										finish();
									}
								})
						// 提交按钮的监听事件
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog dialog) {
										mSweetAlertDialog = dialog;
										// 当没有用户名称时--点击确定按钮提交获得社区登录信息
										mSweetAlertDialog
												.setProgressBarVisibility(true);
										// Empty input keeps the dialog open with its spinner off;
										// a non-empty name is checked and the reply lands in
										// handler case 2.
										mUserName = dialog.getContentText();
										if (mUserName != null
												&& !"".equals(mUserName)) {
											UserExec.getInstance()
													.yanZhengSheQuName(
															mHandler,
															mUserName, 2, -2);
										} else {
											Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_LONG)
													.show();
											dialog.setProgressBarVisibility(false);
										}

									}
								}).changeAlertType(3);
				mSweetAlertDialog.show();
			} else {
				LogUtils.d("用户名已修改：" + MainApplication.getInstance().getUserName());
				// 读取保存的社区密码
				mMiMa = MainApplication.getInstance().getSheQuMiMa();
				// Both the saved flag and a stored password are needed to go straight to login;
				// otherwise the current app name is checked again.
				if (isZhuCeSheQu && mMiMa != null) {
					LogUtils.d("社区密码已读取");
					// Seconds rather than ms, e.g. 1234567 ms gives 1234; the same value goes into
					// both the signature and the request.
					long timestamp = System.currentTimeMillis() / 1000;
					mUserName = MainApplication.getInstance().getUserName();
					// The signature is the MD5 hex of name + password + seconds + key, e.g. name
					// amy, password 048213 and 1234 seconds hash amy0482131234 followed by the
					// key.
					String signature = DigestUtils.md5Hex(MainApplication.getInstance()
							.getUserName()
							+ mMiMa
							+ timestamp
							+ SECRET_KEY_ANDROID);
					// 登陆社区
					mUrl = UserExec.getInstance().dengLuSheQu(mHandler,
							mUserName, mMiMa, timestamp, signature, mPath, 5,
							-5);
					// Guards against shequ_wv not yet being found.
					if (shequ_wv != null) {
						shequ_wv.loadUrl(mUrl);
					}
				} else {
					// 不是注册进来的社区--验证社区用户名
					UserExec.getInstance().yanZhengSheQuName(mHandler,
							MainApplication.getInstance().getUserName(), 2, -2);
				}

			}

		} else {
			jianChaUser();
		}
	}

	/**
	 * 检查用户信息，设备号不可用时提示并在5秒后重试
	 */
	final void jianChaUser() {
		// Device id held by the application; null means it is not yet available.
		String sheBeiHao = MainApplication.getInstance().getSheBeiHao();
		if (sheBeiHao != null) {
			// Replies 1 and -1 both rerun initData, so success and failure alike re-enter the
			// flow.
			UserExec.getInstance().yanZhengUser(mHandler, sheBeiHao, 1, -1);
		} else {
			Toast.makeText(mContext, "亲，网速状态不佳，请稍后重试", Toast.LENGTH_LONG).show();
			// Retries every 5 s on the main-thread handler until a device id appears, showing the
			// toast on each attempt.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					jianChaUser();
				}
			}, 5 * 1000);
		}
	}

	/**
	 * 获取传过来的数据
	 */
	private void initIntent() {
		Intent intent = getIntent();
		mPath = intent.getStringExtra("huodong_url");
		isZhuCeSheQu = mSharedPreferences.getZhuCeSheQu(mContext);
	}

	/**
	 * Each UserExec call passes two codes, such as 2 and -2, that match cases below; 5, -3, -4, -5
	 * and -6 reach default and do nothing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The device-check reply and its failure both rerun initData; once a user id exists,
			// initData takes the name path.
			case 1:
				// 获取用户信息
				initData();
				break;
			case -1:
				initData();
				break;
			case 3:
				// 进入社区注册 -- 提交用户名和密码
				Bundle data = msg.getData();
				if (data != null) {
					int code = data.getInt("code");
					// Code 1 means the generated password was accepted; the flag and password are
					// stored before the next step, so a later visit can log in directly.
					if (code == 1) {
						mSharedPreferences.setZhuCeSheQu(mContext, true);
						// 保存社区密码先
						mSharedPreferences.setSheQuMiMa(mContext, mMiMa);
						// 当输入的用户名和已有的用户名不同时：即用户修改了名称
						if (!mUserName.equals(MainApplication.getInstance()
								.getUserName())) {
							// 修改用户名先
							UserExec.getInstance().xiuGaiUserName(mHandler,
									MainApplication.getInstance().getUser_id(),
									MainApplication.getInstance().getPhoneNum(),
									MainApplication.getInstance().getPassword(),
									mUserName, 205, 204);
						} else {
							// The name is unchanged, so the record entry goes straight to case 4;
							// a changed name passes through cases 205 or 204 first.
							UserExec.getInstance().luRuSheQunXinXi(mHandler, 1,
									mMiMa,
									MainApplication.getInstance().getUserName(),
									MainApplication.getInstance().getUser_id(),
									4, -4);
						}

					} else {
						// Any other code only hides the page spinner, and the dialog stays as it
						// was.
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "操作失败请重试", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 4:
				// 录入社区名称和密码
				data = msg.getData();
				if (data != null) {
					int code = data.getInt("code");
					// Code 1 turns the dialog into a plain success notice before the login
					// request.
					if (code == 1) {
						// 提交成功
						mSweetAlertDialog.setProgressBarVisibility(false);
						mSweetAlertDialog
								.setTitleText(null, false)
								.setContentText(null, null, false)
								.setConfirmText("提交成功")
								.showCancelButton(false)
								.showConfirmButton(false)
								.setCancelClickListener(null)
								.setConfirmClickListener(null)
								.setConfirmTiShiText("提交成功，正在获取数据...", true)
								.changeAlertType(2);

						// 登陆社区
						long timestamp = System.currentTimeMillis() / 1000;
						// Signs with the app user name, while the request below sends mUserName
						// after its empty-value fallback.
						String signature = DigestUtils.md5Hex(MainApplication.getInstance()
								.getUserName()
								+ mMiMa
								+ timestamp
								+ SECRET_KEY_ANDROID);
						// 防止空指针
						if (mUserName == null || "".equals(mUserName)) {
							mUserName = MainApplication.getInstance()
									.getUserName();
						}
						mUrl = UserExec.getInstance().dengLuSheQu(mHandler,
								mUserName, mMiMa, timestamp, signature, mPath,
								5, -5);
						// The handler was created on the main thread, so this runs the load right
						// away.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (shequ_wv != null) {
									shequ_wv.loadUrl(mUrl);
								}
							}
						});
						// The dialog is dismissed 4 s later so the page has time to load; case 6
						// waits 3 s for the same purpose.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mSweetAlertDialog.dismiss();
							}
						}, 4000); // 延长4秒，让页面加载；
					} else {
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "操作失败请重试", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 6:
				// 验证密码
				data = msg.getData();
				if (data != null) {
					int code = data.getInt("code");
					LogUtils.d("验证社区密码的code：" + code);
					// Code 1 means the typed password matched; it is stored and the flag is set,
					// as in case 3.
					if (code == 1) {
						mSharedPreferences.setZhuCeSheQu(mContext, true);
						mSharedPreferences.setSheQuMiMa(mContext, mMiMa);
						// 提交成功
						mSweetAlertDialog.setProgressBarVisibility(false);
						mSweetAlertDialog
								.setTitleText(null, false)
								.setContentText(null, null, false)
								.setConfirmText("提交成功")
								.showWJMMButton(false)
								.setWJMMClickListener(null)
								.showCancelButton(false)
								.setCancelClickListener(null)
								.showConfirmButton(false)
								.setConfirmClickListener(null)
								.setConfirmTiShiText("提交成功，正在获取数据...", true)
								.changeAlertType(2);
						// 登陆社区
						long timestamp = System.currentTimeMillis() / 1000;
						// Unlike case 4, the signature here uses mUserName, which was set before
						// the password dialog from case 2 appeared.
						String signature = DigestUtils.md5Hex(mUserName
								+ mMiMa
								+ timestamp
								+ SECRET_KEY_ANDROID);
						mUrl = UserExec.getInstance().dengLuSheQu(
								mHandler,
								mUserName,
								mMiMa, timestamp, signature, mPath, 5, -5);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (shequ_wv != null) {
									shequ_wv.loadUrl(mUrl);
								}
							}
						});
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (mSweetAlertDialog != null) {
									mSweetAlertDialog
											.setProgressBarVisibility(false);
								}

								mSweetAlertDialog.dismiss();
							}
						}, 1000 * 3); // 延长3秒，让页面加载；
					} else {
						// A wrong password leaves the prompt open for another try.
						mSweetAlertDialog.setProgressBarVisibility(false);
						Toast.makeText(mContext, "亲，密码不对，请重新输入", Toast.LENGTH_LONG).show();
					}
				}
				break;
			// The failure code 204 reissues the same rename request with the same codes, so the
			// call repeats until a 205 reply arrives.
			case 204:
				// 修改用户名先
				UserExec.getInstance().xiuGaiUserName(mHandler,
						MainApplication.getInstance().getUser_id(),
						MainApplication.getInstance().getPhoneNum(),
						MainApplication.getInstance().getPassword(), mUserName, 205, 204);
				break;
			// After a 205 rename reply, the record entry proceeds with codes 4 and -4.
			case 205:
				UserExec.getInstance().luRuSheQunXinXi(mHandler, 1, mMiMa,
						MainApplication.getInstance().getUserName(),
						MainApplication.getInstance().getUser_id(), 4, -4);
				break;
			// A failed name check only hides the page spinner; the dialog is left as it is.
			case -2:
				pbLoading.setVisibility(View.GONE);
				break;
			case 2:
				// 验证社区用户名的返回数据
				data = msg.getData();
				if (data != null) {
					int code = data.getInt("code");
					// Code 0 leads to a new submission with a generated password; any other code
					// is treated as an existing name and brings up a password prompt.
					if (code == 0) {
						// 生成社区密码
						StringBuilder usermima = new StringBuilder();
						SecureRandom random = new SecureRandom();
						// Six draws of 0–9, e.g. 0,4,8,2,1,3, give 048213; leading zeros are kept
						// because digits are appended as text, so there are 10^6 possible values.
						for (int i = 0; i < 6; i++) {
							usermima.append(random.nextInt(10));
						}
						mMiMa = usermima.toString();
						long timestamp = System.currentTimeMillis() / 1000;
						// 防止空指针---如果昵称没设置用默认的
						if (mUserName == null || "".equals(mUserName)) {
							mUserName = MainApplication.getInstance()
									.getUserName();
						}
						// Submitted with codes 3 and -3; case 3 handles the reply.
						String signature = DigestUtils.md5Hex(mUserName
								+ mMiMa
								+ timestamp + SECRET_KEY_ANDROID);
						// 提交
						UserExec.getInstance().zhuCeSheQuName(mHandler,
								mUserName, mMiMa, timestamp,
								MainApplication.getInstance().getUser_id(),
								signature, 3, -3);
					} else {
						// 防止空指针
						if (mUserName == null || "".equals(mUserName)) {
							mUserName = MainApplication.getInstance()
									.getUserName();
						}
						// 查询社区用户名已存在
						mSweetAlertDialog
								.setProgressBarVisibility(false);
						// Turns the dialog into a password prompt that names the existing user,
						// with the WJMM button shown as a third choice.
						mSweetAlertDialog
								.setTitleText("亲，社区中存在用户:" + mUserName + "，请输入密码验证",
										true)
								.setContentText(null, "请输入社区密码", true)
								.setCancelText("取消")
								.setConfirmText("提交")
								.showCancelButton(true)
								.showConfirmButton(true)
								.setWJMMText("忘记密码")
								.showWJMMButton(true)
								.setWJMMClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog dialog) {
												// The WJMM button rebuilds the dialog as a nickname
												// prompt; a new name goes back through the name
												// check to case 2.
												mSweetAlertDialog = dialog;
												mSweetAlertDialog
														.setProgressBarVisibility(true);
												// 忘记密码按钮的监听事件---用新的昵称继续走注册流程
												mSweetAlertDialog
														.setTitleText(
																"请输入社区昵称",
																true)
														.setContentText(null,
																"社区昵称", true)
														.setConfirmText("提交")
														.showCancelButton(true)
														.showConfirmButton(true)
														.showWJMMButton(false)
														.setWJMMClickListener(
																null)
														.setCancelClickListener(
																new SweetAlertDialog.OnSweetClickListener() {
																	@Override
																	public void onClick(
																			SweetAlertDialog dialog) {
																		// 退出此页面
																		mSweetAlertDialog = dialog;
																		mSweetAlertDialog
																				.dismiss();
																		finish();
																	}
																})
														// 提交按钮的监听事件
														.setConfirmClickListener(
																new SweetAlertDialog.OnSweetClickListener() {
																	@Override
																	public void onClick(
																			SweetAlertDialog dialog) {
																		mSweetAlertDialog = dialog;
																		// 提交
																		// 转圈-提交时用户不能再进行操作
																		mSweetAlertDialog
																				.setProgressBarVisibility(true);
																		String contentText = mSweetAlertDialog
																				.getContentText();
																		if (contentText != null
																				&& !""
																						.equals(contentText)) {
																			// 保存用户名
																			mUserName = contentText;
																			UserExec.getInstance()
																					.yanZhengSheQuName(
																							mHandler,
																							mUserName,
																							2,
																							-2);
																		} else {
																			Toast.makeText(
																					mContext,
																					"昵称不能为空",
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	}
																})
														.setConfirmTiShiText(
																"提交成功，正在获取数据...",
																false)
														.changeAlertType(3);
												// Shown again after the rebuild, with its spinner
												// then turned off so the new prompt can take input.
												mSweetAlertDialog.show();
												mSweetAlertDialog
														.setProgressBarVisibility(false);
											}
										})
										.setCancelClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog dialog) {
														// 退出此页面
														mSweetAlertDialog = dialog;
														mSweetAlertDialog
																.dismiss();
														finish();
													}
												})
										.setConfirmClickListener(
												new SweetAlertDialog.OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog dialog) {
														mSweetAlertDialog = dialog;
														// 验证密码
														mSweetAlertDialog
																.setProgressBarVisibility(true);
														// Non-empty input becomes mMiMa and is checked
														// against mUserName; case 6 handles the reply.
														String contentText = mSweetAlertDialog
																.getContentText();
														if (contentText != null
																&& !"".equals(contentText)) {
															mMiMa = contentText;
															UserExec.getInstance()
																	.yanZhengSheQuMiMa(
																			mHandler,
																			mMiMa,
																			mUserName,
																			6, -6);
														} else {
															Toast.makeText(mContext,
																	"密码不能为空", Toast.LENGTH_LONG)
																	.show();
														}
													}
												});
								mSweetAlertDialog.changeAlertType(3);
								mSweetAlertDialog.show();
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("NewApi")
	private void initView() {
		shequ_shuaxin = (TextView) findViewById(R.id.shequ_shuaxin);
		shequ_shuaxin.setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		shequ_wv = (WebView) findViewById(R.id.shequ_wv);
		shequ_back_btn = (ImageButton) findViewById(R.id.shequ_back_btn);
		shequ_back_btn.setOnClickListener(this);
		shequ_wv.requestFocus();
		WebSettings settings = shequ_wv.getSettings();
		// Content and file access, DOM and database storage, JavaScript and multiple windows are
		// all turned on for the loaded page.
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setBlockNetworkImage(false);
		settings.setBlockNetworkLoads(false);
		settings.setBuiltInZoomControls(false);
		settings.setDatabaseEnabled(true);// 开启 database storage API
											// 功能
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
		settings.setEnableSmoothTransition(true);
		settings.setGeolocationEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);// 设置WebView属性，能够执行Javascript脚本
		settings.setLoadsImagesAutomatically(true);
		// Wide viewport with overview mode fits the page width to the screen, while zoom stays
		// off.
		settings.setLoadWithOverviewMode(true);
		settings.setNeedInitialFocus(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setSupportMultipleWindows(true);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		// The three openFileChooser overloads match the signatures that different WebView versions
		// call for file inputs; each stores the callback and opens the chooser under request code
		// 111, which onActivityResult checks.
		shequ_wv.setWebChromeClient(new SheQuWebChromeClient(
				new WebChromeClient()) {

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				LogUtils.d("openFileChooser2----------------------");
				mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), 111);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				LogUtils.d("openFileChooser1----------------------");
				mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), 111);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				LogUtils.d("openFileChooser3----------------------");
				mUploadMessage = uploadMsg;
				startActivityForResult(createDefaultOpenableIntent(), 111);
			}
		});
		shequ_wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the spinner at each page start; onPageFinished and onReceivedError hide
				// it.
				pbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d("shouldOverrideUrlLoading:" + url);
				// Keeps the followed link in mUrl and loads it in this same view.
				mUrl = url;
				view.loadUrl(mUrl);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtils.d("description:" + description);
				LogUtils.d("failingUrl:" + failingUrl);
				LogUtils.d("errorCode:" + errorCode);
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
				pbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shequ_back_btn:
			finish();
			break;
		// Reloads the current page without repeating the login request.
		case R.id.shequ_shuaxin:
			LogUtils.d("刷新------------------");
			shequ_wv.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * Time of the last handled back press in ms; 0 means there has been none yet.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second back press within 1000 ms closes the page, e.g. presses at 5000 and 5600 ms
			// are 600 apart, so the activity finishes.
			if (System.currentTimeMillis() - exitTime > 1000) {
				exitTime = System.currentTimeMillis();
				if (shequ_wv != null) {
					String url = shequ_wv.getUrl();
					// On any of the listed URLs, back closes the activity; on any other page it
					// steps back in WebView history.
					if (url != null && !"".equals(url)) {
						if ("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=44"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=42"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=43"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=45"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=42"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=37"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=viewthread&tid=290"
								.equals(url)) {
							finish();
						} else if ("http://bbs.forum.example/forum.php?mod=viewthread&tid=293"
								.equals(url)) {
							finish();
						} else {
							shequ_wv.goBack();
						}
					} else {
						// With no URL there is no page to step back from, so the activity closes.
						finish();
					}
				} else {
					finish();
				}
			} else {
				finish();
			}
			// The back press is always consumed here, so the default handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only answers the chooser started with request code 111.
		if (requestCode != 111) {
			return;
		}
		LogUtils.d("requestCode：" + requestCode);
		if (mUploadMessage != null) {
			// A cancel, or a reply without an intent, leaves result null.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			if (intent == null && mCameraFilePath != "")
				result = getImageContentUri(this, new File(mCameraFilePath));
			// Asks the media store for the file path behind the Uri; any exception from the query
			// is swallowed and leaves the cursor null.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = null;
			try {
				actualimagecursor = managedQuery(result, proj, null, null, null);
			} catch (Exception e) {

			}

			String img_path = null;
			if (actualimagecursor != null) {
				int actual_image_column_index = actualimagecursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (actual_image_column_index >= 0
						&& actualimagecursor.moveToFirst()) {
					img_path = actualimagecursor
							.getString(actual_image_column_index);
				}
			}
			// The order of preference is the media-store path, then the Uri's own path, then null,
			// so the waiting callback always gets a value.
			if (img_path != null) {

				mUploadMessage.onReceiveValue(Uri.parse(img_path));

			} else {
				if (result != null) {

					mUploadMessage.onReceiveValue(Uri.parse(result.getPath()));

				} else {
					mUploadMessage.onReceiveValue(null);
				}
			}
			// Clearing both fields ends this upload; the next openFileChooser call sets them
			// again.
			mUploadMessage = null;
			mCameraFilePath = null;
		}
	}

	/**
	 * Wraps an openable GET_CONTENT for any type in a chooser that also offers camera and
	 * camcorder; building the camera intent also sets mCameraFilePath.
	 */
	final Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		// actions including the camera and camcorder.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
		Intent chooser = createChooserIntent(createCameraIntent(),
				createCamcorderIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		// Intents given here are listed alongside the EXTRA_INTENT that the caller adds.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The photo goes to DCIM/browser-photos/<millis>.jpg, e.g.
		// DCIM/browser-photos/1234567.jpg.
		File cameraDataDir = new File(externalDataDir.getAbsolutePath()
				+ File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		// EXTRA_OUTPUT makes the camera write into that file instead of returning the image in the
		// result intent.
		cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	private Intent createCamcorderIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	@SuppressWarnings("unused")
	private Intent createSoundRecorderIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks up an existing media row whose DATA column equals the absolute path.
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			// A file that exists but has no row is inserted with just its path, and the new row's
			// Uri is returned; a missing file gives null.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

}
