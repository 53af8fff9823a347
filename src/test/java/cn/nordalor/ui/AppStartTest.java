/*
 * Checks what the application object sets up when it starts and the callbacks it gives its push
 * and chat libraries, driving each one through Robolectric and the test server that ServerTestBase
 * provides. The chat tests share the RongCloudEvent singleton, so they clear or seed its
 * per-sender message map before use. The reflection helpers read the handlers the app stored
 * inside PushAgent and fill model fields directly. Order matters inside each test: user data is
 * set before initRongYun, and the adviser list or custom service is set before the click or chat
 * that reads it.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.CustomService;
import cn.nordalor.ui.rong.RongCloudEvent;
import cn.nordalor.ui.wxapi.WXEntryActivity;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the application sets up at its start, and the handlers it registers. */
public class AppStartTest extends ServerTestBase {

    /**
     * The running application as MainApplication exposes it; the tests set user, adviser and
     * service data on it directly before calling the code that reads them.
     */
    private final MainApplication app = MainApplication.getInstance();

    /** The object the app registered with an SDK stand-in, as that SDK would call it. */
    private static Object registered(Object owner, String field) throws Exception {
        // getDeclaredField searches only the runtime class itself and not its superclasses, so the
        // field must be declared there or NoSuchFieldException is thrown.
        Field f = owner.getClass().getDeclaredField(field);
        // Without setAccessible, reading a private field throws IllegalAccessException.
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Writes a private field by the same lookup rule as registered, which lets a model object be
     * filled without calling a setter.
     */
    private static void set(Object owner, String field, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @Test
    public void loggedInUserGetsAChatTokenFromTheServerAndConnects() {
        // The user id and phone number are set before initRongYun, so the token request it sends
        // carries userId 5.
        app.setUser_id("5");
        app.setPhoneNum("13800000005");
        app.initRongYun();
        // Getting the token and connecting happen asynchronously, so the test waits for getRongYun
        // to report a connection before it reads the request the server recorded.
        waitFor(app::getRongYun);
        assertEquals("5", server.last("/rongTokenGet.json").param("userId"));
        assertNotNull(app.getToken());
    }

    @Test
    public void guestIsNotConnected() {
        app.initRongYun();
        // Draining the main looper lets any posted work run first, so the missing token request
        // below is not just a timing gap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(app.getRongYun());
        // No user id was set, and no request to the token path reached the server.
        assertEquals(null, server.last("/rongTokenGet.json"));
    }

    @Test
    public void customPushMessageAndNotificationClickShowTheirText() throws Exception {
        PushAgent agent = PushAgent.getInstance(app);
        // The text rides under the "custom" key of the message JSON, and the handler shows it as a
        // toast.
        UMessage msg = new UMessage(new JSONObject().put("custom", "新品上架"));
        ((UmengMessageHandler) registered(agent, "mMessageHandler")).dealWithCustomMessage(app, msg);
        // The main looper is drained before the toast is read, so that anything the handler posted
        // there has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("新品上架", ShadowToast.getTextOfLatestToast());

        msg = new UMessage(new JSONObject().put("custom", "活动开始"));
        ((UmengNotificationClickHandler) registered(agent, "mNotificationClickHandler")).dealWithCustomAction(app, msg);
        // The click handler needs no looper drain: its toast is already the latest one as soon as
        // the call returns.
        assertEquals("活动开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesAreCountedPerSenderAndAConversationTapSetsTheAdviser() throws Exception {
        // init must run before getInstance. The map is cleared because an earlier test may have
        // left counts in it.
        RongCloudEvent.init(app);
        RongCloudEvent event = RongCloudEvent.getInstance();
        event.getMessageMap().clear();
        // Two messages from kf4 and one from kf8 give counts of 2 and 1, because each onReceived
        // adds one to the entry for its sender id.
        for (String sender : new String[] {"kf4", "kf4", "kf8"}) {
            Message m = new Message();
            set(m, "senderUserId", sender);
            event.onReceived(m, 0);
        }
        assertEquals(Integer.valueOf(2), event.getMessageMap().get("kf4"));
        assertEquals(Integer.valueOf(1), event.getMessageMap().get("kf8"));

        Adviser adviser = new Adviser();
        adviser.setKfId("kf8");
        adviser.setName("王老师");
        ArrayList<Adviser> list = new ArrayList<Adviser>();
        list.add(adviser);
        // The click looks up its target id in this list. kf8 matches this adviser, whose name
        // becomes the custom service's name.
        app.setAdviserList(list);
        UIConversation conversation = new UIConversation();
        set(conversation, "conversationTargetId", "kf8");
        // The click returns false and fills in the custom service asynchronously, which is why the
        // test waits.
        assertFalse(event.onConversationClick(app, null, conversation));
        waitFor(() -> app.getCustomService() != null);
        assertEquals("王老师", app.getCustomService().getName());
    }

    @Test
    public void aChatOpensTheConversationScreenWithTheServiceName() {
        CustomService service = new CustomService();
        service.setId("kf8");
        service.setName("王老师");
        app.setCustomService(service);
        RongCloudEvent.init(app);
        // Three unread messages are seeded for kf8 so the test can check that opening the chat
        // removes that entry.
        RongCloudEvent.getInstance().getMessageMap().put("kf8", 3);

        // The chat start fires an intent from the application. Robolectric's record of started
        // activities returns it, and the package manager resolves it to the screen that handles
        // it.
        RongIM.getInstance().startCustomerServiceChat(app, "kf8", "王老师");
        Intent chat = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        // The title puts the service name given to the chat into a fixed phrase.
        assertEquals("正在与王老师沟通", ((TextView) screen.findViewById(R.id.Conversation_title_text)).getText());
        assertFalse(RongCloudEvent.getInstance().getMessageMap().containsKey("kf8"));
        screen.findViewById(R.id.Conversation_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatCallbackIsHandledAndCloses() {
        // The activity gets an explicit intent with no callback data; setup runs its lifecycle,
        // and the activity finishes itself.
        Intent callback = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
