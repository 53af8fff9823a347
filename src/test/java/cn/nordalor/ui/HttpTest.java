package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.HelperUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** HttpParam/HttpTaskTimely against the server stand-in, reached through the proxy setting. */
public class HttpTest extends ServerTestBase {

    /**
     * value ends as a Response, the string "cancelled" or the exception, depending on which
     * callback fired.
     */
    static class Result implements HttpTaskCallback {
        /**
         * volatile so a write from the request's thread is seen by the test thread polling in
         * await.
         */
        volatile Object value;

        public void onCompleted(Response httpResp) { value = httpResp; }
        public void onCancelled() { value = "cancelled"; }
        public void onException(Exception e) { value = e; }

        /**
         * Blocks through waitFor until some callback has set value, then returns it as it stands.
         */
        Object await() {
            waitFor(() -> value != null);
            return value;
        }
    }

    @Test
    public void getReadsTheBodyOf200AndOnlyTheStatusOfOtherAnswers() {
        Result ok = new Result();
        new HttpParam("http://203.0.113.10:8080/newVideoGet.json", HttpParam.HTTP_METHOD_GET, ok).start();
        Response resp = (Response) ok.await();
        assertEquals(200, resp.getHttpStatusCode());
        assertTrue(resp.getJson().contains("通勤穿搭"));
        // The recorded host is the one the client asked for, even though the connection went
        // through the local proxy.
        assertEquals("203.0.113.10:8080", server.last("/newVideoGet.json").host());

        Result missing = new Result();
        new HttpParam("http://203.0.113.10:8080/noSuchPath.json", HttpParam.HTTP_METHOD_GET, missing).start();
        resp = (Response) missing.await();
        assertEquals(404, resp.getHttpStatusCode());
        // For a non-200 answer, only the status is kept and the JSON body stays null.
        assertNull(resp.getJson());
    }

    @Test
    public void boundaryPostSendsAnExistingFilePathAsAFilePart() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 321 zero bytes, so the part size the server records identifies this file.
            out.write(new byte[321]);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", "5"));
        // enCodeFilePath marks the value as a file path, which the boundary POST turns into a file
        // part named uploadFile.
        params.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(photo.getPath())));
        // An encoded path to a file that does not exist must not produce a file part.
        params.add(new BasicNameValuePair("gone", HelperUtils.enCodeFilePath(photo.getPath() + ".missing")));
        Result result = new Result();
        new HttpParam("http://203.0.113.10/do.php?m=doviews", params, HttpParam.HTTP_METHOD_POST_BOUNDARY, result).start();
        result.await();

        assertEquals("5", server.last("/do.php").param("user_id"));
        assertEquals(Integer.valueOf(321), server.last("/do.php").files().get("uploadFile"));
        assertFalse(server.last("/do.php").files().containsKey("gone"));
    }

    @Test
    public void aTaskCancelledBeforeItRunsSendsNothing() {
        Result result = new Result();
        HttpParam param = new HttpParam("http://203.0.113.10:8080/newVideoGet.json", HttpParam.HTTP_METHOD_GET, result);
        // Cancelled before start(), the task is expected to report onCancelled and send nothing.
        param.setCancel(true);
        param.start();
        assertEquals("cancelled", result.await());
        assertNull(server.last("/newVideoGet.json"));
    }
}
