/*
 * Runs DownLoadingService, ImageProcessingService and MyPushIntentService directly, using
 * hand-built intents for user 5's look 7, and checks the files each leaves under the JSON and
 * photo-cache folders and what the app reads back from them. The intent's "id" extra picks each
 * task. Each test waits on a file and not on the service, because the work ends on background
 * threads that post through the main looper. Outfit lists come back through SchemeExec into a
 * Recorder, and each test waits for w_7.txt to exist before it calls readOutfits.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.service.MyPushIntentService;
import cn.nordalor.ui.utils.FileSDCacher;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The background services' tasks, run on user 5's look 7, write what their callers read. */
public class ServicesTest extends ServerTestBase {

    private final File json = new File(PathCommonDefines.JSON_FOLDER + "/5");
    private final File look = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/5/7");

    /**
     * This overrides ServerTestBase.logIn and runs before each test. It only sets user 5 on the
     * application, so no login screen, login request or first download happens here.
     */
    @Before
    public void logIn() {
        MainApplication.getInstance().setUser_id("5");
    }

    /**
     * The "id" extra picks the service's task. The tests use tasks 4, 9 and 12 on
     * DownLoadingService and tasks 1 and 3 on ImageProcessingService.
     */
    private static Intent task(Class<?> service, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), service).putExtra("id", id);
    }

    /**
     * SchemeExec takes 22 and 12 as the message codes of its answer. Only 22 is awaited, so an
     * answer under any other code ends in waitFor's 15 s timeout.
     */
    private ArrayList<AttireScheme> readOutfits() {
        Recorder recorder = new Recorder();
        SchemeExec.getInstance().getAttireSchemeList(recorder, "5", 7, 22, 12);
        return recorder.await(22).getData().getParcelableArrayList("attire_scheme_list");
    }

    @Test
    public void downloadServiceFetchesALooksOutfitsAndKeepsDeletedOnesOut() {
        // Task 4 with xx_id 7 writes the look's outfits to w_7.txt, and four outfits come back
        // from them.
        Robolectric.buildService(DownLoadingService.class, task(DownLoadingService.class, 4).putExtra("xx_id", 7))
                .create().startCommand(0, 1);
        waitFor(() -> new File(json, "w_7.txt").exists());
        assertEquals(4, readOutfits().size());

        // Task 12 removes outfit 102 and records the removal in delete_7.txt. Reading the list
        // afterwards gives three outfits, none of them 102, so a read leaves deleted outfits out.
        Robolectric.buildService(DownLoadingService.class, task(DownLoadingService.class, 12)
                .putExtra("xx_id", 7).putExtra("attire_id", "102")).create().startCommand(0, 2);
        waitFor(() -> new File(json, "delete_7.txt").exists());
        ArrayList<AttireScheme> left = readOutfits();
        assertEquals(3, left.size());
        for (AttireScheme as : left) {
            assertFalse("102".equals(as.getAttireId()));
        }

        Robolectric.buildService(DownLoadingService.class, task(DownLoadingService.class, 9).putExtra("xx_id", 7))
                .create().startCommand(0, 3);
        // Task 9 clears both files, and the wait passes only once both are gone.
        waitFor(() -> !new File(json, "w_7.txt").exists() && !new File(json, "delete_7.txt").exists());
    }

    @Test
    public void imageServiceFetchesTheHeadThenComposesTheMissingOutfitPictures() {
        // Task 1 fetches the head picture from the given URL into head/head.png in the look
        // folder.
        Robolectric.buildService(ImageProcessingService.class, task(ImageProcessingService.class, 1)
                .putExtra("xingxiang_id", 7).putExtra("headimage", "http://203.0.113.10/data/user/5/7/head.png"))
                .create().startCommand(0, 1);
        waitFor(() -> new File(look, "head/head.png").exists());

        Robolectric.buildService(DownLoadingService.class, task(DownLoadingService.class, 4).putExtra("xx_id", 7))
                .create().startCommand(0, 2);
        waitFor(() -> new File(json, "w_7.txt").exists());
        ArrayList<AttireScheme> outfits = readOutfits();
        // The downloaded outfits are passed whole as the fanganlist extra, and task 3 composes the
        // pictures for each of them.
        Robolectric.buildService(ImageProcessingService.class, task(ImageProcessingService.class, 3)
                .putParcelableArrayListExtra("fanganlist", outfits)).create().startCommand(0, 3);
        for (AttireScheme as : outfits) {
            // The test treats the small "s.0" file as the sign that the full-size ".0" picture is
            // written too. That full-size picture must decode with a positive height.
            File small = new File(look, "形象/" + as.getAttireId() + "s.0");
            waitFor(small::exists);
            assertTrue(BitmapFactory.decodeFile(new File(look, "形象/" + as.getAttireId() + ".0").getPath()).getHeight() > 0);
        }
    }

    @Test
    public void pushedAdviserReplyIsStoredForTheMessageCentreAndAnnounced() throws Exception {
        // The custom object is sent as a string inside the body JSON, so it is encoded twice.
        JSONObject custom = new JSONObject().put("type", 1).put("message_id", 12).put("sent_time", "2015-06-01 10:00")
                .put("message", "这套很适合你").put("wardrobe_id", 7).put("attire_id", "103");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyPushIntentService.class)
                .putExtra(MyPushIntentService.MESSAGE_BODY, new JSONObject().put("custom", custom.toString()).toString());
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);

        // One push leads to three results: a line in gtjl.txt, the first entry of the
        // application's second message list, and an XXZX_GTJL broadcast.
        waitFor(() -> new File(json, "gtjl.txt").exists());
        AdviserMessage stored = MainApplication.getInstance().getMsgList2().get(0);
        assertEquals("这套很适合你", stored.getMessageContent());
        assertTrue(FileSDCacher.ReadData(new File(json, "gtjl.txt")).contains("\"attire_id\":\"103\""));
        assertEquals("XXZX_GTJL", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
