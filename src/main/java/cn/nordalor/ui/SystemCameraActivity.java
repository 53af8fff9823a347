/*
 * Opens the camera when the page is first created and acts only on that request's result. The
 * output file's existence decides whether a photo was taken, since the folder was emptied
 * beforehand. In edit mode the shared figure is updated before moving on. The activity finishes
 * after the result in every case.
 */
package cn.nordalor.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 用系统相机重新拍头像(头像处理失败时由 BodyData1/BodyData2/HeadResultActivity 打开，可带 bianji)：
 * 清空拍照和形象文件夹，照片存为 PAIZHAO/camerahead1.jpg，拍好后同拍摄引导页一样去 PhotoCropActivity 抠头；
 * 没拍(取消或没有相机)就关闭。
 */
public class SystemCameraActivity extends BaseActivity {

	private Context mContext = this;
	/**
	 * The request code onActivityResult checks so it reacts only to this capture.
	 */
	private static final int CAMERA_WITH_DATA = 2015; // 点击拍照
	private File mCameraHead = new File(PathCommonDefines.PAIZHAO, "camerahead1.jpg");
	private boolean bianji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bianji = getIntent().getBooleanExtra("bianji", false);
		// 重建界面时相机已经打开过，只等它返回
		if (savedInstanceState == null) {
			toTakePic();
		}
	}

	private void toTakePic() {
		File paizhao = new File(PathCommonDefines.PAIZHAO);
		// Emptying PAIZHAO first means a camerahead1.jpg found later can only come from this
		// capture.
		if (paizhao.exists()) {
			FileSDCacher.deleteDirectory2(paizhao);
		} else {
			paizhao.mkdirs();
		}
		// 旧的模特图和头像不能留到新形象里
		File xingxiang = new File(PathCommonDefines.XINGXIANG);
		if (xingxiang.exists()) {
			FileSDCacher.deleteDirectory2(xingxiang);
		}
		try {
			startActivityForResult(PaiZhaoYinDaoActivity.getTakePickIntent(mCameraHead), CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "没有找到相机", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CAMERA_WITH_DATA) {
			return;
		}
		// 相机直接写 EXTRA_OUTPUT 文件，文件在就是拍好了
		if (mCameraHead.exists()) {
			LogUtils.e("照片存在----------------------------");
			// 度身(编辑形象)时记下换了照片
			if (bianji && MainApplication.getInstance().getWardrobe2() != null) {
				// Sets IsBiaoZhun to 0 and IsPaiZhao to 1 on the figure being edited, the same
				// object later pages read from MainApplication.
				MainApplication.getInstance().getWardrobe2().setIsBiaoZhun(0);
				MainApplication.getInstance().getWardrobe2().setIsPaiZhao(1);
			}
			Intent intent = new Intent(mContext, PhotoCropActivity.class);
			intent.putExtra("bianji", bianji);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
		}
		// Finishes whether or not a photo was taken; on success PhotoCropActivity has already been
		// started.
		finish();
		System.gc();
	}
}
