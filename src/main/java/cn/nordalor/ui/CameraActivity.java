/*
 * Shows a full-screen camera preview and either takes a photo or lets the user pick one from the
 * gallery, then opens the next screen. The camera is opened by the SurfaceHolder callback once the
 * preview surface exists, and is released in onStop and finish. The static cameraPosition records
 * which camera id is open and is also read by the static getCamera rotation helper. A shutter tap
 * stops the application's executors and calls takePicture; MyPictureCallback then writes the JPEG
 * bytes on a background thread through FileSDCacher. Integer message codes reach mHandler on the
 * main thread, which rotates the saved image, restores the controls after an error, or opens
 * HeadResultActivity, while a gallery pick returns through onActivityResult and opens
 * XiangCeActivity.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.ImageUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 拍照主界面
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;
	private static final String TAG = CameraActivity.class.getSimpleName();
	private SurfaceView surfaceView;
	private ImageButton takepicture;// 拍照
	private ProgressBar pbLoading;
	private ImageButton title_change_btn;// 前置摄像头，后置摄像头切换
	private Camera mCamera;
	private Camera.Parameters parameters = null;
	private ImageButton camera2_back_btn;
	/**
	 * Static, so it outlives this instance and is shared with getCamera; surfaceCreated resets it
	 * to the last camera id, and the switch button flips it between 0 and 1.
	 */
	private static int cameraPosition = 1;
	private TextView paizhao_xiangce;
	/**
	 * Created in surfaceCreated or surfaceChanged when the camera is opened, and filled in place
	 * by Camera.getCameraInfo when the switch button is pressed.
	 */
	private Camera.CameraInfo cameraInfo;
	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
	private Wardrobe mWardrobe;
	private boolean bianji;
	/**
	 * Replaced in onCreate and again when the surface callback opens the camera; switching cameras
	 * is allowed only when this is exactly 2.
	 */
	private int cameraCount = 1;// 摄像头的个数
	/**
	 * The default is overwritten in initIntent by the stored preference, and then by the
	 * wardrobe's value when one is set.
	 */
	private int shap = 13;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 应用运行时，保持屏幕高亮，不锁屏
		// Uses the same orientation as the activity beneath this one in the stack.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setContentView(R.layout.camera2_layout);

		// Makes sure the photo directory exists before any capture is written into it.
		File file = new File(PathCommonDefines.PAIZHAO);
		if (!file.exists()) {
			file.mkdirs();
		}
		initIntent();
		initView();
		initData();
		surfaceView.setKeepScreenOn(true);// 屏幕常亮
		surfaceView.setFocusable(true);
		// The camera is not opened here; SurfaceCallback opens it once the surface is ready,
		// because setPreviewDisplay needs a live holder.
		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceCallback());

		cameraCount = Camera.getNumberOfCameras(); // get cameras number
		LogUtils.e("摄像头的个数：" + cameraCount);
		title_change_btn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				LogUtils.e("摄像头的位置：" + cameraPosition);

				// Fills cameraInfo for the id currently in use, so its facing value decides which
				// camera to switch to.
				Camera.getCameraInfo(cameraPosition, cameraInfo);
				if (cameraInfo != null) {
					// With two cameras, id 1 facing front switches to id 0, and id 0 facing back
					// switches to id 1; any other combination leaves the current camera open.
					if (cameraCount == 2) {
						// 当点击按钮时,切换前后摄像头
						if (cameraPosition == 1) {
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
								if (mCamera != null) {
									// 释放摄像头
									try {
										mCamera.stopPreview();
										mCamera.release();
										mCamera = null;
										// The old camera is released before the new one is opened,
										// and the new one is bound to the same holder with the
										// same display rotation before preview restarts.
										mCamera = Camera.open(0);
										mCamera.setPreviewDisplay(mSurfaceHolder);
										mCamera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
										mCamera.startPreview();
										cameraPosition = 0;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
								try {
									if (mCamera != null) {
										surfaceView.setKeepScreenOn(true);// 屏幕常亮
										surfaceView.setFocusable(true);
										mCamera.stopPreview();
										mCamera.release();
										mCamera = null; // 释放相机
										// Mirrors the branch above: the back camera at id 0 is
										// replaced by id 1, and cameraPosition is updated only
										// after the new preview has started.
										mCamera = Camera.open(1);
										mCamera.setPreviewDisplay(mSurfaceHolder);
										mCamera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
										mCamera.startPreview();
										cameraPosition = 1;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						Toast.makeText(mContext, "您的手机只有一个摄像头，不能切换摄像头", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "获取相机失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Starts DownLoadingService with id -2 each time the screen is created.
		Intent intent = new Intent(mContext, DownLoadingService.class);
		intent.putExtra("id", -2);
		startService(intent);
	}

	@Override
	protected void initView() {
		camera2_back_btn = findViewById(R.id.camera2_back_btn);
		camera2_back_btn.setOnClickListener(this);

		title_change_btn = findViewById(R.id.title_change_btn);
		takepicture = findViewById(R.id.takepicture);
		takepicture.setOnClickListener(this);
		pbLoading = findViewById(R.id.pbLoading);
		surfaceView = findViewById(R.id.surfaceView);
		surfaceView.setOnClickListener(this);
		paizhao_xiangce = findViewById(R.id.paizhao_xiangce);
		paizhao_xiangce.setOnClickListener(this);
	}

	/**
	 * 读取意图参数和形象类型
	 */
	private void initIntent() {
		bianji = getIntent().getBooleanExtra("bianji", false);
		LogUtils.e("是否度身：" + bianji);
		// The preference value wins unless mWardrobe is non-null, in which case its shap replaces
		// it.
		shap = mSharedUtils.getCreateImageShap(mContext);
		LogUtils.e("getCreateImageShap：" + shap);
		if (mWardrobe != null) {
			shap = mWardrobe.getShap();
			LogUtils.e("mWardrobe.getShap()：" + shap);
		}
	}

	private SurfaceHolder mSurfaceHolder;

	/**
	 * surfaceCreated and surfaceChanged share the same logic: if a camera is already open they
	 * only restart its preview, otherwise they open one; surfaceDestroyed does nothing, because
	 * onStop and finish release the camera.
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		@SuppressLint("NewApi")
		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			LogUtils.e("surfaceCreated---------------------------");
			if (mCamera != null) {
				LogUtils.e("相机不为空-------------------");
				mCamera.startPreview();
			} else {
				LogUtils.e("相机为空-------------------");
				try {
					cameraCount = 0;
					cameraInfo = new Camera.CameraInfo();
					cameraCount = Camera.getNumberOfCameras(); // get cameras number
					// Opens the highest camera id, so with two cameras id 1 is used and with one
					// camera id 0; with no cameras this gives -1, open throws, and the catch
					// leaves mCamera null.
					cameraPosition = cameraCount - 1;
					LogUtils.e("摄像头的位置：" + cameraPosition);
					mCamera = Camera.open(cameraPosition);
					mCamera.setPreviewDisplay(holder); // 采集到的数据，通过SurfaceView展示出来
					mCamera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));// 设置预览方向
					mCamera.startPreview(); // 启动预览
				} catch (Exception e) { // 相机打开失败异常
					e.printStackTrace();
				}
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			LogUtils.e("surfaceChanged---------------------------");
			// Any failure here is only logged, so mCamera may stay null; the shutter handler
			// reopens the camera in that case.
			if (mCamera != null) {
				LogUtils.e("相机不为空-------------------");
				mCamera.startPreview();
			} else {
				LogUtils.e("相机为空-------------------");
				try {
					cameraCount = 0;
					cameraInfo = new Camera.CameraInfo();
					cameraCount = Camera.getNumberOfCameras(); // get cameras number
					cameraPosition = cameraCount - 1;
					LogUtils.e("摄像头的位置：" + cameraPosition);
					mCamera = Camera.open(cameraPosition);
					mCamera.setPreviewDisplay(holder); // 采集到的数据，通过SurfaceView展示出来
					mCamera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));// 设置预览方向
					mCamera.startPreview(); // 启动预览
				} catch (Exception e) { // 相机打开失败异常
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing here frees the camera for other apps, and the surface callback reopens it when
		// the activity is shown again.
		if (mCamera != null) {
			LogUtils.e("相机不为空-------------------");
			// release camera!
			mCamera.stopPreview(); // 释放相机
			mCamera.release(); // 释放相机
			mCamera = null;
		} else {
			LogUtils.e("相机为空-------------------");
		}

	}

	/**
	 * 初始化相机
	 *
	 * @throws Exception
	 */
	private void initCamera() throws Exception {
		// Reads the current parameters, chooses the night scene mode only when the device lists
		// it, and sets JPEG quality 100 and JPEG format before applying them and restarting
		// preview.
		if (mCamera != null) {
			parameters = mCamera.getParameters();
			if (parameters != null) {
				List<String> sceneModes1 = parameters.getSupportedSceneModes();
				if (sceneModes1 != null) {
					if (sceneModes1.contains(Camera.Parameters.SCENE_MODE_NIGHT)) {
						LogUtils.e("支持夜间模式————————————————————————————");
						parameters.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT);
					} else {
						LogUtils.e("不支持夜间模式————————————————————————————");
					}
				}
				parameters.setJpegQuality(100);// 设置照片质量
				parameters.set("orientation", "portrait");
				if (parameters == null || mCamera == null) {
					LogUtils.e("设置parameters失败-----------------------------");
				}
				parameters.setPictureFormat(ImageFormat.JPEG);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
			}
		} else {
			LogUtils.e("相机为空-----------------------------");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true, so every touch event reaching the activity is consumed.
		event.getAction();
		return true;
	}

	/**
	 * 提供一个静态方法，用于根据手机方向获得相机预览画面旋转的角度
	 *
	 * @param activity
	 * @return
	 */
	public static int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		LogUtils.e("手机的方向：" + rotation);
		// Maps display rotation to preview rotation: ROTATION_0 gives 90, ROTATION_90 gives 0,
		// ROTATION_180 gives 270, and ROTATION_270 gives 90; any other value stays 0.
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
			case Surface.ROTATION_0:
				degree = 90;
				break;
			case Surface.ROTATION_90:
				degree = 0;
				break;
			case Surface.ROTATION_180:
				degree = 270;
				break;
			case Surface.ROTATION_270:
				degree = 90;
				break;
		}
		LogUtils.e("degree = " + degree);
		return degree;
	}

	//旋转的角度
	public static int getCamera() {
		// Rotation applied to the saved photo in message 0: -90 while camera id 1 is open and 90
		// otherwise, so switching to id 0 gives 90.
		int getrotation = 0;
		if (cameraPosition == 1) {
			getrotation = -90;
		} else {
			getrotation = 90;
		}
		return getrotation;
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}

	/**
	 * 将拍下来的照片存放在SD卡中
	 */
	public void saveToSDCard(String dirPath, byte[] data) {
		// The name is fixed, so every capture overwrites the previous one, and message handlers 0
		// and 2 look for this same name.
		final String fileName = "camerahead.0";
		String APP_ROOT_PATH = dirPath;
		if (APP_ROOT_PATH == null) {
			APP_ROOT_PATH = PathCommonDefines.APP_FOLDER_ON_SD + File.separator + "paizhao";
		}
		final File fileFolder = new File(APP_ROOT_PATH);

		//清空相册目录
		if (fileFolder.exists()) {
			// Clears both the photo folder and the image folder before writing, so files from an
			// earlier session do not remain; a folder is recreated only when its deletion
			// succeeds.
			if (FileSDCacher.deleteDirectory2(fileFolder)) {
				fileFolder.mkdirs();
			}
		}
		//清空形象目录
		final File xingxiang = new File(PathCommonDefines.APP_FOLDER_ON_SD + File.separator + "xingxiang");
		if (xingxiang.exists()) {
			if (FileSDCacher.deleteDirectory2(xingxiang)) {
				xingxiang.mkdirs();
			}
		}

		File jpgFile = new File(fileFolder, fileName);// 将要保存图片的路径
		if (jpgFile.exists()) {
			jpgFile.delete();
		}

		try {
			if (data != null) {
				// Hands the bytes, the handler and the values 0 and -1 to createFile4, which
				// writes them under PAIZHAO; null data writes nothing and sends no message from
				// here.
				FileSDCacher.createFile4(mHandler, data, PathCommonDefines.PAIZHAO, fileName, 0, -1);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while writing is reported as message 1, which re-enables the
			// shutter and shows the error toast.
			LogUtils.e("拍照保存图片内存溢出---------------------------");
			mHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.paizhao_xiangce:// 跳转到相册
				// The progress bar stays visible until onActivityResult hides it, which happens on
				// every return, including a cancelled pick.
				pbLoading.setVisibility(View.VISIBLE);
				Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
				mIntent.addCategory(Intent.CATEGORY_OPENABLE);
				mIntent.setType("image/*");
				startActivityForResult(mIntent, 1);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				break;
			case R.id.camera2_back_btn:// 返回
				System.gc();
				finish();
				break;
			case R.id.takepicture:// 拍照
				//暂停合成任务
				MainApplication.getInstance().getExecutorService().shutdownNow();
				MainApplication.getInstance().setExecutorService(null);
				MainApplication.getInstance().getExecutorService2().shutdownNow();
				MainApplication.getInstance().setExecutorService2(null);
				MainApplication.getInstance().setThreads(null);
				LogUtils.e("暂停合成任务--------------------");

				// Disabled so repeated taps cannot start a second takePicture while one is
				// pending; only messages 1, -4 and a failed save in message 2 enable it again.
				takepicture.setEnabled(false);
				try {
					// Reopens the camera at the last used id when onStop or an earlier failure
					// left it null; any exception from open or takePicture is shown as message 1.
					if (mCamera == null) {
						mCamera = Camera.open(cameraPosition);
						mCamera.startPreview();
					}
					if (mCamera != null) {
						mCamera.takePicture(null, null, new MyPictureCallback());
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e("resultCode:" + resultCode);
		// Request code 1 is the gallery pick started in onClick.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = uri.getPath();
					File f = new File(path);
					// When the URI path is not a real file, for example a content URI, GetPath
					// looks up the file path through MediaStore instead.
					if (f != null && !f.exists()) {
						path = GetPath(uri);
						if (path != null && !"".equals(path)) {
							f = new File(path);
						}
					}
					//暂停合成任务
					MainApplication.getInstance().getExecutorService().shutdownNow();
					MainApplication.getInstance().setExecutorService(null);
					MainApplication.getInstance().getExecutorService2().shutdownNow();
					MainApplication.getInstance().setExecutorService2(null);
					MainApplication.getInstance().setThreads(null);
					LogUtils.e("暂停合成任务--------------------");
					Intent intent = new Intent(mContext, XiangCeActivity.class);
					intent.putExtra("bianji", bianji);
					// The path is passed only when the file exists and has an image name;
					// otherwise XiangCeActivity starts without mfile.
					if (f != null && f.exists() && ImageUtils.isImageFile(f.getName())) {
						intent.putExtra("mfile", f.getPath());
					}
					startActivity(intent);
					overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
					// This screen closes whenever a URI came back, whether or not a usable file
					// was found.
					finish();
				}
			}
		}
		pbLoading.setVisibility(View.GONE);
	}

	/**
	 * Returns the URI path when that file exists; otherwise it returns the MediaStore DATA column
	 * of the first row, or null if the query or column lookup throws.
	 */
	private String GetPath(Uri uri) {
		String path = null;
		path = uri.getPath();
		File mfile = new File(path);
		if (mfile.exists()) {
			return mfile.getPath();
		} else {
			try {
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, which also releases the camera in finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			System.gc();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Runs on the main thread, so the background save can report back here and update views
	 * safely.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Decodes the saved photo, rotates it by getCamera, and writes it back under the
				// same name through createFile5 with the values 2 and -3; both bitmaps are
				// recycled right after, to keep peak memory low.
				case 0:
					try {
						Bitmap bm = BitmapFactory.decodeFile(PathCommonDefines.PAIZHAO + "/camerahead.0");
						if (bm != null) {
							Bitmap photo = ImageUtils.toMatrix(bm, CameraActivity.getCamera(), 1f, 0);
							if (bm != null && !bm.isRecycled()) {
								bm.recycle();
							}
							System.gc();
							FileSDCacher.createFile5(mHandler, photo, PathCommonDefines.PAIZHAO, "camerahead.0", 2, -3);
							if (photo != null && !photo.isRecycled()) {
								photo.recycle();
							}
							System.gc();
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessage(1);
					}
					break;
				// Error path: clears the bitmap memory cache, enables both buttons, restarts
				// preview and tells the user to pick a photo from the gallery instead.
				case 1:
					BitmapUtils bu = MainApplication.getInstance().getmBitmapUtils(mContext, null, 0, 0);
					if (bu != null) {
						bu.clearMemoryCache();
					}
					takepicture.setEnabled(true);
					title_change_btn.setEnabled(true);
					if (mCamera != null) {
						mCamera.startPreview();
					}
					if (pbLoading != null) {
						pbLoading.setVisibility(View.GONE);
					}
					Toast.makeText(mContext, "拍照出错，请去相册选取照片", Toast.LENGTH_SHORT).show();
					break;
				case 2:

					//当为度身的时候
					if (bianji) {
						// In measuring mode the shared wardrobe is marked as photographed rather
						// than standard before the result screen opens.
						MainApplication.getInstance().getWardrobe2().setIsBiaoZhun(0);
						MainApplication.getInstance().getWardrobe2().setIsPaiZhao(1);
					}

					//判断文件是否存在
					File file = new File(PathCommonDefines.APP_FOLDER_ON_SD + File.separator + "paizhao/camerahead.0");
					// Moves on to message 3 only if the photo is on disk; otherwise the user is
					// asked to shoot again and the controls are restored.
					if (file != null && file.exists()) {
						mHandler.sendEmptyMessage(3);
					} else {
						LogUtils.e("图片保存失败--------------------");
						Toast.makeText(mContext, "图片保存失败，请重新拍照", Toast.LENGTH_LONG).show();
						if (mCamera != null) {
							mCamera.startPreview();
							takepicture.setEnabled(true);
						}
						title_change_btn.setEnabled(true);
					}
					pbLoading.setVisibility(View.GONE);
					break;
				case -4:
					pbLoading.setVisibility(View.GONE);
					// Shows the text stored under the key "message" in the message bundle, then
					// restores preview and the buttons the same way as a failed save.
					Bundle bun = msg.getData();
					if (bun != null) {
						String str = bun.getString("message");
						Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
					}
					if (mCamera != null) {
						mCamera.startPreview();
						takepicture.setEnabled(true);
					}
					title_change_btn.setEnabled(true);
					break;
				// Success path: opens HeadResultActivity with the same bianji flag and closes this
				// screen, which also releases the camera.
				case 3:
					pbLoading.setVisibility(View.GONE);
					Intent intent = new Intent(mContext, HeadResultActivity.class);
					intent.putExtra("bianji", bianji);
					startActivity(intent);
					overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
					finish();
					System.gc();
					break;
			}
		}
	};

	/**
	 * Stops preview first so the frame stays still, then saves on a new thread so file writing
	 * does not block the main thread.
	 */
	private final class MyPictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			try {
				if (camera != null) {
					camera.stopPreview();
				}
				pbLoading.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					public void run() {
						try {
							saveToSDCard(null, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
		// Released after super.finish so leaving by the back button, the back key or a handoff all
		// free the camera.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	// 加载本地检测库
	static {
		// Loaded once when the class is initialised; if the library cannot be found, the class
		// fails to load with UnsatisfiedLinkError.
		System.loadLibrary("detection_based_tracker");
	}
}
