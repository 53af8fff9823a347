/*
 * Shows the model picture, then on 完成 saves the figure in a chain of steps tracked by mStep. New
 * figures are submitted with submitImageData and take their id from getCreateXXID. Edits send the
 * measurements with execSubmitData, or jump straight to the uploads when bianjiflag is 3. The head
 * image and the model picture are then uploaded in turn; each upload is skipped if its file is
 * absent, and a failed upload still moves on. mHandler ignores any message that does not belong to
 * the current step, so late or repeated replies cannot advance the chain twice.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 生成模特图：显示 ImageProcessingService(4) 合成的 xingxiang/xingxiang.jpeg，点"完成"把形象交给服务器。
 * 新建(BodyData1/BodyData2，无extra)：按创建形象时保存的性别、体型和身体数据创建形象(WardrobeExec.submitImageData)。
 * 编辑(BianJiXingXiangActivity，bianji=true)：改 MainApplication.getWardrobe2()，bianjiflag 1 拍照并改了数据，
 * 2 只改了性别体型年龄等数据(没有新头像)，3 只拍照；数据用 WardrobeExec.execSubmitData 提交。
 * 有新头像时再上传头像(xingxiang/head/head.png)和形象照(xingxiang.jpeg)，最后回到主界面穿衣点页(fragmentPosition 1)。
 */
public class ShowPicActivity extends BaseActivity {

	private Context mContext = this;
	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
	private TextView title_wancheng_btn;
	private TextView showpic_tishi;
	private ImageView showpic_iv;
	private ProgressBar pbLoading;
	private boolean bianji;
	private int bianjiflag;
	private Wardrobe mWardrobe;
	/**
	 * Server id of the figure: taken from getWardrobe2 when editing, or from getCreateXXID once
	 * creation succeeds; both uploads send it.
	 */
	private int mXXID;
	/** 0 未提交，1 提交形象数据，2 上传头像，3 上传形象照，4 完成 */
	private int mStep = 0;
	/** 等模特图的次数，每秒一次 */
	private int mWaitCount = 0;
	/**
	 * Each check raises mWaitCount by one, and polling stops on the 60th check, about 59 seconds
	 * after the first.
	 */
	private static final int MAX_WAIT = 60;
	private File mXingXiang = new File(PathCommonDefines.XINGXIANG, "xingxiang.jpeg");
	private File mHead = new File(PathCommonDefines.XINGXIANG, "head/head.png");

	@Override
	protected int setContentViewResId() {
		return R.layout.showpic_layout;
	}

	@Override
	protected void initView() {
		title_wancheng_btn = (TextView) findViewById(R.id.title_wancheng_btn);
		title_wancheng_btn.setOnClickListener(this);
		showpic_tishi = (TextView) findViewById(R.id.showpic_tishi);
		showpic_iv = (ImageView) findViewById(R.id.showpic_iv);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
	}

	@Override
	protected void initData() {
		initIntent();
		// Only when a new head photo exists is there a composed picture to wait for.
		if (hasNewHead()) {
			pbLoading.setVisibility(View.VISIBLE);
			showpic_tishi.setText("正在生成模特图,请稍候");
			mHandler.post(waitMoTe);
		} else {
			// 没有新头像，显示所选体型的标准模特
			File mote = new File(PathCommonDefines.MOTE, mWardrobe.getShap() + ".png");
			// If no picture exists for that shape the view stays empty, but saving still works.
			if (mote.exists()) {
				showpic_iv.setImageBitmap(BitmapFactory.decodeFile(mote.getAbsolutePath()));
			}
			showpic_tishi.setText("点完成保存形象");
		}
	}

	/** 编辑时取 getWardrobe2()，新建时用创建形象时保存的数据 */
	private void initIntent() {
		bianji = getIntent().getBooleanExtra("bianji", false);
		bianjiflag = getIntent().getIntExtra("bianjiflag", 0);
		// Edit mode is kept only when there is a figure to edit; otherwise bianji is forced to
		// false and a new figure is built.
		if (bianji && MainApplication.getInstance().getWardrobe2() != null) {
			mWardrobe = MainApplication.getInstance().getWardrobe2();
			mXXID = mWardrobe.getWardrobeId();
		} else {
			bianji = false;
			mWardrobe = new Wardrobe();
			mWardrobe.setName("我的形象");
			mWardrobe.setSex(mSharedUtils.getCreateImageSex(mContext));
			mWardrobe.setShap(mSharedUtils.getCreateImageShap(mContext));
			HashMap<String, Integer> data = mSharedUtils.getCreateImageData(mContext);
			// These keys are the same ones onClick uses when it submits an edit.
			mWardrobe.setAge(data.get("age"));
			mWardrobe.setHeight(data.get("height"));
			mWardrobe.setWeight(data.get("weight"));
			mWardrobe.setChest(data.get("xiongwei"));
			mWardrobe.setWaistline(data.get("yaowei"));
			mWardrobe.setHipline(data.get("tunwei"));
			mWardrobe.setJiankuan(data.get("jiankuan"));
			mWardrobe.setYaoweigao(data.get("yaoweigao"));
			mWardrobe.setBichang(data.get("bichang"));
			mWardrobe.setJingwei(data.get("jingwei"));
			mWardrobe.setWanwei(data.get("wanwei"));
		}
	}

	/** 新建和编辑的1、3都拍了照，有新头像和模特图 */
	private boolean hasNewHead() {
		return !bianji || bianjiflag != 2;
	}

	/** 模特图由 ImageProcessingService 在后台合成，出现前每秒看一次 */
	private Runnable waitMoTe = new Runnable() {
		@Override
		public void run() {
			// A file that exists but is empty counts as not ready. Once a picture is shown, the
			// runnable stops posting itself.
			if (mXingXiang.exists() && mXingXiang.length() > 0) {
				showpic_iv.setImageBitmap(BitmapFactory.decodeFile(mXingXiang.getAbsolutePath()));
				showpic_tishi.setText("模特图已生成,点完成保存形象");
				// If saving has already started, the save chain is left to control the spinner.
				if (mStep == 0) {
					pbLoading.setVisibility(View.GONE);
				}
			} else if (++mWaitCount < MAX_WAIT) {
				mHandler.postDelayed(this, 1000);
			} else {
				showpic_tishi.setText("模特图没有生成,也可以先保存形象");
				if (mStep == 0) {
					pbLoading.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_wancheng_btn:
			// 完成 is refused while the picture is still expected: a new head, no file yet, and
			// polling still running. After MAX_WAIT the figure can be saved without the picture.
			if (hasNewHead() && !mXingXiang.exists() && mWaitCount < MAX_WAIT) {
				Toast.makeText(mContext, "模特图正在生成,请稍后", Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabled so a second tap cannot start a second chain; only shiBai enables it again.
			title_wancheng_btn.setEnabled(false);
			pbLoading.setVisibility(View.VISIBLE);
			String userId = MainApplication.getInstance().getUser_id();
			if (!bianji) {
				mStep = 1;
				// The handler treats code 1 as success here, and 227 or 226 as failure.
				WardrobeExec.getInstance().submitImageData(mHandler, userId,
						MainApplication.getInstance().getSheBeiHao(), mWardrobe, "yes", "no", 1, 227);
			} else if (bianjiflag == 3) {
				// Flag 3 skips the data step and uploads using the existing mXXID; upLoadHead sets
				// mStep itself.
				upLoadHead();
			} else {
				mStep = 1;
				HashMap<String, Integer> data = new HashMap<String, Integer>();
				data.put("sex", mWardrobe.getSex());
				data.put("shap", mWardrobe.getShap());
				data.put("age", mWardrobe.getAge());
				data.put("height", mWardrobe.getHeight());
				data.put("weight", mWardrobe.getWeight());
				data.put("xiongwei", mWardrobe.getChest());
				data.put("yaowei", mWardrobe.getWaistline());
				data.put("tunwei", mWardrobe.getHipline());
				data.put("yaoweigao", mWardrobe.getYaoweigao());
				data.put("jiankuan", mWardrobe.getJiankuan());
				data.put("bichang", mWardrobe.getBichang());
				data.put("jingwei", mWardrobe.getJingwei());
				data.put("wanwei", mWardrobe.getWanwei());
				// A null name is sent as empty text. The name is URL-encoded as UTF-8, and if
				// encoding throws, the unencoded name is sent.
				String name = mWardrobe.getName() == null ? "" : mWardrobe.getName();
				try {
					name = URLEncoder.encode(name, "UTF-8");
				} catch (Exception e) {
				}
				WardrobeExec.getInstance().execSubmitData(mHandler, mXXID, userId, mWardrobe.getPhoto(), name, data);
			}
			break;
		default:
			break;
		}
	}

	/** 上传新头像，完成(21)或失败(22/80)后上传形象照；失败的由 WardrobeExec 记在 sctxsb.txt */
	private void upLoadHead() {
		if (mHead.exists()) {
			// mStep is set before the call so the handler accepts 21, 22 and 80 only from this
			// point.
			mStep = 2;
			WardrobeExec.getInstance().uploadWardrobeHeadImage(mHandler, MainApplication.getInstance().getUser_id(),
					mXXID, mHead.getAbsolutePath(), 21, 22);
		} else {
			upLoadXingXiangZhao();
		}
	}

	/** 上传模特图作形象照，完成(31)或失败(32/80)后结束；失败的由 WardrobeExec 记在 scxxzsb.txt */
	private void upLoadXingXiangZhao() {
		if (mXingXiang.exists()) {
			mStep = 3;
			WardrobeExec.getInstance().uploadWardrobeXingXiangZhao(mHandler, MainApplication.getInstance().getUser_id(),
					mXXID, 0, null, mXingXiang.getAbsolutePath(), 31, 32);
		} else {
			wanCheng();
		}
	}

	/** 重新下载衣柜列表，回到主界面的穿衣点页 */
	private void wanCheng() {
		// Step 4 makes the handler drop any upload message that arrives late.
		mStep = 4;
		pbLoading.setVisibility(View.GONE);
		if (bianji) {
			// Clearing both shared figure slots ends the edit; pages that read them afterwards get
			// null.
			MainApplication.getInstance().setWardrobe1(null);
			MainApplication.getInstance().setWardrobe2(null);
			// 形象改了，服务器上它的方案也可能变了：删掉缓存的方案列表，穿衣点页会重新下载
			new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id(), "w_" + mXXID + ".txt").delete();
		}
		Toast.makeText(mContext, "形象已保存", Toast.LENGTH_SHORT).show();
		Intent service = new Intent(mContext, DownLoadingService.class);
		service.putExtra("id", 5);
		startService(service);
		Intent intent = new Intent(mContext, SlidingMenuActivity.class);
		intent.putExtra("fragmentPosition", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
		finish();
		System.gc();
	}

	private void shiBai() {
		// Going back to step 0 lets a new tap on 完成 restart the chain, and lets the polling
		// runnable hide the spinner again.
		mStep = 0;
		pbLoading.setVisibility(View.GONE);
		title_wancheng_btn.setEnabled(true);
		Toast.makeText(mContext, "保存形象失败,请重试", Toast.LENGTH_LONG).show();
	}

	/**
	 * 1/227/226 创建形象的结果；0 和负数、223 编辑数据的结果(62 是刷新服务端缓存，不用管)；
	 * 21/22 上传头像，31/32 上传形象照，80 上传时服务器出错。按 mStep 只收当前这一步的消息。
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.e("ShowPicActivity msg:" + msg.what + " step:" + mStep);
			switch (msg.what) {
			case 1:
				// Code 1 is accepted only for a new figure and code 0 only for an edit, so both
				// paths share step 1.
				if (mStep == 1 && !bianji) {
					mXXID = MainApplication.getInstance().getCreateXXID();
					upLoadHead();
				}
				break;
			case 0:
				if (mStep == 1 && bianji) {
					// Flag 2 has no new head, so it finishes without any uploads.
					if (bianjiflag == 2) {
						wanCheng();
					} else {
						upLoadHead();
					}
				}
				break;
			case 227:
			case 226:
			case 223:
			case -1:
			case -2:
			case -3:
			case -5:
			case -6:
			case -11:
			case -15:
				// Failure codes count only while the data step is pending; upload failures are
				// handled by their own cases.
				if (mStep == 1) {
					shiBai();
				}
				break;
			case 21:
			case 22:
				if (mStep == 2) {
					upLoadXingXiangZhao();
				}
				break;
			case 31:
			case 32:
				if (mStep == 3) {
					wanCheng();
				}
				break;
			// Code 80 moves on from whichever upload is pending, the same as that upload's own
			// codes do.
			case 80:
				if (mStep == 2) {
					upLoadXingXiangZhao();
				} else if (mStep == 3) {
					wanCheng();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Removes a pending poll so waitMoTe does not touch views after the page closes.
		mHandler.removeCallbacks(waitMoTe);
	}
}
