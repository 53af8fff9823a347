/*
 * Fills a grid of outfit schemes in one of two modes chosen by setIsMXC. In that mode each cell
 * loads the scheme's thumbnail URL and shows a progress bar until the load ends. Otherwise the
 * cell builds a path to a cached image under the current user's folder. If that file is missing,
 * it checks again every 10 seconds through the Handler. In this local mode a marker icon is hidden
 * by a matching .txt file, by id_set, by demo_id 3 or by a one-item list. The Handler also gets
 * message 0 each time the last cell is bound. setBitmapUtils must be called before binding, or no
 * images load.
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
import android.widget.RelativeLayout;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 方案图片网格适配
 *
 */
public class AttireImageGrideAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null, but setAttireSchemeList can replace it with null.
	 */
	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();
	private boolean isMXC;

	public BitmapUtils mBitmapUtils = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Set by setAttireSchemeList and setDeleteView; getView moves it to 10000 once that position
	 * is drawn.
	 */
	private int mPosition;
	private String[] idArr;
	/**
	 * Attire ids whose marker icon is hidden in the local mode.
	 */
	public HashSet<String> id_set;
	public int demo_id;

	public AttireImageGrideAdapter(Handler handler, Context context) {

		this.mContext = context;
		this.mHandler = handler;
		if (mLayoutInflater == null) {

			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}

	public void setIsMXC(boolean boo) {
		isMXC = boo;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {

		// A null argument creates a new BitmapUtils for this context, so the field is non-null
		// after this call.
		this.mBitmapUtils = bitmapUtils == null ? new BitmapUtils(mContext,
				null) : bitmapUtils;

	}

	public void setIDSet(HashSet<String> id_Set) {

		this.id_set = id_Set;

	}

	public void setAttireSchemeList(ArrayList<AttireScheme> wardrobeList) {

		if (mAttireSchemeList != null) {

			// Takes the old list's size before replacing it, e.g. an old list of 5 leaves
			// mPosition at 5.
			mPosition = mAttireSchemeList.size();

		}

		mAttireSchemeList = wardrobeList;
	}

	public int getCount() {

		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	public Object getItem(int position) {

		return mAttireSchemeList != null ? mAttireSchemeList.get(position)
				: null;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder1 viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder1();

			convertView = mLayoutInflater.inflate(R.layout.attire_gridview_item,
					null);

			viewHolder.fa_item_pb = (ProgressBar) convertView
					.findViewById(R.id.fa_item_pb);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.jingpinguan_item_image);
			viewHolder.yifu_ts = (ImageView) convertView
					.findViewById(R.id.yifu_ts);
			viewHolder.cyd_wc_item = (RelativeLayout) convertView
					.findViewById(R.id.cyd_wc_item);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder1) convertView.getTag();

		}

		// Cleared first so a recycled cell does not show the previous picture while the new one
		// loads.
		viewHolder.img.setImageDrawable(null);
		// Records what this cell now shows; the delayed retry uses it to skip cells recycled to
		// another position.
		viewHolder.position = position;

		// Once the marked position is drawn, 10000 moves the mark off any normal position, e.g.
		// mPosition 5 becomes 10000 when cell 5 binds.
		if (mPosition == position) {
			mPosition = 10000;
		}

		setContent(viewHolder, position);

		return convertView;
	}

	private void setContent(final ViewHolder1 viewHolder, final int position) {

		// Also guards delayed retries that run after the list has shrunk.
		if (mAttireSchemeList == null || mAttireSchemeList.size() <= position) {

			return;
		}

		AttireScheme as = mAttireSchemeList.get(position);

		if (as != null) {
			if (isMXC) {

				String mImageUrl = as.getThume();

				// An empty or null thumbnail hides the whole cell content.
				if (mImageUrl != null && !"".equals(mImageUrl)) {

					viewHolder.cyd_wc_item.setVisibility(View.VISIBLE);

					if (mBitmapUtils != null) {

						if (viewHolder.fa_item_pb != null) {

							viewHolder.fa_item_pb.setVisibility(View.VISIBLE);

						}

						mBitmapUtils.display(viewHolder.img, mImageUrl,
								new BitmapLoadCallBack() {

									@Override
									public void onLoadCompleted(View container,
											String uri, Bitmap bitmap,
											BitmapDisplayConfig config,
											BitmapLoadFrom from) {

										// Because a callback is given, the loaded bitmap has to be
										// set on the view here.
										if (container != null) {

											((ImageView) container)
											.setImageBitmap(bitmap);

										}

										if (viewHolder.fa_item_pb != null) {

											viewHolder.fa_item_pb
											.setVisibility(View.GONE);

										}

									}

									@Override
									public void onLoadFailed(View containers,
											String url, Drawable drawable) {

										if (viewHolder.fa_item_pb != null) {

											viewHolder.fa_item_pb
											.setVisibility(View.GONE);

										}

									}
								});

					}else{
						
						viewHolder.yifu_ts.setVisibility(View.GONE);
					}

				}else{
					
					viewHolder.cyd_wc_item.setVisibility(View.GONE);
				}

			} else {

				// Example: user 7, wardrobe 3 and attire 12 give PHOTOCACHE_FOLDER/7/3/形象/12s.0.
				String mImageUrl = PathCommonDefines.PHOTOCACHE_FOLDER + "/"+ MainApplication.getInstance().getUser_id() + "/"+ as.getWardrobeId() + "" + "/形象/"+ as.getAttireId() + "s.0";

				File file1 = new File(mImageUrl);

				if (file1.exists()) {

					if (mBitmapUtils != null) {

						mBitmapUtils.display(viewHolder.img, mImageUrl);

					}else{

						viewHolder.yifu_ts.setVisibility(View.GONE);
					}

				} else {

					// Leaves the cell blank until the file exists.
					viewHolder.img.setImageDrawable(null);

					// If the image is not yet on disk, this checks again every 10 seconds until it
					// appears, as long as the cell still shows this position.
					if (as.getAttireId() != null && !as.getAttireId().equals("")) {
						
						// 图片还未生成，稍后重试
						mHandler.postDelayed(new Runnable() {

							public void run() {

								if (viewHolder.position == position) {
									// The retry reruns the whole binding, so it posts another
									// retry if the file is still missing. Each bind with a missing
									// file posts its own retry.
									setContent(viewHolder, position);
								}

							}

						}, 10000);

					}

				}

				// Same folder as the image; the marker shows only when this .txt file is absent.
				File file = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/" + MainApplication.getInstance().getUser_id() + "/" + as.getWardrobeId() + "" + "/形象/" + as.getAttireId() + ".txt");

				if (file != null && file.exists()) {

					viewHolder.yifu_ts.setVisibility(View.GONE);

				} else {

					viewHolder.yifu_ts.setVisibility(View.VISIBLE);

				}

				if (id_set != null) {

					// An id in the set hides the marker even when the .txt file is missing.
					if (id_set.contains(as.getAttireId())) {

						viewHolder.yifu_ts.setVisibility(View.GONE);
					}

				}

				if (position == mAttireSchemeList.size() - 1) {

					// Sent each time the last cell is bound, including after retries and rebinds.
					mHandler.sendEmptyMessage(0);
				}

				// Checked last, so demo_id 3 or a single scheme hides the marker whatever the
				// earlier checks found.
				if (demo_id == 3 || mAttireSchemeList.size() == 1) {

					viewHolder.yifu_ts.setVisibility(View.GONE);
				}

			}

		} else {

			LogUtils.e("方案为空--------------------------");

		}

	}

	public class ViewHolder1 {

		public ImageView img;
		private ImageView yifu_ts;// 3秒换衣
		private RelativeLayout cyd_wc_item;
		private ProgressBar fa_item_pb;
		/**
		 * Written on every getView and compared in the delayed retry.
		 */
		private int position;

	}

	public void setID(int demo_id) {
		this.demo_id = demo_id;
	}

	/**
	 * The next getView for this position resets the mark to 10000.
	 */
	public void setDeleteView(int position) {
		this.mPosition = position;
	}

	public void setAttireIdData(String[] idArr) {

		this.idArr = idArr;
	}

}
