/*
 * Shows a saved camera photo, runs native head matting on it in two stages, and asks the user to
 * confirm each stage before moving on. On start, a worker thread preprocesses the saved shot into
 * camerahead1.jpg. After the first confirm, another thread draws the head outline into
 * camerahead2.jpg, and a drag across the image reruns the outline with the press and release
 * points. Each worker sends its result code to mHandler, which re-enables the buttons on the main
 * thread and then shows the new image or a toast. mClickFlag2 is the stage counter shared by the
 * touch code, the worker starter and the handler.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.service.ImageProcessingService;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.opencv.samples.facedetect.DetectionBasedTracker;

/**
 * The activity is its own OnClickListener, so both confirm areas and the back button all go
 * through onClick.
 */
public class HeadResultActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mPhotoView;
	private RelativeLayout hr_f_rl, hr_s_rl;
	private ImageButton showpic_back_btn;
	private ProgressBar pbLoading;
	public BitmapUtils mBitmapUtils;
	private RelativeLayout headresult_iv_rl;
	private Context mContext = this;

	static {
		// Runs once when the class loads, before any instance exists, so the native code is linked
		// before the workers call DetectionBasedTracker.
		System.loadLibrary("detection_based_tracker");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.headresult_layout);
		// Disk caching is turned off, so each display reads the file from storage again; the stage
		// images are rewritten under the same names.
		mBitmapUtils = new BitmapUtils(mContext, null);
		if (mBitmapUtils != null) {
			mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(false);
		}

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Screen centre in pixels: a 1080x1920 display gives x2 540 and y2 960. Only the quadrant
		// checks in onTouchEvent read it.
		x2 = dm.widthPixels / 2;
		y2 = dm.heightPixels / 2;
		LogUtils.e("中心点的X：" + x2);
		LogUtils.e("中心点的Y：" + y2);
		final Rect frame = new Rect();
		// The visible frame is read in a posted runnable because it is filled in only after the
		// window is laid out. Until the runnable runs, statusBarHeight stays 0 and the hit test in
		// onTouchEvent uses 0 as its offset.
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				statusBarHeight = frame.top;
				LogUtils.e("状态栏的高度：" + statusBarHeight);
			}
		});
		// initView must come before initData, because the handler that answers the worker touches
		// pbLoading and both confirm areas; initIntent sets bianji before any result can lead to
		// goBack.
		initIntent();
		initView();
		initData();
	}

	/**
	 * Snapshot taken at ACTION_DOWN: the image view's position and size, the press point in the
	 * activity's coordinates, and the measured status bar height.
	 */
	private float ivX, ivY, width, height, x3, y3, statusBarHeight;

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		float upX, upY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ivX = mPhotoView.getX();
			ivY = mPhotoView.getY();
			width = mPhotoView.getWidth();
			height = mPhotoView.getHeight();
			x3 = event.getX();
			y3 = event.getY();
			LogUtils.e("手指放下：  x=" + event.getX() + "  y=" + event.getY());
			if (x3 < x2 && y3 < y2) {
				// 如果按下的位置在屏幕的第二象限
			} else if (x3 > x2 && y3 < y2) {
				// 如果按下的位置在屏幕的第一象限

			} else if (x3 < x2 && y3 > y2) {
				// 如果按下的位置在屏幕的第三象限

			} else if (x3 > x2 && y3 > y2) {
				// 如果按下的位置在屏幕的第四象限

			}
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			LogUtils.e("x3:" + x3 + "  ivX:" + ivX + "  ivX+width:" + (ivX + width));
			LogUtils.e("y3:" + y3 + "  ivY:" + ivY + "  ivY+title:" + (ivY + statusBarHeight)
					+ "  ivY+title+height:" + (ivY + statusBarHeight + height));
			// A drag counts only if both press and release fall inside the image, with the view's
			// top edge taken as ivY plus statusBarHeight. For ivY 100, statusBarHeight 50 and
			// height 600, y must lie strictly between 150 and 750.
			if (x3 > ivX && x3 < ivX + width && y3 > (ivY + statusBarHeight)
					&& y3 < ((ivY + statusBarHeight) + height)) {
				if (upX > ivX && upX < ivX + width && upY > (ivY + statusBarHeight)
						&& upY < ((ivY + statusBarHeight) + height)) {
					// This converts the release point to image-relative coordinates. For example,
					// upY 700 with statusBarHeight 50 and ivY 100 gives y 550.
					y = upY - statusBarHeight - ivY;
					x = upX - ivX;
					// Runs only when the image's own listener has recorded a press (x1 and y1 both
					// nonzero) and no outline pass is in flight; the handler clears boo1.
					if (x1 != 0 && y1 != 0 && !boo1) {
						treatmentOfHair();
					}
					LogUtils.e("y:" + y + "   x:" + x);
				} else {
					// Before the first confirm mClickFlag2 is 0, so every release just asks for
					// the confirm button instead of saying where the finger was.
					if (mClickFlag2 == 1) {
						Toast.makeText(mContext, "亲，请确保手指离开时在图片上", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "亲，请点击‘是’按钮", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (mClickFlag2 == 1) {
					Toast.makeText(mContext, "亲，请确保手指放下时在图片上", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "亲，请点击‘是’按钮", Toast.LENGTH_SHORT).show();
				}
			}
			LogUtils.e("手指抬起：  x=" + event.getX() + "  y=" + event.getY());
			break;
		}
		return false;
	}

	private float y1, x1, y, x, y2, x2;
	private boolean boo1;

	/**
	 * Does nothing unless the screen is in the outline stage (mClickFlag2 equal to 1).
	 */
	private void treatmentOfHair() {
		if (mClickFlag2 == 1) {
			pbLoading.setVisibility(View.VISIBLE);

			// Set before the thread starts, so later releases cannot start a second pass until a
			// handler message resets it.
			boo1 = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						LogUtils.e("线程3-------------------");
						String pathString = PathCommonDefines.APP_FOLDER_ON_SD
								+ File.separator + "paizhao/camerahead.0";
						File file1 = new File(pathString);
						if (file1 != null && file1.exists()) {
							// Each coordinate is truncated to int and then halved: x1 301.7
							// becomes 301, then 150.
							long result1 = DetectionBasedTracker
									.nativeMattingHeadOutline("paizhao/camerahead.0",
											"paizhao/camerahead2.jpg", (int) (x1) / 2, (int) (y1) / 2, (int) (x) / 2, (int) (y) / 2);
							LogUtils.e("result1:" + result1);

							// Codes 0 to 11 go to the handler unchanged; any other value becomes
							// 12.
							switch ((int) result1) {
							case 0:
								mHandler.sendEmptyMessage(0);
								break;
							case 1:
								mHandler.sendEmptyMessage(1);
								break;
							case 2:
								mHandler.sendEmptyMessage(2);
								break;
							case 3:
								mHandler.sendEmptyMessage(3);
								break;
							case 4:
								mHandler.sendEmptyMessage(4);
								break;
							case 5:
								mHandler.sendEmptyMessage(5);
								break;
							case 6:
								mHandler.sendEmptyMessage(6);
								break;
							case 7:
								mHandler.sendEmptyMessage(7);
								break;
							case 8:
								mHandler.sendEmptyMessage(8);
								break;
							case 9:
								mHandler.sendEmptyMessage(9);
								break;
							case 10:
								mHandler.sendEmptyMessage(10);
								break;
							case 11:
								mHandler.sendEmptyMessage(11);
								break;
							default:
								mHandler.sendEmptyMessage(12);
								break;
							}
						} else {
							// If the source photo is not there yet, the preprocess runs again on a
							// new thread 2 seconds later.
							mHandler.postDelayed(mRetry, 2000);
						}
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}

	private float mScal;

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		mPhotoView = (ImageView) findViewById(R.id.headresult_iv);
		LogUtils.e("图片的宽度:" + mPhotoView.getWidth());
		// Integer division of the width by 400: 799 gives 1, and anything below 400 gives 0.
		mScal = mPhotoView.getWidth() / 400;
		// Records the press point in the image view's own coordinates, matching the image-relative
		// release point built in onTouchEvent, and returns false so the event is not consumed.
		mPhotoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.e("event.getAction():" + event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x1 = event.getX();
					y1 = event.getY();
					break;
				}
				return false;
			}
		});

		hr_f_rl = (RelativeLayout) findViewById(R.id.hr_f_rl);
		hr_f_rl.setOnClickListener(this);
		// Both confirm areas start disabled and are enabled by mHandler only when a worker result
		// arrives.
		hr_f_rl.setEnabled(false);
		hr_s_rl = (RelativeLayout) findViewById(R.id.hr_s_rl);
		hr_s_rl.setOnClickListener(this);
		hr_s_rl.setEnabled(false);
		showpic_back_btn = (ImageButton) findViewById(R.id.showpic_back_btn);
		showpic_back_btn.setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		tishi = (TextView) findViewById(R.id.tishi);
	}

	@Override
	protected void initData() {
		pbLoading.setVisibility(View.VISIBLE);
		// thread1 runs mPreProcess one time; if the input file is missing, mRetry starts fresh
		// threads instead of restarting thread1.
		thread1.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retake path: reopens the camera screen with the same bianji flag, clears the bitmap
		// memory cache and closes this screen.
		case R.id.hr_f_rl:
			pbLoading.setVisibility(View.VISIBLE);
			
			Intent cameraIntent2 = new Intent(this,
					SystemCameraActivity.class);
			cameraIntent2.putExtra("bianji", bianji);
			startActivity(cameraIntent2);

			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);

			if (mBitmapUtils != null) {
				mBitmapUtils.clearMemoryCache();
			}
			System.gc();
			pbLoading.setVisibility(View.GONE);
			finish();
			break;

		case R.id.hr_s_rl:
			pbLoading.setVisibility(View.VISIBLE);
			hr_s_rl.setEnabled(false);
			// Each press moves to the next stage: the first starts the outline pass, and the
			// second hands off and leaves.
			mClickFlag2++;
			if (mClickFlag2 == 1) {
				tishi.setVisibility(View.GONE);
				hr_s_rl.setEnabled(false);
				hr_f_rl.setEnabled(false);
				thread2.start();
			} else if(mClickFlag2 == 2) {
				// Starts the service with id 13 and the next screen straight away, without waiting
				// for the service, then finishes.
				Intent koutou = new Intent(mContext, ImageProcessingService.class);
				koutou.putExtra("id", 13);
				startService(koutou);
				// 度身(编辑形象)时只换头像，回到编辑形象页；新建形象接着选性别
				Intent body = new Intent(this, bianji ? BianJiXingXiangActivity.class : BodyData0Activity.class);
				startActivity(body);
				overridePendingTransition(R.anim.back_enter,R.anim.anim_exit);
				if (mBitmapUtils != null) {
					mBitmapUtils.clearMemoryCache();
				}
				System.gc();
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows a toast for every key and does not call Activity.onKeyDown, so its default key
		// handling is skipped here.
		Toast.makeText(mContext, "亲,不能回头,请大胆的往前走", Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * After a failure code, shows the preprocessed image if it exists so the user can still
	 * confirm or retake. Without that file, the camera screen opens again.
	 */
	protected void jianChaResult() {
		String pathString1 = PathCommonDefines.APP_FOLDER_ON_SD
				+ File.separator + "paizhao/camerahead1.jpg";
		File file1 = new File(pathString1);
		if (file1 != null && file1.exists()) {
			mBitmapUtils.display(mPhotoView, pathString1);
		} else {
			goBack();
		}
	}

	private TextView tishi;
	private boolean bianji;
	/**
	 * Count of confirm presses: 0 while the preprocessed image is shown, 1 in the outline stage, 2
	 * when leaving. The touch code, treatmentOfHair and the handler all branch on it.
	 */
	private int mClickFlag2 = 0;

	private void initIntent() {
		bianji = getIntent().getBooleanExtra("bianji", false);
	}

	protected void goBack() {
		if (mBitmapUtils != null) {
			mBitmapUtils.clearMemoryCache();
		}
		Intent camera = new Intent(this, SystemCameraActivity.class);
		camera.putExtra("bianji", bianji);
		startActivity(camera);
		overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
		System.gc();
		finish();
	}

	/** Runs the preprocess again on a new thread, until this screen closes. */
	private Runnable mRetry = new Runnable() {
		// isFinishing ends the retry chain once the screen is closing. Otherwise every pass that
		// finds no file posts another retry.
		public void run() {
			if (!isFinishing()) {
				new Thread(mPreProcess).start();
			}
		}
	};

	/**
	 * Preprocess pass: turns camerahead.0 into camerahead1.jpg and reports the result code.
	 * thread1 starts it, and so does each retry.
	 */
	private Runnable mPreProcess = new Runnable() {
		public void run() {
			try {
				String pathString = PathCommonDefines.APP_FOLDER_ON_SD
						+ File.separator + "paizhao/camerahead.0";
				File file1 = new File(pathString);
				if (file1 != null && file1.exists()) {
					// The existence check uses the full path under the app folder, while the
					// native call gets the shorter relative names.
					long result1 = DetectionBasedTracker
							.nativeMattingHeadPreProcess("paizhao/camerahead.0",
									"paizhao/camerahead1.jpg");
					LogUtils.e("result1:" + result1);

					switch ((int) result1) {
					case 0:
						mHandler.sendEmptyMessage(0);
						break;
					case 1:
						mHandler.sendEmptyMessage(1);
						break;
					case 2:
						mHandler.sendEmptyMessage(2);
						break;
					case 3:
						mHandler.sendEmptyMessage(3);
						break;
					case 4:
						mHandler.sendEmptyMessage(4);
						break;
					case 5:
						mHandler.sendEmptyMessage(5);
						break;
					case 6:
						mHandler.sendEmptyMessage(6);
						break;
					case 7:
						mHandler.sendEmptyMessage(7);
						break;
					case 8:
						mHandler.sendEmptyMessage(8);
						break;
					case 9:
						mHandler.sendEmptyMessage(9);
						break;
					case 10:
						mHandler.sendEmptyMessage(10);
						break;
					case 11:
						mHandler.sendEmptyMessage(11);
						break;
					default:
						mHandler.sendEmptyMessage(12);
						break;
					}
				} else {
					mHandler.postDelayed(mRetry, 2000);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * A Thread can be started only once, so every retry wraps mPreProcess in a new thread.
	 */
	private Thread thread1 = new Thread(mPreProcess);
	
	/**
	 * Outline pass run after the first confirm, with all four point coordinates 0.
	 */
	private Thread thread2 = new Thread(new Runnable() {
		public void run() {
			try {
				String pathString = PathCommonDefines.APP_FOLDER_ON_SD
						+ File.separator + "paizhao/camerahead.0";
				String result = PathCommonDefines.APP_FOLDER_ON_SD
						+ File.separator + "paizhao/camerahead2.jpg";
				File resultfile = new File(result);
				// Deleting the old outline first means the handler, which shows camerahead2.jpg
				// only if it exists, cannot display an image from an earlier pass.
				if (resultfile != null && resultfile.exists()) {
					resultfile.delete();
				}
				File file1 = new File(pathString);
				if (file1 != null && file1.exists()) {
					long time1 = System.currentTimeMillis();
					long result1 = DetectionBasedTracker
							.nativeMattingHeadOutline("paizhao/camerahead.0",
									"paizhao/camerahead2.jpg", 0, 0, 0, 0);
					long time2 = System.currentTimeMillis();
					// Elapsed time is logged in whole seconds: 2500 ms shows as 2.
					LogUtils.e("描边耗时：" + (time2 - time1) / 1000 + "秒");

					switch ((int) result1) {
					case 0:
						mHandler.sendEmptyMessage(0);
						break;
					case 1:
						mHandler.sendEmptyMessage(1);
						break;
					case 2:
						mHandler.sendEmptyMessage(2);
						break;
					case 3:
						mHandler.sendEmptyMessage(3);
						break;
					case 4:
						mHandler.sendEmptyMessage(4);
						break;
					case 5:
						mHandler.sendEmptyMessage(5);
						break;
					case 6:
						mHandler.sendEmptyMessage(6);
						break;
					case 7:
						mHandler.sendEmptyMessage(7);
						break;
					case 8:
						mHandler.sendEmptyMessage(8);
						break;
					case 9:
						mHandler.sendEmptyMessage(9);
						break;
					case 10:
						mHandler.sendEmptyMessage(10);
						break;
					case 11:
						mHandler.sendEmptyMessage(11);
						break;
					default:
						mHandler.sendEmptyMessage(12);
						break;
					}
				} else {
					// When the source is missing, this pass retries the preprocess on a new
					// thread, rather than itself.
					mHandler.postDelayed(mRetry, 2000);
				}
			} catch (Exception e) {
			}
		}
	});

	/**
	 * Created on the main thread together with the activity, so its messages run there and may
	 * touch views. Every message first hides the progress bar and enables both confirm areas.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pbLoading.setVisibility(View.GONE);
			hr_s_rl.setEnabled(true);
			hr_f_rl.setEnabled(true);
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				LogUtils.e("处理成功----------------------");
					String pathString0 = "";
					// The stage picks the file: after the first confirm, the outline image; before
					// it, the preprocessed one.
					if (mClickFlag2 == 1) {
						pathString0 = PathCommonDefines.APP_FOLDER_ON_SD
								+ File.separator + "paizhao/camerahead2.jpg";
						tishi.setVisibility(View.VISIBLE);
						tishi.setText("线条是否描绘出头部轮廓？\n拨动绿线可以微调哦！");
					} else {
						pathString0 = PathCommonDefines.APP_FOLDER_ON_SD
								+ File.separator + "paizhao/camerahead1.jpg";
						tishi.setVisibility(View.VISIBLE);
						tishi.setText("线条是否描绘出眼睛、眉毛、鼻子、嘴巴、脸型的位置？");
					}

					// Clearing the memory cache makes display reload the file, since both names
					// are rewritten in place between passes.
					mBitmapUtils.clearMemoryCache();
					File file0 = new File(pathString0);
					if (file0 != null && file0.exists()) {
						mBitmapUtils.display(mPhotoView, pathString0);
					}
					// Resetting the press points and boo1 lets the next drag start a new outline
					// pass.
					x = 0;
					y = 0;
					x1 = 0;
					y1 = 0;
					boo1 = false;
				pbLoading.setVisibility(View.GONE);
				break;

			case 1:
				Toast.makeText(mContext, "亲,没有找到您的面部", Toast.LENGTH_LONG)
						.show();
				// Codes 1 to 12 each show a reason toast and fall back through jianChaResult;
				// codes 9, 10 and 11 share one message.
				jianChaResult();
				break;
			case 2:
				Toast.makeText(mContext, "亲,没有找到您的衣服", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 3:
				Toast.makeText(mContext, "亲,您的面部分辨率太低了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 4:
				Toast.makeText(mContext, "亲,您的头部太靠上了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 5:
				Toast.makeText(mContext, "亲,您的头部太靠左了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 6:
				Toast.makeText(mContext, "亲,您的头部太靠右了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 7:
				Toast.makeText(mContext, "亲,您的头部太靠下了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 8:
				Toast.makeText(mContext, "亲,您的面部图片质量太低了",
						Toast.LENGTH_LONG).show();
				jianChaResult();
				break;
			case 9:
				Toast.makeText(mContext, "亲,您的头部方向有点偏了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 10:
				Toast.makeText(mContext, "亲,您的头部方向有点偏了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 11:
				Toast.makeText(mContext, "亲,您的头部方向有点偏了", Toast.LENGTH_LONG)
						.show();
				jianChaResult();
				break;
			case 12:
				Toast.makeText(mContext, "亲,您的头部背景太复杂了",
						Toast.LENGTH_LONG).show();
				jianChaResult();
				break;

			default:
				break;
			}
		}

	};

}
