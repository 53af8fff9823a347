/*
 * Checks that a look list downloaded for a user can be read back from local storage and parsed
 * into looks. Each call is given a pair of codes, and the test waits for the code it expects that
 * call to report: 1 then 3 for user "5", and 2 then 4 for user "99".
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.WardrobeExec;

import java.util.ArrayList;

import org.junit.Test;

/** The look list as the server stand-in answers it, cached and parsed by WardrobeExec/WardrobeJson. */
public class WardrobeDataTest extends ServerTestBase {

    @Test
    public void downloadedLookListIsCachedAndParsedIntoLooks() throws Exception {
        Recorder recorder = new Recorder();
        WardrobeExec.getInstance().downloadWardrobeList(recorder, "5", 1, 2);
        recorder.await(1);
        WardrobeExec.getInstance().getWardrobeListFromSD(recorder, "5", 3, 4);
        // The list read back from local storage must hold both downloaded looks in order, with the
        // first one's id, name and height intact.
        ArrayList<Wardrobe> looks = recorder.await(3).getData().getParcelableArrayList("wardrobe_list");
        assertEquals(2, looks.size());
        assertEquals(7, looks.get(0).getWardrobeId());
        assertEquals("我的形象", looks.get(0).getName());
        assertEquals(165, looks.get(0).getHeight());
        assertNotNull(looks.get(1).getPhoto());
    }

    @Test
    public void unknownUserGetsTheFailureCodeAndNoCache() throws Exception {
        Recorder recorder = new Recorder();
        WardrobeExec.getInstance().downloadWardrobeList(recorder, "99", 1, 2);
        recorder.await(2);
        WardrobeExec.getInstance().getWardrobeListFromSD(recorder, "99", 3, 4);
        // Waiting for 4 rather than 3 shows that the failed download left no list for this user to
        // be read back.
        recorder.await(4);
    }
}
