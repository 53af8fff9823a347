/*
 * Tests code that no screen reaches yet: the local database for cart, favourites and orders; the
 * version comparison; a file download into the favourites folder; and fetching and caching the
 * campaign settings. The network jobs report back to a Recorder, and the test awaits it with a
 * different number for each job and outcome. The last test stops the test server to force a failed
 * refresh and then checks that the cache survived.
 */
package cn.nordalor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.database.DataBaseAdapter;
import cn.nordalor.ui.model.ActiveConfiguration;
import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.model.Product;
import cn.nordalor.ui.model.ShopCartProduct;
import cn.nordalor.ui.model.Version;
import cn.nordalor.ui.net.ActiveExec;
import cn.nordalor.ui.net.VersionExec;
import cn.nordalor.ui.utils.AutoUpdateVersionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What no screen starts yet: the local shop database, the version rule and file download, the campaign settings. */
public class CoreJobsTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A version as the update check gets it (the class has no setters; its fields are filled from outside). */
    private static Version version(int code) throws Exception {
        // Only versionCode matters to checkVersion here, and it is set through reflection.
        Version v = new Version();
        Field f = Version.class.getDeclaredField("versionCode");
        f.setAccessible(true);
        f.setInt(v, code);
        return v;
    }

    @Test
    public void cartFavouritesAndOrdersAreKeptInTheLocalDatabase() {
        DataBaseAdapter db = new DataBaseAdapter(app);
        ShopCartProduct dress = new ShopCartProduct();
        dress.setShopCartProductId(103);
        dress.setSuppliersID(8);
        dress.setProductName("碎花连衣裙");
        dress.setProductCurrentPrice(259.0);
        dress.setShopCartProductBuySize("M");
        dress.setShopCartProductBuyCount(1);
        dress.setShopCartProductBySelected(1);
        db.saveShopCartProduct(Arrays.asList(dress));
        db.saveShopCartProduct(Arrays.asList(dress)); // the same dress again: still one row, one more piece
        assertEquals(1, db.getDataCount());
        ShopCartProduct stored = db.getShopCartProductList(1).get(0);
        assertEquals("碎花连衣裙", stored.getProductName());
        assertEquals("M", stored.getShopCartProductBuySize());
        assertEquals(259.0, stored.getProductCurrentPrice(), 0);
        // The count is 2: the two saves of count 1 were added together on the one row.
        assertEquals(2, stored.getShopCartProductBuyCount());
        // The update sets the count to 5 outright instead of adding to it.
        db.updateShopCartProductCount(103, 5);
        assertEquals(5, db.getShopCartProductList(1).get(0).getShopCartProductBuyCount());
        db.deleteShopCartProduct(103);
        assertEquals(0, db.getDataCount());

        Product coat = new Product();
        coat.setProductId(111);
        coat.setProductName("米色风衣");
        coat.setUserFavouriteNum(12);
        coat.setIsFavourite(true);
        db.saveFavouriteProduct(coat);
        coat.setIsFavourite(false);
        db.saveFavouriteProduct(coat); // saved again: the row is updated, not doubled
        List<Product> favourites = db.getFavouriteProductList(1);
        assertEquals(1, favourites.size());
        assertEquals("米色风衣", favourites.get(0).getProductName());
        assertEquals(12, favourites.get(0).getUserFavouriteNum());
        // The second save's false flag replaced the first save's true flag.
        assertFalse(favourites.get(0).getIsFavourite());
        db.deleteProduct(111);
        assertTrue(db.getFavouriteProductList(1).isEmpty());

        db.addOrderForm(9001, "待付款", false);
        db.addOrderForm(9002, "待付款", false);
        // Deleting 9001 leaves only 9002 in the list.
        db.deleteOrderForm(9001);
        List<OrderForm> orders = db.getOrderFormList();
        assertEquals(1, orders.size());
        assertEquals(9002, orders.get(0).getId());
    }

    @Test
    public void anUpgradeIsOfferedOnlyForAKnownHigherVersionCode() throws Exception {
        AutoUpdateVersionUtils utils = AutoUpdateVersionUtils.getInstance(app); // the app is versionCode 1
        // Only a code above the installed one is offered: 2 is, while 1 and 0 are not.
        assertTrue(utils.checkVersion(version(2)));
        assertFalse(utils.checkVersion(version(1)));
        assertFalse(utils.checkVersion(version(0)));
    }

    @Test
    public void aDownloadIsWrittenUnderItsOwnNameInTheFavouritesFolder() {
        Recorder recorder = new Recorder();
        // The file name comes from the last path segment of the address, 1s.jpg.
        VersionExec.getInstance(app).execDownLoadImage(recorder, "http://203.0.113.10/data/attire/101/1s.jpg");
        recorder.await(15);
        File file = new File(PathCommonDefines.MY_FAVOURITE_FOLDER, "1s.jpg");
        // Decoding the file and checking the image height shows that full image bytes were
        // written, not just an empty file.
        assertEquals(300, BitmapFactory.decodeFile(file.getPath()).getHeight());
    }

    @Test
    public void theCampaignIsFetchedAndCachedAndAFailedRefreshKeepsTheCache() {
        ActiveExec exec = ActiveExec.getInstance(app);
        Recorder recorder = new Recorder();
        // With a fetch forced, the call returns null right away and sends the result to the
        // recorder, which is awaited under 221.
        assertNull(exec.execActiveConfig(recorder, true));
        ActiveConfiguration fetched = recorder.await(221).getData()
                .getParcelable(ActiveConfiguration.ACTIVE_CONFIGURATION);
        assertEquals("邀请好友注册，双方各得20元搭配券", fetched.getInviteDesc());
        assertEquals("http://203.0.113.10/data/active/item.jpg", fetched.getItemPicture());
        assertEquals(50, fetched.getItemNumber());
        assertEquals("1000", fetched.getLoveNumber());
        // With false and no recorder, the call returns the cached settings directly.
        assertEquals("400-820-1688", exec.execActiveConfig(null, false).getMobileNumber());

        server.stop(); // the server out of reach
        Recorder failed = new Recorder();
        exec.execActiveConfig(failed, true);
        // The failed refresh is awaited under 409, and the earlier cached settings are still
        // returned afterwards.
        failed.await(409);
        assertEquals("邀请好友注册，双方各得20元搭配券", exec.execActiveConfig(null, false).getInviteDesc());
    }
}
