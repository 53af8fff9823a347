/*
 * Runs cache upkeep jobs one at a time on the IntentService worker thread. The integer "id" extra
 * chooses the job, and "xx_id" names the look where a job needs one. A job either starts an Exec
 * download, writes or deletes files under the per-user JSON folder and photo cache, stops running
 * tasks, or passes the look list on to ImageProcessingService.
 */
package cn.nordalor.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONArray;

/**
 * 下载服务：按 "id" 在后台更新本地缓存，界面之后从 SD 卡读取结果。
 * 4 重新下载形象(xx_id)的方案列表 w_<xx_id>.txt；5 形象照修改后重新下载衣柜列表 wardrobelist.txt；
 * 7 保存浏览过的方案id(ids)到 id.txt 并上报；8 退出，停止合成和下载；9 删除形象(xx_id)的本地数据；
 * 12 记录删除的方案(attire_id)到 delete_<xx_id>.txt；14 形象列表(wardrobe_list)的头像和形象照交给
 * ImageProcessingService(299)。其它 id (-2 相机, 6 相册, 10/11 集结号, 13 新建形象) 不需要做任何事。
 */
public class DownLoadingService extends IntentService {

    // Exec 的回调消息无需处理，结果都写在本地文件里
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DownLoadingService() {
        super("DownLoadingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userId = MainApplication.getInstance().getUser_id();
        String jsonDir = PathCommonDefines.JSON_FOLDER + "/" + userId;
        int xxId = intent.getIntExtra("xx_id", 0);
        int id = intent.getIntExtra("id", 0);
        LogUtils.e("下载服务任务：" + id);
        switch (id) {
        case 4:
            // xx_id is 0 when the extra is absent, so cases 4, 9 and 12 do nothing without it.
            if (xxId != 0) {
                WardrobeExec.getInstance().downloadWardrobeData(mHandler, userId, xxId, 0);
            }
            break;
        case 5:
            try {
                // An exception from this call is caught and printed, so it does not leave
                // onHandleIntent as an uncaught error.
                WardrobeExec.getInstance().downloadWardrobeList(mHandler, userId, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 7:
            String[] ids = intent.getStringArrayExtra("ids");
            if (ids != null && ids.length > 0) {
                String idString = join(ids);
                // The joined ids are written to id.txt first and then reported, so the file holds
                // the same text that was sent.
                FileSDCacher.createFile2(null, idString, jsonDir, "id.txt", 0);
                SchemeExec.getInstance().sendData(mHandler, idString, userId, xxId, 0);
            }
            break;
        case 8:
            MainApplication.getInstance().stopTask();
            break;
        case 9:
            if (xxId != 0) {
                // The look's photo folder is emptied before it is removed, because File.delete
                // only removes empty directories.
                File dir = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/" + userId + "/" + xxId);
                FileSDCacher.deleteDirectory2(dir);
                dir.delete();
                new File(jsonDir, "w_" + xxId + ".txt").delete();
                new File(jsonDir, "delete_" + xxId + ".txt").delete();
            }
            break;
        case 12:
            String attireId = intent.getStringExtra("attire_id");
            if (attireId != null && xxId != 0) {
                // 删除的方案id的JSON数组，读取方案列表时跳过它们
                File del = new File(jsonDir, "delete_" + xxId + ".txt");
                // Starts empty, so a missing or unreadable file is replaced by a new array holding
                // only this id.
                JSONArray deleted = new JSONArray();
                if (del.exists()) {
                    try {
                        deleted = new JSONArray(FileSDCacher.ReadData(del));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Duplicates are not checked, so deleting the same attire twice stores its id
                // twice.
                deleted.put(attireId);
                FileSDCacher.createFile2(null, deleted.toString(), jsonDir, del.getName(), 0);
                File xx = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/" + userId + "/" + xxId + "/形象");
                // Removes the two cached images of the scheme, <attire_id>.0 and <attire_id>s.0,
                // from the look's folder.
                new File(xx, attireId + ".0").delete();
                new File(xx, attireId + "s.0").delete();
            }
            break;
        case 14:
            Intent heads = new Intent(this, ImageProcessingService.class);
            heads.putExtra("id", 299);
            // The list is passed on under a different key, "wardrobeList", with job id 299.
            heads.putParcelableArrayListExtra("wardrobeList", intent.getParcelableArrayListExtra("wardrobe_list"));
            startService(heads);
            break;
        default:
            break;
        }
    }

    /**
     * Puts a comma only once text is present, e.g. {"12","15"} gives "12,15" with no trailing
     * separator.
     */
    private static String join(String[] ids) {
        StringBuilder sb = new StringBuilder();
        for (String s : ids) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
