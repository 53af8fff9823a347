/*
 * Runs a shake-to-match screen. When the user has an 11-digit phone number and a user id, a shake
 * picks one of the user's saved outfit schemes whose image file is on disk and sends it to a
 * server. The matched picture that comes back can then be discarded or saved with a short message.
 * Setup in lazyLoad binds the views, builds the shake listener and starts a message chain: 399
 * delivers the wardrobes, and each wardrobe's schemes arrive as 400 and are split into two lists.
 * Worker threads fill and read those lists under the lock on mAttireSchemeList1, and replies from
 * the net helpers come back to mHandler as numbered messages. The flags isStart and mShow, plus
 * the progress bar's visibility, decide whether a new shake, a button press or the wait hints are
 * allowed.
 */
package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.nordalor.ui.JiJieHaoActivity;
import cn.nordalor.ui.LoginActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.ShakeListener;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.JiJieHaoExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * 锤妻集结号页面
 * 
 */
public class ChuiQiJJHFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Single shared instance returned by getInstance; the save case in the handler reaches the two
     * list fragments the same way, through their own getInstance.
     */
    private static ChuiQiJJHFragment mChuiQiJJHFragment;

    /**
     * Root view inflated once in onCreateView and reused by later calls, so the view references
     * found in initView stay tied to this one view tree.
     */
    private View mCJJHView;// 锤妻集结号控件
    private Context mContext;// 上下文环境
    /**
     * True only when the last onCreateView inflated a fresh view, false when it returned the
     * cached one.
     */
    private boolean isPrepared;

    private ShakeListener mShakeListener = null;// 摇一摇监听器
    private Vibrator mVibrator;// 震动控件，用于提示用户操作到位
    private ProgressBar pbLoading;
    private RelativeLayout shakeImgUp;
    private RelativeLayout shakeImgDown;
    private ImageView cjjh_iv;
    private RelativeLayout cjjh_image_rl;
    private RelativeLayout cjjh_discard_rl;
    private RelativeLayout cjjh_store_rl;
    private EditText cjjh_words_et;
    /**
     * Becomes true once the matched picture has loaded or failed to load. While it is false the
     * wait hint keeps reposting itself; discard and save set it back to false.
     */
    private boolean mShow;
    /**
     * Start time in milliseconds of the current wait, set when the shake animation ends and used
     * by showHint to work out elapsed seconds.
     */
    private long mTime;

    /**
     * Id of the current match, taken from the 282 reply and passed to the discard and save
     * requests.
     */
    private String mJJHId;
    private String mWords;
    private BitmapUtils mBitmapUtils;

    /**
     * Wardrobes from the 399 message; the field is replaced by the bundle's list, so it becomes
     * null if the bundle lacks that key.
     */
    private ArrayList<Wardrobe> mWardrobeList = new ArrayList<Wardrobe>();
    private ArrayList<AttireScheme> mAttireSchemeList1 = new ArrayList<AttireScheme>();// 形象1集合
    private ArrayList<AttireScheme> mAttireSchemeList2 = new ArrayList<AttireScheme>();// 形象2集合
    private ArrayList<AttireScheme> mExistAttireSchemeList = new ArrayList<AttireScheme>();// 可以集结号的方案列表

    /**
     * False while a match request is in flight or a matched picture is waiting for discard or
     * save; onShake starts a new request only when it is true.
     */
    private boolean isStart = true;
    /**
     * Picks entries from mAttireSchemeList2; the list 1 path uses Math.random instead.
     */
    private Random mRandom = new Random();// 随机选方案
    /**
     * Handler built with no looper argument, so it runs on the thread that constructs the
     * fragment; most cases touch views, so that must be the main thread. Worker threads and the
     * net helpers report back only through the message codes below.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            // Discard finished: hide the progress bar, stop the vibration and re-arm the shake
            // listener so the next shake can start a new match.
            case 275:// 放弃集结号请求成功
                pbLoading.setVisibility(View.GONE);
                mVibrator.cancel();
                mShakeListener.start();
                isStart = true;
                break;

            // Discard failed: same reset as on success, so a discard attempt re-arms the screen
            // either way.
            case 274:// 放弃集结号请求失败
                pbLoading.setVisibility(View.GONE);
                mVibrator.cancel();
                mShakeListener.start();
                isStart = true;
                break;

            // Save succeeded: clear the message box, hide the picture panel, and mark both list
            // fragments as not loaded so they reload and pick up the new entry.
            case 279:// 保存集结号请求成功
                mVibrator.cancel();
                mShakeListener.start();
                cjjh_words_et.setText(null);
                cjjh_image_rl.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(mContext, "保存成功,请去我的里面查看", Toast.LENGTH_LONG).show();
                MyJJHFragment.getInstance().setHasLoadedOnce(false);
                AllJJHFragment.getInstance().setHasLoadedOnce(false);
                isStart = true;
                break;

            // Save failed: only the progress bar goes away, so the panel stays open with its text
            // and the user can press save again; isStart stays false until a save or discard goes
            // through.
            case 278:// 保存集结号请求失败
                pbLoading.setVisibility(View.GONE);
                mHandler.removeCallbacks(hintRun);
                Toast.makeText(mContext, "操作失败,请重试!", Toast.LENGTH_LONG).show();
                break;

            // Wardrobe list read from local storage. Both scheme lists are emptied under the
            // shared lock before the new lookups can send 400 messages, so a reload does not mix
            // old schemes with new ones.
            case 399:
                if (mWardrobeList != null) {
                    mWardrobeList.clear();
                }
                synchronized (mAttireSchemeList1) {
                    mAttireSchemeList1.clear();
                    mAttireSchemeList2.clear();
                }

                Bundle wardrobeListBundle = msg.getData();
                if (wardrobeListBundle != null) {
                    mWardrobeList = wardrobeListBundle
                            .getParcelableArrayList("wardrobe_list");
                    if (mWardrobeList != null && mWardrobeList.size() > 0) {

                        // Each wardrobe id is looked up on one worker thread, and each lookup gets
                        // 400 as its success code, so one 400 message is expected per wardrobe
                        // that yields schemes. The loop reads the mWardrobeList field on each
                        // pass, not a copy.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < mWardrobeList.size(); i++) {
                                    int wardrobeId = mWardrobeList.get(i)
                                            .getWardrobeId();
                                    SchemeExec.getInstance()
                                            .getAttireSchemeListFromSD(
                                                    mHandler,
                                                    MainApplication
                                                            .getInstance()
                                                            .getUser_id(),
                                                    wardrobeId,
                                                    400,
                                                    326);
                                }
                            }
                        }).start();
                    }

                }
                // The progress bar is hidden right away, before the scheme lookups finish.
                pbLoading.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(284);
                break;

            // One wardrobe's schemes: entries whose getDemo is "3" go to mAttireSchemeList1 and
            // all others go to mAttireSchemeList2. For example, three schemes with demo values 3,
            // 1 and 3 add two entries to list 1 and one to list 2.
            case 400:
                Bundle attireListBun = msg.getData();
                if (attireListBun != null) {
                    final ArrayList<AttireScheme> attireSchemeList = attireListBun
                            .getParcelableArrayList("attire_scheme_list");
                    if (attireSchemeList != null && attireSchemeList.size() > 0) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mAttireSchemeList1) {
                                for (int i = 0; i < attireSchemeList.size(); i++) {
                                    AttireScheme as = attireSchemeList.get(i);
                                    if (as.getDemo().equals("3")) {
                                        // These lists are plain ArrayLists written from this
                                        // thread and read from getJJH's thread and onAnimationEnd
                                        // on the UI thread. Writers and getJJH lock on
                                        // mAttireSchemeList1, and each 399 reload clears them
                                        // before adding.
                                        mAttireSchemeList1.add(as);
                                    } else {
                                        mAttireSchemeList2.add(as);
                                    }
                                }// for
                                }
                                // The count is read after the lock is released, so it can already
                                // include additions from another 400 thread.
                                LogUtils.e("demo=3的总个数:"
                                        + mAttireSchemeList1.size());
                            }
                        }).start();

                    }

                }
                break;

            // Match found: the wait hint is cancelled and the returned picture url is shown, and
            // isStart stays false until the user discards or saves. A reply with no data instead
            // allows a new shake at once.
            case 282:// 图片集结号请求成功

                mHandler.removeCallbacks(hintRun);
                Bundle jjhbun = msg.getData();
                if (jjhbun != null) {
                    mJJHId = jjhbun.getString("id");
                    String pic = jjhbun.getString("pic");
                    setJJHImage(mJJHId, pic);
                } else {
                    isStart = true;
                }

                break;

            // No match. This also covers the timeout that showHint sends after about 40 seconds.
            // The wait loop stops, the shake listener is re-armed, and the wardrobe chain runs
            // again so the next shake sees freshly loaded schemes.
            case 283:// 图片集结号请求失败

                mHandler.removeCallbacks(hintRun);

                mVibrator.cancel();
                mShakeListener.start();
                pbLoading.setVisibility(View.GONE);

                Toast.makeText(mContext, "没有摇到有缘人", Toast.LENGTH_SHORT).show();
                getWardrobeList();
                isStart = true;

                break;
            // Sent by getJJH from its worker thread when no usable scheme exists; here, on the
            // main thread, the shake listener restarts and isStart is set back.
            case 277:// 没有找到您的形象方案
                mVibrator.cancel();
                mShakeListener.start();

                mHandler.removeCallbacks(hintRun);
                Toast.makeText(mContext, "没有找到您的形象,请重新创建形象",
                        Toast.LENGTH_SHORT).show();
                pbLoading.setVisibility(View.GONE);
                isStart = true;

                break;

            default:
                break;
            }

        };
    };

    /**
     * Creates the shared instance on the first call; later calls return the same fragment, even
     * after its view was destroyed.
     */
    public static ChuiQiJJHFragment getInstance() {
        if (mChuiQiJJHFragment == null) {
            mChuiQiJJHFragment = new ChuiQiJJHFragment();
        }
        return mChuiQiJJHFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        try {
            // A reused view may still be attached to the container from an earlier creation, and
            // adding a view that already has a parent throws, so it is detached first.
            if (mCJJHView != null) {
                ViewGroup parent = (ViewGroup) mCJJHView.getParent();
                if (parent != null) {
                    parent.removeView(mCJJHView);
                }
            }
            if (mCJJHView == null) {
                mCJJHView = inflater.inflate(R.layout.cjjh_layout, container,
                        false);
                isPrepared = true;
            } else {
                isPrepared = false;
            }
        } catch (Exception e) {
        }
        return mCJJHView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e("onActivityCreated-------------");
        // mHasLoadedOnce is inherited and reset in onDestroyView, so a recreated view runs the
        // view and listener setup again here.
        if (!mHasLoadedOnce) {
            lazyLoad();
        }
    }

    private void initData() {

        // Image cache used for the matched pictures, stored under the adviser sub-folder of the
        // photo cache folder.
        mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
                PathCommonDefines.PHOTOCACHE_FOLDER + "/adviser", true, true);
        // mContext must already hold the activity, since it is cast to Activity here; lazyLoad
        // sets it before calling initData.
        mVibrator = (Vibrator) ((Activity) mContext).getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);// 震动
        // A listener from an earlier setup is stopped before it is replaced, so the old one does
        // not keep reacting once setup runs again.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        mShakeListener = new ShakeListener(mContext);// 摇一摇监听器
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {

                // Guest check: a null phone number, a number whose length is not 11, or a missing
                // user id opens the login screen instead of matching. For example, a 10-digit
                // number takes this branch.
                if (MainApplication.getInstance().getPhoneNum() == null
                        || MainApplication.getInstance().getPhoneNum()
                                .length() != 11
                        || MainApplication.getInstance().getUser_id() == null) {// 数据返回错误或号码不正确,表明用户是游客,游客不能使用锤妻集结号
                    pbLoading.setVisibility(View.VISIBLE);

                    Intent bindPhone = new Intent(mContext, LoginActivity.class);
                    startActivity(bindPhone);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.back_enter, R.anim.anim_exit);
                    System.gc();
                    pbLoading.setVisibility(View.GONE);
                } else {
                    // A new match needs four things: no progress bar showing, the hosting
                    // activity's isShake flag set, the picture panel hidden, and no request in
                    // flight. The listener is stopped before getJJH so that shakes during the
                    // request are ignored; the handler cases restart it.
                    if (isClick() && JiJieHaoActivity.isShake) {
                        if (cjjh_image_rl.getVisibility() == View.GONE) {// 服装图片界面处于隐藏的状态才做操作
                            if (isStart) {
                                mShakeListener.stop();
                                getJJH();// 到服务器请求集结号
                                startVibrato();// 开始震动
                                startAnim();// 开始播放动画
                            }
                        }

                    }
                }

            }
        });

        // Starts the 399 then 400 message chain that fills the scheme lists; a shake before that
        // chain finishes finds empty lists and gets the 277 message.
        getWardrobeList();
    }

    private void initView() {
        // Every view is looked up on the cached root; initView must run before initData, whose
        // shake callback reads these fields.
        pbLoading = (ProgressBar) mCJJHView.findViewById(R.id.pbLoading);
        shakeImgUp = (RelativeLayout) mCJJHView.findViewById(R.id.shakeImgUp);
        shakeImgDown = (RelativeLayout) mCJJHView
                .findViewById(R.id.shakeImgDown);
        cjjh_iv = (ImageView) mCJJHView.findViewById(R.id.cjjh_iv);
        cjjh_image_rl = (RelativeLayout) mCJJHView
                .findViewById(R.id.cjjh_image_rl);
        cjjh_discard_rl = (RelativeLayout) mCJJHView
                .findViewById(R.id.cjjh_discard_rl);
        // The fragment itself handles both buttons in onClick.
        cjjh_discard_rl.setOnClickListener(this);
        cjjh_store_rl = (RelativeLayout) mCJJHView
                .findViewById(R.id.cjjh_store_rl);
        cjjh_store_rl.setOnClickListener(this);
        cjjh_words_et = (EditText) mCJJHView.findViewById(R.id.cjjh_words_et);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 获取图片集结号结果后,显示图片
     * 
     * @param id
     * @param pic
     */
    protected void setJJHImage(String id, String pic) {

        // Loads pic into cjjh_iv through the image cache. The callback, not the loader, shows the
        // panel, so the panel appears only once a bitmap exists.
        mBitmapUtils.display(cjjh_iv, pic,
                new BitmapLoadCallBack<View>() {

                    @Override
                    public void onLoadCompleted(View container, String uri,
                            Bitmap bitmap, BitmapDisplayConfig config,
                            BitmapLoadFrom from) {
                        // Setting mShow ends the hint loop at its next tick, because showHint
                        // reposts only while mShow is false.
                        final ImageView iv = (ImageView) container;
                        if (iv != null) {
                            iv.setImageBitmap(bitmap);
                            cjjh_image_rl.setVisibility(View.VISIBLE);// 显示图片
                            pbLoading.setVisibility(View.GONE);
                            mShow = true;

                        }
                    }

                    @Override
                    public void onLoadFailed(View container, String uri,
                            Drawable drawable) {
                        // On failure the panel stays hidden, but mShow still becomes true, so the
                        // hint loop stops here as well.
                        cjjh_image_rl.setVisibility(View.GONE);// 隐藏图片
                        pbLoading.setVisibility(View.GONE);
                        mShow = true;

                    }
                });

    }

    /**
     * Wait-hint tick, posted every 4 seconds from the end of the shake animation until a result
     * arrives or the 283 case cancels it.
     */
    Runnable hintRun = new Runnable() {

        @Override
        public void run() {
            showHint();

        }
    };

    /**
     * 提示用户还需等待多久
     */
    private void showHint() {
        // Worked timeline counted from mTime: the ticks at 4 and 8 seconds show 6 and 2 seconds
        // left, and from 12 seconds on a generic wait message shows. At 40 seconds m is 0, so the
        // wait goes on; at 44 seconds m is 4 and 283 reports no match.
        if (!mShow) {
            long time = System.currentTimeMillis();
            // Whole seconds since mTime, truncated; for example, 9999 ms gives 9.
            int s = (int) ((time - mTime) / 1000);
            if (10 > s) {
                Toast.makeText(mContext, "预计还有" + (10 - s) + "秒",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "正在获取,请耐心等待...", Toast.LENGTH_LONG)
                        .show();
                time = System.currentTimeMillis();
                long m = (time - mTime) / 1000 - 40;
                if (m > 0) {// 如果超过40秒还没有显示，就当没有摇到结果
                    mHandler.removeCallbacks(hintRun);
                    Thread.currentThread().interrupt();

                    // The repost below still happens, but the 283 case removes pending hintRun
                    // callbacks when it runs, which cancels that repost.
                    mHandler.sendEmptyMessage(283);
                }
            }
            // The repost sits inside the !mShow branch, so a loaded or failed picture ends the
            // loop without any explicit cancel.
            mHandler.postDelayed(hintRun, 4 * 1000); // 间隔4秒
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void lazyLoad() {
        // Runs setup once per view. It needs the inflated view, and the flag blocks a second setup
        // until onDestroyView clears it.
        if (!mHasLoadedOnce && mCJJHView != null) {

            // mContext is taken here, before initView and initData, because the cast in initData
            // and the handler's toasts both use it.
            mContext = getActivity();
            initView();
            initData();

            mHasLoadedOnce = true;

        }

    }

    /**
     * 从已有的方案中随机选中一个方案，到服务器请求集结号
     */
    protected void getJJH() {
        // Cleared before the thread starts, so a second shake during the pick cannot start another
        // request.
        isStart = false;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The whole pick runs under the lock the 400 writers use, so the lists cannot
                // change between the size checks and the get calls.
                synchronized (mAttireSchemeList1) {
                int max;

                // Cleared on each run so that repeated picks do not collect duplicate entries.
                if (mExistAttireSchemeList != null
                        && mExistAttireSchemeList.size() > 0) {
                    mExistAttireSchemeList.clear();
                }

                // Neither list has anything to pick from: report 277 and allow a new shake.
                if ((mAttireSchemeList1 == null || mAttireSchemeList1.size() == 0)
                        && (mAttireSchemeList2 == null || mAttireSchemeList2
                                .size() == 0)) {// 没有已有形象,提示用户无法使用
                    mHandler.sendEmptyMessage(277);
                    isStart = true;
                } else {// 有已有形象

                    // Schemes from mAttireSchemeList1 come first, but only those whose image file
                    // exists. For example, user u, wardrobe 5 and attire 12 give the file
                    // PHOTOCACHE_FOLDER/u/5/形象/12.0.
                    if (mAttireSchemeList1 != null
                            && mAttireSchemeList1.size() > 0) {
                        for (int i = 0; i < mAttireSchemeList1.size(); i++) {
                            AttireScheme as = mAttireSchemeList1.get(i);
                            String mImageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
                                    + "/"
                                    + MainApplication.getInstance().getUser_id()
                                    + "/"
                                    + as.getWardrobeId()
                                    + "/形象/"
                                    + as.getAttireId() + ".0";
                            File file = new File(mImageUrl);
                            if (file.exists()) {// 以前的方案的硬地址是否存在
                                mExistAttireSchemeList.add(as);
                            }
                        }

                        // Only schemes with a file on disk are candidates here, so the second file
                        // check below normally passes.
                        if (mExistAttireSchemeList.size() > 0) {
                            max = mExistAttireSchemeList.size() - 1;

                            // max is size-1 and Math.random() is below 1, so scaling by max + 1
                            // covers positions 0..max. With 3 entries (max=2) positions 0, 1 and
                            // 2 come out; with 1 entry (max=0) position
                            // is always 0.
                            int position = (int) (Math.random() * (max + 1));
                            AttireScheme as = mExistAttireSchemeList
                                    .get(position);
                            // A mid below 20 is sent as sex 1 and any other value as sex 2; for
                            // example, mid 19 gives 1 and mid 20 gives 2.
                            int sex = 0;
                            if (as.getMid() < 20) {
                                sex = 1;// 男
                            } else {
                                sex = 2;// 女
                            }
                            String mImageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
                                    + "/"
                                    + MainApplication.getInstance().getUser_id()
                                    + "/"
                                    + as.getWardrobeId()
                                    + "/形象/"
                                    + as.getAttireId() + ".0";
                            File file = new File(mImageUrl);
                            if (file.exists()) {
                                LogUtils.e("集结号素材地址:" + mImageUrl
                                        + "\n方案ID:" + as.getAttireId());
                                // The handler and the codes 282 and 283 are passed so that the
                                // reply lands in the handler's match cases.
                                JiJieHaoExec.getInstance().startJJH(
                                        mHandler,
                                        MainApplication.getInstance()
                                                .getUser_id(),
                                        sex,
                                        mImageUrl,
                                        as.getAttireId(),
                                        282,
                                        283);
                            } else {
                                // This recurses on the same worker thread and clears
                                // mExistAttireSchemeList again. The file was checked just above,
                                // so this runs only if the file vanished in between. In the
                                // mAttireSchemeList2 branches an entry whose file is missing is
                                // removed before the pick repeats.
                                getJJH();
                            }
                        } else if (mAttireSchemeList2.size() == 0) {
                            // Reached when list 1 has entries but none has a file on disk, and
                            // list 2 is empty.
                            mHandler.sendEmptyMessage(277);
                            isStart = true;
                        } else {

                            // Fallback pick from list 2 with no prior file filter; a missing file
                            // is handled by removing the entry and trying again.
                            max = mAttireSchemeList2.size() - 1;

                            // nextInt(max + 1) returns 0..max, covering every entry of
                            // mAttireSchemeList2. The bound must stay positive; an empty
                            // mAttireSchemeList2 is handled just above, so max is at least 0
                            // here.
                            int position = Math.abs(mRandom.nextInt(max + 1));
                            AttireScheme as = mAttireSchemeList2.get(position);
                            int sex = 0;
                            if (as.getMid() < 20) {
                                sex = 1;// 男
                            } else {
                                sex = 2;// 女
                            }
                            String mImageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
                                    + "/"
                                    + MainApplication.getInstance().getUser_id()
                                    + "/"
                                    + as.getWardrobeId()
                                    + "/形象/"
                                    + as.getAttireId() + ".0";
                            File file = new File(mImageUrl);
                            if (file.exists()) {
                                JiJieHaoExec.getInstance().startJJH(
                                        mHandler,
                                        MainApplication.getInstance()
                                                .getUser_id(),
                                        sex,
                                        mImageUrl,
                                        as.getAttireId(),
                                        282,
                                        283);
                            } else {
                                // Removing the entry shrinks list 2 by one, so repeated misses end
                                // in 277 once neither list offers a usable scheme. getJJH starts
                                // another worker thread, which waits for this one to release the
                                // lock before it picks again.
                                mAttireSchemeList2.remove(as);
                                getJJH();
                            }
                        }

                    } else if (mAttireSchemeList2 != null
                            && mAttireSchemeList2.size() > 0) {

                        // List 1 is empty here, so list 2 is the only source, and the same
                        // remove-and-retry rule applies.
                        max = mAttireSchemeList2.size() - 1;

                        int position = Math.abs(mRandom.nextInt(max + 1));
                        AttireScheme as = mAttireSchemeList2.get(position);
                        int sex = 0;
                        if (as.getMid() < 20) {
                            sex = 1;// 男
                        } else {
                            sex = 2;// 女
                        }
                        String mImageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
                                + "/"
                                + MainApplication.getInstance().getUser_id()
                                + "/"
                                + as.getWardrobeId()
                                + "/形象/"
                                + as.getAttireId() + ".0";
                        File file = new File(mImageUrl);
                        if (file.exists()) {
                            JiJieHaoExec.getInstance().startJJH(
                                    mHandler,
                                    MainApplication.getInstance().getUser_id(),
                                    sex,
                                    mImageUrl,
                                    as.getAttireId(),
                                    282,
                                    283);
                        } else {
                            LogUtils.e("方案不存在:" + mImageUrl);
                            mAttireSchemeList2.remove(as);
                            // The retry runs on a new thread and needs the lock, so it starts
                            // picking only after this synchronized block ends.
                            getJJH();
                        }

                    }

                }
                }
            }
        }).start();

    }

    /**
     * 开启手机震动
     * 
     * @Title: startVibrato
     */
    public void startVibrato() {
        // 第一个参数是节奏数组， 第二个参数是重复次数，-1为不重复
        mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
    }

    /**
     * 开始播放摇一摇动画
     * 
     * @Title: startAnim
     */
    public void startAnim() {

        // Two 2-second sets move the upper and lower halves apart and back. In each set the first
        // translation runs from 0 to 1000 ms and the second starts at its 1000 ms offset, so both
        // sets end at 2000 ms.
        AnimationSet animup = new AnimationSet(true);

        // Offsets are fractions of the view's own height; -0.5 moves the upper half up by half its
        // height.
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mytranslateanimup0.setDuration(1000);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);

        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        shakeImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mytranslateanimdn0.setDuration(1000);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);

        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        // Only the lower set has a listener; both sets end together, so its end marks the finish
        // of the whole shake animation.
        animdn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // This checks the same condition getJJH uses. When both lists are empty, 277
                // already reported the failure, so no progress bar or timer is started; nor when
                // the matched picture came before the animation ended (mShow).
                if (!mShow && (mAttireSchemeList1 != null && mAttireSchemeList1.size() != 0
                        || mAttireSchemeList2 != null
                        && mAttireSchemeList2.size() != 0)) {
                    // Showing the progress bar also makes isClick return false, which blocks
                    // shakes and the save button while the wait runs.
                    pbLoading.setVisibility(View.VISIBLE);
                    mTime = System.currentTimeMillis();
                    Toast.makeText(mContext, "正在寻找有缘人,预计花费20秒...",
                            Toast.LENGTH_SHORT).show();
                    // The first hint comes 4 seconds after the animation ends, about 6 seconds
                    // after the shake.
                    mHandler.postDelayed(hintRun, 4 * 1000); // 间隔4秒
                }

            }
        });
        shakeImgDown.startAnimation(animdn);

    }

    /**
     * 从SD卡中获取衣橱列表
     * 
     * @Title: getWardrobeList
     */
    private void getWardrobeList() {
        // Without a user id, the failure code 393 is sent directly instead of reading local
        // storage.
        if (MainApplication.getInstance().getUser_id() != null) {
            WardrobeExec.getInstance()
                    .getWardrobeListFromSD(mHandler,
                            MainApplication.getInstance().getUser_id(),
                            399,
                            393);
        } else {// 没有本地数据
            mHandler.sendEmptyMessage(393);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Discard clears the shown picture and resets mShow before the request; the reply, success
        // or failure, restarts the shake listener.
        case R.id.cjjh_discard_rl:
            cjjh_iv.setImageBitmap(null);
            cjjh_image_rl.setVisibility(View.GONE);
            mShow = false;
            pbLoading.setVisibility(View.VISIBLE);
            JiJieHaoExec.getInstance().discardJJH(
                    mHandler,
                    mJJHId,
                    275,
                    274);
            break;
        case R.id.cjjh_store_rl:
            // Save is ignored while the progress bar shows, so a second press during a save sends
            // nothing.
            if (isClick()) {
                mShow = false;
                mWords = cjjh_words_et.getText().toString();
                // An empty message box shows a prompt and sends nothing, and the panel stays open.
                if (mWords == null || mWords.equals("")) {// 用户没有输入留言
                    Toast.makeText(mContext, "请对TA说点什么吧...", Toast.LENGTH_LONG)
                            .show();
                } else {
                    pbLoading.setVisibility(View.VISIBLE);
                    // All spaces, tabs, carriage returns and line feeds are removed, not just
                    // those at the ends; for example, "hi there\n" is sent as "hithere".
                    mWords = mWords.replaceAll(" ", "");// 拒绝参有空格
                    mWords = mWords.replaceAll("\t", "");// 拒绝参有tab
                    mWords = mWords.replaceAll("\r", "");// 拒绝参有回车
                    mWords = mWords.replaceAll("\n", "");// 拒绝参有换行

                    JiJieHaoExec.getInstance().confirmJJH(
                            mHandler,
                            mJJHId,
                            mWords,
                            279,
                            278);
                }

            }
            break;
        }
    }

    /**
     * 判断界面是否允许操作
     * 
     * @return
     */
    private boolean isClick() {
        // The progress bar doubles as the busy flag: only GONE counts as idle, so INVISIBLE would
        // block input too.
        if (pbLoading.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached bitmaps and clearing mHasLoadedOnce lets the next onActivityCreated
        // run the full setup again on the reused view.
        if (mBitmapUtils != null) {
            mBitmapUtils.clearMemoryCache();
        }
        mHasLoadedOnce = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the wait-hint loop here keeps toasts from appearing after the screen stops;
        // mShow is left as it was.
        mHandler.removeCallbacks(hintRun);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
