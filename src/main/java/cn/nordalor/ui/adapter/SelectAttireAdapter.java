/*
 * Supplies ViewPager pages, one per AttireScheme, each showing the scheme's publish time, an image
 * and a selection icon. instantiateItem inflates a fresh page on every call, fills it through
 * setContent, adds it to the container and returns the page view itself as the pager's key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. Images load only
 * from a per-user, per-wardrobe cache file, and tapping the icon marks it and sends message 1 to
 * the Handler. setPrimaryItem records the front page so getChildView can return it.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.view.PhotoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择搭配适配器
 */
public class SelectAttireAdapter extends PagerAdapter {

	private static final String TAG = SelectAttireAdapter.class.getSimpleName();

	// 接口对象
	public OnClickSJSTX mOnClickSJSTX;

	/**
	 * Holds the page most recently inflated by instantiateItem, which need not be the page on
	 * screen.
	 */
	private View convertView;
	/**
	 * Overwritten in setContent with an instance rooted at each scheme's cache folder before any
	 * image is displayed.
	 */
	public BitmapUtils mBitmapUtils = null;
	private ArrayList<AttireScheme> mAttireSchemeList = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;
	/**
	 * The page last passed to setPrimaryItem; null until the pager has chosen one.
	 */
	private View currentView;

	public SelectAttireAdapter(Handler mHandler, Context mContext,
			ArrayList<AttireScheme> mAttireSchemeList, BitmapUtils mBitmapUtils) {
		this.mHandler = mHandler;
		this.mBitmapUtils = mBitmapUtils;
		this.mAttireSchemeList = mAttireSchemeList;
		this.mContext = mContext;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {

		ViewHolder holder = new ViewHolder();
		convertView = mLayoutInflater
				.inflate(R.layout.select_attire_item, null);
		holder = new ViewHolder();
		holder.pbLoading = (ProgressBar) convertView
				.findViewById(R.id.pbLoading);
		holder.mImageViewTouch = (PhotoView) convertView
				.findViewById(R.id.ivt_scanImage);
		holder.fanan_time = (TextView) convertView
				.findViewById(R.id.fanan_time);

		holder.fangan_caozuo = (ImageView) convertView
				.findViewById(R.id.fangan_caozuo);
		setContent(holder, position);
		// The page fills the container in both directions, and the returned view is the key later
		// passed to destroyItem and isViewFromObject.
		container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return convertView;
	}

	private void setContent(final ViewHolder holder, int position) {
		// Reset before the list check, so every new page starts with the unselected icon.
		holder.fangan_caozuo.setImageResource(R.drawable.weixuanzaduixiang);
		// Only emptiness is checked; the position comes from the pager and stays below getCount.
		if (mAttireSchemeList != null && mAttireSchemeList.size() > 0
				&& holder != null) {
			// 拿到搭配方案实体类
			final AttireScheme attireScheme = mAttireSchemeList.get(position);
			holder.fangan_caozuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					holder.fangan_caozuo.setImageResource(R.drawable.xianzeduixiang);
					// The message carries only what 1, with no position or scheme data.
					mHandler.sendEmptyMessage(1);
				}
			});
			// A null publish time, an empty one or the literal text "null" leaves the layout's
			// default time text in place.
			if (attireScheme.getPubtime() != null
					&& !"null".equals(attireScheme.getPubtime())
					&& !"".equals(attireScheme.getPubtime())) {
				holder.fanan_time.setText(attireScheme.getPubtime());
			}
			// With user id 12 and wardrobe id 3, the folder is PHOTOCACHE_FOLDER/12/3/形象. Attire
			// id 45 then gives the cache file 45.0 inside it.
			mBitmapUtils = MainApplication.getInstance().getBitmapUtils(
					mContext,
					PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ attireScheme.getWardrobeId() + "/形象", false,
					false);
			// 判断图片是否已存在本地，如果存在本地，直接显示，减少请求
			String url = PathCommonDefines.PHOTOCACHE_FOLDER
					+ "/"
					+ MainApplication.getInstance().getUser_id()
					+ "/"
					+ attireScheme.getWardrobeId()
					+ "/形象/"
					+ attireScheme.getAttireId() + ".0";
			File file = new File(url);
			// When the cached file is missing, nothing is loaded, and the page keeps an empty
			// image and the progress bar's layout visibility.
			if (file.exists()) {
				mBitmapUtils.display(holder.mImageViewTouch, url,
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadStarted(View container,
									String uri, BitmapDisplayConfig config) {
								super.onLoadStarted(container, uri, config);
								holder.pbLoading.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadCompleted(View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config, BitmapLoadFrom from) {

								// The null checks keep a failed decode from being set, and the bar
								// is hidden either way.
								if (container != null && bitmap != null) {
									((PhotoView) container)
											.setImageBitmap(bitmap);
								}
								holder.pbLoading.setVisibility(View.GONE);
							}

							@Override
							public void onLoadFailed(View container,
									String uri, Drawable drawable) {
								((PhotoView) container).setImageBitmap(null);
								holder.pbLoading.setVisibility(View.GONE);
							}
						});
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager passes the object returned by instantiateItem, which is the page view, so the
		// cast holds.
		currentView = (View) object;
	}

	/**
	 * 单击屏幕的时候,传回的是当前的View 供外部进行一些处理
	 */
	public View getChildView() {
		return currentView;
	}

	public class ViewHolder {
		private ProgressBar pbLoading;
		private PhotoView mImageViewTouch;
		private TextView fanan_time;
		// 设置为穿类方案 按钮
		private ImageView fangan_caozuo;

	}

	public interface OnClickSJSTX {
		void setOnClickTX();
	}

	public void setListenter(OnClickSJSTX onClickSJSTX) {
		this.mOnClickSJSTX = onClickSJSTX;
	}
}
