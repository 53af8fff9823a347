package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.AttireSchemeActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.view.HorizontalListView;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {

    private void initMXCData() {

        // The two size arguments are 24 * 1024 * 1024 = 25165824 and 50 * 1024 * 1024 = 52428800
        // bytes.
        mMXCTXBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, PathCommonDefines.MINGXINGZHAO, 24 * 1024 * 1024, 50 * 1024 * 1024);
        if (mMXCTXBitmapUtils != null) {
            mMXCTXBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true); // 是否开启或者关闭磁盘缓存
            // The memory cache is cleared on every call, so images are loaded again from disk or
            // the network.
            mMXCTXBitmapUtils.clearMemoryCache(); // 清理缓存
        }
        int f_size = MainApplication.getInstance().getMingXingSizeF();
        int m_size = MainApplication.getInstance().getMingXingSizeM();
        // Entries are interleaved as f1, m1, f2, m2 up to the smaller count, then the rest of the
        // larger side follows. With f_size 2 and m_size 3 the list is f1, m1, f2, m2, m3.
        if (f_size <= m_size) {
            // Cleared first so that calling this again rebuilds the list instead of appending
            // duplicates.
            mMingXingList.clear();
            for (int i = 1; i <= m_size; i++) {
                if (i <= f_size) {
                    mMingXingList.add(new Wardrobe("f", i, "http://203.0.113.10/data/userhead/star/" + "f" + i + "/" + "1s.jpg"));
                    mMingXingList.add(new Wardrobe("m", i, "http://203.0.113.10/data/userhead/star/" + "m" + i + "/"
                        + "1s.jpg"));
                } else {
                    mMingXingList.add(new Wardrobe("m", i, "http://203.0.113.10/data/userhead/star/" + "m" + i + "/"
                        + "1s.jpg"));
                }
            }
        } else {
            mMingXingList.clear();
            for (int i = 1; i <= f_size; i++) {
                if (i <= m_size) {
                    mMingXingList.add(new Wardrobe("f", i, "http://203.0.113.10/data/userhead/star/" + "f" + i + "/" + "1s.jpg"));
                    mMingXingList.add(new Wardrobe("m", i, "http://203.0.113.10/data/userhead/star/" + "m" + i + "/"
                        + "1s.jpg"));
                } else {
                    mMingXingList.add(new Wardrobe("f", i, "http://203.0.113.10/data/userhead/star/" + "f" + i + "/" + "1s.jpg"));
                }

            }
        }

    }

	private TextView title_mxc_tv;// 明星装标题
	private int mMXCHeight;
	private MyScrollView mxc_content_sv;// 明星装scrollview控件
	private MyGridView mxc_mgv;//明星装gridview控件

	private int mMXCPage = 1;
	private int mMXCAllItem = 20;
	private int mMXCCount = 20;

	private String mXingXiangName;// 形象名字

	private ImageButton cyd_wc_fhdb;

	// 明星装存放装扮
	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	private BitmapUtils mMXCTXBitmapUtils;

	// ProgressBar
	private ProgressBar pbLoading;
	private RelativeLayout cyd_xx_dpjy_rl;
	private RelativeLayout cyd_menu_content_rl;
	private HorizontalListView cyd_menu_content_hlv;

	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList = new ArrayList<AttireScheme>();// 当前选项的装束列表
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList2 = new ArrayList<AttireScheme>();// 刷新后的列表
	private boolean clickFlag;// 防止快速点击两次打开两次不同装扮
	private AttireImageGrideAdapter mMXCAttireAdapter = null;

	private Context mContext;
	private int mMXCHEADPosition;

	@SuppressLint("NewApi")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.attire_scheme_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext = getActivity();

		// getData runs before any view setup, so the init methods below can use whatever it sets.
		getData();

		initCYDView();// 衣橱店部分
		initGGView();// 广告部分
		initWCView();// 完草/搭部分
		initMXCView();// 明星装部分

		initListener();
		initToast();

	}

	private void initMXCView() {

		mxc_content_sv = (MyScrollView) getView().findViewById(R.id.mxc_content_sv);

		mxc_mgv = (MyGridView) getView().findViewById(R.id.mxc_mgv);

		mMXCAttireAdapter = new AttireImageGrideAdapter(mHandler, mContext);
        mxc_mgv.setAdapter(mMXCAttireAdapter);

		mxc_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			    
				LogUtils.e("点击的位置：" + position);

				// A click while the flag is set only clears it and opens nothing, so one extra
				// click after an open is swallowed.
				if (!clickFlag) {

					setID();

					pbLoading.setVisibility(View.VISIBLE);
					// Is this attire scheme has data?
					if (mMXCCurrentAttireSchemeList.size() >= 0) {
						// 防止快速点击屏幕
						clickFlag = true;

						Intent detailAttireScheme = new Intent(mContext,
								AttireSchemeActivity.class);

						detailAttireScheme.putExtra("position", position);

						// The id is the sex prefix joined to the wardrobe id, e.g. "f3". It reads
						// mMingXingList at mMXCHEADPosition, so that list must already hold that
						// index.
						detailAttireScheme.putExtra("mxc_id",
								(mMingXingList.get(mMXCHEADPosition)
										.getMXZSex() + mMingXingList.get(
										mMXCHEADPosition).getWardrobeId()));

						// The position is from the grid, but the id is read from the full list.
						// These match only because the grid shows a prefix of that list.
						detailAttireScheme.putExtra("xingxiang_id",
								mMXCCurrentAttireSchemeList.get(position)
										.getWardrobeId());
	
						
			            if (mXingXiangName != null) {
			                detailAttireScheme.putExtra("xingxiangname", mXingXiangName);
			            }
			            
						detailAttireScheme.putExtra("column", "mxc");

						detailAttireScheme.putParcelableArrayListExtra(
								"attire_scheme_list",
								mMXCCurrentAttireSchemeList);
						detailAttireScheme.putExtra("fragmentPosition", 1);
						startActivity(detailAttireScheme);
						((Activity) mContext).overridePendingTransition(
								R.anim.back_enter, R.anim.anim_exit);
						System.gc();
						pbLoading.setVisibility(View.GONE);
					} else {

						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "亲,没有形象,查看不了", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					clickFlag = false;
				}
			}
		});
		title_mxc_tv = (TextView) getView().findViewById(R.id.title_mxc_tv);

		// 滚动
		mxc_content_sv.setOnScrollListener(new MyScrollView.ScrollListener() {

			@Override
			public void onScrollStopped() {

				if (mxc_content_sv.isAtBottom()) {

					try {
						if (mxc_content_sv != null) {
							mMXCHeight = mxc_content_sv.getHeight();
						}
						// mMXCAllItem is the number of items meant to be shown so far. Once it
						// reaches the full list size, only the "done" toast is shown.
						if (mMXCAllItem >= mMXCCurrentAttireSchemeList.size()) {
							Toast.makeText(mContext, "亲已经加载完了",
									Toast.LENGTH_SHORT).show();
						} else {

							// Each page adds mMXCCount items. With a count of 20, page 2 raises
							// the target to 40.
							mMXCPage++;
							mMXCAllItem = mMXCPage * mMXCCount;

							if (mMXCCurrentAttireSchemeList2.size() < mMXCCurrentAttireSchemeList
									.size()
									&& mMXCCurrentAttireSchemeList2.size() < mMXCAllItem) {

								Toast.makeText(mContext, "正在加载刷新",
										Toast.LENGTH_SHORT).show();

								// Items are copied from the current list size up to the target,
								// capped at the full list size. With 45 items, page 3 copies
								// indices 40 to 44.
								if (mMXCAllItem <= mMXCCurrentAttireSchemeList
										.size()) {

									for (int i = mMXCCurrentAttireSchemeList2
											.size(); i < mMXCAllItem; i++) {
										mMXCCurrentAttireSchemeList2
												.add(mMXCCurrentAttireSchemeList
														.get(i));
									}
								} else {
									for (int i = mMXCCurrentAttireSchemeList2
											.size(); i < mMXCCurrentAttireSchemeList
											.size(); i++) {
										mMXCCurrentAttireSchemeList2
												.add(mMXCCurrentAttireSchemeList
														.get(i));
									}
								}

								// The adapter is given the partial list, so the grid only ever
								// shows the loaded pages.
								mMXCAttireAdapter
										.setAttireSchemeList(mMXCCurrentAttireSchemeList2);
								mMXCAttireAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, "亲，已经加载完了",
										Toast.LENGTH_SHORT).show();
							}

						}
						if (mxc_content_sv != null) {
							// The view scrolls by its own height, read before loading, so the
							// newly added rows come into view. The back-to-top button is shown at
							// that point.
							mxc_content_sv.scrollBy(0, mMXCHeight);

							cyd_wc_fhdb.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {

					}
				} else if (mxc_content_sv.isAtTop()) {//判断是否是顶部,如果是隐藏回到顶部的按钮

					// At the top the back-to-top button is hidden, and it is shown again after the
					// next load at the bottom.
					cyd_wc_fhdb.setVisibility(View.GONE);

				}
			}

			@Override
			public void onScrolling() {

			}


			@Override
			public void onScrolling2() {
			   
			    // Any scrolling hides the three menu panels.
			    cyd_xx_dpjy_rl.setVisibility(View.GONE);
				cyd_menu_content_hlv.setVisibility(View.GONE);
				cyd_menu_content_rl.setVisibility(View.GONE);

			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
			}

		});

		// Runs last, after the adapter and listeners are set up. A click in the grid depends on
		// mMingXingList being filled here.
		initMXCData();
	}

}
