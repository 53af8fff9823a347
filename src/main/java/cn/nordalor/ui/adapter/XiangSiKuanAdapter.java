/*
 * Shows similar items, each cell holding an image, a description and a price taken from a
 * XiangSiKuan. The constructor supplies the loader, creating a default one when given null.
 * setContent starts an asynchronous load of getSrcPic() with a callback. On completion the
 * callback sets the bitmap, name and price and hides the progress bar; on failure it only hides
 * the bar. Text therefore appears only after the image loads, and a failed or skipped load leaves
 * whatever text the recycled cell had.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.XiangSiKuan;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 相似款列表的适配器
 */
public class XiangSiKuanAdapter extends BaseAdapter {

	// 相似款的集合
	private ArrayList<XiangSiKuan> mXiangSiKuanList = new ArrayList<XiangSiKuan>();
	// 上下文
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;
	// 删除的点击位置
	private int mPosition;
	public BitmapUtils mBitmapUtils = null;
	public HashSet<String> id_set;
	public int demo_id;
	private String[] idArr;
	private boolean isMXC;

	/**
	 * A null loader is replaced with a new BitmapUtils so setContent always has one.
	 */
	public XiangSiKuanAdapter(Handler handler, Context context,
			BitmapUtils bitmapUtils) {
		this.mContext = context;
		mHandler = handler;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(mContext, null);
		}
		this.mBitmapUtils = bitmapUtils;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setIsMXC(boolean boo) {
		isMXC = boo;
	}

	/**
	 * 更新相似款集合
	 * 
	 * @param wardrobeList
	 *            相似款集合
	 */
	public void setmXiangSiKuanListList(ArrayList<XiangSiKuan> wardrobeList) {
		// Reads the old list's size before swapping, so a previous call must not have stored null.
		this.mPosition = mXiangSiKuanList.size();
		this.mXiangSiKuanList = wardrobeList;
	}

	@Override
	public int getCount() {
		if (mXiangSiKuanList != null) {
			return mXiangSiKuanList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mXiangSiKuanList != null) {
			return mXiangSiKuanList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;

		if (convertView == null) {
			viewHolder1 = new ViewHolder1();
			convertView = mLayoutInflater.inflate(R.layout.xsk_pbl_item, null);
			viewHolder1.xsk_pbl_item_pb = (ProgressBar) convertView
					.findViewById(R.id.xsk_pbl_item_pb);
			viewHolder1.xsk_pbl_item_iv = (ImageView) convertView
					.findViewById(R.id.xsk_pbl_item_iv);
			viewHolder1.xsk_pbl_item_name = (TextView) convertView
					.findViewById(R.id.xsk_pbl_item_name);
			viewHolder1.xsk_pbl_item_price = (TextView) convertView
					.findViewById(R.id.xsk_pbl_item_price);
			convertView.setTag(viewHolder1);

		} else {
			viewHolder1 = (ViewHolder1) convertView.getTag();
		}

		setContent(viewHolder1, position);

		return convertView;
	}

	public class ViewHolder1 {
		public ImageView xsk_pbl_item_iv;
		private ProgressBar xsk_pbl_item_pb;
		private TextView xsk_pbl_item_name;
		private TextView xsk_pbl_item_price;
	}

	/**
	 * 设置内容
	 * 
	 * @param viewHolder1
	 *            控件组
	 * @param position
	 *            位置
	 */
	private void setContent(final ViewHolder1 viewHolder1, int position) {
		// Out-of-range positions and null items leave the cell unchanged.
		if (mXiangSiKuanList != null && mXiangSiKuanList.size() > position) {
			final XiangSiKuan mXiangSiKuan = mXiangSiKuanList.get(position);
			if (mXiangSiKuan != null) {
				if (mBitmapUtils != null) {
					// 获取图片地址
					final String mImageUrl = mXiangSiKuan.getSrcPic();
					// Returning here skips the callback, so the progress bar stays visible and the
					// name and price are not set.
					if (mImageUrl == null || "".equals(mImageUrl)) {
						return;
					}
					// 加载图片，完成后显示名称和价格
					mBitmapUtils.display(viewHolder1.xsk_pbl_item_iv,
							mImageUrl, new BitmapLoadCallBack<View>() {
								// container is the ImageView passed to display, which is why the
								// cast below holds.
								@Override
								public void onLoadCompleted(View container,
										String uri, Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									// The name and price are set only here, after a successful
									// load.
									if (container != null) {
										((ImageView) container)
												.setImageBitmap(bitmap);
										viewHolder1.xsk_pbl_item_name
												.setText(mXiangSiKuan
														.getAttireDesc());
										viewHolder1.xsk_pbl_item_price
												.setText(mXiangSiKuan
														.getShopPrice());
									}

									// The bar is hidden even when container is null.
									if (viewHolder1.xsk_pbl_item_pb != null)
										viewHolder1.xsk_pbl_item_pb
												.setVisibility(View.GONE);

								}

								@Override
								public void onLoadFailed(View container,
										String uri, Drawable drawable) {

									// On failure only the bar is hidden; the image, name and price
									// keep their previous contents.
									if (viewHolder1.xsk_pbl_item_pb != null)
										viewHolder1.xsk_pbl_item_pb
												.setVisibility(View.GONE);

								}
							});
				}
			}
		}
	}

	public void setID(int demo_id) {
		this.demo_id = demo_id;
	}

	public void setDeleteView(int position) {
		mPosition = position;

	}

	public void setAttireIdData(String[] idArr) {

		this.idArr = idArr;
	}
}
