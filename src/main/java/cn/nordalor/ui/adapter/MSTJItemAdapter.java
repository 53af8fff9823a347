/*
 * Pages through a list of MSTJData items in a ViewPager, inflating one page per position with a
 * zoomable picture, a publish time and two prices. Each instantiateItem call overwrites the public
 * view fields and mPosition with the newest page's views, so they refer to the last page built.
 * setPrimaryItem records the page on screen in currentView. Tapping a page's detail image opens
 * MSTJXQActivity with that item's link, and getItemPosition compares currentView's tag with the
 * pager's current item to decide whether a page is rebuilt.
 */
package cn.nordalor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MSTJXQActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.view.MSTJHackyViewPager;
import cn.nordalor.ui.view.PhotoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 每日推荐的Item适配器
 * 
 * 
 */
public class MSTJItemAdapter extends PagerAdapter {

	private ArrayList<MSTJData> mAttireSchemeList = null;

	public TextView fangandeshejishimingzi;

	private Context mContext = null;

	private LayoutInflater mLayoutInflater = null;

	private RelativeLayout fanan_price;

	public PhotoView mImageViewTouch;

	public TextView fanan_time;

	public TextView fanan_market_key;

	public TextView fanan_market_value;

	public TextView fanan_shop_value;

	public TextView fanan_shop_key;

	private MSTJHackyViewPager mHackyViewPager = null;

	private View currentView;

	private int mPosition;

	private ProgressBar pbLoading;

	public ImageView fangan_xqgm_iv;

	public ProgressBar mProgressBar;

	public BitmapUtils mBitmapUtils = null;

	private Handler mHandler;

	public MSTJItemAdapter(Handler handler, Context context,
			ArrayList<MSTJData> attireSchemeList, BitmapUtils bitmapUtils,
			MSTJHackyViewPager viewPager) {
		mHandler = handler;
		mBitmapUtils = bitmapUtils;
		mAttireSchemeList = attireSchemeList;
		mContext = context;
		mHackyViewPager = viewPager;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public int getPosition() {
		return mPosition;
	}

	@Override
	public int getCount() {
		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		LogUtils.e("适配器条目位置：" + position);
		mPosition = position;
		View view = mLayoutInflater.inflate(R.layout.mstjitem_item_layout, null);

		pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);

		mImageViewTouch = (PhotoView) view.findViewById(R.id.ivt_scanImage);

		fangan_xqgm_iv = (ImageView) view.findViewById(R.id.fangan_xqgm_iv);

		// The Context must be an Activity, since it is cast to one to set the transition
		// animation. The image memory cache is cleared and a collection is requested after every
		// tap, including when there is no data.
		fangan_xqgm_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAttireSchemeList != null
						&& mAttireSchemeList.get(position) != null) {
					// 出现进度条
					pbLoading.setVisibility(View.VISIBLE);
					Intent xiangqing = new Intent(mContext,
							MSTJXQActivity.class);
					xiangqing.putExtra("url", mAttireSchemeList.get(position)
							.getlink());
					LogUtils.e("商品链接："
							+ mAttireSchemeList.get(position).getlink());
					mContext.startActivity(xiangqing);
					((Activity) mContext).overridePendingTransition(
							R.anim.back_enter, R.anim.anim_exit);

				} else {
					Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT).show();
				}
				if (mBitmapUtils != null) {
					mBitmapUtils.clearMemoryCache();
				}
				System.gc();

			}
		});

		fanan_time = (TextView) view.findViewById(R.id.fanan_time);

		fanan_price = (RelativeLayout) view.findViewById(R.id.fanan_price);

		fanan_market_key = (TextView) view.findViewById(R.id.fanan_market_key);

		fanan_market_value = (TextView) view
				.findViewById(R.id.fanan_market_value);

		fanan_shop_value = (TextView) view.findViewById(R.id.fanan_shop_value);
		fanan_shop_key = (TextView) view.findViewById(R.id.fanan_shop_key);

		MSTJData attireSchemeData = mAttireSchemeList.get(position);
		if (attireSchemeData != null) {

			mBitmapUtils
					.display(mImageViewTouch, attireSchemeData.getbigPic());
			fanan_time.setText(attireSchemeData.getPubtimeShow());
			fanan_market_value.setText(attireSchemeData.getMarketPrice());
			fanan_shop_value.setText(attireSchemeData.getShopPrice());

		}

		// The page view is added to the container and also returned as its key; isViewFromObject
		// compares the two by identity.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// Depends on currentView, set by setPrimaryItem, carrying an Integer tag. The page whose
		// tag equals the pager's current item is reported as POSITION_NONE, so the pager rebuilds
		// it when the data changes; other pages keep their place.
		LogUtils.e("适配器的当前位置：" + (Integer) currentView.getTag());
		LogUtils.e("mHackyViewPager的当前位置：" + mHackyViewPager.getCurrentItem());
		if ((Integer) currentView.getTag() == mHackyViewPager.getCurrentItem()) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added, since the key is the view itself.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);

		// Records the page the pager treats as current; getChildView and getItemPosition read it.
		currentView = (View) object;
	}

	public View getChildView() {
		return currentView;
	}

	public OnClickSJSTX mOnClickSJSTX;

	public void setListenter(OnClickSJSTX onclickTX) {
		mOnClickSJSTX = onclickTX;
	}

	public interface OnClickSJSTX {
		void setOnClickTX();
	}
}
