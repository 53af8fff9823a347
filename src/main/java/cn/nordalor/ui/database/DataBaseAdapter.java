/*
 * Reads and writes the local SQLite tables for cart entries, saved products and orders, mapping
 * rows to and from the model objects. Most public methods open a connection through openReadable
 * or openWritable, run one query or change, then close both the database and the helper, so each
 * call stands on its own. The db and dHelper fields carry the open connection from a public method
 * into the private helpers it calls. isShopCartProduct, addShopCartProduct and the list overload
 * of updateShopCartProductCount use db without opening it, so they need a caller that has already
 * opened it. saveShopCartProduct and saveFavouriteProduct choose between insert and update by
 * first looking up the product key.
 */
package cn.nordalor.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.model.Product;
import cn.nordalor.ui.model.ShopCartProduct;

import java.util.ArrayList;
import java.util.List;

public class DataBaseAdapter {
	private static final String TAG = DataBaseAdapter.class.getSimpleName();
	
	/**
	 * Given to every DBHelper this class creates.
	 */
	private Context mContext 			= null;
	/**
	 * Connection in use; reassigned on each open and closed at the end of each public call.
	 */
	private SQLiteDatabase db   		= null;
	/**
	 * openReadable reuses this helper when it is set, while openWritable always replaces it.
	 */
	private DBHelper dHelper 			= null;
	/**
	 * Buy count of the last row found by isShopCartProduct.
	 */
	private int mNum;

	public DataBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 分页获取购物车商品信息
	 * @param pageNum
	 * @return
	 */
	public ArrayList<ShopCartProduct> getShopCartProductList(int pageNum){
		// Pages start at 1 and hold 30 rows; each row is mapped to a new ShopCartProduct by column
		// name, so the names must match the cart table in DBHelper.
		openReadable();
		ArrayList<ShopCartProduct> shopCartProductList = new ArrayList<ShopCartProduct>();
		
		int maxLineNum = pageNum * 30;
		// Offset of the first row on the page: pageNum 2 gives (2 - 1) * 30 = 30.
		int minLineNum = (pageNum - 1) * 30;

		String sql = "";
		// SQLite reads "limit 30,30" as skip 30 rows, then return up to 30, which is rows 31 to
		// 60.
		sql = "select * from tb_shop_cart_product limit " + minLineNum + ",30;";
		Cursor cursor = db.rawQuery(sql, null);
		
		int suppliersID = 0;
		int shopCartProductId = 0;
		String productName = "没有";
		String productImageUrl = "";
		int shopCartProductBuyCount = 0;
		String shopCartProductBuySize = "";
		double productCurrentPrice = 0.0;
		int shopCartProductSelected = 1;
		
		while(cursor.moveToNext()){
			ShopCartProduct shopCartProduct = new ShopCartProduct();
			suppliersID = cursor.getInt(cursor.getColumnIndex("shop_cart_suppliers_id"));
			shopCartProductId = cursor.getInt(cursor.getColumnIndex("shop_cart_product_id"));
			productName = cursor.getString(cursor.getColumnIndex("product_name"));
			productCurrentPrice = cursor.getDouble(cursor.getColumnIndex("product_current_price"));
			productImageUrl = cursor.getString(cursor.getColumnIndex("product_image_url"));
			shopCartProductBuyCount = cursor.getInt(cursor.getColumnIndex("shop_cart_product_buy_count"));
			shopCartProductBuySize = cursor.getString(cursor.getColumnIndex("shop_cart_product_buy_size"));
			shopCartProductSelected = cursor.getInt(cursor.getColumnIndex("shop_cart_product_selected"));
			
			shopCartProduct.setSuppliersID(suppliersID);
			shopCartProduct.setShopCartProductId(shopCartProductId);
			shopCartProduct.setProductName(productName);
			shopCartProduct.setProductCurrentPrice(productCurrentPrice);
			shopCartProduct.setProductImageUrl(productImageUrl);
			shopCartProduct.setShopCartProductBuyCount(shopCartProductBuyCount);
			shopCartProduct.setShopCartProductBuySize(shopCartProductBuySize);
			shopCartProduct.setShopCartProductBySelected(shopCartProductSelected);
			Log.i(TAG, "查询的数据：" + shopCartProduct.toString());
			shopCartProductList.add(shopCartProduct);
		}
		
		// The helper is closed too, so the next call opens a fresh connection.
		cursor.close();
		db.close();
		dHelper.close();
		return shopCartProductList;
	}
	
	/**
	 * 修改商品购物数量
	 * @param shopCartProductId
	 * @param shopCartProductCount
	 */
	public void updateShopCartProductCount(long shopCartProductId,int shopCartProductCount){
		// Sets the stored count to the given value rather than adding to it, for every row with
		// this product id; no matching row means no change.
		openWritable();
		ContentValues values = new ContentValues();
		values.put("shop_cart_product_buy_count", shopCartProductCount);
		db.update("tb_shop_cart_product", values, "shop_cart_product_id=?", new String[]{shopCartProductId+""});
		db.close();
		dHelper.close();
	}

	
	/**
	 * 修改购物商品状态
	 * @param shopCartProductId
	 * @param state
	 */
	public void updateShopCartProductStateCount(long shopCartProductId,int state){
		// Same pattern as the count update, but writes the selected flag exactly as given.
		openWritable();
		ContentValues values = new ContentValues();
		values.put("shop_cart_product_selected", state);
		db.update("tb_shop_cart_product", values, "shop_cart_product_id=?", new String[]{shopCartProductId+""});
		db.close();
		dHelper.close();
	}
	
	
	/**
	 * 修改多个商品数量
	 * @param shopCartProductList
	 */
	public void updateShopCartProductCount(List<ShopCartProduct> shopCartProductList){
		// Needs db already open; saveShopCartProduct opens it and runs this inside its
		// transaction. For each product it reads the stored count (the last matching row wins) and
		// writes back that count plus 1, e.g. stored 2 becomes 3. The count carried by the passed
		// object is not read.
		for (ShopCartProduct shopCartProduct : shopCartProductList) {
			String sql = "select * from tb_shop_cart_product where shop_cart_product_id=" + shopCartProduct.getShopCartProductId();
			Cursor cursor = db.rawQuery(sql,null);
			int  shopCartProductBuyCount = 0;
			while(cursor.moveToNext()){
				shopCartProductBuyCount = cursor.getInt(cursor.getColumnIndex("shop_cart_product_buy_count"));
			}
			cursor.close();
			
			shopCartProductBuyCount++;
			ContentValues values = new ContentValues();
			values.put("shop_cart_product_buy_count", shopCartProductBuyCount);
			db.update("tb_shop_cart_product", values, "shop_cart_product_id=?", new String[]{shopCartProduct.getShopCartProductId()+""});
		}
	}
	
	/**
	 * 根据productID判断购物车中是否存在该商品  如果没有添加  有则在原数量上加1
	 * @param shopCartProductList
	 */
	public void saveShopCartProduct(List<ShopCartProduct> shopCartProductList){
		// Sorts the products into new and existing entries, then inserts the new ones and
		// increments the existing ones inside one transaction.
		openWritable();
		Log.e(TAG, "加入购物车------------------------");
		List<ShopCartProduct> addProductList = new ArrayList<ShopCartProduct>();
		List<ShopCartProduct> updateProductList = new ArrayList<ShopCartProduct>();
		//判断是否是已添加商品
		for (ShopCartProduct shopCartProduct : shopCartProductList) {
			// Whether an entry already exists is decided by shop_cart_product_id alone.
			boolean isShopCartProduct = isShopCartProduct(shopCartProduct.getShopCartProductId(),shopCartProduct.getUserid());
			if(isShopCartProduct){
				updateProductList.add(shopCartProduct);
			}else{
				addProductList.add(shopCartProduct);
			}
		}
		// The transaction starts after the lookups, so only the inserts and updates are committed
		// or rolled back together.
		db.beginTransaction();
		if(addProductList.size() > 0){
			//添加购物车直接插入数据库
			addShopCartProduct(addProductList);
		}
		// With an empty updateProductList the update call loops zero times and changes nothing.
		if(shopCartProductList.size() > 0){
			//除添加购物车之外的数据都是 购物数量+1
			updateShopCartProductCount(updateProductList);
		}
		// Without this call, endTransaction would roll back every insert and update made since
		// beginTransaction.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dHelper.close();
	}
	
	
	
	/**
	 * 添加商品到购物车
	 * @param shopCartProductList
	 */
	private void addShopCartProduct(List<ShopCartProduct> shopCartProductList) {
		//添加到数据库
		for (ShopCartProduct shopCartProduct : shopCartProductList) {
			// One insert per product, on the connection the caller opened.
			ContentValues values = new ContentValues();
			values.put("shop_cart_suppliers_id", shopCartProduct.getSuppliersID());
			values.put("shop_cart_product_id", shopCartProduct.getShopCartProductId());
			values.put("product_name", shopCartProduct.getProductName());
			values.put("product_image_url", shopCartProduct.getProductImageUrl());
			values.put("product_current_price", shopCartProduct.getProductCurrentPrice());
			values.put("shop_cart_product_buy_count", shopCartProduct.getShopCartProductBuyCount());
			values.put("shop_cart_product_buy_size", shopCartProduct.getShopCartProductBuySize());
			values.put("shop_cart_product_selected", shopCartProduct.getShopCartProductBySelected());
			
			// Passed as insert's nullColumnHack argument, which SQLiteDatabase.insert uses only
			// when values is empty; here eight values are always put.
			String cloum = "shop_cart_suppliers_id,shop_cart_product_id,product_name,product_image_url,product_current_price,shop_cart_product_buy_count" +
					",shop_cart_product_buy_size,shop_cart_product_selected";
			// Returns the new row id, or -1 if the insert failed.
			long result = db.insert("tb_shop_cart_product", cloum, values);
			Log.d(TAG, "添加商品到数据库shopCartProduct:" + shopCartProduct.toString());
			Log.d(TAG, "添加商品到数据库的 result:" + result);
		}
	}

	
	// 判断是否是存在该购物车中
	private boolean isShopCartProduct(long shopCartProductId, long userid) {
		// True when at least one row has this product id; also copies that row's buy count into
		// mNum. Uses and leaves open the caller's connection.
		boolean result = false;
		String sql;
		sql = "SELECT * FROM tb_shop_cart_product WHERE shop_cart_product_id="
				+ shopCartProductId + " ; ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			mNum = cursor.getInt(cursor
					.getColumnIndex("shop_cart_product_buy_count"));
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * 删除购物车全部商品
	 */
	public void deleteAllShopCartProduct(){
		// Removes every cart row through runSQL, which opens and closes its own connection.
		String sql = "";
		sql = "delete from tb_shop_cart_product";
		runSQL(sql);
	}
	
	/**
	 * 删除购物车内的商品
	 * @param shopCartProductId
	 */
	public void deleteShopCartProduct(long shopCartProductId){
		// An id of 0 deletes nothing, but the connection is still opened and closed.
		openWritable();
		if(shopCartProductId != 0){
			// delete returns the number of rows removed.
			int result = db.delete("tb_shop_cart_product", "shop_cart_product_id=?", new String[]{String.valueOf(shopCartProductId)});
			Log.d(TAG, "deleteShopCartProduct result:" + result);
		}
		db.close();
		dHelper.close();
	}


	//根据分页ID获取数据库存入收藏夹商品的列表
	public ArrayList<Product> getFavouriteProductList(int pageNum){
		// Same paging as the cart list: 30 rows per page, pageNum starting at 1, read from
		// tb_product.
		openReadable();
		ArrayList<Product> productList = new ArrayList<Product>();
		
		
		int maxLineNum = pageNum * 30;
		int minLineNum = (pageNum - 1) * 30;

		String sql = "";
		sql = "select * from tb_product limit " + minLineNum + ",30;";
		Cursor cursor = db.rawQuery(sql, null);
		
		while(cursor.moveToNext()){
			Product product = new Product();
			int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
			long productCategoryId = cursor.getLong(cursor.getColumnIndex("product_category_id"));
			String productName = cursor.getString(cursor.getColumnIndex("product_name"));
			String productDesc = cursor.getString(cursor.getColumnIndex("product_desc"));
			int productImageHeight = cursor.getInt(cursor.getColumnIndex("product_image_height"));
			int productImageWidth = cursor.getInt(cursor.getColumnIndex("product_image_width"));
			String productImageUrl = cursor.getString(cursor.getColumnIndex("product_image_url"));
			double productCurrentPrice = cursor.getDouble(cursor.getColumnIndex("product_current_price"));
			double productMarketPrice = cursor.getDouble(cursor.getColumnIndex("product_market_price"));
			int userFavouriteNum = cursor.getInt(cursor.getColumnIndex("user_favourite_num"));
			boolean isFavourite;
			// Only 1 maps to true; 0 or any other value gives false.
			int isF = cursor.getInt(cursor.getColumnIndex("product_is_favourite"));
			if(isF == 1){
				isFavourite = true;
			}else{
				isFavourite = false;
			}
			
			product.setProductId(productId);
			product.setProductCategoryId(productCategoryId);
			product.setProductName(productName);
			product.setProductDesc(productDesc);
			product.setProductImageHeight(productImageHeight);
			product.setProductImageWidth(productImageWidth);
			product.setProductImageUrl(productImageUrl);
			product.setProductCurrentPrice(productCurrentPrice);
			product.setProductMarketPrice(productMarketPrice);
			product.setUserFavouriteNum(userFavouriteNum);
			product.setIsFavourite(isFavourite);
			
			productList.add(product);
		}
		
		cursor.close();
		db.close();
		dHelper.close();
		return productList;
	}
	
	/**
	 * 修改数据库商品信息
	 * @param product
	 */
	private void updateFavouriteProduct(Product product){
		// Rewrites every column of the rows with a matching product_id; the boolean favourite flag
		// is stored as 1 or 0.
		openWritable();
		ContentValues values = new ContentValues();
		values.put("product_id", product.getProductId());
		values.put("product_category_id", product.getProductCategoryId());
		values.put("product_name", product.getProductName());
		values.put("product_desc", product.getProductDesc());
		values.put("product_image_url", product.getProductImageUrl());
		values.put("product_current_price", product.getProductCurrentPrice());
		values.put("product_image_width", product.getProductImageWidth());
		values.put("product_image_height", product.getProductImageHeight());
		values.put("product_market_price", product.getProductMarketPrice());
		values.put("user_favourite_num", product.getUserFavouriteNum());
		int isFavourite = product.getIsFavourite() ? 1 : 0;
		values.put("product_is_favourite",isFavourite);
		db.update("tb_product", values, "product_id=?", new String[]{product.getProductId()+""});
		db.close();
		dHelper.close();
	}
	
	
	/**
	 * Upsert keyed on product_id. isProduct opens and closes its own connection, and then the
	 * update or insert opens a new one, so the check and the write run on separate connections.
	 */
	public void saveFavouriteProduct(Product product){
		boolean isProduct = isProduct(product.getProductId());
		if(isProduct){
			updateFavouriteProduct(product);
		}else{
			addFavouriteProduct(product);
		}
	}
	
	/**
	 * 添加商品到收藏夹
	 * @param product
	 */
	private void addFavouriteProduct(Product product){
		openWritable();
		ContentValues values = new ContentValues();
		values.put("product_id", product.getProductId());
		values.put("product_category_id", product.getProductCategoryId());
		values.put("product_name", product.getProductName());
		values.put("product_desc", product.getProductDesc());
		values.put("product_image_url", product.getProductImageUrl());
		values.put("product_current_price", product.getProductCurrentPrice());
		values.put("product_market_price", product.getProductMarketPrice());
		values.put("product_image_width", product.getProductImageWidth());
		values.put("product_image_height", product.getProductImageHeight());
		values.put("user_favourite_num", product.getUserFavouriteNum());
		int isFavourite = product.getIsFavourite() ? 1 : 0;
		values.put("product_is_favourite",isFavourite);
		
		// nullColumnHack again; values is never empty here, so it has no effect.
		String cloum = "product_id,product_category_id,product_name,product_desc,product_image_url,product_current_price,product_market_price" +
				",user_favourite_num,product_is_favourite";
		long result = db.insert("tb_product", cloum, values);
		Log.d(TAG, "addFavouriteProduct result:" + result);
		db.close();
		dHelper.close();
	}
	
	/**
	 * 判断该详情是否是收藏的商品详情
	 * @param productId
	 * @return
	 */
	private boolean isProduct(long productId){
		// True when any row in tb_product has this product_id; opens and closes its own
		// connection.
		boolean result = false;
		openReadable();
		String sql;
		sql = "SELECT * FROM tb_product WHERE product_id="+productId;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			result = true;
		}
		cursor.close();
		db.close();
		dHelper.close();
		return result;
	}
	
	
	/**
	 * 删除收藏夹内的商品
	 * @param productId
	 */
	public void deleteProduct(long productId){
		// An id of 0 deletes nothing; any other id removes every row with that product_id.
		openWritable();
		if(productId != 0){
			int result = db.delete("tb_product", "product_id=?", new String[]{String.valueOf(productId)});
			Log.d(TAG, "deleteShopCartProduct result:" + result);
		}
		db.close();
		dHelper.close();
	}
	
	
	
	/**
	 * 查询所有订单
	 * @return
	 */
	public ArrayList<OrderForm> getOrderFormList(){
		// Returns every stored order with no paging; an empty table gives an empty list.
		openReadable();
		ArrayList<OrderForm> orderFormList = new ArrayList<OrderForm>();
		String sql = "select * from tb_order_form";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			OrderForm orderForm = new OrderForm();
			long orderFormId = cursor.getLong(cursor.getColumnIndex("order_form_id"));
			String actionNote = cursor.getString(cursor.getColumnIndex("order_form_action_note"));
			boolean isPay;
			// Only 1 counts as paid; the column is 0 when an insert leaves it out.
			int isP = cursor.getInt(cursor.getColumnIndex("order_form_pay_status"));
			if(isP == 1){
				isPay = true;
			}else{
				isPay = false;
			}
			orderForm.setOrderFormId(orderFormId);
			orderForm.setActionNote(actionNote);
			orderForm.setIsPay(isPay);
			orderFormList.add(orderForm);
		}
		cursor.close();
		db.close();
		dHelper.close();
		return orderFormList;
	}
	
	/**
	 * 修改订单信息
	 * @param orderFormId
	 * @param actionNote
	 * @param isPay
	 */
	public void updateOrderForm(long orderFormId,String actionNote,boolean isPay){
		// order_form_id is written back with the same value it is matched on, so the key does not
		// change.
		openWritable();
		ContentValues values = new ContentValues();
		values.put("order_form_id", orderFormId);
		values.put("order_form_action_note", actionNote);
		int isP = isPay ? 1 : 0;
		values.put("order_form_pay_status", isP);
		db.update("tb_order_form", values, "order_form_id=?", new String[]{orderFormId+""});
		db.close();
		dHelper.close();
	}

	/**
	 * 判断订单是否本地存串
	 * @param orderFormId
	 * @return
	 */
	private boolean isOrderForm(long orderFormId){
		// True when any row has this order id; opens and closes its own connection.
		boolean result = false;
		openReadable();
		String sql;
		sql = "SELECT * FROM tb_order_form WHERE order_form_id="+orderFormId;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.moveToNext()){
			result = true;
		}
		cursor.close();
		db.close();
		dHelper.close();
		return result;
	}
	
	/**
	 * 插入一条数据
	 * @param orderFormId
	 * @param actionNote
	 * @param isPay
	 */
	public void addOrderForm(long orderFormId,String actionNote,boolean isPay){
		// Inserts only when no row has this order id; if one exists, the call does nothing and
		// keeps the stored note and pay status. For example, adding id 5 twice leaves one row
		// holding the first call's values.
		boolean isOrderForm = isOrderForm(orderFormId);
		if(!isOrderForm){
			openWritable();
			ContentValues values = new ContentValues();
			values.put("order_form_id", orderFormId);
			values.put("order_form_action_note", actionNote);
			int isP = isPay ? 1 : 0;
			values.put("order_form_pay_status", isP);
			String cloum = "order_form_id,order_form_action_note,order_form_pay_status";
			long result = db.insert("tb_order_form", cloum, values);
			Log.d(TAG, "addOrderForm result:" + result);
			db.close();
			dHelper.close();
		}
	}
	
	/**
	 * 删除订单
	 * @param orderFormId
	 */
	public void deleteOrderForm(long orderFormId){
		// An id of 0 deletes nothing; the connection is still opened and closed.
		openWritable();
		if(orderFormId !=0){
			db.delete("tb_order_form", "order_form_id=?", new String[]{String.valueOf(orderFormId)});
		}
		db.close();
		dHelper.close();
	}
	/**
	 * Runs one caller-built statement with no bound arguments on a new writable connection, then
	 * closes it.
	 */
	public void runSQL(String sql){
		openWritable();
		db.execSQL(sql);
		db.close();
		dHelper.close();
	}
	
	/**
	 * Creates the helper only when none exists, then asks it for a readable database.
	 */
	private void openReadable(){
		if(dHelper == null){
			dHelper = new DBHelper(mContext);
		}
		db = dHelper.getReadableDatabase();
	}
	
	/**
	 * Builds a new helper on every call. If opening fails, the error is only logged and db keeps
	 * its previous value, which the calling method then uses.
	 */
	private void openWritable(){
		try
		{
			dHelper = new DBHelper(mContext);
			db = dHelper.getWritableDatabase();
		}
		catch (Exception e)
		{
			Log.e(TAG, "openWritable错误:" + e.getMessage());
		}
	}
	
	
	/**
	 * Counts all cart rows, ignoring pages, by stepping through a cursor of _rowid values; an
	 * empty table gives 0.
	 */
	public int getDataCount(){
		openReadable();
		int count = 0;
		Cursor cursor = db.rawQuery("SELECT _rowid FROM tb_shop_cart_product;", null);
		while(cursor.moveToNext()){
			count ++;
		}
		cursor.close();
		db.close();
		dHelper.close();
		return count;
	}
	
	
}
