/*
 * Lists Wardrobe entries in a recycled adapter, each row showing a portrait, a name and a
 * selection icon. setWardrobeListList copies the given entries into the adapter's own list.
 * getView reuses row views through a tagged ViewHolder, and setContent fills each row. The
 * portrait comes from a cached file under the user's wardrobe folder when that file exists,
 * otherwise from the wardrobe's photo URL. Tapping the icon marks it and sends message 1 with the
 * row position to the Handler.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Wardrobe;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择形象馆的类型适配器
 * 
 */
public class SelectXingXiangGuanAdapter extends BaseAdapter {

	private static final String TAG = SelectXingXiangGuanAdapter.class
			.getSimpleName();

	private Context mContext;
	public BitmapUtils mBitmapUtils;
	private LayoutInflater mLayoutInflater;
	// 初始化形象馆列表
	private ArrayList<Wardrobe> mWardrobeList = new ArrayList<Wardrobe>();
	private Handler mHandler;

	public SelectXingXiangGuanAdapter(Context mContext, Handler mHandler,
			BitmapUtils mBitmapUtils) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mBitmapUtils = mBitmapUtils;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setWardrobeListList(List<Wardrobe> data) {
		// Either branch leaves the list holding exactly the entries of data, in order; a null data
		// argument throws from addAll.
		if (mWardrobeList != null && mWardrobeList.size() > 0) {
			mWardrobeList.clear();
		} else {
			mWardrobeList = new ArrayList<Wardrobe>();
		}
		mWardrobeList.addAll(data);
		Log.e(TAG,"形象集合的个数："+mWardrobeList.size());
	}

	@Override
	public int getCount() {
		return mWardrobeList != null ? mWardrobeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// get throws IndexOutOfBoundsException for a position outside the list.
		return mWardrobeList != null ? mWardrobeList.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a fresh row. Otherwise the holder saved with setTag is reused,
		// so setContent has to overwrite every view it touches.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.selectxingxiang_item_layout, null);
			// 形象图片
			holder.xingxiang_xingxiangtupian = (ImageView) convertView
					.findViewById(R.id.xingxiang_xingxiangtupian);
			// 形象名字
			holder.mName = (TextView) convertView
					.findViewById(R.id.xingxiangmingzi);
			holder.xingxiang_caozuo = (ImageView) convertView
					.findViewById(R.id.xingxiang_caozuo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setContent(holder, position);
		return convertView;
	}

	private void setContent(final ViewHolder holder, final int position) {
		if (mWardrobeList != null && mWardrobeList.size() > 0) {
			Wardrobe wardrobe = mWardrobeList.get(position);
			// A null name shows as the text "null" because of the string concatenation that
			// follows.
			if (wardrobe != null) {
				// 设置形象名字
				holder.mName.setText(wardrobe.getName() + "");
				// The position is kept in the icon's tag, so the click handler reads the index
				// from this row's latest bind.
				holder.xingxiang_caozuo.setTag(position);
				// Reset on every bind, so a recycled row does not keep the selected icon from
				// another position.
				holder.xingxiang_caozuo.setImageResource(R.drawable.weixuanzaduixiang);
				String fileName = PathCommonDefines.PHOTOCACHE_FOLDER
						+ File.separator
						+ MainApplication.getInstance().getUser_id() + "/"
						+wardrobe.getWardrobeId()+"/head";
				// Replaced for each row with an instance rooted at that wardrobe's head folder,
				// for example PHOTOCACHE_FOLDER/12/3/head for user 12 and wardrobe 3.
				mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext, fileName, false, false);
				String photo = PathCommonDefines.PHOTOCACHE_FOLDER
						+ "/"
						+ MainApplication.getInstance().getUser_id() + "/"
						+ wardrobe.getWardrobeId() + "/head" + "/xingxiang.0";
				File file = new File(photo);
				// The cached xingxiang.0 in that folder takes priority; the wardrobe's photo URL
				// is used only when the file is absent.
				if (file.exists()) {
					mBitmapUtils.display(holder.xingxiang_xingxiangtupian, photo);
				} else {
					String photo1 = wardrobe.getPhoto();
					mBitmapUtils.display(holder.xingxiang_xingxiangtupian, photo1);
				}
				
				holder.xingxiang_caozuo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reads the index from the tag, and this local shadows the method
						// parameter of the same name.
						int position = (Integer) holder.xingxiang_caozuo
								.getTag();
						Log.e(TAG, "点击的位置："+position);
						holder.xingxiang_caozuo.setImageResource(R.drawable.xianzeduixiang);
						Message msgMessage = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("xx_position", position);
						msgMessage.setData(bundle);
						// Sends what 1 with the index under the "xx_position" key.
						msgMessage.what = 1;
						mHandler.sendMessage(msgMessage);
					}
				});
			} 
		}

	}

	class ViewHolder {
		// 形象头像
		private ImageView xingxiang_xingxiangtupian;
		// 形象名字
		private TextView mName;
		// 操作
		private ImageView xingxiang_caozuo;
	}
}
