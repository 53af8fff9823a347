/*
 * Takes a start request, picks a job by the int extra "id", queues the work and stops itself, so
 * results appear later only as files. Downloads go to ImageExec with mHandler as the callback
 * target. A composition first records {look id, scheme id, model url} in mJobs and asks for the
 * model xml under message code MSG_JOB plus that job's index. That message then requests the model
 * png. Warping, head matting and model composition run as Runnables on getExecutorService2(), and
 * each reads files that earlier steps must already have written.
 */
package cn.nordalor.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.ImageExec;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HeadAndImageUtils;

import com.lidroid.xutils.util.LogUtils;

import org.opencv.samples.facedetect.DetectionBasedTracker;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片处理服务：按 "id" 准备形象的图片，界面按文件是否存在来显示。
 * 1 下载形象(xingxiang_id)的头像(headimage)；299 形象列表(wardrobeList)每个形象的头像和形象照；
 * 3/323 合成方案列表(fanganlist)中缺少的形象图 形象/<方案id>.0 和 <方案id>s.0；
 * 14 一个方案(modpic, attire_id, xingxiang_id)的形象图，已有时按 .0.bs 的身高胖瘦生成变身图 .0.<h>_<f>；
 * 13 抠头：paizhao/camerahead.0 -> xingxiang/head/head.png，完成后写 paizhao/camerahead.0.xml，
 * 结果放在 MainApplication.setKouTouResult；4 生成模特图：标准模特(shap)加抠好的头 -> xingxiang/xingxiang.jpeg。
 * 下载在 ImageExec 的线程上，合成、抠头和变身在 getExecutorService2() 上依次执行。
 */
public class ImageProcessingService extends Service {

    /**
     * Both model downloads in case 4 report back with this one code, so heChengMoTe runs after
     * each of them and goes ahead only once the png and the xml are both on disk.
     */
    private static final int MSG_MOTE = 4;// 标准模特的png或xml下载完成，Bundle里有"shap"
    /**
     * Codes from here up carry a job index: the first job added to mJobs gets 1000 and the third
     * gets 1002. MSG_MOTE (4) sits below this base, so the two kinds of code cannot overlap.
     */
    private static final int MSG_JOB = 1000;// 加上 mJobs 的序号：该方案的模特xml下载完成

    /**
     * Entries are only added and never removed, so the index inside a message code keeps naming
     * the same job while this service object lives.
     */
    private ArrayList<String[]> mJobs = new ArrayList<String[]>();// {形象id, 方案id, 模特图url}

    /**
     * Bound to the main looper, so download callbacks run on the same thread as onStartCommand,
     * and mJobs is only touched from that thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= MSG_JOB && msg.what - MSG_JOB < mJobs.size()) {
                // 再下载模特png，下载完成后 ImageExec 合成，并改名为 .0 和 s.0
                String[] job = mJobs.get(msg.what - MSG_JOB);
                // The png is saved in the look's 模特 folder as <scheme id>.png, beside the <scheme
                // id>.png.xml that heCheng requested, because the composition reads both from
                // there.
                ImageExec.getInstance().downloadMoTePNG2(this, Integer.parseInt(job[0]), job[2],
                        lookDir(Integer.parseInt(job[0])) + "/模特", job[1] + ".png", 100, 1);
            } else if (msg.what == MSG_MOTE) {
                heChengMoTe(msg.getData().getInt("shap"));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart delivers a null intent, which becomes id 0 and falls to the default branch.
        int id = intent == null ? 0 : intent.getIntExtra("id", 0);
        LogUtils.e("图片处理任务：" + id);
        switch (id) {
        case 1:
            touXiang(intent.getIntExtra("xingxiang_id", 0), intent.getStringExtra("headimage"), null);
            break;
        case 299:
            ArrayList<Wardrobe> wardrobes = intent.getParcelableArrayListExtra("wardrobeList");
            if (wardrobes != null) {
                for (Wardrobe w : new ArrayList<Wardrobe>(wardrobes)) {
                    touXiang(w.getWardrobeId(), w.getHeadImage(), w.getPhoto());
                }
            }
            break;
        case 3:
        case 323:
            ArrayList<AttireScheme> list = intent.getParcelableArrayListExtra("fanganlist");
            if (list != null) {
                // 调用方之后会清空自己的列表，所以先复制
                for (AttireScheme as : new ArrayList<AttireScheme>(list)) {
                    // A scheme counts as done when its small picture <scheme id>s.0 exists, so
                    // only the missing ones start a composition.
                    if (!new File(lookDir(as.getWardrobeId()) + "/形象", as.getAttireId() + "s.0").exists()) {
                        heCheng(as.getWardrobeId(), as.getAttireId(), as.getModPic());
                    }
                }
            }
            break;
        case 14:
            bianShen(intent.getIntExtra("xingxiang_id", 0), intent.getStringExtra("attire_id"),
                    intent.getStringExtra("modpic"));
            break;
        case 13:
            kouTou();
            break;
        case 4:
            int shap = intent.getIntExtra("shap", 0);
            if (!new File(PathCommonDefines.MOTE, shap + ".png.xml").exists()) {
                ImageExec.getInstance().downloadMoTeXML2(mHandler, shap, MSG_MOTE, 0, 1);
            }
            if (!new File(PathCommonDefines.MOTE, shap + ".png").exists()) {
                ImageExec.getInstance().downloadMoTePNG3(mHandler, shap, MSG_MOTE, 0, 1);
            }
            // Called at once for the case where both files were already cached. Otherwise it
            // returns early and runs again when a MSG_MOTE message arrives.
            heChengMoTe(shap);
            break;
        default:
            break;
        }
        // 任务都已交给 ImageExec 和 MainApplication 的线程池，服务本身不用再留着
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static String lookDir(int xingxiangId) {
        // Per-user, per-look cache folder: user 7 and look 5 give PHOTOCACHE_FOLDER/7/5, and the
        // head, 形象 and 模特 subfolders hang off it.
        return PathCommonDefines.PHOTOCACHE_FOLDER + "/" + MainApplication.getInstance().getUser_id() + "/" + xingxiangId;
    }

    /** 形象的头像 head/head.png（合成用）和形象照 head/xingxiang.0（形象列表显示） */
    private void touXiang(int xingxiangId, String headImage, String photo) {
        if (xingxiangId == 0) {
            return;
        }
        String dir = lookDir(xingxiangId) + "/head";
        if (headImage != null && !"".equals(headImage) && !new File(dir, "head.png").exists()) {
            ImageExec.getInstance().downloadFile(mHandler, null, headImage, dir, "head.png", 1, 0, 0);
        }
        if (photo != null && !"".equals(photo) && !new File(dir, "xingxiang.0").exists()) {
            ImageExec.getInstance().downloadFile(mHandler, null, photo, dir, "xingxiang.0", 1, 0, 0);
        }
    }

    /** 合成一个方案的形象图：先下载模特xml（模特图url + ".xml"），完成后在 handleMessage 里继续 */
    private void heCheng(int xingxiangId, String attireId, String modPic) {
        // 没有头像就无法合成，等形象列表的任务(1/299)下载完头像后再来
        if (xingxiangId == 0 || modPic == null || "".equals(modPic)
                || !new File(lookDir(xingxiangId), "head/head.png").exists()) {
            // Returns without recording a job, so a later request for the same scheme starts again
            // from the beginning.
            return;
        }
        // Added before the download so that size()-1 in the message code is this job's index. With
        // two jobs already queued, this one gets code 1002.
        mJobs.add(new String[] {xingxiangId + "", attireId, modPic});
        ImageExec.getInstance().downloadMoTePNG4(mHandler, modPic + ".xml", lookDir(xingxiangId) + "/模特",
                attireId + ".png.xml", MSG_JOB + mJobs.size() - 1, 0, 1);
    }

    /** 变身：形象图已有时，按 .0.bs 记录的 "身高,胖瘦" 生成 .0.<身高>_<胖瘦> */
    private void bianShen(int xingxiangId, final String attireId, String modPic) {
        final File dir = new File(lookDir(xingxiangId) + "/形象");
        File bs = new File(dir, attireId + ".0.bs");
        // Without the base picture there is nothing to warp, so the call becomes a composition
        // request instead.
        if (!new File(dir, attireId + ".0").exists()) {
            heCheng(xingxiangId, attireId, modPic);
            return;
        }
        if (!bs.exists()) {
            return;
        }
        // The .bs file holds "height,fat". For example, "2,-1" names the output <scheme
        // id>.0.2_-1.
        String[] hf = FileSDCacher.ReadData(bs).split(",");
        final int height = Integer.parseInt(hf[0].trim());
        final int fat = Integer.parseInt(hf[1].trim());
        final File out = new File(dir, attireId + ".0." + height + "_" + fat);
        // A 0,0 pair means no body change and needs no file. An existing output means this pair is
        // already done.
        if ((height == 0 && fat == 0) || out.exists()) {
            return;
        }
        final String path = "photo_cache/" + MainApplication.getInstance().getUser_id() + "/" + xingxiangId + "/形象/" + attireId;
        MainApplication.getInstance().getExecutorService2().execute(new Runnable() {
            @Override
            public void run() {
                long result = DetectionBasedTracker.nativeHumanWarps(path + ".0", path + ".jpeg", height, fat);
                LogUtils.e("变身结果：" + result);
                // Only a 0 result renames the output. Any other result leaves no .0.<h>_<f> file,
                // so a later call tries again.
                if (result == 0) {
                    new File(dir, attireId + ".jpeg").renameTo(out);
                }
            }
        });
    }

    /** 抠头：用户确认头部轮廓后，把头抠到正在创建的形象的 head/head.png */
    private void kouTou() {
        // Cleared before queuing so readers do not see the previous run's value; the task
        // overwrites it with the native result.
        MainApplication.getInstance().setKouTouResult(0);
        MainApplication.getInstance().getExecutorService2().execute(new Runnable() {
            @Override
            public void run() {
                long result = DetectionBasedTracker.nativeMattingHeadOutline("paizhao/camerahead.0",
                        "xingxiang/head/head.png", 0, 0, 0, 0);
                LogUtils.e("抠头结果：" + result);
                MainApplication.getInstance().setKouTouResult((int) result);
                // The xml is written only on success, so its presence tells waiting code that
                // head.png is ready.
                if (result == 0) {
                    // 头部配置，存在即表示抠头完成（BianJiXingXiangActivity 等它出现）
                    FileSDCacher.createFile2(null, "<head src=\"xingxiang/head/head.png\"/>",
                            PathCommonDefines.PAIZHAO, "camerahead.0.xml", 0);
                }
            }
        });
    }

    /** 生成模特图：标准模特的png和xml都在时，在抠头任务之后合成 xingxiang/xingxiang.jpeg */
    private void heChengMoTe(final int shap) {
        final File png = new File(PathCommonDefines.MOTE, shap + ".png");
        final File xml = new File(PathCommonDefines.MOTE, shap + ".png.xml");
        if (!png.exists() || !xml.exists()) {
            return;
        }
        MainApplication.getInstance().getExecutorService2().execute(new Runnable() {
            @Override
            public void run() {
                // 合成时头像取自模特图所在目录的上一级的 head/head.png，即 xingxiang/head/head.png
                File dir = new File(PathCommonDefines.XINGXIANG, "模特");
                FileSDCacher.fuZhiFile(png, new File(dir, png.getName()));
                FileSDCacher.fuZhiFile(xml, new File(dir, xml.getName()));
                long result = HeadAndImageUtils.getInstance().heChengImage1(0,
                        "xingxiang/模特/" + png.getName(), "xingxiang/xingxiang.jpeg");
                LogUtils.e("生成模特图结果：" + result);
            }
        });
    }
}
