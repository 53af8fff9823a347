/*
 * Exercises the assets centre and the screens it leads to against the test server: sign-in,
 * recharge, joining and quitting the plan, and the spending records. Payments go through PayTask,
 * whose result the test sets with setTestResultStatus. The status is cleared after each test, so
 * every test starts unpaid. Helpers open the assets screen and wait for its balances, follow a tap
 * to the activity it started, tap a dialog's pay button and wait for the toast that ends the
 * payment, and find a tab's list among the record screen's fragments. Server-side changes are
 * checked by opening a fresh assets screen.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordalor.ui.fragment.ButtonFragment;
import cn.nordalor.ui.fragment.CapitalFragment;
import cn.nordalor.ui.fragment.YBJFragment;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Balances and the plan page (YBJActivity): sign-in, paid joins and recharges, quitting, records. */
public class AssetsTest extends ServerTestBase {

    /**
     * Runs after every test, so a paid status set in one test cannot make payments succeed in the
     * next.
     */
    @After
    public void unpaidAgain() {
        PayTask.setTestResultStatus(null);
    }

    /** The assets centre of user 5, once its balances arrived. */
    private PropertyActivity openAssets() {
        PropertyActivity assets = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        // The wait ends once the button balance text is no longer "0", which is taken as the sign
        // that the balances arrived.
        waitFor(() -> !"0".equals(text(assets, R.id.button_value)));
        return assets;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from, id);
        // The class name check fails early if the tap opened another screen; the same intent then
        // builds the real screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps the dialog's pay button and waits for the toast that ends the payment. */
    private static String pay(Dialog dialog) {
        // Resetting first means a toast left over from an earlier step cannot satisfy the wait
        // below.
        ShadowToast.reset();
        dialog.findViewById(R.id.ybj_confirm_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theBalancesShowAndADailySignInAddsButtonsOnce() {
        logIn();
        PropertyActivity assets = openAssets();
        assertEquals("10000.00", text(assets, R.id.capital_value));
        assertEquals("35.50", text(assets, R.id.ybj_value));
        assertEquals("20", text(assets, R.id.button_value));

        // A sign-in adds 5 buttons, so the balance goes from 20 to 25.
        tap(assets, R.id.property_sign);
        waitFor(() -> "25".equals(text(assets, R.id.button_value)));
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", ((TextView) signIn.findViewById(R.id.signin_content_tv)).getText().toString());
        signIn.findViewById(R.id.signin_ok_tv).performClick();
        // After the dialog is closed, a second sign-in brings it back with the already-signed
        // text, and the balance stays at 25.
        tap(assets, R.id.property_sign);
        waitFor(() -> signIn.isShowing() && "已签到".equals(((TextView) signIn.findViewById(R.id.signin_content_tv)).getText().toString()));
        assertEquals("25", text(assets, R.id.button_value));

        UserHelpActivity help = open(assets, R.id.userhelp_tv, UserHelpActivity.class);
        tap(help, R.id.back);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aRechargeReachesTheServerOnlyWhenAlipaySaysPaid() {
        logIn();
        PropertyActivity assets = openAssets();
        tap(assets, R.id.ybj_recharge);
        Dialog recharge = ShadowDialog.getLatestDialog();
        // With the amount field empty, paying stops with a prompt for the amount before any
        // payment starts.
        assertEquals("请输入充值金额", pay(recharge));
        ((EditText) recharge.findViewById(R.id.recharge_et)).setText("50");
        // With no status set, the payment reports unfinished, and no recharge request reaches the
        // server.
        assertEquals("支付未完成", pay(recharge));
        assertNull(server.last("/wtYbRecharge.json"));

        // Under this status the payment counts as done, so the recharge request is sent.
        PayTask.setTestResultStatus("9000");
        assertEquals("充值成功", pay(recharge));
        assertFalse(recharge.isShowing());
        // The amount is sent with two decimals, and a fresh assets screen shows 35.50 + 50 =
        // 85.50.
        assertEquals("50.00", server.last("/wtYbRecharge.json").param("money"));
        assertEquals("85.50", text(openAssets(), R.id.ybj_value));

        // This user has already joined, so the join dialog answers with the already-joined toast
        // even though payment now succeeds.
        tap(assets, R.id.capital_join);
        assertEquals("您已加入衣保计划", pay(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void quittingAfterTheEndDateReturnsAllTheCapital() {
        logIn();
        QuitYBJActivity quit = open(openAssets(), R.id.capital_quit, QuitYBJActivity.class);
        // The capital hint filling with 10000.00 marks that the quit screen's data has loaded.
        waitFor(() -> "10000.00".equals(text(quit, R.id.capital_hint)));
        assertEquals("2015-03-01", text(quit, R.id.join_value));
        assertEquals("2016-03-01", text(quit, R.id.expire_value));
        // Quitting returns the whole 10000.00 of capital with no deduction, and a fresh assets
        // screen then shows 0.00.
        tap(quit, R.id.applyfor);
        waitFor(() -> "退保成功，退还本金10000.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", text(openAssets(), R.id.capital_value));
        // A second quit finds no plan left to leave.
        tap(quit, R.id.applyfor);
        waitFor(() -> "您还没有加入衣保计划".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns null until a fragment of that class has a view, so callers repeat the null check
     * inside their wait. Only fragments the manager holds at the time are searched.
     */
    private static ListView list(ExpenseCalendarActivity records, Class<? extends Fragment> page) {
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    private static String row(ListView list, int position, int id) {
        // Builds the row fresh from the adapter with no recycled view, so the bound data can be
        // read without the list being laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsOwnRecordsNewestFirst() {
        logIn();
        ExpenseCalendarActivity records = open(openAssets(), R.id.consumerecord_tv, ExpenseCalendarActivity.class);
        // The buttons tab shows first, and its three records may arrive after the screen opens.
        waitFor(() -> list(records, ButtonFragment.class) != null && list(records, ButtonFragment.class).getCount() == 3);
        ListView buttons = list(records, ButtonFragment.class);
        assertEquals("每日签到", row(buttons, 0, R.id.ybj_item_desc));
        assertEquals("2015-04-02 08:30", row(buttons, 0, R.id.ybj_item_time));
        assertEquals("+10", row(buttons, 2, R.id.ybj_item_points));

        // Tapping a tab marks its label selected and brings in its fragment; the fragment's list
        // is read only after its records have loaded.
        tap(records, R.id.ybj_tv);
        waitFor(() -> list(records, YBJFragment.class) != null && list(records, YBJFragment.class).getCount() == 2);
        assertTrue(records.findViewById(R.id.ybj_tv).isSelected());
        assertEquals("-64.50", row(list(records, YBJFragment.class), 0, R.id.ybj_item_points));

        tap(records, R.id.capital_tv);
        waitFor(() -> list(records, CapitalFragment.class) != null && list(records, CapitalFragment.class).getCount() == 1);
        assertEquals("加入衣保计划", row(list(records, CapitalFragment.class), 0, R.id.ybj_item_desc));
    }

    @Test
    public void ybjActivity_aNewUserJoinsThePlanOnceTheCapitalIsPaidAndQuittingEarlyCostsThePenalty() {
        // Registers a new user from the login screen, which finishes once registration succeeds.
        LoginActivity register = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phone_et)).setText("13900000002");
        ((EditText) register.findViewById(R.id.password_et)).setText("abc123");
        tap(register, R.id.register);
        waitFor(register::isFinishing);

        YBJActivity plan = Robolectric.buildActivity(YBJActivity.class, new Intent()).setup().get();
        waitFor(() -> "您还没有加入衣保计划".equals(text(plan, R.id.ybj_plan_tv)));
        tap(plan, R.id.ybj_join_tv);
        Dialog join = ShadowDialog.getLatestDialog();
        // Unpaid, the join sends no request to the server.
        assertEquals("支付未完成", pay(join));
        assertNull(server.last("/wtYbJoin.json"));
        PayTask.setTestResultStatus("9000");
        assertEquals("加入成功", pay(join));
        // Once the user has joined, the plan text starts with the 10000.00 capital and the join
        // button is gone.
        waitFor(() -> text(plan, R.id.ybj_plan_tv).startsWith("本金：10000.00元"));
        assertEquals(View.GONE, plan.findViewById(R.id.ybj_join_tv).getVisibility());

        QuitYBJActivity quit = Robolectric.buildActivity(QuitYBJActivity.class).setup().get();
        tap(quit, R.id.applyfor);
        // Quitting early deducts 1000.00, which is 10% of 10000.00, and returns the other 9000.00.
        waitFor(() -> "退保成功，扣除违约金1000.00元，退还本金9000.00元".equals(ShadowToast.getTextOfLatestToast()));
    }
}
