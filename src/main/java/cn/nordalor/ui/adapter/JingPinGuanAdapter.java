/*
 * Shows outfit schemes as grid cells, each with a thumbnail and a marker icon that appears only
 * when no local .txt file exists for that scheme. getView binds each cell: it clears the old
 * image, starts a thumbnail load, and sets the marker from a file check. When the cell for the
 * last position is bound, getView sends empty message 0 to the owner's handler.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class JingPinGuanAdapter extends BaseAdapter {
	private static final String TAG = JingPinGuanAdapter.class.getSimpleName();

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private ArrayList<AttireScheme> mAttireSchemeList;

	private Handler mHandler;

	public HashSet<String> id_set;

	public int demo_id;

	public BitmapUtils mBitmapUtils = null;

	public JingPinGuanAdapter(Handler handler, Context context, BitmapUtils bitmapUtils) {

		mContext = context;
		mHandler = handler;
		mBitmapUtils = bitmapUtils;

		// Without a supplied BitmapUtils the adapter builds its own, passing
		// PathCommonDefines.PHOTOERROE as the second argument.
		if (mBitmapUtils == null) {
			mBitmapUtils = new BitmapUtils(context, PathCommonDefines.PHOTOERROE);
		}
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}

	public void setIDSet(HashSet<String> id_Set) {
		this.id_set = id_Set;
	}

	/**
	 * The list must not be null, because its size is logged immediately and a null list would
	 * throw a NullPointerException here.
	 */
	public void setAttireSchemeList(ArrayList<AttireScheme> wardrobeList) {
		this.mAttireSchemeList = wardrobeList;
		LogUtils.e("方案的个数：" + mAttireSchemeList.size());
	}

	@Override
	public int getCount() {
		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAttireSchemeList != null ? mAttireSchemeList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.attire_gridview_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.jingpinguan_item_image);
			viewHolder.yifu_ts = (ImageView) convertView.findViewById(R.id.yifu_ts);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The drawable is cleared before any check, so a recycled cell whose new scheme has no
		// thumbnail URL shows nothing instead of the old picture.
		viewHolder.img.setImageDrawable(null);

		if ((mAttireSchemeList != null) && (mAttireSchemeList.size() > position)) {
			final AttireScheme as = mAttireSchemeList.get(position);
			if (as != null) {
				String mImageUrl = as.getThume();
				// Null or empty URLs skip the load and leave the cell blank.
				if ((mImageUrl != null) && !"".equals(mImageUrl) && (viewHolder.img != null) && (mBitmapUtils != null)) {
					mBitmapUtils.display(viewHolder.img, mImageUrl);
				}

				// 如果滑到了最后一个，就开启线程读取全部的数据
				if (position == mAttireSchemeList.size() - 1) {
					// getView can run for the last position more than once, for example on
					// relayout or when scrolling back, so the handler may get message 0 several
					// times; with 20 schemes, each bind of position 19 sends it.
					mHandler.sendEmptyMessage(0);

				}

				// The marker file is PHOTOCACHE_FOLDER/wardrobeId/attireId.txt; for wardrobe id 7
				// and attire id 12 that is PHOTOCACHE_FOLDER/7/12.txt.
				File file = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/" + as.getWardrobeId() + "/" + as.getAttireId() + ".txt");

				// Both branches set visibility because a recycled cell keeps the state left by its
				// previous scheme.
				if (file != null && file.exists()) {
					viewHolder.yifu_ts.setVisibility(View.GONE);
				} else {
					viewHolder.yifu_ts.setVisibility(View.VISIBLE);
				}

			}
		}
		return convertView;
	}

	public void setID(int demo_id) {
		this.demo_id = demo_id;
	}

	class ViewHolder {
		private ImageView img, yifu_ts;
	}

}
