/*
 * Shows a grid of photos given as URL strings, with a progress bar in each cell. The list and the
 * GridView are fixed at construction. For each cell, getView checks the BitmapUtils disk cache. On
 * a miss it shows the bar and loads with a callback that later finds the bar by its URL tag
 * through the GridView. On a hit it hides the bar and displays the cached file by its absolute
 * path.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.nordalor.ui.R;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

public class MingXingZhaoGrideAdapter extends BaseAdapter {
	private static final String TAG = MingXingZhaoGrideAdapter.class.getSimpleName();

	/**
	 * The preferences singleton is fetched when the adapter is created.
	 */
	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();

	private Context mContext = null;

	private LayoutInflater mLayoutInflater;

	private int mPosition = 0;

	public BitmapUtils mBitmapUtils;

	private GridView mGridView;
	private ArrayList<String> mMingXingList;

	/**
	 * There is no setter, so the grid always shows the list passed here. The GridView is kept so
	 * the load callbacks can search it for progress bars by tag.
	 */
	public MingXingZhaoGrideAdapter(Context context, BitmapUtils bitmapUtils, GridView girdView, ArrayList<String> mMingXingList) {
		mContext = context;
		mBitmapUtils = bitmapUtils;
		mGridView = girdView;
		this.mMingXingList = mMingXingList;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return mMingXingList != null ? mMingXingList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMingXingList != null ? mMingXingList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.mingxingzhao_item, null);
			holder.mxz_item_iv = (ImageView) convertView.findViewById(R.id.mxz_item_iv);

			holder.mxz_pb = (ProgressBar) convertView.findViewById(R.id.mxz_pb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getView only receives positions below getCount, so once the list is non-empty position
		// is in range.
		if ((mMingXingList != null) && (mMingXingList.size() > 0)) {
			final String photo = mMingXingList.get(position);
			// The bar is tagged with the photo URL so a finished load can find the bar that
			// currently belongs to this photo, rather than the one captured when the load started.
			holder.mxz_pb.setTag(photo);
			// 判断缓存里是否有数据
			if (mBitmapUtils.getBitmapFileFromDiskCache(photo) == null) {
				holder.mxz_pb.setVisibility(View.VISIBLE);
				mBitmapUtils.display(holder.mxz_item_iv, photo, new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
						((ImageView) container).setImageBitmap(bitmap);
						// findViewWithTag searches the grid. If the cell was reused for another
						// photo, its bar now carries a different tag and is not found. The lookup
						// then returns null, or the bar of another cell that shows the same URL.
						ProgressBar pb = (ProgressBar) mGridView.findViewWithTag(photo);
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
					}

					@Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {
						ProgressBar pb = (ProgressBar) mGridView.findViewWithTag(photo);
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
					}
				});
			} else {
				holder.mxz_pb.setVisibility(View.GONE);
				// The cache is checked again and the file is displayed by its absolute path, so
				// the image is read from the disk cache rather than from the original URL.
				if ((mBitmapUtils != null) && (mBitmapUtils.getBitmapFileFromDiskCache(photo) != null)) {
					mBitmapUtils.display(holder.mxz_item_iv, mBitmapUtils.getBitmapFileFromDiskCache(photo).getAbsolutePath());
				}
			}
		}

		return convertView;
	}

	class ViewHolder {

		private ImageView mxz_item_iv;// 展示图片的控件
		private ProgressBar mxz_pb;// 指示器
	}
}
