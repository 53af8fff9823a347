/*
 * Application subclass that serves as the app's shared store for user identity, the push
 * registration id, the RongIM token and connection flag, the notice message lists, image-editing
 * buffers and background executors. Most persisted values use a lazy getter that reloads from
 * SharedPreferenceUtils while the cached field is null, empty or zero, and a setter that writes
 * both the field and the preference. onCreate registers the instance for getInstance, turns off
 * HTTP caching, starts loading saved messages, initialises RongIM and wires the push agent's
 * callbacks. Network and file helpers report back through mHandler, whose message codes drive
 * token storage, IM connection, logout and collection of download ids.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.general.FotoCut.view.ui.MaskCanvasDelegate;
import cn.nordalor.ui.json.MessageJson;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.CityInfo;
import cn.nordalor.ui.model.CustomService;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.RongYunExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.rong.RongCloudEvent;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.MyPushIntentService;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;

public class MainApplication extends Application {

    /**
     * Action of the broadcast sent by both the register and the unregister push callbacks; the
     * intents carry no extras, so receivers cannot tell which event fired.
     */
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
    private String mSheBeiHao;
    /**
     * Ids merged in by handler case 3 and turned into an array by sendData; getIdData asks the
     * server for ids only while this set is empty.
     */
    private HashSet<String> id_set = new HashSet<String>();
    private static MainApplication mMainApplication;
    /**
     * Backs nearly every lazy getter and persisting setter below; each call passes mContext, so
     * replacing mContext through setContext changes where all these reads and writes go.
     */
    private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
    private int attire_id;
    private String wdmz;
    private String attire_urlString;
    private String canyu;
    private String miaoshu;
    private String biaoti;
    private String faqiren;
    private String mShouJiHao;
    private String mUserId;
    private String mKeyWardrobe;
    private String mUserName;
    private String mUserHead;
    private String mSheQuMiMa;
    private Bitmap backBitmap;
    private List<Mat> lastShowMatList;
    private Bitmap mBitmap;
    private MaskCanvasDelegate delegate;
    private int jjhFlag = 0;
    private int sexFlag = 0;
    private String tzStr;
    private String tzName;
    private int tzId;
    /**
     * Changed only by setMessageFlag; it is not written into the serialised message entries.
     */
    private boolean msgFlag = true;
    /**
     * Notice messages mirrored in xxtz.txt under the user's folder; readMessageFile appends to it
     * from a background thread and setMessage appends one entry at a time.
     */
    public ArrayList<AdviserMessage> msgList1 = null;
    /**
     * Second message list mirrored in gtjl.txt, filled by readMessageFile2 and setMessage2.
     */
    public ArrayList<AdviserMessage> msgList2 = null;
    /**
     * Incremented once per setMessage or setMessage2 call; in this class only setXxgs lowers it.
     */
    private int xxgs = 0;
    private int xxzxFlag = 1;
    private int mMoRenXXId;
    private String mMoRenXXName;
    /**
     * Named threads that stopTask interrupts; created empty on demand by getThreads and set back
     * to null by stopTask.
     */
    private HashMap<String, Thread> mThreads;
    /**
     * Defaults to the application itself, so preference access works before any activity exists.
     */
    private Context mContext = this;// 上下文
    private Mat bgdModel;
    private Mat foreModel;
    private Mat lastMaskMat;
    private Canvas imgCanvas;
    private Canvas backCanvas;
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * stopTask sets this to false while cancelling and back to true before it returns, so getIsRun
     * reports false only during that call.
     */
    private boolean isRun = true;
    private Bitmap mBitmap1;
    private int mKouTouResult = 0;
    public int xx_id;
    private int WCYJJH;
    private int mShareUser;// 用户是否分享？
    private int mIsOpenedState = 1;
    private String mBodyUrl;
    private String mCreateXX;// 暂存创建的形象
    private int mCreateXXID;// 暂存创建的形象
    public BitmapUtils mBitmapUtils;
    private Wardrobe mWardrobe1;// 记录更多模式下XX1的数据
    private Wardrobe mWardrobe2;// 记录更多模式下XX2的数据
    /**
     * Two-thread pool handed out by getExecutorService and single-thread pool by
     * getExecutorService2; both are rebuilt on the next getter call after stopTask clears them.
     */
    private ExecutorService mExecutorService1;
    private ExecutorService mExecutorService2;
    private ArrayList<AttireScheme> mAttireSchemeList;
    private ArrayList<AttireScheme> mJingPinGuanList;
    /**
     * Only appended to, through addActivity.
     */
    private ArrayList<Activity> mActivityList = new ArrayList<Activity>();
    private String mVersionName;
    private int cydFlag = 2;
    private String headurl;
    /**
     * Static fields assigned in onCreate and also registered with the push agent, so they hold the
     * callbacks created by the most recent onCreate in this process.
     */
    public static IUmengRegisterCallback mRegisterCallback;
    public static IUmengUnregisterCallback mUnregisterCallback;
    private boolean isZheCe;
    private int mColumn;
    private int isXST;
    private boolean rongYun;
    private CustomService mCustomService;
    private ArrayList<Adviser> mAdviserList;
    private String mZFBAccount;
    private String mZFBName;
    private String mToken;
    private PushAgent mPushAgent;
    private String password;
    private int mWardrobeId;

    public ArrayList<Adviser> getAdviserList() {
        return mAdviserList;
    }

    public void setAdviserList(ArrayList<Adviser> adviserList) {
        mAdviserList = adviserList;
    }

    public String getZFBAccount() {
        // Reloads only while the cache is null; an empty string, once cached, is returned without
        // another preference read.
        if (mZFBAccount == null) {
            mZFBAccount = mSharedPreferenceUtils.getZFBAccount(mContext);
        }
        return mZFBAccount;
    }

    /**
     * Writes the field and the preference together, so the next getter call returns this value
     * without reading storage.
     */
    public void setZFBAccount(String mZFBAccount) {
        this.mZFBAccount = mZFBAccount;
        mSharedPreferenceUtils.setZFBAccount(mContext, mZFBAccount);
    }

    public String getZFBName() {
        if (mZFBName == null) {
            mZFBName = mSharedPreferenceUtils.getZFBName(mContext);
        }
        return mZFBName;
    }

    public void setZFBName(String mZFBName) {
        this.mZFBName = mZFBName;
        mSharedPreferenceUtils.setZFBName(mContext, mZFBName);
    }

    /**
     * Zero means not loaded, so a count that really is zero is re-read from preferences on every
     * getter call.
     */
    private int mMingXingSizeF = 0;
    private int mMingXingSizeM = 0;

    public int getCydFlag() {
        return cydFlag;
    }

    public void setCydFlag(int cydFlag) {
        this.cydFlag = cydFlag;
    }

    private int tuiChang;

    public CustomService getCustomService() {
        return mCustomService;
    }

    public void setCustomService(CustomService mCustomService) {
        this.mCustomService = mCustomService;
    }

    public boolean getRongYun() {
        // Logs the flag on every call, which callers polling it will repeat in the log.
        LogUtils.e("是否连接融云:" + rongYun);
        return rongYun;
    }

    public void setRongYun(boolean rongYun) {
        this.rongYun = rongYun;
    }

    public int getIsXST() {
        return isXST;
    }

    public void setIsXST(int isXST) {
        this.isXST = isXST;
    }

    public String getKeyWardrobe() {
        return mKeyWardrobe;
    }

    public void setKeyWardrobe(String keyWardrobe) {
        this.mKeyWardrobe = keyWardrobe;
    }

    public int getColumn() {
        return mColumn;
    }

    public void setColumn(int column) {
        this.mColumn = column;
    }

    public int getIsOpenedState() {
        return mIsOpenedState;
    }

    public void setIsOpenedState(int isOpenedState) {
        this.mIsOpenedState = isOpenedState;
    }

    public int getWardrobeId() {
        // Shares mMoRenXXId with getMoRenXXId and setMoRenXXId, so both method pairs read and
        // write the same cached value and preference; a cached 0 triggers a reload.
        if (mMoRenXXId == 0) {
            mMoRenXXId = mSharedPreferenceUtils.getMoRenXXID(mContext);
        }
        return mMoRenXXId;
    }

    public void setWardrobeId(int wardrobeId) {
        mSharedPreferenceUtils.setMoRenXXID(mContext, wardrobeId);
        this.mMoRenXXId = wardrobeId;
    }

    public String getSheQuMiMa() {
        // Always re-reads the preference, so the field only mirrors the value last read or set.
        mSheQuMiMa = mSharedPreferenceUtils.getSheQuMiMa(mContext);
        return mSheQuMiMa;
    }

    public void setSheQuMiMa(String sheQuMiMa) {
        this.mSheQuMiMa = sheQuMiMa;
        mSharedPreferenceUtils.setSheQuMiMa(mContext, sheQuMiMa);
    }

    public boolean getIsZheCe() {
        // Like getSheQuMiMa, this reads the preference on every call rather than trusting the
        // field.
        isZheCe = mSharedPreferenceUtils.getZhuCeSheQu(mContext);
        return isZheCe;
    }

    public void setIsZheCe(boolean isZheCe) {
        mSharedPreferenceUtils.setZhuCeSheQu(mContext, isZheCe);
        this.isZheCe = isZheCe;
    }

    public String getVersionName() {
        // The version name is read from the package manager only while the cache is null or empty;
        // if the lookup throws NameNotFoundException the trace is printed and the unset cache is
        // returned, so the next call tries again.
        if (mVersionName == null || "".equals(mVersionName)) {
            try {
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo;
                packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                mVersionName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    public int getShare() {
        // Zero is the unloaded marker; any non-zero value, once cached, is returned without
        // touching preferences.
        if (mShareUser == 0) {
            mShareUser = SharedPreferenceUtils.getInstance().getIsShare(mContext);
        }
        return mShareUser;
    }

    public void setShare(int isShare) {
        this.mShareUser = isShare;
        SharedPreferenceUtils.getInstance().setIsShare(mContext, isShare);
    }

    public void setIsRun(boolean isRun) {
        this.isRun = isRun;
    }

    public boolean getIsRun() {
        return isRun;
    }

    public HashMap<String, Thread> getThreads() {
        // Creates the map on first access, including after stopTask has set it to null.
        if (mThreads == null) {
            mThreads = new HashMap<String, Thread>();
        }
        return mThreads;
    }

    public void setThreads(HashMap<String, Thread> threads) {
        this.mThreads = threads;
    }

    private ArrayList<Integer> mMoteList;

    public ArrayList<Integer> getMoteList() {
        // Builds the six fixed entries once and then returns the same mutable list, so additions
        // or removals made by any caller are seen by all later callers.
        if (mMoteList == null) {
            mMoteList = new ArrayList<Integer>();
            mMoteList.add(12);
            mMoteList.add(13);
            mMoteList.add(14);
            mMoteList.add(22);
            mMoteList.add(23);
            mMoteList.add(24);
        }
        return mMoteList;
    }

    private int mJiFen;

    public int getJiFen() {
        // Any value of zero or below counts as unloaded and triggers a preference read, so a
        // stored non-positive value is re-read on each call.
        if (mJiFen <= 0) {
            mJiFen = mSharedPreferenceUtils.getJiFen(mContext);
        }
        return mJiFen;
    }

    public void setJiFen(int jiFen) {
        this.mJiFen = jiFen;
        mSharedPreferenceUtils.setJiFen(mContext, jiFen);
    }

    public String getUserName() {
        // Null and empty string both count as unloaded; the preference result is cached even if it
        // is itself null.
        if (mUserName == null || "".equals(mUserName)) {
            mUserName = mSharedPreferenceUtils.getUserName(mContext);
        }
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
        mSharedPreferenceUtils.setUserName(mContext, userName);
    }

    public String getUserHead() {
        if (mUserHead == null || "".equals(mUserHead)) {
            mUserHead = mSharedPreferenceUtils.getUserHead(mContext);
        }
        return mUserHead;
    }

    public void setUserHead(String userHead) {
        this.mUserHead = userHead;
        mSharedPreferenceUtils.setUserHead(mContext, userHead);
    }

    public ArrayList<AttireScheme> getAttireSchemeList() {
        return mAttireSchemeList;
    }

    public void setAttireSchemeList(ArrayList<AttireScheme> attireSchemeList) {
        this.mAttireSchemeList = attireSchemeList;
    }

    public int getKouTouResult() {
        return mKouTouResult;
    }

    public void setKouTouResult(int kouTouResult) {
        this.mKouTouResult = kouTouResult;
    }

    public Wardrobe getWardrobe1() {
        return mWardrobe1;
    }

    public void setWardrobe1(Wardrobe wardrobe) {
        this.mWardrobe1 = wardrobe;
    }

    public Wardrobe getWardrobe2() {
        return mWardrobe2;
    }

    public void setWardrobe2(Wardrobe wardrobe) {
        this.mWardrobe2 = wardrobe;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getCreateXX() {
        return mCreateXX;
    }

    public void setCreateXX(String createXX) {
        this.mCreateXX = createXX;
    }

    public String getBodyUrl() {
        return mBodyUrl;
    }

    public void setBodyUrl(String bodyUrl) {
        this.mBodyUrl = bodyUrl;
    }

    public int getMoRenXXId() {
        // Unlike getWardrobeId, this reads the preference on every call and overwrites the shared
        // cache with it.
        mMoRenXXId = mSharedPreferenceUtils.getMoRenXXID(mContext);
        return mMoRenXXId;
    }

    public void setMoRenXXId(int moRenXXId) {
        mSharedPreferenceUtils.setMoRenXXID(mContext, moRenXXId);
        this.mMoRenXXId = moRenXXId;
    }

    public String getMoRenXXName() {
        // Null or empty triggers the preference read; setMoRenXXName writes the preference before
        // the field.
        if (mMoRenXXName == null || "".equals(mMoRenXXName)) {
            mMoRenXXName = mSharedPreferenceUtils.getMoRenXXM(mContext);
        }
        return mMoRenXXName;
    }

    public void setMoRenXXName(String moRenXXName) {
        mSharedPreferenceUtils.setMoRenXXM(mContext, moRenXXName);
        this.mMoRenXXName = moRenXXName;
    }

    /**
     * Cancels background work: shutdown stops new submissions and shutdownNow interrupts running
     * tasks and drops queued ones, then each executor field is nulled so the next getter builds a
     * fresh pool. Registered threads are interrupted afterwards and the map is dropped.
     */
    public void stopTask() {
        isRun = false;
        // The getter creates a pool when the field is null, so this line and the next always have
        // an executor to shut down, even if none was used before.
        getExecutorService().shutdown();
        getExecutorService().shutdownNow();
        setExecutorService(null);
        getExecutorService2().shutdown();
        getExecutorService2().shutdownNow();
        setExecutorService2(null);
        // Interruption only stops a thread that checks its interrupt status or is blocked in an
        // interruptible call; the map is discarded and getThreads will create a new empty one.
        if (mThreads != null && mThreads.size() > 0) {
            Iterator<Map.Entry<String, Thread>> iterator = mThreads.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Thread> entry = iterator.next();
                Thread t = entry.getValue();
                if (t != null) {
                    t.interrupt();
                }
            }
            setThreads(null);
        }
        // Raised again before returning, so work started after stopTask sees getIsRun as true.
        isRun = true;
    }

    public ExecutorService getExecutorService2() {
        // A fixed pool of one thread runs submitted tasks one after another in submission order.
        if (mExecutorService2 == null) {
            mExecutorService2 = Executors.newFixedThreadPool(1);
        }
        return mExecutorService2;
    }

    public void setExecutorService2(ExecutorService executorService2) {
        this.mExecutorService2 = executorService2;
    }

    public ExecutorService getExecutorService() {
        // A fixed pool of two threads runs at most two submitted tasks at once; further tasks wait
        // in its queue.
        if (mExecutorService1 == null) {
            mExecutorService1 = Executors.newFixedThreadPool(2);
        }
        return mExecutorService1;
    }

    public void setExecutorService(ExecutorService executorService1) {
        this.mExecutorService1 = executorService1;
    }

    public int getCreateXXID() {
        return mCreateXXID;
    }

    public void setCreateXXID(int createXXID) {
        this.mCreateXXID = createXXID;
    }

    public String getSheBeiHao() {
        // The registration id is resolved in order: cached field, then preference, then
        // UmengRegistrar. Null, empty and the literal text "null" all count as missing at each
        // step. When the registrar has no id yet, the still-missing value is returned and this
        // method is posted to run again in 10 * 1000 = 10,000 ms, repeating every 10 seconds until
        // an id appears and setSheBeiHao persists it.
        if (mSheBeiHao == null || "".equals(mSheBeiHao) || mSheBeiHao.equals("null")) {
            mSheBeiHao = mSharedPreferenceUtils.getSheBeiHao(mContext);
            if (mSheBeiHao == null || "".equals(mSheBeiHao) || mSheBeiHao.equals("null")) {
                // If push is already enabled the registrar is queried directly; otherwise the
                // agent is started, given MyPushIntentService as its intent service and enabled
                // before the query.
                if (PushAgent.getInstance(mContext).isEnabled()) {
                    LogUtils.e("推送已经打开直接获取设备号---------------------");
                    mSheBeiHao = UmengRegistrar.getRegistrationId(mContext);
                    if (mSheBeiHao == null || "".equals(mSheBeiHao) || mSheBeiHao.equals("null")) {
                        // The retry runs on mHandler's looper, so repeated attempts do not block
                        // the caller.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getSheBeiHao();
                            }
                        }, 10 * 1000);
                    } else {
                        // Persists the id found so later calls stop at the cache or preference
                        // step.
                        setSheBeiHao(mSheBeiHao);
                    }
                } else {
                    LogUtils.e("推送没有打开初始化获取设备号---------------------");
                    PushAgent.getInstance(mContext).onAppStart();
                    PushAgent mPushAgent = PushAgent.getInstance(mContext);
                    mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
                    mPushAgent.enable();
                    mSheBeiHao = UmengRegistrar.getRegistrationId(mContext);
                    if (mSheBeiHao == null || "".equals(mSheBeiHao) || mSheBeiHao.equals("null")) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getSheBeiHao();
                            }
                        }, 10 * 1000);
                    } else {
                        setSheBeiHao(mSheBeiHao);
                    }
                }
            }
        }
        LogUtils.e("设备号：" + mSheBeiHao);
        return mSheBeiHao;
    }

    public void setSheBeiHao(String sheBeiHao) {
        // Caches the id, stores it in preferences and also writes it to shebeihao.txt in
        // JSON_FOLDER through FileSDCacher, which receives mHandler for its reply.
        this.mSheBeiHao = sheBeiHao;
        LogUtils.e("设置设备号---------------------");
        mSharedPreferenceUtils.setSheBeiHao(mContext, sheBeiHao);
        FileSDCacher.createFile2(mHandler, sheBeiHao, PathCommonDefines.JSON_FOLDER, "shebeihao.txt", 100);
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getWCYJJH() {
        // Zero marks the value as unloaded, so a stored zero is re-read on each call.
        if (WCYJJH == 0) {
            WCYJJH = mSharedPreferenceUtils.getWCYJJH(mContext);
        }
        return WCYJJH;
    }

    public void setWCYJJH(int wcyjjh) {
        this.WCYJJH = wcyjjh;
        mSharedPreferenceUtils.setWCYJJH(mContext, wcyjjh);
    }

    public int getSexFlag() {
        return sexFlag;
    }

    public void setSexFlag(int sexFlag) {
        this.sexFlag = sexFlag;
    }

    public String getWdmz() {
        return wdmz;
    }

    public void setWdmz(String wdmz) {
        this.wdmz = wdmz;
    }

    public BitmapUtils getBitmapUtils(Context context, String path, boolean isMemory, boolean isDisk) {
        // Creates the cache directory if it is missing, then builds a new BitmapUtils on every
        // call and stores it in mBitmapUtils, replacing any earlier instance. The connect timeout
        // is 1000 * 60 = 60,000 ms; memory and disk caching follow the two flags.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        mBitmapUtils = new BitmapUtils(context, path);
        if (mBitmapUtils != null) {
            mBitmapUtils.configMemoryCacheEnabled(isMemory);
            mBitmapUtils.configDiskCacheEnabled(isDisk);
            mBitmapUtils.configDefaultConnectTimeout(1000 * 60);
        }
        return mBitmapUtils;
    }

    public void setmBitmapUtils(BitmapUtils mBitmapUtils) {
        this.mBitmapUtils = mBitmapUtils;
    }

    /**
     * 按内存缓存和磁盘缓存大小（字节）创建图片加载工具，path为磁盘缓存目录
     */
    public BitmapUtils getmBitmapUtils(Context context, String path, int memoryCacheSize, int diskCacheSize) {
        // Also replaces the shared mBitmapUtils; unlike getBitmapUtils it does not create the
        // cache directory first.
        mBitmapUtils = new BitmapUtils(context, path, memoryCacheSize, diskCacheSize);
        return mBitmapUtils;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public ArrayList<AttireScheme> getJingPinGuanList() {
        return mJingPinGuanList;
    }

    public void setJingPinGuanList(ArrayList<AttireScheme> jingPinGuanList) {
        this.mJingPinGuanList = jingPinGuanList;
    }

    public String getCanyu() {
        return canyu;
    }

    public void setCanyu(String canyu) {
        this.canyu = canyu;
    }

    public String getAttire_urlString() {
        return attire_urlString;
    }

    public void setAttire_urlString(String attire_urlString) {
        this.attire_urlString = attire_urlString;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public String getFaqiren() {
        return faqiren;
    }

    public void setFaqiren(String faqiren) {
        this.faqiren = faqiren;
    }

    public int getAttire_id() {
        return attire_id;
    }

    public void setAttire_id(int attire_id) {
        this.attire_id = attire_id;
    }

    public String getPhoneNum() {
        // Null or empty triggers a preference read; the value is logged on every call, including
        // from isLogin, which calls this twice.
        if (mShouJiHao == null || "".equals(mShouJiHao)) {
            mShouJiHao = mSharedPreferenceUtils.getUserPhoneNum(mContext);
        }
        LogUtils.e("手机号：" + mShouJiHao);
        return mShouJiHao;
    }

    public void setPhoneNum(String phoneNum) {
        this.mShouJiHao = phoneNum;
        mSharedPreferenceUtils.setUserPhoneNum(mContext, mShouJiHao);
    }

    public String getUser_id() {
        // Null or empty triggers a preference read, so after logout clears the field the next call
        // reads the preference, which case 5 has also cleared.
        if (mUserId == null || "".equals(mUserId)) {
            mUserId = mSharedPreferenceUtils.getUserId(mContext);
        }
        return mUserId;
    }

    public void setUser_id(String user_id) {
        this.mUserId = user_id;
        mSharedPreferenceUtils.setUserId(mContext, user_id);
    }

    public int getJjhFlag() {
        return jjhFlag;
    }

    public void setJjhFlag(int jjhFlag) {
        this.jjhFlag = jjhFlag;
    }

    /**
     * mMainApplication is set at the start of onCreate, so this returns null if called before
     * onCreate has run in the current process.
     */
    public static MainApplication getInstance() {
        return mMainApplication;
    }

    // 设置HttpUtils的GET/POST缓存开关
    public void setHttpCache(boolean isCache) {
        // sHttpCache is static in HttpUtils, so this switch applies to every HttpUtils instance in
        // the process, for both GET and POST.
        HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, isCache);
        HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, isCache);
    }

    @Override
    public void onCreate() {
        // The instance is published before anything else, so code reached from initRongYun,
        // readMessageFile and the handler can already use getInstance; the user id is loaded next
        // because readMessageFile builds its file path from it.
        super.onCreate();
        mMainApplication = this;
        mUserId = getUser_id();
        setHttpCache(false);
        // Runs asynchronously; its return value is ignored here and msgList1 fills in once the
        // background read finishes.
        readMessageFile();
        // 初始化融云
        initRongYun();
        /** 友盟推送 */
        mPushAgent = PushAgent.getInstance(MainApplication.this);
        // Debug mode makes the push agent log verbosely.
        mPushAgent.setDebugMode(true);
        // 友盟推送处理消息
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posting to the main looper lets the click tracking and toast run on the main
                // thread whichever thread delivers the callback.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // 自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Returns the default notification unchanged.
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A click on a notification with a custom action only shows the custom payload as
                // a toast.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }

        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mRegisterCallback = new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String registrationId) {
                // Both callbacks ignore the registration id and just broadcast
                // CALLBACK_RECEIVER_ACTION so listeners can re-query state.
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        mPushAgent.setRegisterCallback(mRegisterCallback);

        mUnregisterCallback = new IUmengUnregisterCallback() {
            @Override
            public void onUnregistered(String registrationId) {
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        mPushAgent.setUnregisterCallback(mUnregisterCallback);
    }

    public void initRongYun() {
        /**
         * OnCreate 会被多个进程重入，这段保护代码，确保只有主进程和 Push 进程执行了 init。 io.rong.push
         * 为融云 push 进程名称。
         */
        if ("io.rong.push".equals(getCurProcessName(getApplicationContext()))
                || "cn.nordalor.ui".equals(getCurProcessName(getApplicationContext()))) {
            // getCurProcessName returns null if the pid is not found, in which case neither
            // comparison matches and RongIM is not initialised.
            RongIM.init(this);
            /**
             * 融云SDK事件监听处理，只在主进程里做。
             */
            if ("cn.nordalor.ui".equals(getCurProcessName(getApplicationContext()))) {
                RongCloudEvent.init(this);
                // Login is judged as in isLogin: a non-null user id and a phone number exactly 11
                // characters long. Not logged in, or no network, clears the connection flag
                // instead of connecting.
                if (getUser_id() != null && getPhoneNum() != null && getPhoneNum().length() == 11) {
                    // 网络是否连接
                    if (HelperUtils.isConnect(mContext)) {
                        // An exception from connectRongYun is only printed and leaves rongYun as
                        // it was.
                        try {
                            connectRongYun();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setRongYun(false);
                    }
                } else {
                    setRongYun(false);
                }
            }
        }
    }

    /**
     * 没有token时先从服务器获取，否则直接连接融云
     */
    public void connectRongYun() {
        if (getToken() == null) {
            if (getUser_id() != null && getPhoneNum() != null && getPhoneNum().length() == 11) {
                // Without a token the server is asked for one, passing mHandler and the codes 361
                // and 360; handler case 361 saves the token and calls this method again, which
                // then takes the connect branch, while case 360 clears the cached token.
                RongYunExec.getInstance().getTokenFromServer(mHandler, getUser_id(), getPhoneNum(), getUserHead(),
                        "product", 361, 360);
            } else {
                LogUtils.e("没有登陆无法获取token-------------");
            }
        } else {
            if (getUser_id() != null && getPhoneNum() != null && getPhoneNum().length() == 11) {
                // Connects with the token getToken just loaded. onSuccess sets the connection flag
                // and registers further listeners through RongCloudEvent, onError clears the flag,
                // and onTokenIncorrect only logs, leaving the flag unchanged.
                RongIM.connect(mToken, new RongIMClient.ConnectCallback() {

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtils.e("融云链接成功-----------------");
                        rongYun = true;
                        RongCloudEvent.getInstance().setOtherListener();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        LogUtils.e("融云链接失败:" + arg0.getMessage());
                        rongYun = false;
                    }

                    @Override
                    public void onTokenIncorrect() {
                        LogUtils.e("onTokenIncorrect------------");
                    }
                });
            } else {
                LogUtils.e("没有登陆无法连接融云-------------");
            }
        }
    }

    @SuppressWarnings("unused")
    private void initRongListener() {
        if (RongIM.getInstance() != null) {
            // 设置用户的默认信息
            RongIM.getInstance();
            // Resolves the current user id to a UserInfo with name and no portrait, and any other
            // id to the first adviser whose getKfId matches, using its photo path as portrait; ids
            // found in neither place yield null.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String id) {
                    UserInfo userInfo = null;
                    if (id.equals(getUser_id())) {
                        userInfo = new UserInfo(getUser_id(), getUserName(), null);
                    } else {
                        if (mAdviserList != null && mAdviserList.size() > 0) {
                            for (Adviser ad : mAdviserList) {
                                if (id.equals(ad.getKfId())) {
                                    userInfo = new UserInfo(id, ad.getName(), Uri.parse(ad.getPhotoPath()));
                                    return userInfo;
                                }
                            }
                        }
                    }
                    return userInfo;
                }
            }, true);
            RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {

                @Override
                public boolean onConversationLongClick(Context arg0, View arg1, UIConversation arg2) {
                    LogUtils.e("onConversationLongClick-------------arg2:" + arg2);
                    return false;
                }

                @Override
                public boolean onConversationClick(Context arg0, View arg1, final UIConversation conversation) {
                    LogUtils.e("arg2.getConversationTargetId():" + conversation.getConversationTargetId());
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ArrayList<Adviser> mAdviserList = MainApplication.getInstance().getAdviserList();
                            if (mAdviserList != null) {
                                for (Adviser a : mAdviserList) {
                                    // Every matching adviser overwrites the current CustomService,
                                    // so with duplicate ids the last match in the list wins.
                                    if (a != null && a.getKfId().equals(conversation.getConversationTargetId())) {
                                        CustomService cs = new CustomService();
                                        cs.setId(a.getKfId());
                                        cs.setName(a.getName());
                                        cs.setIcon(a.getPhotoPath());
                                        MainApplication.getInstance().setCustomService(cs);
                                    }
                                }
                            }
                        }
                    }).start();
                    return false;
                }
            });
        }
    }

    /**
     * 获得当前进程的名字
     *
     * @param context
     * @return 进程名
     */
    public String getCurProcessName(Context context) {
        // Walks the running processes looking for this pid; any exception, including a null
        // process list, is swallowed and null is returned.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Appends one message, bumps xxgs, rewrites the whole xxtz.txt file on a background thread,
     * then broadcasts XXZX_XTTZ and GRZX_XX so listening screens refresh. The broadcasts are sent
     * without waiting for the file write to finish.
     */
    public void setMessage(AdviserMessage message) {
        if (msgList1 == null) {
            msgList1 = new ArrayList<AdviserMessage>();
        }
        LogUtils.e("setMessage-----------------------------");
        xxgs++;
        msgList1.add(message);
        // Passing msgList1 itself keeps the field unchanged; writeMessageFile serialises every
        // entry, not just the new one.
        writeMessageFile(msgList1);
        Intent sendIntent = new Intent();
        sendIntent.setAction("XXZX_XTTZ");
        MainApplication.this.sendBroadcast(sendIntent);
        Intent sendIntent2 = new Intent();
        sendIntent2.setAction("GRZX_XX");
        MainApplication.this.sendBroadcast(sendIntent2);
    }

    public int getXxgs() {
        return xxgs;
    }

    public void setXxgs(int xxgs) {
        this.xxgs = xxgs;
    }

    public int getXxzxFlag() {
        return xxzxFlag;
    }

    public void setXxzxFlag(int xxzxFlag) {
        this.xxzxFlag = xxzxFlag;
    }

    /**
     * Same flow as setMessage for the second list: append, count, rewrite gtjl.txt in the
     * background, then broadcast XXZX_GTJL and GRZX_XX.
     */
    public void setMessage2(AdviserMessage message) {
        if (msgList2 == null) {
            msgList2 = new ArrayList<AdviserMessage>();
        }
        msgList2.add(message);
        LogUtils.e("setMessage2-----------------------------");
        xxgs++;
        writeMessageFile2();
        Intent sendIntent = new Intent();
        sendIntent.setAction("XXZX_GTJL");
        MainApplication.this.sendBroadcast(sendIntent);
        Intent sendIntent2 = new Intent();
        sendIntent2.setAction("GRZX_XX");
        MainApplication.this.sendBroadcast(sendIntent2);
    }

    public ArrayList<AdviserMessage> getMsgList() {
        return msgList1;
    }

    public ArrayList<AdviserMessage> getMsgList2() {
        return msgList2;
    }

    public void setMsgList(ArrayList<AdviserMessage> list) {
        this.msgList1 = list;
    }

    public void setMsgList2(ArrayList<AdviserMessage> list) {
        this.msgList2 = list;
    }

    /**
     * 方法描述：读取本地消息记录文件
     */
    public ArrayList<AdviserMessage> readMessageFile() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Reads JSON_FOLDER/<user id>/xxtz.txt; if the user id is null the path segment
                // becomes the text "null".
                File mFile = new File(PathCommonDefines.JSON_FOLDER + File.separator + getUser_id() + File.separator + "xxtz.txt");
                if (mFile.exists()) {
                    String messageString = FileSDCacher.ReadData(mFile);
                    try {
                        // Text that is not a valid JSON array raises JSONException, which is
                        // printed and leaves the list untouched.
                        JSONArray jsonArray = new JSONArray(messageString);
                        if (msgList1 == null) {
                            msgList1 = new ArrayList<AdviserMessage>();
                        }
                        ArrayList<AdviserMessage> list = MessageJson.getInstance().getMessageList(jsonArray);
                        if (list != null) {
                            msgList1.addAll(list);
                        }
                        if (msgList1 != null) {
                            LogUtils.e("消息个数：" + msgList1.size());
                        } else {
                            LogUtils.e("消息集合为空------------------");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.e("xxtz.txt不存在--------------------");
                }
            }
        }).start();
        return msgList1;
    }

    /**
     * 方法描述：获取更多本地消息记录文件
     */
    public ArrayList<AdviserMessage> readMessageFile2() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                File mFile = new File(PathCommonDefines.JSON_FOLDER + File.separator + mUserId
                        + File.separator + "gtjl.txt");
                if (mFile.exists()) {
                    String messageString = FileSDCacher.ReadData(mFile);
                    try {
                        JSONArray jsonArray = new JSONArray(messageString);
                        if (msgList2 == null) {
                            msgList2 = new ArrayList<AdviserMessage>();
                        }
                        ArrayList<AdviserMessage> list = MessageJson.getInstance().getMessageList(jsonArray);
                        if (list != null) {
                            msgList2.addAll(list);
                        }
                        if (msgList2 != null) {
                            LogUtils.e("消息个数：" + msgList2.size());
                        } else {
                            LogUtils.e("消息集合为空------------------");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        return msgList2;
    }

    /**
     * 方法描述：写入本地消息历史记录消息
     */
    public void writeMessageFile(ArrayList<AdviserMessage> list) {
        this.msgList1 = list;
        if (msgList1 != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = null;
                    // The thread reads msgList1 when it runs, not when it was started, so a later
                    // reassignment of the field changes what is written.
                    for (int i = 0; i < msgList1.size(); i++) {
                        jsonObject = new JSONObject();
                        try {
                            jsonObject.put("message_id", msgList1.get(i).getMessageId());
                            jsonObject.put("sent_time", msgList1.get(i).getMessageTime());
                            jsonObject.put("message", msgList1.get(i).getMessageContent());
                            jsonObject.put("type", msgList1.get(i).gettype());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    FileSDCacher.createFile(mHandler, jsonArray.toString(), "xxtz.txt", getUser_id(), 4);
                }
            }).start();
        }
    }

    /**
     * 方法描述：写入本地更多消息历史记录消息
     */
    public void writeMessageFile2() {
        if (msgList2 != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject;
                    for (int i = 0; i < msgList2.size(); i++) {
                        if (msgList2.get(i) != null) {
                            jsonObject = new JSONObject();
                            try {
                                jsonObject.put("message_id", msgList2.get(i).getMessageId());
                                jsonObject.put("sent_time", msgList2.get(i).getMessageTime());
                                jsonObject.put("message", msgList2.get(i).getMessageContent());
                                jsonObject.put("type", msgList2.get(i).gettype());
                                jsonObject.put("wardrobe_id", msgList2.get(i).getWardrobeId());
                                jsonObject.put("attire_id", msgList2.get(i).getAttireId());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    FileSDCacher.createFile(mHandler, jsonArray.toString(), "gtjl.txt", mUserId, 4);
                }
            }).start();
        }
    }

    public String getMessageName() {
        return tzName;
    }

    /**
     * 方法描述：标志消息是否被读
     *
     * @param flag
     */
    public void setMessageFlag(boolean flag) {
        this.msgFlag = flag;
        // Rewrites xxtz.txt from msgList1 even though the flag itself is not one of the serialised
        // keys.
        writeMessageFile(msgList1);
    }

    public boolean getMessageFlag() {
        return msgFlag;
    }

    public int getMessageId() {
        return tzId;
    }

    public String getMessage() {
        return tzStr;
    }

    /**
     * 方法描述：获取下载更新ID集合
     *
     * @return
     */
    public HashSet<String> getIdData(String userId) {
        // Only an empty, non-null set triggers a server request through SchemeExec with mHandler;
        // the set is returned at once, so the first call returns it still empty and handler case 3
        // fills it later.
        if (id_set != null && id_set.size() == 0) {
            SchemeExec.getInstance().getID(mHandler, userId);
        }
        return id_set;
    }

    public void setIdData(HashSet<String> idSet) {
        // Replaces the set and immediately starts the download service with it through sendData.
        this.id_set = idSet;
        // 更新下载
        sendData(7);
    }

    /**
     * 获取Id数据，发送给下载服务更新本地数据
     *
     * @param id
     */
    public void sendData(int id) {
        // Copies the set into an array and starts DownLoadingService with xx_id, the given id and
        // that array. The index starts at -1 and is incremented before each store, so a
        // three-element set fills slots 0, 1 and 2 in iteration order. A null set starts nothing;
        // an empty set sends an empty array.
        String[] ids = null;
        if (id_set != null) {
            ids = new String[id_set.size()];
            int i = -1;
            for (String m : id_set) {
                i += 1;
                ids[i] = m;
            }
            Intent send = new Intent(MainApplication.this, DownLoadingService.class);
            send.putExtra("xx_id", xx_id);
            send.putExtra("id", id);
            send.putExtra("ids", ids);
            startService(send);
        }
    }

    /**
     * 方法描述：传递形象ID到本地，方便更新时记录本地形象
     *
     * @param id
     */
    public void setXXID(int id) {
        // Only stores the value; sendData reads it when it next starts the download service.
        this.xx_id = id;
    }

    public void setTuiChang(int tuiChang) {
        this.tuiChang = tuiChang;
    }

    public int getTuiChang() {
        return tuiChang;
    }

    public void setMingXingSizeF(int num) {
        mMingXingSizeF = num;
        mSharedPreferenceUtils.setMingXingSizeF(mContext, mMingXingSizeF);
    }

    public void setMingXingSizeM(int num) {
        mMingXingSizeM = num;
        mSharedPreferenceUtils.setMingXingSizeM(mContext, mMingXingSizeM);
    }

    public int getMingXingSizeF() {
        // Zero marks the count as unloaded; each call logs the resulting value.
        if (mMingXingSizeF == 0) {
            mMingXingSizeF = mSharedPreferenceUtils.getMingXingSizeF(mContext);
        }
        LogUtils.e("明星照的个数F：" + mMingXingSizeF);
        return mMingXingSizeF;
    }

    public int getMingXingSizeM() {
        // Same lazy loading and logging as getMingXingSizeF, for the second count.
        if (mMingXingSizeM == 0) {
            mMingXingSizeM = mSharedPreferenceUtils.getMingXingSizeM(mContext);
        }
        LogUtils.e("明星照的个数M：" + mMingXingSizeM);
        return mMingXingSizeM;
    }

    public void setToken(String token) {
        // Persisting null, as logout and the handler do through this setter, makes getToken return
        // null, which makes connectRongYun request a new token.
        mToken = token;
        mSharedPreferenceUtils.setToken(mContext, token);
    }

    public String getToken() {
        // Null marks the token as unloaded; connectRongYun chooses between fetching and connecting
        // by this result.
        if (mToken == null) {
            mToken = mSharedPreferenceUtils.getToken(mContext);
        }
        return mToken;
    }

    public void setFaceNeckBitmap(Bitmap bitmap) {
        // The bitmap, Mat and Canvas holders from here on keep references passed in by callers, so
        // one screen can hand image-editing state to another; they are only assigned and returned
        // here, never recycled or released.
        mBitmap1 = bitmap;
    }

    public Bitmap getFaceNeckBitmap() {
        return mBitmap1;
    }

    public void setLastShowMatList(List<Mat> list) {
        this.lastShowMatList = list;
    }

    public List<Mat> getLastShowMatList() {
        return lastShowMatList;
    }

    private Mat wholeDrawMat;

    public void setWholeDrawMat(Mat wholeDrawMat) {
        this.wholeDrawMat = wholeDrawMat;
    }

    public Mat getWholeDrawMat() {
        return wholeDrawMat;
    }

    public void setBackBitmap(Bitmap backBitmap) {
        this.backBitmap = backBitmap;
    }

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public void setPicBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getPicBitmap() {
        return mBitmap;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public Mat getBgdModel() {
        return bgdModel;
    }

    public void setBgdModel(Mat bgdModel) {
        this.bgdModel = bgdModel;
    }

    public Mat getForeModel() {
        return foreModel;
    }

    public void setForeModel(Mat foreModel) {
        this.foreModel = foreModel;
    }

    public Mat getLastMaskMat() {
        return lastMaskMat;
    }

    public void setLastMaskMat(Mat lastMaskMat) {
        this.lastMaskMat = lastMaskMat;
    }

    public Canvas getImgCanvas() {
        return imgCanvas;
    }

    public void setImgCanvas(Canvas imgCanvas) {
        this.imgCanvas = imgCanvas;
    }

    public Canvas getBackCanvas() {
        return backCanvas;
    }

    public void setBackCanvas(Canvas backCanvas) {
        this.backCanvas = backCanvas;
    }

    public MaskCanvasDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(MaskCanvasDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 方法描述：清除bitmap定义方法，调用bitmap的recycle释放内存
     *
     * @param bit
     */
    public void clearBitmap(Bitmap bit) {
        // Recycling does not null any field still pointing at the bitmap, so getters such as
        // getPicBitmap or getBackBitmap can afterwards return a recycled bitmap.
        if (bit != null) {
            bit.recycle();
        }
    }

    private boolean isCreateImage;

    public boolean getIsCreateImage() {
        return isCreateImage;
    }

    public void setIsCreateImage(boolean b) {
        this.isCreateImage = b;
    }

    public void setPassword(String password) {
        // Caches and persists the value; getPassword reads the preference only while the cache is
        // null.
        this.password = password;
        LogUtils.e("password set");
        mSharedPreferenceUtils.setUserPassword(mContext, password);
    }

    public String getPassword() {
        if (password == null) {
            password = mSharedPreferenceUtils.getUserPassword(mContext);
        }
        return password;
    }

    // 地区信息
    private String provice;
    private String city;
    private String district;
    /**
     * Region lists and selected names are in-memory only; unlike the user fields above, nothing
     * here persists them.
     */
    ArrayList<CityInfo> provinceList = null;
    ArrayList<CityInfo> cityList = null;
    ArrayList<CityInfo> districtList = null;

    public ArrayList<CityInfo> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<CityInfo> provinceList) {
        this.provinceList = provinceList;
    }

    public ArrayList<CityInfo> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityInfo> cityList) {
        this.cityList = cityList;
    }

    public ArrayList<CityInfo> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(ArrayList<CityInfo> districtList) {
        this.districtList = districtList;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public boolean isLogin() {
        // Logged in means a non-null user id and a phone number of exactly 11 characters, the same
        // test initRongYun and connectRongYun apply; both values come through their lazy getters.
        if (getUser_id() != null && getPhoneNum() != null && getPhoneNum().length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Created by a field initializer, so it binds to the looper of the thread that constructs the
     * application, the main thread, and every result posted here runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Re-enters getIdData, which asks the server again only if the id set is still
                // empty.
                case 1:
                    getIdData(mUserId);
                    break;
                // Adds the string array stored under key "id" into the set; ids already present
                // are not duplicated because it is a HashSet.
                case 3:
                    Bundle b = msg.getData();
                    if (b != null) {
                        String[] ids = b.getStringArray("id");
                        if (ids != null) {
                            for (int i = 0; i < ids.length; i++) {
                                id_set.add(ids[i]);
                            }
                        }
                    }
                    break;
                // Logout clears user id, name and the login flag in preferences, drops the cached
                // id and name, then clears phone number and token through their setters, which
                // also clear their preferences, so isLogin returns false afterwards.
                case 5:
                    // 退出登录
                    mSharedPreferenceUtils.setUserId(mContext, null);
                    mSharedPreferenceUtils.setUserName(mContext, null);
                    mSharedPreferenceUtils.setIsLogin(mContext, false);
                    mUserId = null;
                    mUserName = null;
                    setPhoneNum(null);
                    setToken(null);
                    break;
                // Only the cached token is cleared; the preference is left as is, so the next
                // getToken call reloads any token stored earlier.
                case 360:
                    // 获取融云token失败
                    mToken = null;
                    break;
                // Saves the received token to cache and preferences, then calls connectRongYun,
                // which now finds a token and connects; any exception during this is printed and
                // the handler carries on.
                case 361:
                    // 保存用户融云token
                    Bundle token = msg.getData();
                    if (token != null) {
                        mToken = token.getString("token");
                        LogUtils.e("融云token received");
                        if (mToken != null) {
                            try {
                                setToken(mToken);
                                connectRongYun();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
