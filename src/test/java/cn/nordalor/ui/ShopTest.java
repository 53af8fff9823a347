/*
 * Takes user 5 through the shop end to end. Boutique outfits go from the browse pager into the
 * cart, the cart settles into an order, and orders are paid, confirmed, filtered and deleted in My
 * Orders. Buyers' picks, recommended products and the find-a-buyer and rating screens are checked
 * too. Each next screen is built from the intent the previous screen started, through start, so it
 * runs with the extras the app gave it. Requests are checked through server.last, the latest
 * request to a path. PayTask's static test result decides how an in-app payment ends.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import appserver.AppServer;
import cn.nordalor.ui.dialog.YanZhengShouJiDialog;
import cn.nordalor.ui.dialog.ZhaoMaiShouXQDialog;
import cn.nordalor.ui.model.CustomService;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.net.MaiShouTuiJianExec;
import cn.nordalor.ui.net.YBJExec;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, order, my orders, buyers' picks, recommended products, finding and rating a buyer. */
public class ShopTest extends ServerTestBase {

    /**
     * This field holds the main screen, so later steps and asserts can reach it after
     * addBoutiqueOutfits or publishRequirement has built it.
     */
    private SlidingMenuActivity main;

    /**
     * Clears the static pay result a test may set, so a later test does not start with it.
     */
    @After
    public void unpaidAgain() {
        PayTask.setTestResultStatus(null);
    }

    /**
     * Builds whatever activity the intent names, so the caller gets the screen the app asked for
     * without naming its class. The cast through Object turns Class<?> into Class<T> with no check
     * that T matches.
     */
    private static <T extends android.app.Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) (Object) classOf(intent);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that will not load fails the test as an AssertionError instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** User 5 logs in, opens the first boutique outfit from "browse" and adds the outfits at these pages to the
     * cart, one piece each; returns the boutique pager. */
    private GGAttireActivity addBoutiqueOutfits(int... pages) {
        // Called with no pages, this only logs in and opens the pager. submitOrders uses it that
        // way and then adds one outfit per order.
        logIn();
        main = startMain();
        // The browse cascade fills from the server, so the wait lasts until its first item exists.
        // Tapping that item's image starts GGAttireActivity.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.casecade1)).getChildCount() > 0);
        tap(((ViewGroup) main.findViewById(R.id.casecade1)).getChildAt(0).findViewById(R.id.item_iv));
        return addToCart(start(shadowOf(main).getNextStartedActivity()), pages);
    }

    private static GGAttireActivity addToCart(GGAttireActivity pager, int... pages) {
        ViewPager vp = pager.findViewById(R.id.pic_gallery);
        for (int p : pages) {
            // A page is found by its tag, which is its index. setCurrentItem and an idle come
            // first so that the pager has built that page.
            vp.setCurrentItem(p);
            shadowOf(Looper.getMainLooper()).idle();
            tap(vp.findViewWithTag(p).findViewById(R.id.addshoppingcart));
            // The add button opens a popup, and its ok_tv confirms one piece. The loop waits for
            // the popup to close before it moves to the next page.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(popup.getContentView().findViewById(R.id.ok_tv));
            waitFor(() -> !popup.isShowing());
        }
        return pager;
    }

    /** The boutique pager's cart button. */
    private static ShoppingCartActivity openCart(GGAttireActivity pager) {
        // The cart list fills from the server, so openCart waits for at least one row.
        tap(pager.findViewById(R.id.shoppingcart_iv));
        ShoppingCartActivity cart = start(shadowOf(pager).getNextStartedActivity());
        ListView items = cart.findViewById(R.id.listview);
        waitFor(() -> items.getAdapter().getCount() > 0);
        return cart;
    }

    @Test
    public void theCartChangesCountsSelectionAndItemsThenSettlesTheSelected() {
        ShoppingCartActivity cart = openCart(addBoutiqueOutfits(0, 1));
        ListView items = cart.findViewById(R.id.listview);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("￥588.00", text(cart, R.id.total_value)); // 399 + 189
        // One more piece on the 399.00 row makes three pieces in all: 2 × 399 + 189 = 987.
        tap(items.getChildAt(0).findViewById(R.id.add_iv));
        waitFor(() -> "共3件".equals(text(cart, R.id.total_num_tv)));
        // Unticking the 189.00 row takes it out of both count and total: two pieces at 2 × 399 =
        // 798.00.
        tap(items.getChildAt(1).findViewById(R.id.choose_cb));
        waitFor(() -> "共2件".equals(text(cart, R.id.total_num_tv)));
        assertEquals("￥798.00", text(cart, R.id.total_value));
        // Deleting a row needs the alert's positive button, and one row is left afterwards.
        tap(items.getChildAt(1).findViewById(R.id.delete_iv));
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> items.getAdapter().getCount() == 1);
        // Settling sends only the selected row, its 798.00 total and a yqTotal of 6 to
        // SubmitOrderActivity.
        tap(cart.findViewById(R.id.ok_tv));
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("798.00", settle.getStringExtra("priceTotal"));
        assertEquals("6", settle.getStringExtra("yqTotal"));
        assertEquals(1, settle.getParcelableArrayListExtra("mstjList").size());
    }

    /** Settles the cart; returns the submit screen once the default address is in. */
    private static SubmitOrderActivity settle(ShoppingCartActivity cart) {
        tap(cart.findViewById(R.id.ok_tv));
        SubmitOrderActivity submit = start(shadowOf(cart).getNextStartedActivity());
        // The name shows once the default address has loaded, so callers read a filled screen.
        waitFor(() -> "小雅".equals(text(submit, R.id.name_tv)));
        return submit;
    }

    /** Each boutique outfit at these pages goes to the cart and is submitted as an order on its own (Alipay, no coupons). */
    private void submitOrders(int... pages) {
        GGAttireActivity pager = addBoutiqueOutfits();
        // Each turn adds one outfit, opens the cart, settles and submits, so each order is placed
        // on its own.
        for (int p : pages) {
            SubmitOrderActivity submit = settle(openCart(addToCart(pager, p)));
            tap(submit.findViewById(R.id.ok_tv));
            // Waiting for the submit screen to finish keeps the next turn from starting while the
            // order request is still out.
            waitFor(() -> submit.isFinishing());
        }
    }

    @Test
    public void theOrderShowsTheDefaultAddressTakesCouponsAndPasswordAndWaitsForPayment() {
        SubmitOrderActivity submit = settle(openCart(addBoutiqueOutfits(0, 1)));
        // The coupon count arrives from the server after the address. The hint caps this order at
        // 4 coupons.
        waitFor(() -> "共20个".equals(text(submit, R.id.allyk_tv)));
        assertEquals("北京北京市朝阳区建国路88号", text(submit, R.id.address_tv));
        assertEquals("￥588.00", text(submit, R.id.total_value));
        assertEquals("本单最多使用4个衣扣", ((EditText) submit.findViewById(R.id.yk_et)).getHint().toString());
        // the address row opens the address list
        tap(submit.findViewById(R.id.shoppingaddress_rl));
        // The address row starts the address list, which holds the single default address.
        ManageAddress addresses = start(shadowOf(submit).getNextStartedActivity());
        waitFor(() -> ((ListView) addresses.findViewById(R.id.listview)).getAdapter().getCount() == 1);

        ((EditText) submit.findViewById(R.id.yk_et)).setText("5");
        // Asking for 5 coupons, one over the cap, is refused with a toast. 4 coupons with a
        // password then go through.
        tap(submit.findViewById(R.id.ok_tv));
        assertEquals("最多使用4个衣扣", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.yk_et)).setText("4");
        ((EditText) submit.findViewById(R.id.password_et)).setText("123456");
        tap(submit.findViewById(R.id.ok_tv));
        waitFor(() -> submit.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The password is sent as a fixed hash and not as typed. The default address goes with the
        // order as id 1.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", server.last("/wtOrderSubmit.json").param("password"));
        assertEquals("1", server.last("/wtOrderSubmit.json").param("address_id"));

        OrderInfoActivity order = start(shadowOf(submit).getNextStartedActivity());
        // The submit screen then starts the order's detail screen, which shows the order waiting
        // for payment.
        waitFor(() -> "待付款".equals(text(order, R.id.state_tv)));
        assertEquals("￥584.00", text(order, R.id.total_value)); // 588 less 4 coupons
        tap(order.findViewById(R.id.pay_tv));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // the billing stand-in answers unpaid
        // After a failed payment, no wtOrderPaid request has reached the server.
        assertNull(server.last("/wtOrderPaid.json"));
    }

    @Test
    public void theYiBaoJinPickedInThePayRowIsKeptAndPaysFromTheBalanceOnceItHoldsTheOrder() {
        SubmitOrderActivity submit = settle(openCart(addBoutiqueOutfits(3))); // 149.00
        // Payment starts on the first option. Item 1 of the pay dialog switches to the balance and
        // also stores it as the default payment in shared preferences.
        assertEquals("支付宝", text(submit, R.id.payment_tv));
        tap(submit.findViewById(R.id.payment_rl));
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("衣保金", text(submit, R.id.payment_tv));
        assertEquals("衣保金", SharedPreferenceUtils.getInstance().getDefaultPayment(submit));
        // user 5 holds 35.50: refused with the server's reason, and the spinner goes
        tap(submit.findViewById(R.id.ok_tv));
        waitFor(() -> "衣保金不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal also hides the loading spinner.
        assertEquals(View.GONE, submit.findViewById(R.id.pbLoading).getVisibility());
        Recorder topUp = new Recorder();
        // A recharge of 150 through YBJExec, awaited on message 1, raises the balance from 35.50
        // to 185.50, which covers 149.00.
        YBJExec.getInstance().recharge(topUp, "5", "150", 1, 2);
        topUp.await(1);
        tap(submit.findViewById(R.id.ok_tv));
        waitFor(submit::isFinishing);
        // Paying from the balance sends pay_mode 5, and the order opens straight in the shipping
        // state.
        assertEquals("5", server.last("/wtOrderSubmit.json").param("pay_mode"));
        OrderInfoActivity order = start(shadowOf(submit).getNextStartedActivity());
        waitFor(() -> "送货中".equals(text(order, R.id.state_tv)));
        PropertyActivity assets = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        waitFor(() -> "36.50".equals(text(assets, R.id.ybj_value))); // 35.50 + 150 - 149
    }

    private static View row(RecyclerView list, int position) {
        // row expects the holder to exist, so it is used only on rows already laid out. state
        // returns null instead, which suits the waitFor conditions.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The state shown on a row, null while the row is not laid out. */
    private static String state(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.state_tv)).getText().toString();
    }

    @Test
    public void myOrdersFilterPayConfirmDeleteAndContactService() {
        // Two orders, each from its own cart, so each row pays alone.
        submitOrders(0, 1);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && "待付款".equals(state(list, 0)));
        // Neither order is paid yet, so the shz_rl tab lists none of them.
        tap(orders.findViewById(R.id.shz_rl));
        assertEquals(0, list.getAdapter().getItemCount());
        // paid through Alipay (the test makes the billing stand-in answer paid): 付款 in 待付款 pays the tapped
        // row's order, the newer one, then the older one, alone there
        PayTask.setTestResultStatus("9000");
        // Each turn opens the dfk_rl tab, which holds the unpaid count (2, then 1), and pays its
        // first row. It then waits until the server received that row's id, the list shows both
        // orders again and the first row is shipping.
        for (int unpaid = 2; unpaid > 0; unpaid--) {
            tap(orders.findViewById(R.id.dfk_rl));
            assertEquals(unpaid, list.getAdapter().getItemCount());
            // The row shows its id behind a prefix, and the wait compares it with the order_id of
            // the paid notice.
            String id = ((TextView) row(list, 0).findViewById(R.id.order_id_tv)).getText().toString();
            tap(row(list, 0).findViewById(R.id.pay_tv));
            waitFor(() -> server.last("/wtOrderPaid.json") != null
                    && id.equals("订单号:" + server.last("/wtOrderPaid.json").param("order_id"))
                    && list.getAdapter().getItemCount() == 2 && "送货中".equals(state(list, 0)));
        }
        // The second row must also be shipping before receipt_tv confirms the first one as done.
        waitFor(() -> "送货中".equals(state(list, 1)));
        tap(row(list, 0).findViewById(R.id.receipt_tv));
        waitFor(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()) && "已完成".equals(state(list, 0)));
        tap(orders.findViewById(R.id.more_rl));
        // The ywc_tv filter in the more_rl popup leaves only the completed order.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ywc_tv));
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // customer service, here the adviser the user last picked
        CustomService cs = new CustomService();
        cs.setId("kf4");
        MainApplication.getInstance().setCustomService(cs);
        // kefu_tv starts a chat whose targetId query parameter is the id of the custom service set
        // on the application.
        tap(row(list, 0).findViewById(R.id.kefu_tv));
        Intent chat = shadowOf(orders).getNextStartedActivity();
        assertEquals("kf4", chat.getData().getQueryParameter("targetId"));
        // Deleting the completed order leaves the other order, still shipping, first in the list.
        tap(row(list, 0).findViewById(R.id.delete_tv));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && "送货中".equals(state(list, 0)));
    }

    /** The buyers' picks as the adviser tab's buyer page gets them. */
    private ArrayList<MSTJData> buyerPicks() {
        Recorder r = new Recorder();
        // User 5's picks come back under message 346 as the "mstj" list. 347 is the call's other
        // code.
        MaiShouTuiJianExec.getInstance().getMSTJData(r, 5, 346, 347);
        return r.await(346).getData().getParcelableArrayList("mstj");
    }

    @Test
    public void aBuyersPickShowsItsPriceAndOpensItsShopPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSTJItemActivity.class);
        intent.putParcelableArrayListExtra("mstj", buyerPicks());
        MSTJItemActivity picks = start(intent);
        ViewPager pager = picks.findViewById(R.id.pic_gallery);
        // The first page shows the pick's price at once and loads its picture afterwards.
        View page = pager.getChildAt(0);
        assertEquals("399.00", ((TextView) page.findViewById(R.id.fanan_shop_value)).getText().toString());
        waitFor(() -> ((android.widget.ImageView) page.findViewById(R.id.ivt_scanImage)).getDrawable() != null);
        // fangan_xqgm_iv starts the pick's shop page, and its web view loads the pick's link.
        tap(page.findViewById(R.id.fangan_xqgm_iv));
        MSTJXQActivity shop = start(shadowOf(picks).getNextStartedActivity());
        assertEquals("http://203.0.113.10/item.php?id=501", shadowOf((WebView) shop.findViewById(R.id.mstjxq_wv)).getLastLoadedUrl());
        // only the asking user's own picks: user 6 asked for none
        Recorder none = new Recorder();
        // User 6 has no picks, so the answer comes under 347. await ends in a timeout failure if
        // it never does.
        MaiShouTuiJianExec.getInstance().getMSTJData(none, 6, 346, 347);
        none.await(347);
    }

    private static MSTJData product(String said, String atid, String adesc, String price, String state) {
        // Each product has one piece and yk 1. Its picture and link are built from atid, and the
        // recommend test reads the link back.
        MSTJData m = new MSTJData();
        m.setSaid(said);
        m.setAtid(atid);
        m.setAdesc(adesc);
        m.setShopPrice(price);
        m.setNum("1");
        m.setYk("1");
        m.setState(state);
        m.setPicUrl("http://203.0.113.10/data/goods/" + atid + ".jpg");
        m.setTbklink("http://203.0.113.10/goods.php?id=" + atid);
        return m;
    }

    @Test
    public void recommendedProductsShowTheRequirementAddToTheCartAndOpenTheirPage() {
        logIn();
        // The requirement line at the top of the screen is read from shared preferences.
        SharedPreferenceUtils.getInstance().setMyXQ(RuntimeEnvironment.getApplication(), "想要一件 通勤风衣");
        ArrayList<MSTJData> list = new ArrayList<MSTJData>();
        list.add(product("1", "g1", "白色棉质衬衫", "129.00", "1"));
        list.add(product("2", "g2", "条纹牛津衬衫", "159.00", "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class);
        intent.putParcelableArrayListExtra("mstjlist", list);
        intent.putExtra("id", "1");
        intent.putExtra("state", "1");
        RecommendActivity recommend = start(intent);
        assertEquals("想要一件 通勤风衣", text(recommend, R.id.recomend_xq_tv));
        RecyclerView rows = recommend.findViewById(R.id.recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first product's state is 1, and its image1 checkbox shows ticked.
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.image1)).isChecked());
        // add_tv opens a popup titled with that row's description. Confirming it sends the row's
        // atid in the cart add request.
        tap(row(rows, 1).findViewById(R.id.add_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("条纹牛津衬衫", ((TextView) popup.getContentView().findViewById(R.id.title_tv)).getText().toString());
        tap(popup.getContentView().findViewById(R.id.ok_tv));
        waitFor(() -> !popup.isShowing());
        assertEquals("g2", server.last("/wtShoppingCartAdd.json").param("attire_id"));
        // info_tv starts the product page, which loads the row's tbklink.
        tap(row(rows, 0).findViewById(R.id.info_tv));
        RecomendProductActivity page = start(shadowOf(recommend).getNextStartedActivity());
        assertEquals("http://203.0.113.10/goods.php?id=g1", shadowOf((WebView) page.findViewById(R.id.mstjxq_wv)).getLastLoadedUrl());
        tap(recommend.findViewById(R.id.shoppingcart_iv));
        ShoppingCartActivity cart = start(shadowOf(recommend).getNextStartedActivity());
        // The cart then holds only the product added above.
        waitFor(() -> ((ListView) cart.findViewById(R.id.listview)).getAdapter().getCount() == 1);
    }

    /** A guest verifies the phone in the find-a-buyer dialog and publishes the requirement; returns the dialog. */
    private YanZhengShouJiDialog publishRequirement(boolean[] going) {
        // There is no logIn here, so the dialog runs for a guest.
        main = startMain();
        YanZhengShouJiDialog dialog = new YanZhengShouJiDialog(main);
        dialog.setContent("想要一件 通勤风衣");
        // The callback stores its argument in going[0], so the caller can see whether the dialog
        // chose to go on.
        dialog.setGoToMSTJ(b -> going[0] = b);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.sjh_et)).setText("13912345678");
        // hqyzm_iv asks for an SMS code. The code the server recorded is typed in, and entering it
        // closes the dialog with no further tap.
        tap(dialog.findViewById(R.id.hqyzm_iv));
        waitFor(() -> "请求发送成功，等待接收短信".equals(ShadowToast.getTextOfLatestToast()));
        // the code the SMS brought
        ((EditText) dialog.findViewById(R.id.yzm_et)).setText(server.last("/secCodeSend.json").param("code"));
        waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void aVerifiedPhonePublishesTheRequirement() {
        boolean[] going = {false};
        publishRequirement(going);
        assertTrue(going[0]);
        // The publish request carries both the phone and the requirement.
        AppServer.Request req = server.last("/wtShoppingSubmit.json");
        assertEquals("13912345678", req.param("phone"));
        assertEquals("想要一件 通勤风衣", req.param("req_desc"));
        // the guest became the phone's new user
        assertEquals("102", MainApplication.getInstance().getUser_id());
        assertEquals("想要一件 通勤风衣", SharedPreferenceUtils.getInstance().getMyXQ(main));
    }

    @Test
    public void theRequirementDialogContactsTheAdviser() {
        logIn();
        main = startMain();
        // The dialog needs a Handler; the Recorder passed here is never read.
        ZhaoMaiShouXQDialog dialog = new ZhaoMaiShouXQDialog(main, new Recorder());
        dialog.show();
        // zmsxq_dialog_xlgw starts a chat intent with scheme rong and last path segment
        // customer_service.
        tap(dialog.findViewById(R.id.zmsxq_dialog_xlgw));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("customer_service", chat.getData().getLastPathSegment());
    }

    @Test
    public void theBuyerIsRatedWithAComment() {
        // The guest from publishRequirement, now user 102, rates buyer 1.
        publishRequirement(new boolean[1]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateBuyerActivity.class).putExtra("id", "1");
        EvaluateBuyerActivity evaluate = start(intent);
        // Submitting without a comment is refused with a toast, and the screen stays open.
        tap(evaluate.findViewById(R.id.submit_tv));
        assertEquals("请填写详细补充信息", ShadowToast.getTextOfLatestToast());
        // rb_2 sends review 2. The sent supplement shows that spaces and line breaks are removed
        // from the comment.
        tap(evaluate.findViewById(R.id.rb_2));
        ((EditText) evaluate.findViewById(R.id.supplement_value)).setText("挑得 不错，\n就是慢了点");
        tap(evaluate.findViewById(R.id.submit_tv));
        waitFor(evaluate::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        AppServer.Request req = server.last("/wtBuyerEvaluate.json");
        assertEquals("2", req.param("review"));
        assertEquals("挑得不错，就是慢了点", req.param("supplement"));
    }
}
