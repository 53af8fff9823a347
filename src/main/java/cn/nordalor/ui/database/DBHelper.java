/*
 * Defines the SQLite schema for three local tables (cart entries, saved products and orders) and
 * builds it when the database file is first opened. SQLiteOpenHelper calls onCreate when the file
 * has no schema yet, and onUpgrade when DB_VERSION is higher than the stored version. The upgrade
 * drops all three tables and recreates them empty, so stored rows do not survive a version change.
 */
package cn.nordalor.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	private final static String TAG = DBHelper.class.getSimpleName();

	/**
	 * Table names shared by the CREATE statements and the DROP statements in onUpgrade.
	 */
	public static final String TB_SHOP_CART_PRODUCT = "tb_shop_cart_product";
	public static final String TB_PRODUCT = "tb_product";
	public static final String TB_ORDER_FORM = "tb_order_form";
	
	private static final String DATABASE_FILENAME = "ChuanYiDaPei.db";
	/**
	 * Passed to the SQLiteOpenHelper constructor; raising it makes the framework run onUpgrade on
	 * an existing file.
	 */
	private static int DB_VERSION = 1;

	/**
	 * One row per cart entry; _rowid is the local key, while shop_cart_product_id is the product
	 * key that the adapter matches on.
	 */
	private static final String CREATE_TABLE_1 = "CREATE TABLE "+TB_SHOP_CART_PRODUCT+" ( _rowid integer primary key autoincrement,"
		+ "shop_cart_suppliers_id integer,"
		+ "shop_cart_product_id integer,"
		+ "product_name text,"
		+ "product_image_url text,"
		+ "shop_cart_product_buy_size text,"
		+ "shop_cart_product_buy_count integer,"
		+ "product_current_price double,"
		+ "shop_cart_product_selected integer);";

	/**
	 * product_is_favourite is 1 when an insert leaves it out.
	 */
	private static final String CREATE_TABLE_2 = "CREATE TABLE "+TB_PRODUCT+" ( _rowid integer primary key autoincrement,"
			+ "product_id long,"
			+ "product_category_id long,"
			+ "product_name text,"
			+ "product_desc text,"
			+ "product_image_url text,"
			+ "product_image_height int,"
			+ "product_image_width int,"
			+ "product_current_price double,"
			+ "product_market_price double,"
			+ "user_favourite_num text,"
			+ "product_is_favourite integer DEFAULT 1);";

	/**
	 * order_form_pay_status is 0 when an insert leaves it out.
	 */
	private static final String CREATE_TABLE_3 = "CREATE TABLE "+TB_ORDER_FORM+" ( _rowid integer primary key autoincrement,"
			+ "order_form_id long,"
			+ "order_form_action_note text,"
			+ "order_form_pay_status integer DEFAULT 0);";
	/**
	 * A null cursor factory selects the default cursor; the file is opened or created on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_FILENAME, null , DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_1);
		db.execSQL(CREATE_TABLE_2);
		db.execSQL(CREATE_TABLE_3);
		Log.d("TAG", "数据库创建成功!");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "更新数据库------------------");
		// IF EXISTS keeps each drop from failing when the table is absent; onCreate then rebuilds
		// all three tables empty.
		db.execSQL("DROP TABLE IF EXISTS "+TB_SHOP_CART_PRODUCT);
		db.execSQL("DROP TABLE IF EXISTS "+TB_PRODUCT);
		db.execSQL("DROP TABLE IF EXISTS "+TB_ORDER_FORM);
		onCreate(db);  
	}

}
