/*
 * Shows a guide video and lets the user supply a head photo, either by taking one with the camera
 * or by picking one from the gallery. Either way, the chosen image ends up as camerahead1.jpg in
 * the PAIZHAO folder, and the activity then hands over to PhotoCropActivity. Each outside activity
 * is started with a request code, and onActivityResult dispatches on that code. A separate crop
 * result path copies the cropped file and runs native head detection on a worker thread, which
 * reports success back through mHandler. The video position is carried across pause and resume in
 * the progress field.
 */
package cn.nordalor.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.UriUtils;
import cn.nordalor.ui.view.MediaController;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.opencv.samples.facedetect.DetectionBasedTracker;

/**
 * 拍摄引导页
 * 
 */
public class PaiZhaoYinDaoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Kept as a field so the anonymous Handler and thread code can start activities and show
	 * toasts without qualifying the outer instance.
	 */
	private Context mContext = this;
	private VideoView mVideoView;
	/**
	 * Playback position in milliseconds, saved in onPause and restored in onResume.
	 */
	private int progress = 0;
	private MediaController mController;
	private static final int CROP_BIG_PICTURE = 18; // 裁剪图片后返回的index
	private static final int CAMERA_WITH_DATA = 2015; // 点击拍照
	/**
	 * mCameraHead is set only in toTakePic; the camera and crop result branches read it, so those
	 * branches rely on toTakePic having run first.
	 */
	private File mPhotoDir, mCameraHead;
	private ImageView pzyd_back_btn;

	private RelativeLayout pzyd_pz_rl;
	private RelativeLayout pzyd_xc_rl;

	private String mFileName = "camerahead1.jpg";

	/**
	 * Holds the same name as mFileName, so the crop result file and mCameraHead point at the same
	 * path inside PAIZHAO.
	 */
	private String mTemporaryName = "camerahead1.jpg"; // 裁剪后的照片
	
	private ProgressBar pbLoading;

	@Override
	protected void onPause() {
		super.onPause();
		// Saving the position here lets onResume continue the video from the same point rather
		// than from the start.
		progress = mVideoView.getCurrentPosition();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.seekTo(progress);
		mVideoView.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyUsed = false;// 是否使用了这个事件
		// Only the down action of the back key is consumed; the up action and all other keys go to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			keyUsed = true;
			System.gc();
			finish();

		} else {
			keyUsed = super.onKeyDown(keyCode, event);
		}
		return keyUsed;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 判断sd卡存在与否
	 */
	private void judgeExternalStorage() {
		// toTakePic is reached from here only when external storage reports MEDIA_MOUNTED;
		// otherwise the result is just a log line.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			LogUtils.e("存在SD卡-------------------------");
			toTakePic();
		} else {
			LogUtils.e("不存在SD卡-------------------------");
		}
	}

	protected void toTakePic() {
		try {

			// If the PAIZHAO folder exists, it is passed to deleteDirectory2; if not, it is
			// created. The capture file is then placed inside it.
			mPhotoDir = new File(PathCommonDefines.PAIZHAO);
			if (mPhotoDir.exists()) {
				FileSDCacher.deleteDirectory2(mPhotoDir);
			} else {
				mPhotoDir.mkdirs();
			}
			// 加载路径
			mCameraHead = new File(mPhotoDir, mFileName);
			Intent intent = getTakePickIntent(mCameraHead);
			if (intent != null) {
				LogUtils.e("intent不为空-----------------------");
			}
			// The camera app writes the full-size image to mCameraHead through EXTRA_OUTPUT; no
			// bitmap comes back in the result Intent.
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "photoPickerNotFoundText",
					Toast.LENGTH_LONG).show();
		}
	}

	// 获得拍照intent
	public static Intent getTakePickIntent(File f) {
		LogUtils.e("获取图片intent--------------------");
		File file = new File(PathCommonDefines.PAIZHAO);

		if (file.exists()) {
			LogUtils.e("拍照文件夹存在-------------------");
		} else {
			LogUtils.e("拍照文件不夹存在-------------------");
		}

		LogUtils.e("文件的uri:" + Uri.fromFile(f));

		// Always returns a new Intent, so callers never receive null; the folder check above only
		// affects logging.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.paizhaoyindao_layout;
	}

	@Override
	protected void initView() {
		pzyd_back_btn = (ImageView) findViewById(R.id.pzyd_back_btn);
		pzyd_back_btn.setOnClickListener(this);

		mVideoView = (VideoView) findViewById(R.id.videoView);

		pzyd_xc_rl = (RelativeLayout) findViewById(R.id.pzyd_xc_rl);
		pzyd_xc_rl.setOnClickListener(this);
		pzyd_pz_rl = (RelativeLayout) findViewById(R.id.pzyd_pz_rl);
		pzyd_pz_rl.setOnClickListener(this);
		
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		mController = new MediaController(this);

		mVideoView.setMediaController(mController);
		// Plays the bundled raw video through an android.resource URI built from the package name
		// and the resource id.
		mVideoView.setVideoURI(Uri.parse("android.resource://"
				+ getPackageName() + "/" + R.raw.shejiaoyindao));
		mVideoView.requestFocus();
		mVideoView.start();
		// The folder work runs off the UI thread so that file I/O does not hold up the start of
		// the video.
		new Thread(new Runnable() {// 开启线程创建文件夹
			public void run() {
				/**
				 * 分别创建"形象"与"拍照"文件夹，并清空其中内容
				 */
				File mxiangxiang = new File(PathCommonDefines.XINGXIANG);
				if (!mxiangxiang.exists())
					mxiangxiang.mkdirs();
				FileSDCacher.deleteDirectory2(mxiangxiang);

				File mpaizhao = new File(PathCommonDefines.PAIZHAO);
				if (!mpaizhao.exists())
					mpaizhao.mkdirs();
				FileSDCacher.deleteDirectory2(mpaizhao);

			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pzyd_back_btn:
			finish();
			System.gc();
			break;
		case R.id.pzyd_xc_rl:
			xiangCe();
			break;
		case R.id.pzyd_pz_rl:
			/*
			 * 相机拍照
			 */
			toTakePic();
			break;

		default:
			break;
		}
	}

	private void xiangCe() {
		Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mIntent.addCategory(Intent.CATEGORY_OPENABLE);
		mIntent.setType("image/*");
		// 350 is the gallery request code that onActivityResult matches below.
		startActivityForResult(mIntent, 350);
		overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);// 设置切换效果

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_WITH_DATA:// 相机返回
			try {
				// resultCode is not checked; whether the capture file exists is the only test of
				// whether a photo was taken.
				if (mCameraHead.exists()) {
					LogUtils.e("照片存在----------------------------");
					pbLoading.setVisibility(View.GONE);
					Intent manipulatingImage = new Intent(mContext,
							PhotoCropActivity.class);
					startActivity(manipulatingImage);
					overridePendingTransition(R.anim.back_enter,
							R.anim.anim_exit);
					finish();
				}
			} catch (Exception e) {

			}

			break;
		case CROP_BIG_PICTURE:
			LogUtils.e("裁剪返回-------------------");
			// The crop output is copied onto mCameraHead and then onto camerahead.jpg, which is
			// the input file name passed to the detector.
			File fz = new File(PathCommonDefines.PAIZHAO, mTemporaryName);
			if (fz.exists()) {
				LogUtils.e("裁剪后的图片存在------------------------");
				if (FileSDCacher.fuZhiFile(fz, mCameraHead)) {
					File head = new File(PathCommonDefines.PAIZHAO,
							"camerahead.jpg");
					if (FileSDCacher.fuZhiFile(mCameraHead, head)) {
						Toast.makeText(mContext, "正在检测图片是否合格,请耐心等待",
								Toast.LENGTH_LONG).show();
						pbLoading.setVisibility(View.VISIBLE);
						new Thread(new Runnable() { // 开启线程
									@Override
									public void run() {
										// The native call receives paths relative to some base
										// folder; a return value of 0 means a head was found, and
										// any other value is only logged, which leaves the
										// progress bar visible.
										long index = DetectionBasedTracker
												.nativeHeadDetect(
														"paizhao/camerahead.jpg",
														"paizhao/camerahead1.jpg");
										if (index == 0) {
											LogUtils.e("检测到头部------------------");
											// Detection runs on a worker thread, so the UI change
											// and navigation are sent to mHandler rather than done
											// here.
											mHandler.sendEmptyMessage(354);

										} else {
											LogUtils.e("没有找到头部:" + index);
										}
									}
								}).start();

					}

				}
			}
			break;

		// When data is non-null but getData() returns null, no branch below runs: no toast appears
		// and the activity stays open.
		case 350:// 相册返回
			
			if (data != null) {
				Uri originalUri = data.getData();
				LogUtils.e("相册图片地址:" + originalUri);

				if (originalUri != null) {

					String resultPath = UriUtils.getInstance()
							.getImageAbsolutePath(this, originalUri);
					LogUtils.e("图片的绝对地址:" + resultPath);
					if (resultPath != null && !resultPath.equals("")) {
						File mFile = new File(resultPath);
						if (mFile != null && mFile.exists()) {

							File src = new File(resultPath);
							// The picked image is copied to the same file name that the camera
							// path writes, so PhotoCropActivity finds the image in one place
							// whichever source was used.
							File to = new File(PathCommonDefines.PAIZHAO,"/camerahead1.jpg");
							FileSDCacher.fuZhiFile(src, to);
							
							pbLoading.setVisibility(View.GONE);
							Intent manipulatingImage = new Intent(mContext,
									PhotoCropActivity.class);
							startActivity(manipulatingImage);
							overridePendingTransition(R.anim.back_enter,
									R.anim.anim_exit);
							finish();
						} else {
							Toast.makeText(mContext, "没找到图片,请拍照",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						Toast.makeText(mContext, "没找到图片,请拍照",
								Toast.LENGTH_SHORT).show();
						finish();
					}

				}
			} else {
				Toast.makeText(mContext, "没找到图片,请拍照", Toast.LENGTH_SHORT)
						.show();
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 根据返回图片的uri找到正确的图片的路径
	 */
	private String GetPath(Uri uri) {
		String path = null;
		// Uses the URI's own path when a file exists there; otherwise it looks up the MediaStore
		// DATA column. On any exception it finishes the activity and returns null.
		String uriPath = uri.getPath();
		File mfile = new File(uriPath);
		if (mfile.exists()) {
			path = mfile.getPath();
		} else {
			try {
				String[] projection = {  android.provider.MediaStore.Images.Media.DATA};  
				Cursor cursor = managedQuery(uri, projection, null,  
			            null, null); 
				int column_index = cursor.getColumnIndexOrThrow(projection[0]);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				LogUtils.e("真实路径:" + path);
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
		return path;
	}

	/**
	 * 裁剪大图
	 */
	private void CropImageUri(Uri uri, Uri outuri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
		// With return-data false, the cropped image is written only to outuri, and the result
		// Intent carries no bitmap.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread. That is why it can touch pbLoading and start the next activity when the detection
	 * thread sends message 354.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 354:
				pbLoading.setVisibility(View.GONE);
				Intent manipulatingImage = new Intent(mContext,
						DescribeFaceNeckActivity.class);
				startActivity(manipulatingImage);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				finish();
				break;

			default:
				break;
			}
		}
	};

}
