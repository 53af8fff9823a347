package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.view.FlowView;
import cn.nordalor.ui.view.MyScrollView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import java.util.ArrayList;

@SuppressLint("NewApi") public class ChuanYiDianFragment extends Fragment implements View.OnClickListener{
	private static RefreshAllKeyWord mRefreshAllKeyWord;

	private ImageButton cyd_wc_fhdb;
	//当前的形象
	private int xingxiang_id = 0;
	private AttireImageGrideAdapter mWCAttireAdapter = null;
	//官方照片的id
	private int demo_id = 3 ;
	private ProgressBar pbLoading;
	private BitmapUtils mGGBitmapUtils;
	private MyScrollView mGGScrollView;
	private int mGGCount = 6;
	private int mGGItemWidth;
	private int mGGHeight;
	private LinearLayout mAllLinearLayout;
	private LinearLayout mLeftLinearLayout;
	private LinearLayout mRightLinearLayout;
	private Display mDisplay;
	private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();
	private int mGGPage = 1;
	private Context mContext;
	private int mGGAllItem;

	private void getGuangGuangData() {
		SchemeExec.getInstance().getJingPinGuanData(mHandler,0, demo_id, 500 ,375);
	}

	protected void refreshWardrobeListData() {
		WardrobeExec.getInstance().downloadWardrobeList(mHandler,MainApplication.getInstance().getUser_id(), 390);
	}
	

	private void initGGPuBuLiu() {
		mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		// Each column is half the screen width, for example 540 px on a 1080 px display.
		mGGItemWidth = mDisplay.getWidth()/2;
		initGGPuBuLiuView();
		initGGPuBuLiuData();
	}


	private void initGGPuBuLiuData() {

		int j = 0;
		// mGGAllItem is the index of the first item not yet shown. With mGGCount 6 on page 2 and
		// 20 loaded items, items 6 to 11 are added; with only 9 loaded, the else branch adds items
		// 6 to 8.
		if(mGGAllItem <= mGGCurrentList.size()){
			if(mGGCurrentList != null && mGGCurrentList.size() > 0){
				// Loop is bounded by the page end, not the list size; addGGItemViewToLinearLayout
				// skips the image when i is past the list, yet still adds an empty item view to a
				// column.
				for (int i = mGGAllItem; i < mGGPage*mGGCount; i++) {
					addGGItemViewToLinearLayout(j,i);
					j++;
					// j alternates 0,1,0,1 so consecutive items go to the left and right columns
					// in turn.
					if (j >= 2) {	//交叉显示
						j = 0;
					}
				}
			}
		}else{
			if(mGGCurrentList != null && mGGCurrentList.size() > 0){
				for (int i = mGGAllItem; i < mGGCurrentList.size(); i++) {
					addGGItemViewToLinearLayout(j,i);
					j++;
					if (j >= 2) {	//交叉显示
						j = 0;
					}
				}
			}
		}

		// Set to the page end even when fewer items existed, so the scroll listener sees
		// mGGAllItem above the list size and treats the list as exhausted.
		mGGAllItem = mGGPage*mGGCount;
	}

	private void addGGItemViewToLinearLayout(int j,final int i) {

		// Inflated with a null parent, so layout params from the item root are not applied until
		// addView.
		final RelativeLayout lv= (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.item, null);
		// Any j other than 0 or 1 inflates a view that is never attached.
		if(j == 0){
			mLeftLinearLayout.addView(lv);
		}else if (j == 1) {
			mRightLinearLayout.addView(lv);
		}

		final FlowView im = (FlowView) lv.findViewById(R.id.item_iv);
		final ProgressBar pb = (ProgressBar) lv.findViewById(R.id.gg_item_pb);
		if(im != null && mGGCurrentList.size() > i){
			im.setHandler(mHandler);
			im.setTag(i);
			// The progress bar is tagged with the thumbnail URL so the load callbacks can find it
			// again with findViewWithTag.
			pb.setTag(mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
			pb.setVisibility(View.VISIBLE);
			mGGBitmapUtils.display(im, mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"),new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					LogUtils.e("加载成功:"+uri);
					// The list may have shrunk since the request started, so the index is checked
					// again before use.
					if(lv != null && mGGCurrentList.size() > i){
						ProgressBar pb = (ProgressBar) lv.findViewWithTag(mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
						if(pb != null){
							pb.setVisibility(View.GONE);
						}
					}

					im.setImageBitmap(bitmap);

					if(mGGCurrentList.size() > i && mGGCurrentList.get(i).getTypeString() != null){
						TextView title = (TextView) lv.findViewById(R.id.item_title);
						title.setTag(i);
						title.setText( mGGCurrentList.get(i).getTypeString()+"  "+
								mGGCurrentList.get(i).getAttire_style());
					}

					if(mGGCurrentList.size() > i && mGGCurrentList.get(i).getShop_price() != 0){
						TextView price = (TextView) lv.findViewById(R.id.item_price);
						price.setTag(i);
						price.setText("￥"+mGGCurrentList.get(i).getShop_price());
					}
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					LogUtils.e("加载失败:"+uri);
					// Unlike onLoadCompleted, this reads mGGCurrentList.get(i) without a size
					// check.
					LogUtils.e("加载失败:逛逛图片地址："+mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
					if(lv != null){
						ProgressBar pb = (ProgressBar) lv.findViewWithTag(mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
						if(pb != null){
							pb.setVisibility(View.GONE);
						}
					}
				}
			});
		}

	}

	/*
	 * 初始化瀑布流的View
	 */
	private void initGGPuBuLiuView() {
		LogUtils.e("initGGPuBuLiuView-------------------------------");
		// Column and container views are looked up only once; the scroll listener is replaced on
		// every call.
		if(mAllLinearLayout == null){
			mAllLinearLayout = (LinearLayout) getView().findViewById(R.id.llCcasecade);
		}
		mGGScrollView = (MyScrollView) getView().findViewById(R.id.gg_pbl_sv);
		mGGScrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
			}
			@Override
			public void onScrolling() {
			}
			@Override
			public void onScrolling2() {
			}

			@Override
			public void onScrollStopped() {

				pbLoading.setVisibility(View.VISIBLE);

				// At the top the back-to-top button is hidden; at the bottom the next page is
				// loaded.
				if (mGGScrollView.isAtTop()) {
					cyd_wc_fhdb.setVisibility(View.GONE);
				}else if (mGGScrollView.isAtBottom()){
					try {
						// 刷新UI
						if (mGGScrollView != null) {
							mGGHeight = mGGScrollView.getHeight();
						}
						// mGGAllItem beyond the list size means the last page was already shown,
						// so nothing more is added.
						if (mGGAllItem>mGGCurrentList.size()) {
							Toast.makeText(mContext,"亲已经加载完了", Toast.LENGTH_SHORT).show();
						}else {

							// The page is increased before initGGPuBuLiuData runs, since that
							// method reads mGGPage to pick the range.
							mGGPage++;
							((Activity) mContext).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									initGGPuBuLiuData();
								}
							});
						}

						if (mGGScrollView != null) {
							// Scrolls by one view height so the newly added items come into view.
							mGGScrollView.scrollBy(0, mGGHeight);
							cyd_wc_fhdb.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				} 
				// This runs straight after the posted Runnable is queued, so the spinner is hidden
				// before the new items are added.
				pbLoading.setVisibility(View.GONE);
			}
		});
		if(mLeftLinearLayout == null){
			mLeftLinearLayout = (LinearLayout) getView().findViewById(R.id.casecade1);
			ViewGroup.LayoutParams layoutParam = mLeftLinearLayout.getLayoutParams();
			layoutParam.width = mGGItemWidth;
			mLeftLinearLayout.setLayoutParams(layoutParam);
		}
		if(mRightLinearLayout == null){
			mRightLinearLayout = (LinearLayout) getView().findViewById(R.id.casecade2);
			ViewGroup.LayoutParams layoutParam = mRightLinearLayout.getLayoutParams();
			layoutParam.width = mGGItemWidth;
			mRightLinearLayout.setLayoutParams(layoutParam);
		}
	}

	protected void refreshAdapter() {
		if(MainApplication.getInstance().getThreads()!= null &&
				MainApplication.getInstance().getThreads().size()>0){
			mWCAttireAdapter.notifyDataSetChanged();
			// While MainApplication reports running threads, the adapter is refreshed every 10
			// seconds; this stops once the thread list is null or empty.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					refreshAdapter();
				}
			}, 10000);
		}else{
			mWCAttireAdapter.notifyDataSetChanged();
		}
	}

	protected void getMoreData() {
		// Zero means no current look is set, so no request is made.
		if(xingxiang_id !=0){
			SchemeExec.getInstance().
			getMoreAttireSchemeList(mHandler,xingxiang_id, 20, 14);
		}
	}

	public void setID(){
		if(xingxiang_id!=0){
			MainApplication.getInstance().setXXID(xingxiang_id);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.e("穿衣典界面------onDestroyView-----------------");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("穿衣典界面------onDestroy-----------------");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.e("穿衣典界面------onDetach-----------------");
	}

	public static void setRefreshKeyWord(RefreshAllKeyWord refreshAllKeyWord) {
		mRefreshAllKeyWord = refreshAllKeyWord;
	}

}
