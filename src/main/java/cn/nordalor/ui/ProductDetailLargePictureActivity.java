/*
 * Shows a list of product images full screen in a swipeable pager, opened at a given index.
 * initView creates the pager and its adapter, and initData fills in the cache, the image list and
 * the start position, so it relies on initView having run first. Back, or a click on the pager,
 * closes the screen. Two helpers build and update a row of page-indicator dots.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalor.ui.adapter.ProductDetailLargePictureListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Image;
import cn.nordalor.ui.view.HackyViewPager;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailLargePictureActivity extends BaseActivity {
	private static final String TAG = ProductDetailLargePictureActivity.class.getSimpleName();
	private Context mContext = this;
	public BitmapUtils mBitmapUtils;
	private String user_id;
	private HackyViewPager mViewPager;
	private ProductDetailLargePictureListAdapter mProductDetailLargePictureListAdapter = null;
	private ArrayList<Image> mImageList;
	private int mPosition;
	
	private TextView mCurrentNumTextView = null;
	private TextView mTotalNumTextView = null;
	private LinearLayout mPositionLinearLayout = null;
	
	/**
	 * 装载点图片
	 * 
	 * @param positionLinearLayout
	 * @param totalNum
	 */
	protected void loadPositionImage(LinearLayout positionLinearLayout,
			int totalNum) {
		// Rebuilds the row from scratch: totalNum dots of 20x20 pixels with 5/2 pixel margins.
		// Only index 0 is white, matching a pager that starts on the first page; totalNum 0 leaves
		// the row empty.
		positionLinearLayout.removeAllViews();
		for (int i = 0; i < totalNum; i++) {
			ImageView positionImageView = new ImageView(mContext);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					20, 20);
			mParams.setMargins(5, 2, 5, 2);
			positionImageView.setLayoutParams(mParams);
			positionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (i == 0) {
				positionImageView.setImageResource(R.drawable.white_point_bg);
			} else {
				positionImageView.setImageResource(R.drawable.black_point_bg);
			}
			positionLinearLayout.addView(positionImageView);
		}
	}

	/**
	 * 改变点图片
	 * 
	 * @param positionLinearLayout
	 * @param position
	 * @param totalNum
	 */
	public void changePositionImage(LinearLayout positionLinearLayout,
			int position, int totalNum) {
		// A position outside the children yields null from getChildAt and is skipped. Every other
		// index below totalNum is set to black.
		ImageView mImageView_selected = (ImageView) positionLinearLayout
				.getChildAt(position);
		if (mImageView_selected != null) {
			mImageView_selected.setImageResource(R.drawable.white_point_bg);
		}
		for (int i = 0; i < totalNum; i++) {
			if (i != position) {
				ImageView mImageView_normal = (ImageView) positionLinearLayout
						.getChildAt(i);
				mImageView_normal.setImageResource(R.drawable.black_point_bg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is consumed here: the screen finishes and true is returned without calling
			// super.
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected int setContentViewResId() {
		return R.layout.product_detail_large_picture_list_layout;
	}

	@Override
	protected void initView() {
		mViewPager = (HackyViewPager) findViewById(R.id.gBanner);
		// mBitmapUtils is still null when this adapter is built; initData hands it over.
		mProductDetailLargePictureListAdapter = new ProductDetailLargePictureListAdapter(mContext, mBitmapUtils);
		mViewPager.setAdapter(mProductDetailLargePictureListAdapter);
	}

	@Override
	protected void initData() {
		user_id = MainApplication.getInstance().getUser_id();
		String bitmapUtilsPath = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + user_id + File.separator + "spxq";
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext, bitmapUtilsPath, true, true);
		// Cache path is per user: PHOTOCACHE_FOLDER/<user_id>/spxq.
		mProductDetailLargePictureListAdapter.mBitmapUtils = mBitmapUtils;
		Intent intent = getIntent();
		mImageList = intent.getParcelableArrayListExtra("image_list");
		mPosition = intent.getIntExtra("image_position", 0);
		// List is set and the adapter notified before setCurrentItem, so the pager has pages to
		// move to. An index past the end is clamped by ViewPager.
		mProductDetailLargePictureListAdapter.setImageList(mImageList);
		mProductDetailLargePictureListAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(mPosition);
		// Click on the pager closes the screen, the same as back.
		mViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		
		});
		
	}
	
}
