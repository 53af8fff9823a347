/*
 * Collects age, height and weight through three sliders, plus eight optional measurements from a
 * dialog. It then either hands them back to the figure being edited, or saves them and moves on to
 * the picture screen. initIntent fills the fields from the edited Wardrobe or from the last saved
 * values, and initView turns those into slider positions. onProgressChanged keeps fields and
 * labels in step, and the Done branch of onClick writes everything through SharedPreferenceUtils
 * and posts navigation to mHandler, whose codes also restore the Done button. getTiXingData
 * separately picks a body-shape estimate by which measurements are non-zero.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.ImproveDataDialog;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.utils.GuSuanTiXingUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.HashMap;

/**生成模特图
 */
public class BodyData2Activity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = BodyData2Activity.class.getSimpleName();
    /** 年龄 */
    private int age = 18;
    /** 身高 */
    private int mHeight = 150;
    /** 体重 */
    private int mWeight = 40;
    /** 胸围 */
    private int mXiongwei;
    /** 腰围 */
    private int mYaowei;
    /** 臀围 */
    private int mTunwei;
    /** 腕围 */
    private int mWanwei;
    /** 肩宽 */
    private int mJiankuan;
    /** 臂长 */
    private int mBichang;
    /** 腰围高 */
    private int mYaoweigao;
    /** 颈围 */
    private int mJingwei;
    /** 存储本地数据 */
    private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
    /** 显示上下文信息 */
    private Context mContext = this;
    /** 估算体型的工具类对象 */
    private GuSuanTiXingUtils mGuSuanTiXingUtils = GuSuanTiXingUtils.getInstance();
    /** 用户数据对象 */
    private Wardrobe mWardrobe = new Wardrobe();
    /** 形态类型（默认形态是13）  */
    private int mShap = 13;

    /** 性别 */
    private int sex = 1;

    /** SharedPreferences存取的用户数据对象  */
    private HashMap<String, Integer> data = new HashMap<String, Integer>();
    /** 是否是编辑状态 */
    private boolean bianji;
    /** 是否跳过 */
    private boolean isTiaoGuo;
    /** 年龄进度 */
    private int ageProgress;
    /** 身高进度 */
    private int heightProgress;
    /** 体重进度 */
    private int weightProgress;

    /** 设备号 */
    private String sheBeiHao;

    /** 标题右边完成布局 */
    private TextView title_wancheng_btn;

    /** 年龄条 */
    private SeekBar age_seekbar;
    /** 身高条 */
    private SeekBar height_seekbar;
    /** 体重条 */
    private SeekBar weight_seekbar;
    /** 年龄条信息 */
    private TextView age_tv_content;
    /** 身高条信息 */
    private TextView height_tv_content;
    /** 体重条信息 */
    private TextView weight_tv_content;
    /** 进度条 */
    private ProgressBar rlLoading;
    /** 更多数据 */
    private ImageView moredata;

    @Override
    protected int setContentViewResId() {
        return R.layout.bodydata2_layout;
    }

    @Override
    protected void initView() {
        // The sliders below start from what initIntent loads, so it runs first: the base class
        // calls initView before initData.
        initIntent();
        title_wancheng_btn = (TextView) findViewById(R.id.title_wancheng_btn);
        title_wancheng_btn.setOnClickListener(this);

        /* 年龄 */
        age_seekbar = (SeekBar) findViewById(R.id.age_seekbar);
        age_tv_content = (TextView) findViewById(R.id.age_tv_content);
        age_seekbar.setOnSeekBarChangeListener(this);
        // The listener is attached before setProgress, so a changed progress fires
        // onProgressChanged. The label is then set from the loaded value, so it still shows when
        // the progress is unchanged and no callback fires. The field is re-read from the bar
        // afterwards, so a loaded value the bar clamps is replaced by the clamped one. The slider
        // maps progress*50/100 plus the minimum: progress 24 gives age 30, height 162 or weight
        // 52.
        age_seekbar.setProgress(ageProgress);
        age_tv_content.setText(age + "岁");
        age = age_seekbar.getProgress() * 50 / 100 + 18;
        /* 身高 */
        height_seekbar = (SeekBar) findViewById(R.id.height_seekbar);
        height_tv_content = (TextView) findViewById(R.id.height_tv_content);
        height_seekbar.setOnSeekBarChangeListener(this);
        height_seekbar.setProgress(heightProgress);
        height_tv_content.setText(mHeight + "cm");
        // Same mapping with base 150. A saved height of 165 is stored as progress 30, which reads
        // back as 165. An odd progress such as 31 also yields 165, because the integer division
        // drops the half.
        mHeight = height_seekbar.getProgress() * 50 / 100 + 150;
        /* 体重 */
        weight_seekbar = (SeekBar) findViewById(R.id.weight_seekbar);
        weight_tv_content = (TextView) findViewById(R.id.weight_tv_content);
        weight_seekbar.setOnSeekBarChangeListener(this);
        weight_seekbar.setProgress(weightProgress);
        weight_tv_content.setText(mWeight + "kg");
        mWeight = weight_seekbar.getProgress() * 50 / 100 + 40;

        moredata = (ImageView) findViewById(R.id.moredata);
        moredata.setOnClickListener(this);

        rlLoading = (ProgressBar) findViewById(R.id.pbLoading);

    }

    @Override
    protected void initData() {
        //创建模特图目录
        File f = new File(PathCommonDefines.APP_FOLDER_ON_SD + "/mote");
        // The folder is created on the first run; later runs find it and do nothing.
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /** 初始化Intent和赋值 */
    private void initIntent() {
        // Shape and sex start from the values kept by the last save; edit mode overwrites them
        // from the Wardrobe below.
        mShap = mSharedUtils.getCreateImageShap(mContext);
        sex = mSharedUtils.getCreateImageSex(mContext);
        /** 设备号 */
        sheBeiHao = MainApplication.getInstance().getSheBeiHao();
        // The push-service id is looked up only when the application has none. It is persisted
        // only when that lookup returns a non-empty string; otherwise sheBeiHao stays null.
        if (sheBeiHao == null) {
            String code = UmengRegistrar.getRegistrationId(this);
            if (code != null && !"".equals(code)) {
                sheBeiHao = code;
            }
            if (sheBeiHao != null && !"".equals(sheBeiHao)) {
                mSharedUtils.setSheBeiHao(mContext, sheBeiHao);
            }
        }

        Intent intent = getIntent();
        bianji = intent.getBooleanExtra("bianji", false);
        isTiaoGuo = intent.getBooleanExtra("tiaoguo", false);
        if (bianji) {//是编辑
            /** 编辑时获取用户的信息 */
            mWardrobe = MainApplication.getInstance().getWardrobe2();
            // When edit mode has no Wardrobe, the fields keep their defaults of 18, 150 and 40
            // with progress 0. In that case Done later takes the saving branch instead of the edit
            // branch.
            if (mWardrobe != null) {
                sex = mWardrobe.getSex();
                mShap = mWardrobe.getShap();
                age = mWardrobe.getAge();
                mHeight = mWardrobe.getHeight();
                mWeight = mWardrobe.getWeight();
                // Inverse of the slider mapping: age 30 gives (30-18)*100/50 = 24, and
                // 24*50/100+18 returns 30.
                ageProgress = (age - 18) * 100 / 50;
                heightProgress = (mHeight - 150) * 100 / 50;
                weightProgress = (mWeight - 40) * 100 / 50;
            }
        } else {//不是编辑
            data = mSharedUtils.getCreateImageData(mContext);
            age = data.get("age");
            mHeight = data.get("height");
            Log.e(TAG, "默认身高：" + mHeight);
            mWeight = data.get("weight");
            Log.e(TAG, "默认体重：" + mWeight);
            // 更多数据也从上次保存的数据开始，完成时原样保存
            mXiongwei = data.get("xiongwei");
            mYaowei = data.get("yaowei");
            mTunwei = data.get("tunwei");
            mJiankuan = data.get("jiankuan");
            mYaoweigao = data.get("yaoweigao");
            mBichang = data.get("bichang");
            mJingwei = data.get("jingwei");
            mWanwei = data.get("wanwei");
            //年龄
            if (age == 0) {
                age = 18;
            }
            if (mHeight == 0) {
                mHeight = 150;
            }
            if (mWeight == 0) {
                mWeight = 40;
            }
            ageProgress = (age - 18) * 100 / 50;
            heightProgress = (mHeight - 150) * 100 / 50;
            weightProgress = (mWeight - 40) * 100 / 50;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //标题右边完成布局
            case R.id.title_wancheng_btn:
                // The guards stop at the first zero field, so each tap shows one prompt.
                if (age == 0) {
                    Toast.makeText(mContext, "亲,您多大了", Toast.LENGTH_LONG).show();
                } else if (mHeight == 0) {
                    Toast.makeText(mContext, "亲,您多高啊", Toast.LENGTH_LONG).show();
                } else if (mWeight == 0) {
                    Toast.makeText(mContext, "亲,您多少斤啊", Toast.LENGTH_LONG).show();
                } else if (bianji && mWardrobe != null) {
                    // 度身(编辑形象)：数据记在正在编辑的形象上(更多数据由对话框记上)，回到编辑形象页保存
                    mWardrobe.setAge(age);
                    mWardrobe.setHeight(mHeight);
                    mWardrobe.setWeight(mWeight);
                    startActivity(new Intent(mContext, BianJiXingXiangActivity.class));
                    overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
                    finish();
                } else {

                    // Done is disabled and the spinner shown before saving, so a second tap cannot
                    // start a second save. Handler messages 404 and 6 undo both.
                    title_wancheng_btn.setEnabled(false);
                    rlLoading.setVisibility(View.VISIBLE);

                    //保存到本地
                    mSharedUtils.setCreateImageSex(mContext, sex);
                    mSharedUtils.setCreateImageShap(mContext, mShap);
                    // The eight extra measurements are the saved ones unless the more-data dialog
                    // has set them.
                    mSharedUtils.setCreateImageData(mContext, age, mHeight, mWeight, mXiongwei, mYaowei, mTunwei, mJiankuan, mYaoweigao,
                            mBichang, mJingwei, mWanwei);
                    //有头像问题
                    if (MainApplication.getInstance().getKouTouResult() != 0) {
                        // A non-zero cut-out result from the application means the head image was
                        // not processed. The values are still saved, but the user is sent back to
                        // the camera instead of the picture screen.
                        Toast.makeText(mContext, "亲,我们拼了命也没有处理好您的头像,换一张背景干净的吧", Toast.LENGTH_LONG).show();
                        //跳转到相机界面
                        Intent came = new Intent(mContext, SystemCameraActivity.class);
                        startActivity(came);
                        overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
                        System.gc();
                        finish();
                    } else {
                        // Navigation is posted as message 0 and runs after this click handler
                        // returns.
                        mHandler.sendEmptyMessage(0);
                    }
                }
                break;
            case R.id.moredata:
                // The dialog receives mWardrobe, which outside edit mode is the empty Wardrobe
                // created with this activity. Its callback only updates these fields; nothing is
                // stored until Done saves them.
                ImproveDataDialog dialog = new ImproveDataDialog(this, mWardrobe);
                dialog.show();
                dialog.getData(new ImproveDataDialog.MoreData() {
                    @Override
                    public void getMoreData(int xiongwei, int yaowei, int tunwei, int jiankuan, int yaoweigao, int bichang, int jingwei,
                            int wanwei) {
                        mXiongwei = xiongwei;
                        mYaowei = yaowei;
                        mTunwei = tunwei;
                        mJiankuan = jiankuan;
                        mYaoweigao = yaoweigao;
                        mBichang = bichang;
                        mJingwei = jingwei;
                        mWanwei = wanwei;
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and the setProgress calls in initView, since fromUser is not
        // checked. The mapping is the same one initView uses.
        switch (seekBar.getId()) {
            case R.id.age_seekbar:
                age = (progress * 50) / 100 + 18;
                age_tv_content.setText(age + "岁");
                break;
            case R.id.height_seekbar:
                mHeight = (progress * 50) / 100 + 150;
                height_tv_content.setText(mHeight + "cm");
                break;
            case R.id.weight_seekbar:
                mWeight = (progress * 50) / 100 + 40;
                weight_tv_content.setText(mWeight + "kg");
                break;

            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** 拦截按键，提示用户不要放弃 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press shows the prompt. Returning false without calling the superclass skips
        // the activity's default key handling.
        Toast.makeText(mContext, "亲,不要放弃,胜利就在前方", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Finishes this screen after starting the picture screen, so going back from there does not
     * return to the sliders.
     */
    private void gotoshowActiviy() {
        Intent intent = new Intent(mContext, ShowPicActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
        finish();
        //回收内存 
        System.gc();
    }

    /**
     * Created with the activity on the main thread, so messages are handled there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 404 and 6 both only hide the spinner and re-enable Done. Code 3 repeats the
            // camera fallback that onClick runs directly.
            switch (msg.what) {
                case 0:       //跳转界面
                    gotoshowActiviy();
                    break;
                case 3:    //抠头像失败
                    Toast.makeText(mContext, "亲,我们把命拼了,也没处理好您的形象", Toast.LENGTH_LONG).show();
                    //跳转到相机界面
                    Intent came = new Intent(mContext, SystemCameraActivity.class);
                    startActivity(came);
                    overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
                    //回收内存
                    System.gc();
                    finish();
                    break;
                case 404:
                    rlLoading.setVisibility(View.GONE);
                    title_wancheng_btn.setEnabled(true);
                    break;
                case 6:
                    rlLoading.setVisibility(View.GONE);
                    title_wancheng_btn.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    };
    private Runnable run;

    @Override
    public void finish() {
        super.finish();
        mHandler.removeCallbacks(run);
    }

    /**
     * 判断后，返回 该体型的信息
     * @param h 身高
     * @param w 体重
     * @param t 臀围
     * @param y 腰围
     * @param x 胸围
     */
    public HashMap<Integer, Integer> getTiXingData(int h, int w, int t, int y, int x) {
        // Picks an estimator by which of the five measurements are non-zero. A combination not
        // listed, such as weight and hip without height, returns this empty map. The estimators
        // take weight before height: height 160 and weight 50 with nothing else calls
        // haveHeightAndWeight(mShap, 50, 160).
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        if (h == 0 && w == 0 && t == 0 && y == 0 && x == 0) {//无身体数据
            Log.i(TAG, "无身体数据----------");
            map = mGuSuanTiXingUtils.noHeightWeight(mShap);
        } else if (h != 0 && w == 0 && t == 0 && y == 0 && x == 0) {//有身高无其他数据
            Log.i(TAG, "有身高无其他数据----------");
            map = mGuSuanTiXingUtils.haveHeightNoWeight(mShap, h);
        } else if (h == 0 && w != 0 && t == 0 && y == 0 && x == 0) {//有体重无其他数据
            Log.i(TAG, "有体重无其他数据----------");
            map = mGuSuanTiXingUtils.noHeightHaveWeight(mShap, w);
        } else if (h != 0 && w != 0 && t == 0 && y == 0 && x == 0) {//有体重身高无其他数据
            Log.i(TAG, "有体重身高无其他数据----------");
            map = mGuSuanTiXingUtils.haveHeightAndWeight(mShap, w, h);
        } else if (h != 0 && w != 0 && t != 0 && y == 0 && x == 0) {//有体重身高有臀围
            Log.i(TAG, "有体重身高有臀围----------");
            map = mGuSuanTiXingUtils.haveHeightWeightTunWei(mShap, w, h, t);
        } else if (h != 0 && w != 0 && t == 0 && y != 0 && x == 0) {//有体重身高有腰围
            Log.i(TAG, "有体重身高有腰围----------");
            map = mGuSuanTiXingUtils.haveHeightWeightYaoWei(mShap, w, h, y);
        } else if (h != 0 && w != 0 && t == 0 && y == 0 && x != 0) {//有体重身高有胸围
            Log.i(TAG, "有体重身高有胸围----------");
            map = mGuSuanTiXingUtils.haveHeightWeightXiongWei(mShap, w, h, x);
        } else if (h != 0 && w != 0 && t != 0 && y != 0 && x == 0) {//有体重身高有臀腰围
            Log.i(TAG, "有体重身高有臀腰围----------");
            map = mGuSuanTiXingUtils.haveHeightWeightTunYao(mShap, w, h, t, y);
        } else if (h != 0 && w != 0 && t != 0 && y == 0 && x != 0) {//有体重身高有臀胸围
            Log.i(TAG, "有体重身高有臀胸围----------");
            map = mGuSuanTiXingUtils.haveHeightWeightTunXiong(mShap, w, h, t, x);
        } else if (h != 0 && w != 0 && t == 0 && y != 0 && x != 0) {//有体重身高有胸腰围
            Log.i(TAG, "有体重身高有胸围腰围----------");
            // Chest is passed before waist here, the reverse of this method's own parameter order.
            map = mGuSuanTiXingUtils.haveHeightWeightXiongYao(mShap, w, h, x, y);
        } else if (h != 0 && w != 0 && t != 0 && y != 0 && x != 0) {//全有数据
            // With all five present no estimate is made. Keys 1 to 5 get this activity's height,
            // weight, chest, waist and hip fields rather than the arguments.
            map.put(1, mHeight);
            map.put(2, mWeight);
            map.put(3, mXiongwei);
            map.put(4, mYaowei);
            map.put(5, mTunwei);
        }
        return map;
    }

}
