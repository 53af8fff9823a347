/*
 * Lets the user pick a photo, shrink, rotate or crop a working copy of it, and hand the result on
 * as the head photo for the next screen. Each edit writes a new JPEG named from the subscriber ID
 * and a timestamp into the XIANGCE folder. x holds the timestamp of the newest copy, and y holds
 * that of the base copy that transforms start from. Copies from the gallery or the launching
 * intent run on a background thread and report back through mHandler, whose message codes drive
 * display (1), hand-off (2) and failure (22, 23). The done button copies the newest copy to
 * PAIZHAO/camerahead.0 and opens HeadResultActivity.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.ArrayList;

/***
 * 相册图片编辑
 */
@SuppressLint("NewApi") public class XiangCeActivity extends BaseActivity
		implements View.OnClickListener {

	private static final String TAG = XiangCeActivity.class.getSimpleName();

	private Context mContext = this;

	private ImageButton xiangce_back_btn, xiangce_suoxiao, xiangce_fangda,
			xiangce_zuoxuanzhuan, xiangce_youxuanzhuan, xiangce_caijian;

	private TextView zhuce_title_wancheng_btn, zhaopianxinxi_tv;

	private TextView xiangce_chongxuan;

	private ProgressBar pbLoading;

	private Wardrobe mWardrobe;

	private boolean bianji;
	private boolean morenxingxiang;
	private boolean yangtu;
	private boolean cyd;
	private boolean sexFlag;

	public BitmapUtils mBitmapUtils;

	private ImageView mPhotoView;

	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils
			.getInstance();

	private int shap;
	public String filePath;

	private ArrayList<String> list;

	private long time1 = 0, time2 = 0;

	/**
	 * Timestamp in the name of the newest working copy. Each copy, transform and crop sets it to
	 * the current time before writing, so each write gets a fresh file name.
	 */
	private long x = 0;

	// SIM卡信息
	private String SIM;

	// 图片像素大小
	private int w, h;

	// 存放图片的文件
	private File file, file1, file2;

	// 图片放大系数
	private float scale = 1.0f;

	// 点击次数
	private int clickNumber = 0;

	// 图片旋转角度
	private float degree = 0f;

	// 图片翻转标识
	private int reverseflag = 0;

	// 用户ID
	private String user_id;

	/**
	 * Timestamp of the base copy. It is set only once a copy or crop has succeeded, and
	 * ImageMatrix always transforms from it, so scale and degree act as totals against this file
	 * rather than stacking on the last result. A failed crop restores x from it.
	 */
	private long y;
	// "裁剪"生成图片码
	private static final int CROP_BIG_PICTURE = 18;

	@Override protected int setContentViewResId() {
		return R.layout.xiangce;
	}

	@Override protected void initView() {
		mPhotoView = (ImageView) findViewById(R.id.xiangce_zg);
		mPhotoView.setOnClickListener(this);

		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

		xiangce_back_btn = (ImageButton) findViewById(R.id.xiangce_back_btn);
		xiangce_back_btn.setOnClickListener(this);
		xiangce_suoxiao = (ImageButton) findViewById(R.id.xiangce_suoxiao);
		xiangce_suoxiao.setOnClickListener(this);
		xiangce_fangda = (ImageButton) findViewById(R.id.xiangce_fangda);
		xiangce_fangda.setOnClickListener(this);
		xiangce_zuoxuanzhuan = (ImageButton) findViewById(R.id.xiangce_zuoxuanzhuan);
		xiangce_zuoxuanzhuan.setOnClickListener(this);
		xiangce_youxuanzhuan = (ImageButton) findViewById(R.id.xiangce_youxuanzhuan);
		xiangce_youxuanzhuan.setOnClickListener(this);
		xiangce_caijian = (ImageButton) findViewById(R.id.xiangce_caijian);
		xiangce_caijian.setOnClickListener(this);
		zhuce_title_wancheng_btn = (TextView) findViewById(R.id.zhuce_title_wancheng_btn);
		zhuce_title_wancheng_btn.setOnClickListener(this);
		zhaopianxinxi_tv = (TextView) findViewById(R.id.zhaopianxinxi_tv);
		xiangce_chongxuan = (TextView) findViewById(R.id.xiangce_chongxuan);
		xiangce_chongxuan.setOnClickListener(this);
	}

	/**
	 * Creates the working folder before anything is copied into it, records the start timestamp
	 * that names the first copy, and reads the subscriber ID used as the name prefix. initIntent
	 * runs last because its copy thread needs file, SIM and x.
	 */
	@Override protected void initData() {
		x = System.currentTimeMillis();
		user_id = MainApplication.getInstance().getUser_id();
		String fileName = PathCommonDefines.XIANGCE;
		file = new File(fileName);
		if (!file.exists()) {
			file.mkdirs();
		}
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
				fileName, false, false);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		SIM = telephonyManager.getSubscriberId();
		Log.e(TAG, "SIM:" + SIM);
		initIntent();
	}

	/**
	 * When the launching intent carries an existing file in "mfile", copies it off the main thread
	 * to SIM_x.jpg. On success y becomes x and message 1 displays it; otherwise message 22 reports
	 * failure. Without a usable path nothing is shown until the user picks a photo.
	 */
	private void initIntent() {
		list = new ArrayList<String>();
		shap = mSharedUtils.getCreateImageShap(mContext);
		Intent intent = getIntent();
		bianji = intent.getBooleanExtra("bianji", false);
		filePath = intent.getStringExtra("mfile");
		Log.e(TAG, "是否度身：" + bianji);
		if (mWardrobe != null) {
			shap = mWardrobe.getShap();
		}
		if (filePath != null && !"".equals(filePath)) {
			file1 = new File(filePath);
			if (file1 != null && file1.exists()) {
				pbLoading.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override public void run() {
						file2 = new File(file.getAbsolutePath()
								+ File.separator + SIM + "_" + x + ".jpg");
						if (FileSDCacher.fuZhiFile(file1, file2)) {
							Log.e(TAG, "复制图片成功");
							y = x;
							mHandler.sendEmptyMessage(1);
						} else {
							Log.e(TAG, "复制图片失败");
							mHandler.sendEmptyMessage(22);
						}
					}
				}).start();
			}
		}
	}

	// 从相册选择图片
	private void getXiangCe() {
		// Request code 1 is matched by the first case of onActivityResult.
		Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mIntent.addCategory(Intent.CATEGORY_OPENABLE);
		mIntent.setType("image/*");
		startActivityForResult(mIntent, 1);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiangce_back_btn:
			// 上一步
			pbLoading.setVisibility(View.VISIBLE);
			finish();
			break;
		case R.id.zhuce_title_wancheng_btn:
			pbLoading.setVisibility(View.VISIBLE);
			zhuce_title_wancheng_btn.setEnabled(false);
			// Runs after this click returns, so the progress bar and the disabled button are set
			// before the size check and file work.
			mHandler.post(new Runnable() {
				@Override public void run() {
					// 还原
					scale = 1f;
					degree = 0f;
					reverseflag = 0;
					// w and h come from the last UpdateUI call. Both sides must pass a limit to be
					// rejected, so 2500 x 1500 passes while 2500 x 2100 asks for a crop, and 150 x
					// 300 passes the small check.
					if (w > 2000 && h > 2000) {
						Toast.makeText(mContext, "图片太大,请裁剪", Toast.LENGTH_SHORT)
								.show();
						zhuce_title_wancheng_btn.setEnabled(true);
						pbLoading.setVisibility(View.GONE);
					} else if (w < 200 && h < 200) {
						Toast.makeText(mContext, "图片太小，请换一张",
								Toast.LENGTH_SHORT).show();
						zhuce_title_wancheng_btn.setEnabled(true);
						pbLoading.setVisibility(View.GONE);
					} else {
						// 停止合成服务
						MainApplication.getInstance().getExecutorService()
								.shutdownNow();
						MainApplication.getInstance().setExecutorService(null);
						MainApplication.getInstance().setThreads(null);
						LogUtils.e("暂停合成任务--------------------");

						try {
							// Named from x, so the file handed on carries every rotation, shrink
							// and crop applied so far.
							File file1 = new File(file.getAbsolutePath() + "/"
									+ SIM + "_" + x + ".jpg");
							// 先删除后复制文件
							String paizhaopath = PathCommonDefines.APP_FOLDER_ON_SD
									+ "/paizhao";
							// The paizhao and xingxiang folders are cleared of earlier results
							// when present, or created when absent, before the new head photo is
							// written.
							File fileFolder = new File(paizhaopath);
							if (fileFolder.exists()) {
								FileSDCacher.deleteDirectory2(fileFolder);
							} else {
								fileFolder.mkdirs();
							}
							File xingxiang = new File(
									PathCommonDefines.APP_FOLDER_ON_SD + "/xingxiang");
							if (xingxiang.exists()) {
								FileSDCacher.deleteDirectory2(xingxiang);
							} else {
								xingxiang.mkdirs();
							}
							// If the folder is gone at this point, it is recreated and message 23
							// asks for a retry, so a second tap can copy into it.
							if (fileFolder.exists()) {
								File file2 = new File(
										PathCommonDefines.PAIZHAO + "/"
												+ "camerahead.0");
								// 直接复制！
								if (FileSDCacher.fuZhiFile(file1, file2)) {
									// Message 2 continues on the main thread with the hand-off to
									// HeadResultActivity.
									mHandler.sendEmptyMessage(2);
								} else {
									mHandler.sendEmptyMessage(22);
								}
							} else {
								fileFolder.mkdirs();
								mHandler.sendEmptyMessage(23);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(22);
						}

					}
				}
			});
			break;
		case R.id.xiangce_suoxiao:
			// 缩小
			Log.e(TAG,
					"缩小————————————————————————————————");
			// Each tap lowers scale by 0.05 while it is above 0.05, and enlarging stops at 1.0, so
			// the image can only be shrunk relative to the base copy: from 1.0, three taps give
			// about 0.85.
			if (scale > 0.05) {
				scale = (float) (scale - 0.05);
				try {
					ImageMatrix();
				} catch (Exception e) {
					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.xiangce_fangda:
			// 放大
			Log.e(TAG,
					"放大————————————————————————————————");
			if (scale < 1.0f) {
				scale = (float) (scale + 0.05);
				try {
					ImageMatrix();
				} catch (Exception e) {
					Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.xiangce_zuoxuanzhuan:
			// 左旋转
			degree -= 90f;
			degree %= 360f;
			try {
				ImageMatrix();
			} catch (Exception e) {
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xiangce_youxuanzhuan:
			// 右旋转
			Log.e(TAG,
					"右旋转————————————————————————————————");
			// Right turns give 90, 180, 270 and then 0.
			degree += 90f;
			degree %= 360f;
			try {
				ImageMatrix();
			} catch (Exception e) {
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xiangce_caijian:
			// 剪裁
			Log.e(TAG,
					"裁剪————————————————————————————————");
			// Crop starts from the newest copy and writes to a fresh name. y is moved to the old x
			// first so that a cancelled crop can put x back. The transform state is reset because
			// the cropped file becomes the new base.
			scale = 1f;
			degree = 0f;
			reverseflag = 0;
			File f1 = new File(file.getAbsolutePath() + File.separator + SIM
					+ "_" + x + ".jpg");
			y = x;
			x = System.currentTimeMillis();
			File f2 = new File(file.getAbsolutePath() + File.separator + SIM
					+ "_" + x + ".jpg");
			// 18 equals CROP_BIG_PICTURE, which onActivityResult matches to read the output file.
			CropImageUri(Uri.fromFile(f1), Uri.fromFile(f2), 18);
			break;
		case R.id.xiangce_chongxuan:
			// 重选
			getXiangCe();
			break;
		default:
			break;
		}
	}

	// 在onActivityResult方法中返回结果
	@Override protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// 从相册中获取图片
			if (data != null) {
				Log.e(TAG,
						"获取到了图片data不为空------------------------------");
				Uri uri = data.getData();
				if (uri != null) {
					pbLoading.setVisibility(View.VISIBLE);
					String path = uri.getPath();
					x = System.currentTimeMillis();
					File f1 = null;
					// The URI's own path is tried as a file first; when it names no existing file,
					// GetPath asks MediaStore for the DATA column instead.
					if (path != null && !"".equals(path)) {
						f1 = new File(path);
					}
					if (f1 == null || !f1.exists()) {
						path = GetPath(uri);
					}
					if (path != null && !"".equals(path)) {
						final File file1 = new File(path);
						if (file1 != null && file1.exists()) {
							Log.e(TAG, "文件不为空------------------------------");
							// The copy goes to a fresh SIM_x.jpg off the main thread. y only moves
							// to x after success, so a failed copy leaves the earlier base copy in
							// place.
							new Thread(new Runnable() {
								@Override public void run() {
									File f = new File(file.getAbsolutePath()
											+ File.separator + SIM + "_" + x
											+ ".jpg");
									if (FileSDCacher.fuZhiFile(file1, f)) {
										Log.e(TAG, "复制图片成功");
										y = x;
										mHandler.sendEmptyMessage(1);
									} else {
										Log.e(TAG, "复制图片失败");
										mHandler.sendEmptyMessage(22);
									}
								}
							}).start();
						} else {
							pbLoading.setVisibility(View.GONE);
							Log.e(TAG, "路径不存在------------------------------");
							Toast.makeText(mContext, "没有获取到图片",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(mContext, "没有获取到图片",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "没有获取到图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case CROP_BIG_PICTURE:
			// 获取剪切下来的图片
			File f2 = new File(file.getAbsolutePath() + File.separator + SIM
					+ "_" + x + ".jpg");
			// A missing or zero-length output means the crop produced nothing. x is then reset to
			// y, so the newest copy is again the one that existed before the crop.
			if (f2 != null && f2.length() > 0) {
				y = x;
				UpdateUI(f2);
			} else {
				x = y;
			}
			break;
		default:
			break;
		}
	}

	// 解析相册的路径
	private String GetPath(Uri uri) {
		String s = null;
		String path = uri.getPath();
		final File file3 = new File(path);
		if (file3 != null && file3.exists()) {
			s = file3.getPath();
		} else {
			try {
				String[] projection = {MediaStore.Images.Media.DATA};
				@SuppressWarnings("deprecation") Cursor cursor = managedQuery(
						uri, projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				s = cursor.getString(column_index);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return s;
	}

	// 最基本方法！
	private void UpdateUI(File f) {
		if (f != null && ImageUtils.isImageFile(f.getName())) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), opts);
			w = opts.outWidth;
			h = opts.outHeight;
			list.clear();
			Log.e(TAG, "图片的路径：" + f.getAbsolutePath());
			mBitmapUtils.display(mPhotoView, f.getAbsolutePath());
			zhaopianxinxi_tv
					.setText(ImageUtils.Format_Size(String.valueOf(f.length()))
							+ " [" + w + " x " + h + "]");
		}
	}

	// 核心方法！
	private void ImageMatrix() {
		mHandler.post(new Runnable() {
			@SuppressLint("NewApi") @Override public void run() {
				File f = new File(file.getAbsolutePath() + File.separator + SIM
						+ "_" + y + ".jpg");
				if (f != null && f.exists() && f.length() > 0) {
					if (degree == 0 && reverseflag == 0 && scale == 1f) {
						Log.i(TAG,
								"没有缩放-------------------------");
						UpdateUI(f);
					} else {
						Bitmap bm = ImageUtils.getBitmapFromFile(f, 1800, 1800);
						if (bm != null) {
							android.graphics.Bitmap bmp = ImageUtils.toMatrix(
									bm, degree, scale, reverseflag);
							bm.recycle();
							bm = null;
							System.gc();
							// Only x advances here, not y, so the next edit still starts from the
							// base copy while the done button and crop pick up this result.
							x = System.currentTimeMillis();
							File f1 = new File(file.getAbsolutePath()
									+ File.separator + SIM + "_" + x + ".jpg");
							if (ImageUtils.SaveFile(f1,
									ImageUtils.Bitmap2Bytes(bmp))) {
								UpdateUI(f1);
							}
							bmp.recycle();
							bmp = null;
							System.gc();
						}
					}
				}
			}
		});
	}

	//裁剪图片
	private void CropImageUri(Uri uri, Uri outuri, int requestCode) {
		// With return-data false, the crop result is written to outuri, and onActivityResult reads
		// it from that file rather than from the returned intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 无人脸检测
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Runs on the main thread, where results of the copy threads and the done step become UI
	 * changes. Code 1 shows the base copy and 2 finishes the hand-off. Codes 22 and 23 re-enable
	 * the done button and hide the progress bar with a message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			time2 = System.currentTimeMillis();
			switch (msg.what) {
			case 1:
				// 显示复制好的图片
				pbLoading.setVisibility(View.GONE);
				File f = new File(file.getAbsolutePath() + File.separator + SIM
						+ "_" + y + ".jpg");
				UpdateUI(f);
				Toast.makeText(mContext, "点击屏幕可查看参考图片",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				// When the intent's bianji flag is set, the stored wardrobe is marked with
				// IsBiaoZhun 0 and IsPaiZhao 1 whichever of the two values it had, and written
				// back.
				if (bianji) {
					Wardrobe w = MainApplication.getInstance().getWardrobe2();
					if (w != null && w.getIsBiaoZhun() == 1) {
						w.setIsBiaoZhun(0);
						w.setIsPaiZhao(1);
					} else if (w != null && w.getIsBiaoZhun() == 0) {
						w.setIsBiaoZhun(0);
						w.setIsPaiZhao(1);
					}
					MainApplication.getInstance().setWardrobe2(w);
				}
				// 图片处理完成
				String pathString = PathCommonDefines.APP_FOLDER_ON_SD
						+ "/paizhao" + "/" + "camerahead.0";
				File file = new File(pathString);
				String xmlpathString = PathCommonDefines.APP_FOLDER_ON_SD
						+ "/paizhao" + "/" + "camerahead.0.xml";
				File xml = new File(xmlpathString);
				// The .xml file beside camerahead.0 is removed before moving on.
				if (xml.exists()) {
					xml.delete();
				}
				// On success the photo goes on to the head result, as a camera photo does; the
				// progress bar and the button are restored only when the head file is missing.
				if (!file.exists()) {
					Toast.makeText(mContext, "图片处理失败", Toast.LENGTH_LONG).show();
					pbLoading.setVisibility(View.GONE);
					zhuce_title_wancheng_btn.setEnabled(true);
				} else {
					Intent intent = new Intent(mContext, HeadResultActivity.class);
					intent.putExtra("bianji", bianji);
					startActivity(intent);
					overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
					finish();
				}
				break;
			case 23:
				zhuce_title_wancheng_btn.setEnabled(true);
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "操作失败请重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 22:
				zhuce_title_wancheng_btn.setEnabled(true);
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext,
						"图片处理失败,请重新选择", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The back key finishes the screen without the normal back handling and starts
	 * DownLoadingService with id 6.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			Intent intentservice = new Intent(mContext,
					DownLoadingService.class);
			intentservice.putExtra("id", 6);
			startService(intentservice);
			System.gc();
			finish();
			z = true;
		} else {
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}

	/**
	 * Sends the same id 6 request to DownLoadingService, so it is also issued when the screen
	 * closes by other paths such as the previous button or the hand-off.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		Intent intentservice = new Intent(mContext, DownLoadingService.class);
		intentservice.putExtra("id", 6);
		startService(intentservice);
	}

}
