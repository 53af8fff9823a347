/*
 * Builds the swipeable pages of a ViewPager, one per AttireScheme, each showing an outfit image
 * with its price, publish time and designer, plus buttons to share, buy, add to cart or try on.
 * Each page's widgets are tagged with its position ("iv", "sb_left", "sb_right" or "pb" plus the
 * position), so later callbacks find the right page through mHackyViewPager.findViewWithTag; the
 * public view fields only hold the most recently inflated page. Two vertical seek bars pick a
 * height level and a fat level (progress * 5 / 100). When a bar is released, the levels are saved
 * to a ".bs" file, and a reshaped image named attireId.0.height_fat is either loaded from disk or
 * made by DetectionBasedTracker.nativeHumanWarps on a background thread, renamed into place and
 * then shown. Setting mColumn to "mxc" switches image sources from the user's photo cache to
 * remote pictures and the star-photo folder, while mHeight and mFat are shared by every page and
 * by the share button.
 */
package cn.nordalor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.ProductDetailActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.SelectXingXiangActivity;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.net.FenXiangExec;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.view.FitScreenImageView;
import cn.nordalor.ui.view.HackyViewPager;
import cn.nordalor.ui.view.PhotoView;
import cn.nordalor.ui.view.VerticalSeekBar;
import cn.nordalor.ui.view.VerticalSeekBar.OnSeekBarChangeListener;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import org.opencv.samples.facedetect.DetectionBasedTracker;

/**
 * Each page's key object is its inflated root view, so isViewFromObject and destroyItem work on
 * that view directly.
 */
public class FangAnAdapter extends PagerAdapter {

	/**
	 * Loads every image shown by the pages and is also asked for disk-cache files of remote
	 * pictures before a warp.
	 */
	public BitmapUtils mBitmapUtils = null;
	public FitScreenImageView mAdviserLogoImageView;
	/**
	 * Held by reference, not copied; the same list is handed whole to ProductDetailActivity when
	 * the buy button is tapped.
	 */
	private ArrayList<AttireScheme> mAttireSchemeList = null;
	private Context mContext = null;
	/**
	 * These public view fields are reassigned on every instantiateItem call, so they point at the
	 * widgets of whichever page was inflated last, not at the page on screen.
	 */
	public ImageView fangandeshejishitouxiang;
	public TextView fangandeshejishimingzi, fanan_shop_key, fanan_shop_value;
	public TextView fanan_time, fanan_market_value;
	/**
	 * Position of the last page instantiated. ViewPager also instantiates neighbouring pages, so
	 * this need not be the page the user sees.
	 */
	private int mPosition;
	private LayoutInflater mLayoutInflater;
	/**
	 * 方案详情购买
	 */
	public ImageView fangan_xqgm_iv;
	public ImageView fangan_fx;
	public ProgressBar mProgressBar;
	/**
	 * Set in setPrimaryItem; getItemPosition and setImageViewVisibility read its Integer tag and
	 * throw if it is still null.
	 */
	private View currentView;
	public PhotoView mImageViewTouch;
	/**
	 * Receives message 205 from the cart button and 561 after a successful right-bar warp, and is
	 * also passed to the share upload and to each PhotoView.
	 */
	private Handler mHandler;
	public OnClickSJSTX mOnClickSJSTX;
	public TextView fanan_market_key;
	/**
	 * All page lookups by tag go through this pager, so a page that has been destroyed is simply
	 * not found and the lookup returns null.
	 */
	private HackyViewPager mHackyViewPager;
	private VerticalSeekBar fangan_left_sb, fangan_right_sb;
	/**
	 * Body levels shared across all pages: height from the left bar, fat from the right bar, each
	 * as progress * 5 / 100 in integer arithmetic. They are overwritten by page setup, by either
	 * bar's release and by the .bs file contents.
	 */
	private int mHeight, mFat;
	private ProgressBar pbLoading;
	private RelativeLayout fanan_price;
	/**
	 * When equal to "mxc", pages use remote star pictures and the try-on button; any other value,
	 * null included, selects the user's wardrobe photos and the share button.
	 */
	private String mColumn;
	public ImageView fangan_ythy;
	public ImageView addshoppingcart;

	/**
	 * Reports the last instantiated position, which may be a neighbour of the visible page.
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * Only affects pages inflated afterwards and the later bar and visibility handlers; pages
	 * already built keep the images and buttons chosen at their creation.
	 */
	public void setColumn(String column) {
		this.mColumn = column;
	}

	/**
	 * The deprecation warning being silenced comes from LayoutParams.FILL_PARENT used in
	 * instantiateItem.
	 */
	@SuppressWarnings("deprecation")
	public FangAnAdapter(Handler handler, Context context,
			ArrayList<AttireScheme> mAttireSchemeList, BitmapUtils bitmapUtils,
			HackyViewPager mHackyViewPager) {
		this.mHandler = handler;
		this.mBitmapUtils = bitmapUtils;
		this.mAttireSchemeList = mAttireSchemeList;
		this.mContext = context;
		this.mHackyViewPager = mHackyViewPager;
		// The inflater is fetched once from the context and reused for every page.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		// A null list yields no pages rather than an exception.
		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own root view, matching what instantiateItem returns.
		return view == object;
	}

	/**
	 * Inflates and wires one page. The position is captured by every listener below, and all later
	 * view lookups rebuild the tag from it, so listeners keep acting on this page even after the
	 * fields are reassigned.
	 */
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		LogUtils.e("适配器条目位置：" + position);
		mPosition = position;
		View convertView = null;
		// Inflated without a parent because the view is added to the container explicitly at the
		// end of this method.
		convertView = mLayoutInflater.inflate(
				R.layout.attire_scheme_item_layout, null);
		fangan_fx = (ImageView) convertView.findViewById(R.id.fangan_fx);
		fangan_ythy = (ImageView) convertView.findViewById(R.id.fangan_ythy);
		// The star column shows try-on instead of share; setImageViewVisibility uses the same
		// rule.
		if ("mxc".equals(mColumn)) {
			fangan_ythy.setVisibility(View.VISIBLE);
			fangan_fx.setVisibility(View.GONE);
		} else {
			fangan_ythy.setVisibility(View.GONE);
			fangan_fx.setVisibility(View.VISIBLE);
		}
		fangan_fx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bars are looked up by tag so that the values come from this page's bars, not
				// from whichever page the fields last pointed to.
				VerticalSeekBar left = (VerticalSeekBar) mHackyViewPager
						.findViewWithTag("sb_left" + position);
				VerticalSeekBar right = (VerticalSeekBar) mHackyViewPager
						.findViewWithTag("sb_right" + position);
				// Falls back to the shared mHeight/mFat when the bar is not found. Example:
				// progress 60 gives 60 * 5 / 100 = 3, while progress 19 gives 0 because of integer
				// division.
				int height = left != null ? left.getProgress() * 5 / 100 : mHeight;
				int fat = right != null ? right.getProgress() * 5 / 100 : mFat;
				// Zero on both levels means the unmodified image, whose file name ends in ".0"
				// with no level suffix.
				if (height == 0 && fat == 0) {
					// Example: user id 7, wardrobe 2 and attire 15 give
					// PHOTOCACHE_FOLDER/7/2/形象/15.0.
					String filePath3 = PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ mAttireSchemeList.get(position).getWardrobeId()
							+ "/形象/"
							+ mAttireSchemeList.get(position).getAttireId()
							+ ".0";
					// The base image is uploaded without checking that the file exists; only the
					// reshaped case below checks this.
					FenXiangExec
							.getInstance()
							.sharePicUpload(
									FangAnAdapter.this.mHandler,
									MainApplication.getInstance().getUser_id(),
									filePath3, 379,
									378);
				} else {
					// With height 3 and fat 1 the path ends in 15.0.3_1, the same name the
					// seek-bar handlers give a finished warp.
					String filePath3 = PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ mAttireSchemeList.get(position).getWardrobeId()
							+ "/形象/"
							+ mAttireSchemeList.get(position).getAttireId()
							+ ".0." + height + "_" + fat;
					File file3 = new File(filePath3);
					// If this combination was never generated, the tap does nothing.
					if (file3.exists()) {
						FenXiangExec
								.getInstance()
								.sharePicUpload(
										FangAnAdapter.this.mHandler,
										MainApplication.getInstance()
												.getUser_id(),
										filePath3,
										379,
										378);
					}
				}
			}
		});
		fangan_ythy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Try-on requires a logged-in user id; without one only a toast is shown.
				if (MainApplication.getInstance().getUser_id() != null) {
					Intent selectXX = new Intent(mContext,
							SelectXingXiangActivity.class);
					selectXX.putExtra("type", "ythy");
					selectXX.putExtra(
							"mxAttire",
							mAttireSchemeList.get(position)
									.getAttireId());
					// The context must be an Activity, because it is cast for the transition
					// animation here and for runOnUiThread elsewhere.
					mContext.startActivity(selectXX);
					((Activity) mContext).overridePendingTransition(
							R.anim.back_enter, R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "亲，请先创建形象", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		pbLoading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
		mImageViewTouch = (PhotoView) convertView
				.findViewById(R.id.ivt_scanImage);

		fangan_xqgm_iv = (ImageView) convertView
				.findViewById(R.id.fangan_xqgm_iv);
		fangan_xqgm_iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The position comes from the pager and is below getCount, so get does not go out
				// of range; a null entry shows the "no details" toast instead.
				if (mAttireSchemeList != null
						&& mAttireSchemeList.get(position) != null) {
					LogUtils.e("方案详情的链接："
							+ mAttireSchemeList.get(position).getTbkLink());
					LogUtils.e("方案ID:"
							+ mAttireSchemeList.get(position).getAttireId()
							+ "  衣柜ID:"
							+ mAttireSchemeList.get(position).getWardrobeId());
					// pbLoading is the field, which holds the loading bar of the most recently
					// inflated page.
					pbLoading.setVisibility(View.VISIBLE);
					// 商品详情购买按钮
					Intent xiangqing = new Intent(mContext,
							ProductDetailActivity.class);
					// The detail screen receives both the index and the full list, so it can find
					// the chosen scheme itself.
					xiangqing.putExtra("position", position);
					xiangqing.putParcelableArrayListExtra("attire_scheme_list",
							mAttireSchemeList);
					mContext.startActivity(xiangqing);
					((Activity) mContext).overridePendingTransition(
							R.anim.back_enter, R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT)
							.show();
				}
				// Runs after either branch, so the bitmap memory cache is emptied even when no
				// detail screen was opened.
				if (mBitmapUtils != null) {
					mBitmapUtils.clearMemoryCache();
				}
				System.gc();
			}
		});
		// 方案购物车按钮
		addshoppingcart = (ImageView) convertView
				.findViewById(R.id.addshoppingcart);
		addshoppingcart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAttireSchemeList != null
						&& mAttireSchemeList.get(position) != null) {
					// The cart action needs a user id and an 11-character phone number; otherwise
					// a failure toast is shown.
					if (MainApplication.getInstance().getUser_id() != null
							&& MainApplication.getInstance().getPhoneNum() != null
							&& MainApplication.getInstance().getPhoneNum()
									.length() == 11) {
						// The adapter does not add to the cart itself; message 205 asks the owner
						// of the handler to do it.
						mHandler.sendEmptyMessage(205);
					} else {
						Toast.makeText(mContext, "加入失败,商品数据有误", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
		fangandeshejishitouxiang = (ImageView) convertView
				.findViewById(R.id.fangandeshejishitouxiang);
		fangandeshejishimingzi = (TextView) convertView
				.findViewById(R.id.fangandeshejishimingzi);
		fanan_time = (TextView) convertView.findViewById(R.id.fanan_time);

		fanan_price = (RelativeLayout) convertView
				.findViewById(R.id.fanan_price);
		fanan_market_key = (TextView) convertView
				.findViewById(R.id.fanan_market_key);
		fanan_market_value = (TextView) convertView
				.findViewById(R.id.fanan_market_value);
		fanan_shop_value = (TextView) convertView
				.findViewById(R.id.fanan_shop_value);
		fanan_shop_key = (TextView) convertView.findViewById(R.id.fanan_shop_key);

		// 身形左右移动修改形象
		fangan_left_sb = (VerticalSeekBar) convertView
				.findViewById(R.id.fangan_left_sb);
		fangan_right_sb = (VerticalSeekBar) convertView
				.findViewById(R.id.fangan_right_sb);
		// Tags and content are only set when the list has items; the bar listeners further down
		// are attached in every case.
		if (mAttireSchemeList != null && mAttireSchemeList.size() > 0) {
			// mImageView 自定义控件的点击 和 长按监听
			mImageViewTouch.setHandler(mHandler);
			final AttireScheme attireScheme = mAttireSchemeList.get(position);
			// 方案详情数据
			convertView.setTag(position);
			// These tags are the keys every later findViewWithTag call rebuilds from the position.
			mImageViewTouch.setTag("iv" + position);
			fangan_left_sb.setTag("sb_left" + position);
			fangan_right_sb.setTag("sb_right" + position);
			pbLoading.setTag("pb" + position);
			if (attireScheme != null) {
				// The literal text "null" is treated like a missing value, as is the empty string.
				if (attireScheme.getTypeString() != null
						&& !"".equals(attireScheme.getTypeString())
						&& !"null".equals(attireScheme.getTypeString())) {
					fanan_price.setVisibility(View.VISIBLE);
					// The shop label is built from the type string, so the price row is shown only
					// when that type is present.
					fanan_shop_key
							.setText(attireScheme.getTypeString() + "：￥");
					fanan_market_key.setText("原价：￥");
				} else {
					fanan_price.setVisibility(View.GONE);
				}
				
				
				// Missing market price hides both its label and its value.
				if (attireScheme.getMarketPrice() != null
						&& !"".equals(attireScheme.getMarketPrice())) {
					fanan_market_key.setVisibility(View.VISIBLE);
					fanan_market_value.setVisibility(View.VISIBLE);
					fanan_market_value.setText(attireScheme.getMarketPrice());
					// This replaces all of the text view's paint flags with strike-through alone,
					// marking the original price as crossed out.
					fanan_market_value.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					fanan_market_key.setVisibility(View.GONE);
					fanan_market_value.setVisibility(View.GONE);
				}
				LogUtils.e( "市场价：" + attireScheme.getMarketPrice());
				LogUtils.e("售价：" + attireScheme.getShopPrice());
				// A missing shop price hides the whole price row, even when a market price was
				// shown above.
				if (attireScheme.getShopPrice() != null
						&& !"".equals(attireScheme.getShopPrice())) {
					fanan_shop_key.setVisibility(View.VISIBLE);
					fanan_shop_value.setVisibility(View.VISIBLE);
					fanan_shop_value.setText(attireScheme.getShopPrice());
				} else {
					fanan_price.setVisibility(View.GONE);
					fanan_shop_value.setVisibility(View.GONE);
				}
				// When pubtime is missing, the time view keeps whatever text the layout gave it.
				if (attireScheme.getPubtime() != null
						&& !"null".equals(attireScheme.getPubtime())
						&& !"".equals(attireScheme.getPubtime())) {
					fanan_time.setText(attireScheme.getPubtime());
				}
				// In the star column the first entry of getPicture is the image; an empty picture
				// list makes get(0) throw.
				String url = null;
				if ("mxc".equals(mColumn)) {
					LogUtils.e("明星穿" + "-------------------------");
					if (attireScheme.getPicture() != null) {
						url = attireScheme.getPicture().get(0);
					}

					// An empty or null URL leaves the image view unset.
					if (url != null && !"".equals(url)) {
						// 设置加载监听
						mBitmapUtils.display(mImageViewTouch, url,
								new BitmapLoadCallBack<View>() {

									@Override
									public void onLoadStarted(View container,
											String uri, BitmapDisplayConfig config) {
										super.onLoadStarted(container, uri,
												config);
									}

									@Override
									public void onLoadCompleted(View container,
											String uri, Bitmap bitmap,
											BitmapDisplayConfig config,
											BitmapLoadFrom from) {
										// After a successful load, the attire id is written into a
										// .txt file named after it.
										if (container != null && bitmap != null) {
											((PhotoView) container)
													.setImageBitmap(bitmap);
											// Wardrobe ids 3 and 0 store the .txt directly under
											// the wardrobe folder, without the user-id level used
											// for all other wardrobes.
											if (attireScheme.getWardrobeId() == 3
													|| attireScheme
															.getWardrobeId() == 0) {
												FileSDCacher
														.createFile2(
																null,
																attireScheme
																		.getAttireId(),
																PathCommonDefines.PHOTOCACHE_FOLDER
																		+ "/"
																		+ attireScheme
																				.getWardrobeId(),
																attireScheme
																		.getAttireId()
																		+ ".txt",
																100);
											} else {
												FileSDCacher
														.createFile2(
																null,
																attireScheme
																		.getAttireId(),
																PathCommonDefines.PHOTOCACHE_FOLDER
																		+ "/"
																		+ MainApplication
																				.getInstance()
																				.getUser_id()
																		+ "/"
																		+ attireScheme
																				.getWardrobeId()
																		+ "/形象",
																attireScheme
																		.getAttireId()
																		+ ".txt",
																100);
											}
										}
									}

									// A failed load clears the image so no stale bitmap stays on
									// the page.
									@Override
									public void onLoadFailed(View container,
											String uri, Drawable drawable) {
										((PhotoView) container)
												.setImageBitmap(null);
									}
								});
					}
				} else {
					// Defaults come from the bars as inflated; the .bs file below overrides them
					// when present.
					mHeight = fangan_left_sb.getProgress() * 5 / 100;
					mFat = fangan_right_sb.getProgress() * 5 / 100;
					// 读取满意记录
					File f = new File(PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ attireScheme.getWardrobeId() + "/形象/"
							+ attireScheme.getAttireId() + ".0.bs");
					if (f.exists()) {
						LogUtils.e("变身标记存在：" + f.getAbsolutePath());
						// The file must hold at least two comma-separated integers: fewer entries
						// throw ArrayIndexOutOfBoundsException, and non-numbers throw
						// NumberFormatException.
						String[] strs = FileSDCacher.ReadData(f).split(",");
						if (strs != null) {
							mHeight = Integer.parseInt(strs[0]);
							mFat = Integer.parseInt(strs[1]);
							LogUtils.e("height:" + mHeight + "   fat:"
									+ mFat);
						}
					}
					// Converts levels back to bar progress. Example: height 3 gives 3 * 100 / 5 =
					// 60, the inverse of the scaling used when a bar is released.
					fangan_left_sb.setProgress(mHeight * 100 / 5);
					fangan_right_sb.setProgress(mFat * 100 / 5);
					LogUtils.e("height:" + mHeight + "   fat:" + mFat);
					String url1;
					File file;
					// Both levels at zero select the base image .0; otherwise the reshaped file
					// .0.height_fat is looked up.
					if (mHeight == 0 && mFat == 0) {
						url1 = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
								+ MainApplication.getInstance().getUser_id()
								+ "/" + attireScheme.getWardrobeId() + "/形象/"
								+ attireScheme.getAttireId() + ".0";
						file = new File(url1);
					} else {
						url1 = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
								+ MainApplication.getInstance().getUser_id()
								+ "/" + attireScheme.getWardrobeId() + "/形象/"
								+ attireScheme.getAttireId() + ".0." + mHeight
								+ "_" + mFat;
						file = new File(url1);
					}
					LogUtils.e("本地形象：" + url1);
					// Only existing local files are displayed; a missing one falls through to
					// clearing the image and requesting processing.
					if (file.exists()) {
						LogUtils.e("文件存在" + "-----------------------");
						// 设置加载监听
						mBitmapUtils.display(mImageViewTouch, url1,
								new BitmapLoadCallBack<View>() {

									@Override
									public void onLoadStarted(View container,
											String uri, BitmapDisplayConfig config) {
										super.onLoadStarted(container, uri,
												config);
										LogUtils.e("开始加载" + "---------------------");
									}

									@Override
									public void onLoadCompleted(View container,
											String uri, Bitmap bitmap,
											BitmapDisplayConfig config,
											BitmapLoadFrom from) {
										LogUtils.e("加载完成" + "---------------------");
										if (container != null && bitmap != null) {
											LogUtils.e("View不为空" + "------设置图片--------------");
											((PhotoView) container)
													.setImageBitmap(bitmap);
											// As in the star branch, a successful load records the
											// attire id in a .txt file, here always under the
											// user-id path.
											FileSDCacher
													.createFile2(
															null,
															attireScheme
																	.getAttireId(),
															PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"
																	+ MainApplication
																			.getInstance()
																			.getUser_id()
																	+ "/"
																	+ attireScheme
																			.getWardrobeId()
																	+ "/形象",
															attireScheme
																	.getAttireId()
																	+ ".txt",
															100);
										} else {
											LogUtils.e("View为空" + "--------------------");
										}
									}

									@Override
									public void onLoadFailed(View container,
											String uri, Drawable drawable) {
										((PhotoView) container)
												.setImageBitmap(null);
										LogUtils.e("加载失败" + "---------------------");
									}
								});
					} else {
						// Clears the view so a recycled bitmap is not left showing while the image
						// is missing.
						mBitmapUtils.display(mImageViewTouch, null);
						// Without a mod picture nothing is requested and the page stays blank.
						if (attireScheme.getModPic() != null
								&& !"".equals(attireScheme.getModPic())) {
							// The service is given the mod picture, attire id and wardrobe id
							// under the keys it reads, together with the id value 14.
							Intent service = new Intent(mContext,
									ImageProcessingService.class);
							service.putExtra("id",
									14);
							service.putExtra("modpic", attireScheme.getModPic());
							service.putExtra("attire_id",
									attireScheme.getAttireId());
							service.putExtra("xingxiang_id",
									attireScheme.getWardrobeId());
							mContext.startService(service);
						}
					}
				}
				// The designer avatar is loaded only when a path is present.
				String shejishiurl = attireScheme.getAutographPath();
				if (shejishiurl != null && !"".equals(shejishiurl)) {
					mBitmapUtils.display(fangandeshejishitouxiang, shejishiurl);
				}
				// Concatenating "" turns a null name into the text "null" instead of throwing.
				fangandeshejishimingzi.setText(attireScheme.getAdviserName()
						+ "");
				fangandeshejishitouxiang.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// setListenter must have been called before the avatar is tapped, or this
						// dereferences a null listener.
						mOnClickSJSTX.setOnClickTX();
					}
				});
			}
		}
		// Releasing the left bar recomputes both levels, saves them and shows the matching image,
		// generating it first when needed.
		fangan_left_sb
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					// 滚动栏的值随着进度的变化而进行变化
					@Override
					public void onProgressChanged(VerticalSeekBar seekBar,
							int progress, boolean fromUser) {
					}

					// 开始拖拉进度条
					@Override
					public void onStartTrackingTouch(VerticalSeekBar seekBar) {
						// Showing the page's loading bar on touch covers the wait until the
						// release handler finishes and hides it again.
						final ProgressBar pb = (ProgressBar) mHackyViewPager
								.findViewWithTag("pb" + position);
						if (pb != null) {
							pb.setVisibility(View.VISIBLE);
						}
					}

					// 停止拖拉进度条
					@Override
					public void onStopTrackingTouch(VerticalSeekBar seekBar) {
						// Both bars are fetched by tag so that disabling and re-enabling act on
						// this page's widgets.
						final VerticalSeekBar sb = (VerticalSeekBar) mHackyViewPager
								.findViewWithTag("sb_left" + position);
						final VerticalSeekBar sb2 = (VerticalSeekBar) mHackyViewPager
								.findViewWithTag("sb_right" + position);
						// Only sb is checked; sb2 is taken to exist next to it on the same page.
						if (sb != null) {
							// Both bars stay disabled until an image load, warp or restoreBars
							// finishes, so a second change cannot start while one is running.
							sb.setEnabled(false);
							sb2.setEnabled(false);
							LogUtils.e("左侧进度：" + sb.getProgress());
							// The height is taken from this bar and the fat level from this
							// page's right bar.
							mHeight = sb.getProgress() * 5 / 100;
							mFat = sb2.getProgress() * 5 / 100;
							LogUtils.e("左侧变身值：" + mHeight);
							if ("mxc".equals(mColumn)) {
								// The star image's source URL; its copy in the bitmap disk cache
								// is the input to the warp.
								final String url = mAttireSchemeList.get(position).getPicture()
										.get(0);// 原图地址
								File urlFile = mBitmapUtils.getBitmapFileFromDiskCache(url);
								// The chosen levels are saved only when the source picture is
								// already on disk.
								if (urlFile != null && urlFile.exists()) {
									FileSDCacher
											.createFile2(
													null,
													mHeight + ","
															+ mFat,
													PathCommonDefines.MINGXINGZHAO
															+ "/"
															+ mAttireSchemeList.get(position)
																	.getMXId()
															+ "/形象",
													mAttireSchemeList.get(position)
															.getAttireId()
															+ ".0.bs",
													0);
								}
								// Zero levels need no warp: the original remote picture is shown
								// again and the bars are re-enabled when it loads or fails.
								if (mHeight == 0 && mFat == 0) {
									((Activity) mContext).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											PhotoView view = (PhotoView) mHackyViewPager
													.findViewWithTag("iv"
															+ position);
											if (view == null) {
												LogUtils.e("View为空"
														+ "---------------");
											} else {
												LogUtils.e("View不为空"
														+ "---------------");
												mBitmapUtils
														.display(
																view,
																url,
																new BitmapLoadCallBack<View>() {

																	@Override
																	public void onLoadCompleted(
																			View container,
																			String uri,
																			Bitmap bitmap,
																			BitmapDisplayConfig config,
																			BitmapLoadFrom from) {
																		if (container != null) {
																			((PhotoView) container)
																					.setImageBitmap(bitmap);
																		}
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}

																	@Override
																	public void onLoadFailed(
																			View container,
																			String uri,
																			Drawable drawable) {
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}
																});
											}
										}
									});
								} else if (urlFile == null) {
									restoreBars(position, sb, sb2);
								} else {
									// The two native paths are relative; the rename step looks for
									// the output under PathCommonDefines.MINGXINGZHAO, so
									// filePath2 must resolve to that same file.
									final String filePath1 = "mingxingzhao" + "/"
											+ mAttireSchemeList.get(position).getMXId() + "/形象" + "/"
											+ urlFile.getName();
									final String filePath2 = "mingxingzhao" + "/"
											+ mAttireSchemeList.get(position).getMXId() + "/形象" + "/"
											+ mAttireSchemeList.get(position).getAttireId() + ".jpeg";
									final String filePath3 = PathCommonDefines.MINGXINGZHAO
											+ "/"+ mAttireSchemeList.get(position).getMXId() + "/形象" + "/"
											+ mAttireSchemeList.get(position).getAttireId() + ".0." + mHeight+ "_" + mFat;
									// A variant made earlier for the same levels is reused instead
									// of being warped again.
									final File file3 = new File(filePath3);
									if (!file3.exists()) {
										// The native warp runs off the UI thread; every UI change
										// after it is posted back with runOnUiThread.
										new Thread(new Runnable() {

											@Override
											public void run() {
												// mHeight and mFat are fields shared by all pages,
												// so the native call reads whatever they hold when
												// this thread runs, while filePath3 used the values
												// at release time.
												long result = DetectionBasedTracker
														.nativeHumanWarps(
																filePath1,
																filePath2,
																mHeight,
																mFat);
												LogUtils.e("变身结果：" + result);
												// Zero is the only result treated as success; any
												// other value restores the bars without changing the
												// image.
												if (result == 0) {
													File file2 = new File(
															PathCommonDefines.MINGXINGZHAO
																	+ "/"
																	+ mAttireSchemeList.get(position).getMXId()
																	+ "/形象"
																	+ "/"
																	+ mAttireSchemeList.get(position)
																			.getAttireId()
																	+ ".jpeg");
													if (file2.exists()) {
														// Renaming the output to the level-specific name
														// caches it, so the same levels later take the "file
														// exists" branch.
														if (file2.renameTo(file3)) {
															LogUtils.e("重命名成功"
																	+ "-----------------------");
															((Activity) mContext).runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			PhotoView view = (PhotoView) mHackyViewPager
																					.findViewWithTag("iv"
																							+ position);
																			if (view == null) {
																				LogUtils.e("View为空"
																						+ "---------------");
																			} else {
																				LogUtils.e("View不为空"
																						+ "---------------");
																				mBitmapUtils
																						.display(
																								view,
																								filePath3,
																								new BitmapLoadCallBack<View>() {

																									@Override
																									public void onLoadCompleted(
																											View container,
																											String uri,
																											Bitmap bitmap,
																											BitmapDisplayConfig config,
																											BitmapLoadFrom from) {
																										if (container != null) {
																											((PhotoView) container)
																													.setImageBitmap(bitmap);
																										}
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}

																									@Override
																									public void onLoadFailed(
																											View container,
																											String uri,
																											Drawable drawable) {
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}
																								});
																			}
																		}
																	});
														} else {
															// On a failed rename, or on any non-zero result,
															// the seek bars are re-enabled and the loading
															// bar is hidden.
															LogUtils.e("重命名失败"
																	+ "-----------------------");
															restoreBars(position, sb, sb2);
														}
													} else {
														restoreBars(position, sb, sb2);
													}
												} else {
													restoreBars(position, sb, sb2);
												}
											}
										}).start();
									} else {
										LogUtils.e("图片存在" + "-------------------");
										((Activity) mContext).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												LogUtils.e("改变的position:"
														+ position);
												PhotoView view = (PhotoView) mHackyViewPager
														.findViewWithTag("iv"
																+ position);
												if (view == null) {
													LogUtils.e("View为空"
															+ "---------------");
												} else {
													LogUtils.e("View不为空"
															+ "---------------");
													mBitmapUtils
															.display(
																	view,
																	filePath3,
																	new BitmapLoadCallBack<View>() {

																		@Override
																		public void onLoadCompleted(
																				View container,
																				String uri,
																				Bitmap bitmap,
																				BitmapDisplayConfig config,
																				BitmapLoadFrom from) {
																			if (container != null) {
																				((PhotoView) container)
																						.setImageBitmap(bitmap);
																			}
																			final ProgressBar pb = (ProgressBar) mHackyViewPager
																					.findViewWithTag("pb"
																							+ position);
																			if (pb != null) {
																				pb.setVisibility(View.GONE);
																			}
																			sb.setEnabled(true);
																			sb2.setEnabled(true);
																		}

																		@Override
																		public void onLoadFailed(
																				View container,
																				String uri,
																				Drawable drawable) {
																			final ProgressBar pb = (ProgressBar) mHackyViewPager
																					.findViewWithTag("pb"
																							+ position);
																			if (pb != null) {
																				pb.setVisibility(View.GONE);
																			}
																			sb.setEnabled(true);
																			sb2.setEnabled(true);
																		}
																	});
												}
											}
										});
									}
								}
							} else {
								// 衣柜
								FileSDCacher
										.createFile2(
												null,
												mHeight + ","
														+ mFat,
												PathCommonDefines.PHOTOCACHE_FOLDER
														+ "/"
														+ MainApplication
																.getInstance()
																.getUser_id()
														+ "/"
														+ mAttireSchemeList.get(position)
																.getWardrobeId()
														+ "/形象",
												mAttireSchemeList.get(position)
														.getAttireId()
														+ ".0.bs",
												0);
								// The levels were saved to the wardrobe .bs file just above in
								// every case; here zero levels redisplay the base .0 photo without
								// a warp.
								if (mHeight == 0 && mFat == 0) {
									((Activity) mContext).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											PhotoView view = (PhotoView) mHackyViewPager
													.findViewWithTag("iv"
															+ position);
											if (view == null) {
												LogUtils.e("View为空"
														+ "---------------");
											} else {
												LogUtils.e("View不为空"
														+ "---------------");
												LogUtils.e("展示的图片路径："
														+ PathCommonDefines.PHOTOCACHE_FOLDER
														+ "/"
														+ MainApplication
																.getInstance()
																.getUser_id()
														+ "/"
														+ mAttireSchemeList.get(position)
																.getWardrobeId()
														+ "/形象/"
														+ mAttireSchemeList.get(position)
																.getAttireId()
														+ ".0");
												mBitmapUtils
														.display(
																view,
																PathCommonDefines.PHOTOCACHE_FOLDER
																		+ "/"
																		+ MainApplication
																				.getInstance()
																				.getUser_id()
																		+ "/"
																		+ mAttireSchemeList.get(position)
																				.getWardrobeId()
																		+ "/形象/"
																		+ mAttireSchemeList.get(position)
																				.getAttireId()
																		+ ".0",
																new BitmapLoadCallBack<View>() {

																	@Override
																	public void onLoadCompleted(
																			View container,
																			String uri,
																			Bitmap bitmap,
																			BitmapDisplayConfig config,
																			BitmapLoadFrom from) {
																		if (container != null) {
																			((PhotoView) container)
																					.setImageBitmap(bitmap);
																		}
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}

																	@Override
																	public void onLoadFailed(
																			View container,
																			String uri,
																			Drawable drawable) {
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}
																});
											}
										}
									});
								} else {
									// Relative warp paths for the wardrobe case: the base .0 photo
									// is the input and attireId.jpeg is the output that is then
									// renamed.
									final String filePath1 = "photo_cache"
											+ "/"
											+ MainApplication
													.getInstance()
													.getUser_id()
											+ "/"
											+ mAttireSchemeList.get(position)
													.getWardrobeId()
											+ "/形象"
											+ "/"
											+ mAttireSchemeList.get(position)
													.getAttireId() + ".0";
									final String filePath2 = "photo_cache"
											+ "/"
											+ MainApplication
													.getInstance()
													.getUser_id()
											+ "/"
											+ mAttireSchemeList.get(position)
													.getWardrobeId()
											+ "/形象"
											+ "/"
											+ mAttireSchemeList.get(position)
													.getAttireId() + ".jpeg";
									// Example: levels 2 and 0 for attire 15 give the target name
									// 15.0.2_0.
									final String filePath3 = PathCommonDefines.PHOTOCACHE_FOLDER
											+ "/"
											+ MainApplication
													.getInstance()
													.getUser_id()
											+ "/"
											+ mAttireSchemeList.get(position)
													.getWardrobeId()
											+ "/形象"
											+ "/"
											+ mAttireSchemeList.get(position)
													.getAttireId() + ".0." + mHeight
											+ "_" + mFat;
									final File file3 = new File(filePath3);
									// If the target variant is missing it is generated; otherwise
									// it is only displayed.
									if (!file3.exists()) {
										new Thread(new Runnable() {

											@Override
											public void run() {
												long result = DetectionBasedTracker
														.nativeHumanWarps(
																filePath1,
																filePath2,
																mHeight,
																mFat);
												LogUtils.e("变身结果：" + result);
												// On success, the file named in the .jpeg path must
												// exist before it can be renamed to the
												// level-specific name; a missing file or failed
												// rename restores the bars.
												if (result == 0) {
													File file2 = new File(
															PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"
																	+ MainApplication
																			.getInstance()
																			.getUser_id()
																	+ "/"
																	+ mAttireSchemeList
																			.get(position)
																			.getWardrobeId()
																	+ "/形象"
																	+ "/"
																	+ mAttireSchemeList
																			.get(position)
																			.getAttireId()
																	+ ".jpeg");
													if (file2.exists()) {
														if (file2.renameTo(file3)) {
															LogUtils.e("重命名成功"
																	+ "-----------------------");
															((Activity) mContext).runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			PhotoView view = (PhotoView) mHackyViewPager
																					.findViewWithTag("iv"
																							+ position);
																			if (view == null) {
																				LogUtils.e("View为空"
																						+ "---------------");
																			} else {
																				LogUtils.e("View不为空"
																						+ "---------------");
																				LogUtils.e("展示的图片路径："
																						+ PathCommonDefines.PHOTOCACHE_FOLDER
																						+ "/"
																						+ MainApplication
																								.getInstance()
																								.getUser_id()
																						+ "/"
																						+ mAttireSchemeList
																								.get(position)
																								.getWardrobeId()
																						+ "/形象/"
																						+ mAttireSchemeList
																								.get(position)
																								.getAttireId()
																						+ ".0."
																						+ mHeight
																						+ "_"
																						+ mFat);
																				mBitmapUtils
																						.display(
																								view,
																								PathCommonDefines.PHOTOCACHE_FOLDER
																										+ "/"
																										+ MainApplication
																												.getInstance()
																												.getUser_id()
																										+ "/"
																										+ mAttireSchemeList
																												.get(position)
																												.getWardrobeId()
																										+ "/形象/"
																										+ mAttireSchemeList
																												.get(position)
																												.getAttireId()
																										+ ".0."
																										+ mHeight
																										+ "_"
																										+ mFat,
																								new BitmapLoadCallBack<View>() {

																									@Override
																									public void onLoadCompleted(
																											View container,
																											String uri,
																											Bitmap bitmap,
																											BitmapDisplayConfig config,
																											BitmapLoadFrom from) {
																										if (container != null) {
																											((PhotoView) container)
																													.setImageBitmap(bitmap);
																										}
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}

																									@Override
																									public void onLoadFailed(
																											View container,
																											String uri,
																											Drawable drawable) {
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}
																								});
																			}
																		}
																	});
														} else {
															LogUtils.e("重命名失败"
																	+ "-----------------------");
															restoreBars(position, sb, sb2);
														}
													} else {
														restoreBars(position, sb, sb2);
													}
												} else {
													restoreBars(position, sb, sb2);
												}
											}
										}).start();
									} else {
										// The variant already exists, so it is loaded straight
										// away on the UI thread.
										LogUtils.e("图片存在" + "-------------------");
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														LogUtils.e("改变的position:"
																+ position);
														PhotoView view = (PhotoView) mHackyViewPager
																.findViewWithTag("iv"
																		+ position);
														if (view == null) {
															LogUtils.e("View为空"
																	+ "---------------");
														} else {
															mBitmapUtils
																	.display(
																			view,
																			PathCommonDefines.PHOTOCACHE_FOLDER
																					+ "/"
																					+ MainApplication
																							.getInstance()
																							.getUser_id()
																					+ "/"
																					+ mAttireSchemeList
																							.get(position)
																							.getWardrobeId()
																					+ "/形象/"
																					+ mAttireSchemeList
																							.get(position)
																							.getAttireId()
																					+ ".0."
																					+ mHeight
																					+ "_"
																					+ mFat,
																			new BitmapLoadCallBack<View>() {

																				@Override
																				public void onLoadCompleted(
																						View container,
																						String uri,
																						Bitmap bitmap,
																						BitmapDisplayConfig config,
																						BitmapLoadFrom from) {
																					if (container != null) {
																						((PhotoView) container)
																								.setImageBitmap(bitmap);
																					}
																					final ProgressBar pb = (ProgressBar) mHackyViewPager
																							.findViewWithTag("pb"
																									+ position);
																					if (pb != null) {
																						pb.setVisibility(View.GONE);
																					}
																					sb.setEnabled(true);
																					sb2.setEnabled(true);
																				}

																				@Override
																				public void onLoadFailed(
																						View container,
																						String uri,
																						Drawable drawable) {
																					final ProgressBar pb = (ProgressBar) mHackyViewPager
																							.findViewWithTag("pb"
																									+ position);
																					if (pb != null) {
																						pb.setVisibility(View.GONE);
																					}
																					sb.setEnabled(true);
																					sb2.setEnabled(true);
																				}
																			});
														}
													}
												});
									}
								}
							}
						} else {
							// Without this page's left bar there is nothing to disable or read,
							// and the release is only logged.
							LogUtils.e("VerticalSeekBar为空" + "----------------------");
						}
					}
				});
		// The right bar mirrors the left one: it sets the fat level from this bar and the height
		// from this page's left bar. Here sb is the right bar and sb2 is the left.
		fangan_right_sb
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					// 滚动栏的值随着进度的变化而进行变化
					@Override
					public void onProgressChanged(VerticalSeekBar seekBar,
							int progress, boolean fromUser) {
					}

					// 开始拖拉进度条
					@Override
					public void onStartTrackingTouch(VerticalSeekBar seekBar) {
						// Same loading cue as the left bar, shown for this page only.
						final ProgressBar pb = (ProgressBar) mHackyViewPager
								.findViewWithTag("pb" + position);
						if (pb != null) {
							pb.setVisibility(View.VISIBLE);
						}
					}

					// 停止拖拉进度条
					@Override
					public void onStopTrackingTouch(VerticalSeekBar seekBar) {
						// Looked up with the tags swapped, so sb is this page's right bar and sb2
						// its left bar.
						final VerticalSeekBar sb = (VerticalSeekBar) mHackyViewPager
								.findViewWithTag("sb_right" + position);
						final VerticalSeekBar sb2 = (VerticalSeekBar) mHackyViewPager
								.findViewWithTag("sb_left" + position);
						if (sb != null) {
							sb.setEnabled(false);
							sb2.setEnabled(false);
							// Example: right progress 20 and left progress 80 give fat 1 and
							// height 4, so the target file ends in .0.4_1.
							mFat = sb.getProgress() * 5 / 100;
							mHeight = sb2.getProgress() * 5 / 100;
							LogUtils.e("右侧进度：" + mFat);
							// The star column runs the same flow as the left bar: save levels,
							// show the original at zero, warp or reuse a variant otherwise.
							if ("mxc".equals(mColumn)) {
								final String url = mAttireSchemeList.get(position).getPicture()
										.get(0);// 原图地址
								File urlFile = mBitmapUtils.getBitmapFileFromDiskCache(url);
								if (urlFile != null && urlFile.exists()) {
									FileSDCacher
											.createFile2(
													null,
													mHeight + ","
															+ mFat,
													PathCommonDefines.MINGXINGZHAO
															+ "/"
															+ mAttireSchemeList.get(position)
																	.getMXId()
															+ "/形象",
													mAttireSchemeList.get(position)
															.getAttireId()
															+ ".0.bs",
													0);
								}
								// Zero on both levels shows the original remote picture and skips
								// the warp.
								if (mHeight == 0 && mFat == 0) {
									((Activity) mContext).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											PhotoView view = (PhotoView) mHackyViewPager
													.findViewWithTag("iv"
															+ position);
											if (view == null) {
												LogUtils.e("View为空"
														+ "---------------");
											} else {
												LogUtils.e("View不为空"
														+ "---------------");
												mBitmapUtils
														.display(
																view,
																url,
																new BitmapLoadCallBack<View>() {

																	@Override
																	public void onLoadCompleted(
																			View container,
																			String uri,
																			Bitmap bitmap,
																			BitmapDisplayConfig config,
																			BitmapLoadFrom from) {
																		if (container != null) {
																			((PhotoView) container)
																					.setImageBitmap(bitmap);
																		}
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}

																	@Override
																	public void onLoadFailed(
																			View container,
																			String uri,
																			Drawable drawable) {
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}
																});
											}
										}
									});
								} else if (urlFile == null) {
									// No disk-cached source means no warp input, so only the bars
									// are restored.
									restoreBars(position, sb, sb2);
								} else {
									// Relative input and output paths for the native warp, under
									// the star id's folder.
									final String filePath1 = "mingxingzhao" + "/"
											+ mAttireSchemeList.get(position).getMXId() + "/形象" + "/"
											+ urlFile.getName();
									final String filePath2 = "mingxingzhao" + "/"
											+ mAttireSchemeList.get(position).getMXId() + "/形象" + "/"
											+ mAttireSchemeList.get(position).getAttireId() + ".jpeg";
									final String filePath3 = PathCommonDefines.MINGXINGZHAO
											+ "/"+ mAttireSchemeList.get(position).getMXId()
											+ "/形象" + "/"+ mAttireSchemeList.get(position).getAttireId()
											+ ".0." + mHeight+ "_" + mFat;
									final File file3 = new File(filePath3);
									// An existing variant for these levels is reused without
									// warping again.
									if (!file3.exists()) {
										new Thread(new Runnable() {

											@Override
											public void run() {
												long result = DetectionBasedTracker
														.nativeHumanWarps(
																filePath1,
																filePath2,
																mHeight,
																mFat);
												LogUtils.e("变身结果：" + result);
												if (result == 0) {
													File file2 = new File(
															PathCommonDefines.MINGXINGZHAO
																	+ "/"
																	+ mAttireSchemeList.get(position)
																			.getMXId()
																	+ "/形象"
																	+ "/"
																	+ mAttireSchemeList.get(position)
																			.getAttireId()
																	+ ".jpeg");
													if (file2.exists()) {
														if (file2
																.renameTo(file3)) {
															LogUtils.e("重命名成功"
																	+ "-----------------------");
															((Activity) mContext)
																	.runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			PhotoView view = (PhotoView) mHackyViewPager.findViewWithTag("iv"
																									+ position);
																			if (view == null) {
																				LogUtils.e("View为空"
																						+ "---------------");
																			} else {
																				LogUtils.e("View不为空"
																						+ "---------------");
																				mBitmapUtils
																						.display(
																								view,
																								filePath3,
																								new BitmapLoadCallBack<View>() {

																									@Override
																									public void onLoadCompleted(
																											View container,
																											String uri,
																											Bitmap bitmap,
																											BitmapDisplayConfig config,
																											BitmapLoadFrom from) {
																										if (container != null) {
																											((PhotoView) container)
																													.setImageBitmap(bitmap);
																										}
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}

																									@Override
																									public void onLoadFailed(
																											View container,
																											String uri,
																											Drawable drawable) {
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}
																								});
																			}
																		}
																	});
														} else {
															LogUtils.e("重命名失败"
																	+ "-----------------------");
															restoreBars(position, sb, sb2);
														}
													} else {
														restoreBars(position, sb, sb2);
													}
												} else {
													restoreBars(position, sb, sb2);
												}
											}
										}).start();
									} else {
										LogUtils.e("图片存在" + "-------------------");
										((Activity) mContext).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												LogUtils.e("改变的position:"
														+ position);
												PhotoView view = (PhotoView) mHackyViewPager
														.findViewWithTag("iv"
																+ position);
												if (view == null) {
													LogUtils.e("View为空"
															+ "---------------");
												} else {
													LogUtils.e("View不为空"
															+ "---------------");
													mBitmapUtils
															.display(
																	view,
																	filePath3,
																	new BitmapLoadCallBack<View>() {

																		@Override
																		public void onLoadCompleted(
																				View container,
																				String uri,
																				Bitmap bitmap,
																				BitmapDisplayConfig config,
																				BitmapLoadFrom from) {
																			if (container != null) {
																				((PhotoView) container)
																						.setImageBitmap(bitmap);
																			}
																			final ProgressBar pb = (ProgressBar) mHackyViewPager
																					.findViewWithTag("pb"
																							+ position);
																			if (pb != null) {
																				pb.setVisibility(View.GONE);
																			}
																			sb.setEnabled(true);
																			sb2.setEnabled(true);
																		}

																		@Override
																		public void onLoadFailed(
																				View container,
																				String uri,
																				Drawable drawable) {
																			final ProgressBar pb = (ProgressBar) mHackyViewPager
																					.findViewWithTag("pb"
																							+ position);
																			if (pb != null) {
																				pb.setVisibility(View.GONE);
																			}
																			sb.setEnabled(true);
																			sb2.setEnabled(true);
																		}
																	});
												}
											}
										});
									}
								}
							} else {
								// Wardrobe case: the levels are always saved, whether or not a
								// warp follows.
								FileSDCacher
										.createFile2(
												null,
												mHeight + ","
														+ mFat,
												PathCommonDefines.PHOTOCACHE_FOLDER
														+ "/"
														+ MainApplication
																.getInstance()
																.getUser_id()
														+ "/"
														+ mAttireSchemeList.get(position)
																.getWardrobeId()
														+ "/形象",
												mAttireSchemeList.get(position)
														.getAttireId()
														+ ".0.bs",
												0);
								// Zero levels show the base .0 photo with no warp.
								if (mFat == 0 && mHeight == 0) {
									((Activity) mContext).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											PhotoView view = (PhotoView) mHackyViewPager
													.findViewWithTag("iv"
															+ position);
											if (view == null) {
												LogUtils.e("View为空"
														+ "---------------");
											} else {
												LogUtils.e("展示的图片路径："
														+ PathCommonDefines.PHOTOCACHE_FOLDER
														+ "/"
														+ MainApplication
																.getInstance()
																.getUser_id()
														+ "/"
														+ mAttireSchemeList.get(position)
																.getWardrobeId()
														+ "/形象/"
														+ mAttireSchemeList.get(position)
																.getAttireId()
														+ ".0." + mHeight
														+ "_" + mFat);
												mBitmapUtils
														.display(
																view,
																PathCommonDefines.PHOTOCACHE_FOLDER
																		+ "/"
																		+ MainApplication
																				.getInstance()
																				.getUser_id()
																		+ "/"
																		+ mAttireSchemeList.get(position)
																				.getWardrobeId()
																		+ "/形象/"
																		+ mAttireSchemeList.get(position)
																				.getAttireId()
																		+ ".0",
																new BitmapLoadCallBack<View>() {

																	@Override
																	public void onLoadCompleted(
																			View container,
																			String uri,
																			Bitmap bitmap,
																			BitmapDisplayConfig config,
																			BitmapLoadFrom from) {
																		if (container != null) {
																			((PhotoView) container)
																					.setImageBitmap(bitmap);
																		}
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}

																	@Override
																	public void onLoadFailed(
																			View container,
																			String uri,
																			Drawable drawable) {
																		final ProgressBar pb = (ProgressBar) mHackyViewPager
																				.findViewWithTag("pb"
																						+ position);
																		if (pb != null) {
																			pb.setVisibility(View.GONE);
																		}
																		sb.setEnabled(true);
																		sb2.setEnabled(true);
																	}
																});
											}
										}
									});
								} else {
									// Relative warp input (.0) and output (.jpeg) paths for this
									// wardrobe outfit.
									final String filePath1 = "photo_cache"
											+ "/"
											+ MainApplication
													.getInstance()
													.getUser_id()
											+ "/"
											+ mAttireSchemeList.get(position)
													.getWardrobeId()
											+ "/形象"
											+ "/"
											+ mAttireSchemeList.get(position)
													.getAttireId() + ".0";
									final String filePath2 = "photo_cache"
											+ "/"
											+ MainApplication
													.getInstance()
													.getUser_id()
											+ "/"
											+ mAttireSchemeList.get(position)
													.getWardrobeId()
											+ "/形象"
											+ "/"
											+ mAttireSchemeList.get(position)
													.getAttireId() + ".jpeg";
									final String filePath3 = PathCommonDefines.PHOTOCACHE_FOLDER
											+ "/"
											+ MainApplication
													.getInstance()
													.getUser_id()
											+ "/"
											+ mAttireSchemeList.get(position)
													.getWardrobeId()
											+ "/形象"
											+ "/"
											+ mAttireSchemeList.get(position)
													.getAttireId() + ".0." + mHeight
											+ "_" + mFat;
									final File file3 = new File(filePath3);
									// The background warp runs only when no variant exists for
									// these levels.
									if (!file3.exists()) {
										new Thread(new Runnable() {

											@Override
											public void run() {
												long result = DetectionBasedTracker
														.nativeHumanWarps(
																filePath1,
																filePath2,
																mHeight,
																mFat);
												LogUtils.e("变身结果：" + result);
												if (result == 0) {
													// Only this right-bar wardrobe path reports success
													// through message 561, and it does so before the
													// output file is checked or renamed.
													mHandler.sendEmptyMessage(561);
													File file2 = new File(
															PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"
																	+ MainApplication
																			.getInstance()
																			.getUser_id()
																	+ "/"
																	+ mAttireSchemeList
																			.get(position)
																			.getWardrobeId()
																	+ "/形象"
																	+ "/"
																	+ mAttireSchemeList
																			.get(position)
																			.getAttireId()
																	+ ".jpeg");
													if (file2.exists()) {
														if (file2
																.renameTo(file3)) {
															LogUtils.e("重命名成功"
																	+ "-----------------------");
															((Activity) mContext)
																	.runOnUiThread(new Runnable() {

																		@Override
																		public void run() {
																			PhotoView view = (PhotoView) mHackyViewPager
																					.findViewWithTag("iv"
																							+ position);
																			if (view == null) {
																				LogUtils.e("View为空"
																						+ "---------------");
																			} else {
																				LogUtils.e("View不为空"
																						+ "---------------");
																				LogUtils.e("展示的图片路径："
																						+ PathCommonDefines.PHOTOCACHE_FOLDER
																						+ "/"
																						+ MainApplication
																								.getInstance()
																								.getUser_id()
																						+ "/"
																						+ mAttireSchemeList
																								.get(position)
																								.getWardrobeId()
																						+ "/形象/"
																						+ mAttireSchemeList
																								.get(position)
																								.getAttireId()
																						+ ".0."
																						+ mHeight
																						+ "_"
																						+ mFat);
																				mBitmapUtils
																						.display(
																								view,
																								PathCommonDefines.PHOTOCACHE_FOLDER
																										+ "/"
																										+ MainApplication
																												.getInstance()
																												.getUser_id()
																										+ "/"
																										+ mAttireSchemeList
																												.get(position)
																												.getWardrobeId()
																										+ "/形象/"
																										+ mAttireSchemeList
																												.get(position)
																												.getAttireId()
																										+ ".0."
																										+ mHeight
																										+ "_"
																										+ mFat,
																								new BitmapLoadCallBack<View>() {

																									@Override
																									public void onLoadCompleted(
																											View container,
																											String uri,
																											Bitmap bitmap,
																											BitmapDisplayConfig config,
																											BitmapLoadFrom from) {
																										if (container != null) {
																											((PhotoView) container)
																													.setImageBitmap(bitmap);
																										}
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}

																									@Override
																									public void onLoadFailed(
																											View container,
																											String uri,
																											Drawable drawable) {
																										final ProgressBar pb = (ProgressBar) mHackyViewPager
																												.findViewWithTag("pb"
																														+ position);
																										if (pb != null) {
																											pb.setVisibility(View.GONE);
																										}
																										sb.setEnabled(true);
																										sb2.setEnabled(true);
																									}
																								});
																			}
																		}
																	});
														} else {
															LogUtils.e("重命名失败"
																	+ "-----------------------");
															restoreBars(position, sb, sb2);
														}
													} else {
														restoreBars(position, sb, sb2);
													}
												} else {
													// A non-zero native result leaves the image
													// unchanged and only re-enables the bars.
													restoreBars(position, sb, sb2);
												}
											}
										}).start();
									} else {
										LogUtils.e("图片存在" + "-------------------");
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														LogUtils.e("改变的position:"
																+ position);
														PhotoView view = (PhotoView) mHackyViewPager
																.findViewWithTag("iv"
																		+ position);
														if (view == null) {
															LogUtils.e("View为空"
																	+ "---------------");
														} else {
															LogUtils.e("View不为空"
																	+ "---------------");
															LogUtils.e("展示的图片路径："
																	+ PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"
																	+ MainApplication
																			.getInstance()
																			.getUser_id()
																	+ "/"
																	+ mAttireSchemeList
																			.get(position)
																			.getWardrobeId()
																	+ "/形象/"
																	+ mAttireSchemeList
																			.get(position)
																			.getAttireId()
																	+ ".0."
																	+ mHeight
																	+ "_"
																	+ mFat);
															mBitmapUtils
																	.display(
																			view,
																			PathCommonDefines.PHOTOCACHE_FOLDER
																					+ "/"
																					+ MainApplication
																							.getInstance()
																							.getUser_id()
																					+ "/"
																					+ mAttireSchemeList
																							.get(position)
																							.getWardrobeId()
																					+ "/形象/"
																					+ mAttireSchemeList
																							.get(position)
																							.getAttireId()
																					+ ".0."
																					+ mHeight
																					+ "_"
																					+ mFat,
																			new BitmapLoadCallBack<View>() {

																				@Override
																				public void onLoadCompleted(
																						View container,
																						String uri,
																						Bitmap bitmap,
																						BitmapDisplayConfig config,
																						BitmapLoadFrom from) {
																					if (container != null) {
																						((PhotoView) container)
																								.setImageBitmap(bitmap);
																					}
																					final ProgressBar pb = (ProgressBar) mHackyViewPager
																							.findViewWithTag("pb"
																									+ position);
																					if (pb != null) {
																						pb.setVisibility(View.GONE);
																					}
																					sb.setEnabled(true);
																					sb2.setEnabled(true);
																				}

																				@Override
																				public void onLoadFailed(
																						View container,
																						String uri,
																						Drawable drawable) {
																					final ProgressBar pb = (ProgressBar) mHackyViewPager
																							.findViewWithTag("pb"
																									+ position);
																					if (pb != null) {
																						pb.setVisibility(View.GONE);
																					}
																					sb.setEnabled(true);
																					sb2.setEnabled(true);
																				}
																			});
														}
													}
												});
									}
								}
							}
						} else {
							LogUtils.e("进度条为空" + "-----------------");
						}
					}
				});
		// The page fills the pager in both directions; this is the deprecated constant behind the
		// constructor's warning.
		container.addView(convertView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// The returned view is the page key checked by isViewFromObject.
		return convertView;
	}

	/**
	 * Makes the pager rebuild only the page on screen when notifyDataSetChanged is called.
	 * setPrimaryItem must have set currentView first, and its tag must be the Integer set in
	 * instantiateItem.
	 */
	@Override
	public int getItemPosition(Object object) {
		LogUtils.e("适配器的当前位置：" + (Integer) currentView.getTag());
		LogUtils.e("mHackyViewPager的当前位置：" + mHackyViewPager.getCurrentItem());
		// POSITION_NONE makes ViewPager destroy and re-instantiate the page, so it is returned
		// only when the primary page's tag matches the current item; other pages keep the default
		// answer.
		return (Integer) currentView.getTag() == mHackyViewPager
				.getCurrentItem() ? POSITION_NONE : super
				.getItemPosition(object);
	}

	/**
	 * Removes the page's root view, which is the object returned by instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Records the page on screen, which the visibility toggle and getItemPosition depend on.
	 */
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentView = (View) object;
	}

	/**
	 * Returns the page on screen as last reported to setPrimaryItem, or null before the first
	 * call.
	 */
	public View getChildView() {
		return currentView;
	}

	/**
	 * Supplies the handler for designer-avatar taps, which the avatar listener calls without a
	 * null check.
	 */
	public void setListenter(OnClickSJSTX onClickSJSTX) {
		this.mOnClickSJSTX = onClickSJSTX;
	}

	/**
	 * Hides the page's loading bar and re-enables both seek bars. It posts to the UI thread
	 * because it is also called from the background warp thread.
	 */
	private void restoreBars(final int position, final VerticalSeekBar sb,
			final VerticalSeekBar sb2) {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ProgressBar pb = (ProgressBar) mHackyViewPager
						.findViewWithTag("pb" + position);
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
				sb.setEnabled(true);
				sb2.setEnabled(true);
			}
		});
	}

	/**
	 * Callback the owner implements to react to a tap on the designer avatar.
	 */
	public interface OnClickSJSTX {
		void setOnClickTX();
	}

	/**
	 * Toggles this page's seek bars between shown and hidden, finding them through the tag of the
	 * page on screen.
	 */
	public void setImageViewVisibility() {
		// Reads the Integer tag set in instantiateItem, so currentView must be non-null and
		// tagged.
		int position = (Integer) currentView.getTag();// 得到当前ImageView来控制显示隐藏合理点
		LogUtils.e("tag:" + position);
		VerticalSeekBar sb_left = (VerticalSeekBar) mHackyViewPager
				.findViewWithTag("sb_left" + position);
		if (sb_left != null) {
			// Only the GONE and VISIBLE states are toggled; a bar that is INVISIBLE is left as it
			// is.
			if (sb_left.getVisibility() == View.GONE) {
				sb_left.setVisibility(View.VISIBLE);
				if ("mxc".equals(mColumn)) {
					fangan_ythy.setVisibility(View.VISIBLE);
					fangan_fx.setVisibility(View.GONE);
				} else {
					fangan_ythy.setVisibility(View.GONE);
					fangan_fx.setVisibility(View.VISIBLE);
				}
			} else if (sb_left.getVisibility() == View.VISIBLE) {
				sb_left.setVisibility(View.GONE);
				if ("mxc".equals(mColumn)) {
					fangan_ythy.setVisibility(View.GONE);
					fangan_fx.setVisibility(View.GONE);
				} else {
					fangan_ythy.setVisibility(View.GONE);
					fangan_fx.setVisibility(View.GONE);
				}
			}
		}
		VerticalSeekBar sb_right = (VerticalSeekBar) mHackyViewPager
				.findViewWithTag("sb_right" + position);
		// The right bar toggles on its own state rather than following the left bar, so the two
		// can end up out of step.
		if (sb_right != null) {
			if (sb_right.getVisibility() == View.GONE) {
				sb_right.setVisibility(View.VISIBLE);
			} else if (sb_right.getVisibility() == View.VISIBLE) {
				sb_right.setVisibility(View.GONE);
			}
		}
		// fangan_ythy and fangan_fx are the fields from the last inflated page. This final block
		// leaves them in the column's default state whatever the branches above set.
		if ("mxc".equals(mColumn)) {
			fangan_ythy.setVisibility(View.VISIBLE);
			fangan_fx.setVisibility(View.GONE);
		} else {
			fangan_ythy.setVisibility(View.GONE);
			fangan_fx.setVisibility(View.VISIBLE);
		}
	}
}
