/*
 * Builds the swipeable pages for a list of AttireScheme entries: each page shows the scheme's
 * model picture in a zoomable PhotoView, its price labels, publish time, designer avatar and name,
 * plus buttons for background music, a video, product details and the shopping cart.
 * instantiateItem inflates and binds a page, and its click handlers open GGShiPinActivity or
 * ProductDetailActivity, toggle the BackgroundMusic singleton, or post message 205 to the host
 * Handler. setPrimaryItem records the shown page in currentView, which getItemPosition compares
 * against the HackyViewPager's current item. The public view fields are overwritten on each
 * instantiateItem, so they point into the most recently built page, not necessarily the visible
 * one.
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

import cn.nordalor.ui.GGShiPinActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.ProductDetailActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.utils.BackgroundMusic;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.view.FitScreenImageView;
import cn.nordalor.ui.view.HackyViewPager;
import cn.nordalor.ui.view.PhotoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class GGAttireAdapter  extends PagerAdapter {
	public  BitmapUtils mBitmapUtils = null;
	private ArrayList<AttireScheme> mAttireSchemeList = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater;
	private HackyViewPager mHackyViewPager;
	
	public  PhotoView mImageViewTouch;
	public FitScreenImageView mAdviserLogoImageView;
	public  TextView fanan_shop_key;
	public  TextView fanan_shop_value;
	public ProgressBar mProgressBar;
	public  TextView fanan_market_key;
	public  TextView fanan_market_value;
	public  ImageView addshoppingcart;
	public ImageView fangandeshejishitouxiang;
	public TextView fangandeshejishimingzi;
	public TextView fanan_time;
	private Handler mHandler;
	/**
	 * Set by setPrimaryItem and null until the pager first picks a primary page; getItemPosition
	 * and getChildView read it.
	 */
	private View currentView;
	private ProgressBar pbLoading;
	private RelativeLayout fanan_price;
	public ImageView fangan_xqgm_iv;
	private ImageView ggsp_iv;
	private ImageView bjyy_iv;
	
	/**
	 * The scheme list is kept by reference, so changes to it show after notifyDataSetChanged; the
	 * inflater comes from the given context.
	 */
	public GGAttireAdapter(Handler mHandler,Context context,ArrayList<AttireScheme> attireSchemeList,BitmapUtils mBitmapUtils,HackyViewPager hackyViewPager) {
		this.mHandler = mHandler;
		this.mBitmapUtils = mBitmapUtils;
		this.mAttireSchemeList = attireSchemeList;
		this.mContext = context;
		this.mHackyViewPager = hackyViewPager;
		if (mLayoutInflater==null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	@Override
	public int getCount() {
		return mAttireSchemeList!=null?mAttireSchemeList.size():0;
	}
	
	/**
	 * 记录最近一次实例化的条目位置
	 */
	private int mPosition;
	public int getPosition(){
		return mPosition;
	}
	
	/**
	 * Matches because instantiateItem returns the page view itself as the key object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view ==object ;
	}
	
	
	@Override
	public View instantiateItem(final ViewGroup container, final int position) {
		LogUtils.e("适配器条目位置："+position);
		mPosition = position;
		// Inflated with a null parent; the container adds it at the end with fill-parent params.
		View convertView = mLayoutInflater.inflate(R.layout.ggattire_item_layout, null);
		 pbLoading = (ProgressBar)convertView.findViewById(R.id.pbLoading);
		 ggsp_iv = (ImageView)convertView.findViewById(R.id.ggsp_iv);
		 // This local shadows the field of the same name, so the field bjyy_iv is not assigned
		 // here.
		 ImageView bjyy_iv = (ImageView)convertView.findViewById(R.id.bjyy_iv);
		 // Tags are built from the position, e.g. "bjyy3" for page 3, alongside the "iv" and "pb"
		 // tags set further down.
		 bjyy_iv.setTag("bjyy"+position);
		 bjyy_iv.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "点击了背景音乐："+position, Toast.LENGTH_SHORT).show();
				// Branches on the music state: 0 starts gg.mp3 with the true flag, 1 pauses and 2
				// resumes; other values do nothing.
				int state = BackgroundMusic.getInstance(mContext).isBackgroundMusicPlaying();
				switch (state) {
				case 0:
					BackgroundMusic.getInstance(mContext).playBackgroundMusic("gg.mp3", true);
					break;
				case 1:
					BackgroundMusic.getInstance(mContext).pauseBackgroundMusic();	
					break;
				case 2:
					BackgroundMusic.getInstance(mContext).resumeBackgroundMusic();	
					break;
				}
			}
		});
		 ggsp_iv.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// get(position) assumes the position lies inside the list; only a null entry
				// reaches the toast.
				if (mAttireSchemeList!=null&&mAttireSchemeList.get(position)!=null) {
					pbLoading.setVisibility(View.VISIBLE);
					
					ShiPin sp = new ShiPin();
					sp.setVlink(mAttireSchemeList.get(position).getVideo_url());
					sp.setId(mAttireSchemeList.get(position).getVideo_id());
					
					// The cast of mContext to Activity for the transition requires the adapter to
					// be built with an Activity context, else it throws ClassCastException.
					Intent ggsp = new Intent(mContext, GGShiPinActivity.class);
					ggsp.putExtra("sp", sp);
					mContext.startActivity(ggsp);
					((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT).show();
				}
				// Runs in both branches: the bitmap memory cache is emptied and a garbage
				// collection requested.
				if (mBitmapUtils!=null) {
					mBitmapUtils.clearMemoryCache();
				}
				System.gc();
			}
		});
		mImageViewTouch = (PhotoView) convertView.findViewById(R.id.ivt_scanImage);
		fangan_xqgm_iv = (ImageView) convertView.findViewById(R.id.fangan_xqgm_iv);
		
		fangan_xqgm_iv.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				if (mAttireSchemeList!=null&&mAttireSchemeList.get(position)!=null) {
					pbLoading.setVisibility(View.VISIBLE);
					Intent xiangqing = new Intent(mContext, ProductDetailActivity.class);
					// ProductDetailActivity receives the whole scheme list plus the tapped index.
					xiangqing.putExtra("position", position);
					xiangqing.putParcelableArrayListExtra("attire_scheme_list", mAttireSchemeList);
					mContext.startActivity(xiangqing);
					((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT).show();
				}
				if (mBitmapUtils!=null) {
					mBitmapUtils.clearMemoryCache();
				}
			}
		});
		addshoppingcart = (ImageView) convertView.findViewById(R.id.addshoppingcart);
		addshoppingcart.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				if (mAttireSchemeList!=null&&mAttireSchemeList.get(position)!=null) {
					// The user counts as logged in only when a user id exists and the phone number
					// has exactly 11 characters; the add itself is left to whatever Handler
					// receives 205.
					if (MainApplication.getInstance().getUser_id() != null && MainApplication.getInstance().getPhoneNum()!=null && MainApplication.getInstance().getPhoneNum().length()==11) {
						mHandler.sendEmptyMessage(205);
					} else {
						Toast.makeText(mContext, "请登陆", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(mContext, "加入失败,商品数据有误", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
		fangandeshejishitouxiang = (ImageView)convertView.findViewById(R.id.fangandeshejishitouxiang);
		fangandeshejishimingzi = (TextView)convertView.findViewById(R.id.fangandeshejishimingzi);
		
		fanan_time = (TextView)convertView.findViewById(R.id.fanan_time);
		fanan_price = (RelativeLayout)convertView.findViewById(R.id.fanan_price);
		fanan_market_key = (TextView)convertView.findViewById(R.id.fanan_market_key);
		fanan_market_value = (TextView)convertView.findViewById(R.id.fanan_market_value);
		fanan_shop_value = (TextView)convertView.findViewById(R.id.fanan_shop_value);
		fanan_shop_key = (TextView)convertView.findViewById(R.id.fanan_shop_key);
		// Binding only runs for a non-empty list; otherwise the page is added with its bare layout
		// and no tags.
		if (mAttireSchemeList!=null&&mAttireSchemeList.size()>0) {
			mImageViewTouch.setHandler(mHandler);
			
			final AttireScheme attireScheme = mAttireSchemeList.get(position);
			// This Integer tag is what getItemPosition reads back from currentView.
			convertView.setTag(position);
			mImageViewTouch.setTag("iv"+position);
			pbLoading.setTag("pb"+position);
			
			
			if (attireScheme!=null) {
				
				
				
				// The literal string "null" is treated like a missing type and hides the whole
				// price row.
				if (attireScheme.getTypeString()!=null && !"".equals(attireScheme.getTypeString()) && !"null".equals(attireScheme.getTypeString())) {
					fanan_price.setVisibility(View.VISIBLE);
					// E.g. a type string 促销 with shop price 99 shows "促销：￥" next to "99".
					fanan_shop_key.setText(attireScheme.getTypeString()+"："+"￥");
					fanan_market_key.setText("原价："+"￥");
				} else {
					fanan_price.setVisibility(View.GONE);
				}
				
				
				// The market price is drawn struck through; setPaintFlags replaces the view's
				// paint flags with only the strike-through flag.
				if (attireScheme.getMarketPrice()!=null&&!"".equals(attireScheme.getMarketPrice())) {
					fanan_market_key.setVisibility(View.VISIBLE);
					fanan_market_value.setVisibility(View.VISIBLE);
					fanan_market_value.setText(attireScheme.getMarketPrice());
					fanan_market_value.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					fanan_market_key.setVisibility(View.GONE);
					fanan_market_value.setVisibility(View.GONE);
				}
				LogUtils.e("市场价："+attireScheme.getMarketPrice());
				LogUtils.e("售价："+attireScheme.getShopPrice());
				// A missing shop price hides the whole price row even if the market price was
				// shown above, so later checks override earlier visibility.
				if (attireScheme.getShopPrice()!=null&&!"".equals(attireScheme.getShopPrice())) {
					fanan_shop_key.setVisibility(View.VISIBLE);
					fanan_shop_value.setVisibility(View.VISIBLE);
					fanan_shop_value.setText(attireScheme.getShopPrice());
				} else {
					fanan_price.setVisibility(View.GONE);
					fanan_shop_value.setVisibility(View.GONE);
				}
				// When the publish time is absent the TextView keeps whatever text the layout
				// gives it.
				if (attireScheme.getPubtime()!=null && !"null".equals(attireScheme.getPubtime()) && !"".equals(attireScheme.getPubtime())) {
					fanan_time.setText(attireScheme.getPubtime());
				}
				// Path is cache folder / user id / wardrobe id / 形象 / <attireId>.0.bs; when the
				// file exists its text is read and split on commas.
				File f = new File(PathCommonDefines.PHOTOCACHE_FOLDER+"/"+ MainApplication.getInstance().getUser_id() +"/"+ attireScheme.getWardrobeId() +"/形象/"+ attireScheme.getAttireId() +".0.bs");
				String borderSettingValues = null;
				if (f.exists()) {
					LogUtils.e("变身标记存在："+f.getAbsolutePath());
					borderSettingValues = FileSDCacher.ReadData(f);
					String[] values = borderSettingValues.split(",");
					
				}
				String url = attireScheme.getModPic();
				LogUtils.e("逛逛形象地址："+url);
				// BitmapUtils passes the PhotoView back as container, which is why the callbacks
				// can cast it.
				mBitmapUtils.display(mImageViewTouch, url,new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
							super.onLoadStarted(container, uri, config);
							LogUtils.e("开始加载---------------------");
						}
						@Override
						public void onLoadCompleted(View container, String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
							LogUtils.e("加载完成---------------------");
							// On success the bitmap is shown and FileSDCacher.createFile2 is
							// called for <attireId>.txt in the same 形象 folder used for the .bs
							// lookup.
							if (container!=null&&bitmap!=null) {
								LogUtils.e("View不为空------设置图片--------------");
								((PhotoView)container).setImageBitmap(bitmap);
								FileSDCacher.createFile2(null, attireScheme.getAttireId(), PathCommonDefines.PHOTOCACHE_FOLDER + "/" + MainApplication.getInstance().getUser_id()+"/"+attireScheme.getWardrobeId()+"/形象", attireScheme.getAttireId()+".txt",100);
							} else {
								LogUtils.e("View为空--------------------");
							}
						}
						// On failure the picture is cleared rather than left showing an earlier
						// bitmap.
						@Override
						public void onLoadFailed(View container, String uri,Drawable drawable) {
							((PhotoView)container).setImageBitmap(null);
							LogUtils.e("加载失败---------------------");
						
						}
				});
				
				String shejishiurl = attireScheme.getAutographPath();
				if (shejishiurl!=null && !"".equals(shejishiurl)) {
					mBitmapUtils.display(fangandeshejishitouxiang, shejishiurl);
				}
				// Appending "" turns a null adviser name into the text "null".
				fangandeshejishimingzi.setText(attireScheme.getAdviserName()+"");
				fangandeshejishitouxiang.setOnClickListener(new OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						// setListenter must have been called before the avatar is tapped,
						// otherwise mOnClickSJSTX is null.
						mOnClickSJSTX.setOnClickTX();
					}
				});
				
			}
		}	
		container.addView(convertView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return convertView;
	}
	
	
	/**
	 * Needs setPrimaryItem to have run and the primary page to carry an Integer tag; when that
	 * page's position equals the pager's current item, every queried page gets POSITION_NONE and
	 * is rebuilt on notifyDataSetChanged, otherwise PagerAdapter's default POSITION_UNCHANGED
	 * keeps it.
	 */
	@Override
	public int getItemPosition(Object object) {
		 LogUtils.e("适配器的当前位置："+(Integer) currentView.getTag());
		 LogUtils.e("mHackyViewPager的当前位置："+mHackyViewPager.getCurrentItem());
		if ((Integer) currentView.getTag() == mHackyViewPager.getCurrentItem()) {
			return PagerAdapter.POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// Removes the same view that instantiateItem added and returned as the key.
		container.removeView((View) object);
	}
	
	
	

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Keeps the visible page so getChildView and getItemPosition can reach it.
		currentView = (View) object;  
	}
	public  View getChildView() {
		return currentView;
	}
	
	public OnClickSJSTX mOnClickSJSTX;
	
	public void setListenter(OnClickSJSTX mOnClickSJSTX) {
		this.mOnClickSJSTX = mOnClickSJSTX;
	}
	/**
	 * Callback for taps on the designer avatar, registered through setListenter.
	 */
	public static interface OnClickSJSTX {
		public abstract void setOnClickTX();
	}
}
