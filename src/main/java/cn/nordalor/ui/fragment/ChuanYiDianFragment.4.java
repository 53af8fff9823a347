package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.PaiZhaoYinDaoActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.DeleteXingXiangDialog;
import cn.nordalor.ui.dialog.FenXiangDialog;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.utils.DialogUtil;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.view.HorizontalListView;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;
import cn.nordalor.ui.view.MyScrollView.ScrollListener;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 穿衣殿
 *
 */
@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements OnClickListener{

	
	/*************************************衣柜模块-------start**********************************************/
	
	private static RefreshAllKeyWord mRefreshAllKeyWord;
	/**
	 * Static, so the list is shared by every instance of this fragment and survives a new
	 * instance. It holds the schemes whose image file is already cached on disk.
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();//本地已存在形象图的方案
	/**
	 * Static as well. It holds the schemes whose cached image file was not found, filled by the
	 * same scan as the list above.
	 */
	private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();//本地不存在形象图的方案
	private Context mContext;
	private int xingxiang_id=0;
	/**
	 * The starting value 2 matches neither navigation case, so item clicks do nothing until a tab
	 * sets this to 0 or 1.
	 */
	private int mDaoHang=2;//导航栏：0-形象 1-明星
	private TextView title_wc_tv;
	
	private HorizontalListView cyd_menu_content_hlv;
	private MyGridView wc_mgv=null;
	private WardrobeListAdapter mWCWardrobeListAdapter;
	private ArrayList<Wardrobe> mWCWardrobeList = new ArrayList<Wardrobe>();
	private Wardrobe mWardrobe;
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * This is an index among the visible children of the horizontal list, used to reset the
	 * highlight of the previously chosen item.
	 */
	private int mWardrobePosition=1;
	private MyScrollView wc_content_sv;
	private int mWCPage=1;
	/**
	 * Page size for the wardrobe grid. The click handler resets it to 10 together with the page
	 * number whenever another look is chosen.
	 */
	private int mWCAllItem=10;
	private int mWCHeight;
	public BitmapUtils mWCBitmapUtils;
	private TextView cyd_wc_position_tv;
	private ImageButton cyd_wc_fhdb,cyd_wc_xyb;
	private FenXiangDialog fx1,fx2;
	private boolean isScroll;
	private int mDeleteWardrobePosition;//长按删除形象的位置
	
	private void initWCView() {
		
		cyd_wc_position_tv=(TextView) getView().findViewById(R.id.cyd_wc_position_tv);
		cyd_wc_fhdb=(ImageButton) getView().findViewById(R.id.cyd_wc_fhdb);
		cyd_wc_fhdb.setOnClickListener(this);
		cyd_wc_xyb=(ImageButton) getView().findViewById(R.id.cyd_wc_xyb);
		cyd_wc_xyb.setOnClickListener(this);
		cjxx_ts_iv=(ImageView) getView().findViewById(R.id.cjxx_ts_iv);
		
		title_wc_tv=(TextView) getView().findViewById(R.id.title_wc_tv);
		
		//形象导航栏列表
		cyd_menu_content_hlv=(HorizontalListView) getView().findViewById(R.id.cyd_menu_content_hlv);
		cyd_menu_content_hlv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				// The spinner is shown for every click. Each branch below hides it again, except
				// the create path when no device id is present.
				pbLoading.setVisibility(View.VISIBLE);
				switch (mDaoHang) {
				case 0:
					cyd_wc_position_tv.setVisibility(View.GONE);
					
					// Item 0 of the wardrobe bar is the "create a look" entry. Every other
					// position selects an existing wardrobe from mWCWardrobeList.
					switch (position) {
					case 0:
						
						mWardrobePosition=position;
						
						if(HelperUtils.isConnect(mContext)){
							Intent service=new Intent(mContext, DownLoadingService.class);
							service.putExtra("id", 13);
							// The current wardrobe list goes to the download service under request
							// id 13.
							service.putParcelableArrayListExtra("xx_list", mWCWardrobeList);
							mContext.startService(service);
							
							// Leaving for the camera guide is only allowed once a non-empty device
							// id exists. Otherwise the user is asked to retry.
							if(MainApplication.getInstance().getSheBeiHao()!=null&&!"".equals(MainApplication.getInstance().getSheBeiHao())){
								//暂停合成任务
								MainApplication.getInstance().getExecutorService().shutdownNow();
								MainApplication.getInstance().setExecutorService(null);
								MainApplication.getInstance().getExecutorService2().shutdownNow();
								MainApplication.getInstance().setExecutorService2(null);
								MainApplication.getInstance().setThreads(null);
								LogUtils.e("暂停合成任务--------------------");
								Intent intent=new Intent(mContext, PaiZhaoYinDaoActivity.class);
								mContext.startActivity(intent);
								
								((Activity)mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
								System.gc();
								pbLoading.setVisibility(View.GONE);
							}else{
								Toast.makeText(mContext, "亲，手机网速不好，请稍后重试", 0).show();
							}
						}else{
							pbLoading.setVisibility(View.GONE);
							Toast.makeText(mContext, "亲，连上网络才能创建形象", 0).show();
						}
						
						break;

					default:
						// Switching looks is limited to once every 3000 ms. For example, a click
						// 2500 ms after the last switch only shows the wait toast.
						if(System.currentTimeMillis()-mXYYTime1>3000){
							cyd_menu_content_hlv.setVisibility(View.VISIBLE);
							cyd_menu_content_rl.setVisibility(View.VISIBLE);
							
							cyd_xx_dpjy_rl.setVisibility(View.VISIBLE);
							
							// getChildAt counts visible children only. If the old item has
							// scrolled off screen this returns null and its highlight is left as
							// it is.
							View view1=cyd_menu_content_hlv.getChildAt(mWardrobePosition);
							if (view1!= null) {
								RelativeLayout rl1=(RelativeLayout)view1.findViewById(R.id.xingxiang_rl);
								if(rl1!=null){
									rl1.setBackgroundResource(R.drawable.beijing_2);
								}
							}
							if (view != null) {
							    RelativeLayout rl2=(RelativeLayout)view.findViewById(R.id.xingxiang_rl);
							    if(rl2!=null){
									rl2.setBackgroundResource(R.drawable.beijing_1);
								}
							}

							mXYYTime1=System.currentTimeMillis();
							
							// Paging and scroll position are reset so the newly chosen look starts
							// from page 1 at the top.
							mWCAllItem=10;
							mWCPage=1;
							wc_content_sv.scrollTo(0, 0);
							
							//暂停合成任务
							MainApplication.getInstance().getExecutorService().shutdownNow();
							LogUtils.e("暂停合成任务--------------------");
							MainApplication.getInstance().setExecutorService(null);

							MainApplication.getInstance().getExecutorService2().shutdownNow();
							MainApplication.getInstance().setExecutorService2(null);
							MainApplication.getInstance().setThreads(null);
							
							// Position indexes mWCWardrobeList directly, so the adapter order must
							// match this list.
							mWardrobe =mWCWardrobeList.get(position);
							xingxiang_id=mWardrobe.getWardrobeId();
							MainApplication.getInstance().setWardrobeId(xingxiang_id);//设置衣柜ID
							
							MainApplication.getInstance().setColumn(0);//设置导航栏为形象
							MainApplication.getInstance().setWardrobeId(xingxiang_id);//设置衣柜ID
							xuxian_iv.setVisibility(View.VISIBLE);
							
							mWardrobePosition=position;
							getData();
							initDaPeiJianYiData();//获取搭配建议
							getAttireListData();//获取衣柜内所有方案
						}else{
							Toast.makeText(mContext, "亲，我正在寻找数据，请2秒后点我", 0).show();
						}
						
						pbLoading.setVisibility(View.GONE);
						break;
					}
					
					break;
				case 1:
					cyd_menu_content_hlv.setVisibility(View.VISIBLE);
					cyd_menu_content_rl.setVisibility(View.VISIBLE);
					
					cyd_xx_dpjy_rl.setVisibility(View.GONE);
					
					LogUtils.e("view1的索引："+mWardrobePosition);
					// The previous highlight uses mMXCHEADPosition, not the index that is logged
					// just above it.
					View view1=cyd_menu_content_hlv.getChildAt(mMXCHEADPosition);
					if (view1!= null) {
						LogUtils.e("view1不为空---------------------");
						RelativeLayout rl1=(RelativeLayout)view1.findViewById(R.id.xingxiang_rl);
						if(rl1!=null){
							LogUtils.e("rl1不为空---------------------");
							rl1.setBackgroundResource(R.drawable.beijing_2);
						}
					}
					LogUtils.e("view2的索引："+position);
					if (view != null) {
						LogUtils.e("view2不为空---------------------");
					    RelativeLayout rl2=(RelativeLayout)view.findViewById(R.id.xingxiang_rl);
					    if(rl2!=null){
							LogUtils.e("rl2不为空---------------------");
							rl2.setBackgroundResource(R.drawable.beijing_1);
						}
					}
					mMXCHEADPosition=position;
					
					mMXCAllItem=20;
					mMXCPage=1;
					mxc_content_sv.scrollTo(0, 0);
					
					if (HelperUtils.isConnect(mContext)) {
						Toast.makeText(mContext, "正在获取数据", 0).show();
						getMXCJsonData();
						
						// The key is the star's sex value followed directly by the wardrobe id,
						// with no separator. For example, sex 1 and id 25 give "125".
						MainApplication.getInstance().setKeyWardrobe(String.valueOf(mMingXingList.get(mMXCHEADPosition).getMXZSex())+mMingXingList.get(mMXCHEADPosition).getWardrobeId());
						MainApplication.getInstance().setColumn(1);
						
						//关键字发生变化
						if (mRefreshAllKeyWord != null) {
							mRefreshAllKeyWord.onRefresh(true);
						}
					}else{
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "亲，连上网络才能创建明星形象", 0).show();
					}
					
					pbLoading.setVisibility(View.GONE);
					break;

				default:
					break;
				}
				
				
			}
		});
		
		/**
		 * 长按形象删除形象
		 */
		cyd_menu_content_hlv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.e("长按衣柜条目===================");
				// Position 0 (create) cannot be deleted, and deletion is only offered in the look
				// tab. Returning false lets the normal click handling run as well.
				if(position!=0&&mDaoHang==0){
					mDeleteWardrobePosition=position;
					Wardrobe w=mWCWardrobeList.get(mDeleteWardrobePosition);
					if (!HelperUtils.isConnect(mContext)) {
						// The values -5 and -6 are handler message codes passed to the
						// network-settings dialog.
						DialogUtil.getInstance(mContext).openNetworkSettings(mContext,mHandler,-5,-6);
		            }else{
						DeleteXingXiangDialog delete=new DeleteXingXiangDialog(mContext, mHandler, w.getWardrobeId());
						delete.show();
		            }
				}
				return false;
			}
		});
		
		wc_content_sv=(MyScrollView) getView().findViewById(R.id.wc_content_sv);
		wc_content_sv.setVisibility(View.GONE);
		wc_content_sv.setOnScrollListener(new ScrollListener() {

			@Override
			public void onScrollStopped() {
				if (wc_content_sv.isAtBottom()) {
						cyd_wc_xyb.setVisibility(View.VISIBLE);
					
					try {
						LogUtils.e("所有的方案个数："+mWCAttireSchemeList.size());
						LogUtils.e("存在的方案个数："+mWCCZAttireSchemeList.size());
						mWCHeight=wc_content_sv.getHeight();
						if (mWCCZCurrAttireSchemeList.size()>0) {
							LogUtils.e("显示按钮--------------------");
							cyd_wc_xyb.setVisibility(View.VISIBLE);
							cyd_wc_fhdb.setVisibility(View.VISIBLE);
						}else{
							LogUtils.e("隐藏按钮--------------------");
							cyd_wc_xyb.setVisibility(View.GONE);
							cyd_wc_fhdb.setVisibility(View.GONE);
						 }
						// This is true when every scheme is already shown, including when both
						// lists are empty.
						if (mWCCZCurrAttireSchemeList.size()>=mWCAttireSchemeList.size()) {
							Toast.makeText(mContext, "亲,已经加载完了", 0).show();
						}
					} catch (Exception e) {
					}
					if(mWCCZCurrAttireSchemeList.size()>0){
						cyd_wc_position_tv.setText(mWCCZCurrAttireSchemeList.size()+"");
						// The position counter only appears once more than 4 items are loaded.
						if(mWCCZCurrAttireSchemeList.size()>4){
							cyd_wc_position_tv.setVisibility(View.VISIBLE);
						}
					}else{
						cyd_wc_position_tv.setVisibility(View.INVISIBLE);
					}
				}else if(wc_content_sv.isAtTop()){
					if(mWCCZCurrAttireSchemeList.size()>0){
						cyd_wc_position_tv.setText("2");
						cyd_wc_position_tv.setVisibility(View.GONE);
						cyd_wc_fhdb.setVisibility(View.GONE);
					}else{
						cyd_wc_position_tv.setVisibility(View.INVISIBLE);
					}
				}

				// Whatever branch ran, the counter is hidden again 1000 ms after scrolling stops.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						cyd_wc_position_tv.setVisibility(View.GONE);
					}
				}, 1000);
			}

			@Override
			public void onScrolling() {

			}

			@SuppressLint("NewApi")
			@Override
			public void onScrolling2() {
				cyd_menu_content_hlv.setVisibility(View.GONE);
				cyd_menu_content_rl.setVisibility(View.GONE);
			}

			@Override
			public void onScrollChanged(final int x, final int y, int oldX, int oldY) {
				
				((Activity) (mContext)).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if(cyd_menu_content_hlv.getVisibility()==View.GONE){
							cyd_wc_cjxx_gnts.setVisibility(View.GONE);
						}
						if (mWCCZCurrAttireSchemeList.size() > 0) {
							float y1= y;
							float y2=wc_mgv.getHeight()-160;
							
							// This estimates which item is visible from the scroll offset. For
							// example, y=500, grid height 1160 (so y2=1000) and 10 items give
							// 500/1000*10+2 = 7.
							int position=(int)(y1/y2*mWCCZCurrAttireSchemeList.size())+2;
							cyd_wc_position_tv.setText(position+"");
							if (position > 4) {
								cyd_wc_position_tv.setVisibility(View.VISIBLE);
							}
							// The share dialogs open only when the estimate hits exactly 99 or
							// 199. Each dialog is created once and is not reopened while showing.
							if (position == 99) {
								if (fx1 == null) {
									fx1 = new FenXiangDialog(mContext, mHandler, 385,1);
								}
								if (!fx1.isShowing()) {
									fx1.show();
								}
									
							} else if (position == 199) {
								if (fx2 == null) {
									fx2 = new FenXiangDialog(mContext, mHandler,385, 2);
								}
								if (!fx2.isShowing()) {
									fx2.show();
								}
								
							}

						} else {
							cyd_wc_position_tv.setVisibility(View.INVISIBLE);
							// The isScroll flag means the disk scan runs only on the first scroll
							// while nothing is loaded. It is never reset here.
							if(!isScroll){
								isScroll=true;
									if(mWCAttireSchemeList != null&&mWCAttireSchemeList.size()>0){
										LogUtils.e("方案不为空---------------------");
										if(mWCCZAttireSchemeList != null){
											// All three derived lists are cleared first, so
											// rescanning does not duplicate entries.
											mWCCZAttireSchemeList.clear();
										}
										if(mWCCZCurrAttireSchemeList != null){
											mWCCZCurrAttireSchemeList.clear();
										}
										if(mWCBCZAttireSchemeList != null){
											mWCBCZAttireSchemeList.clear();
										}
										
										// The cache folder is taken from the first scheme, on the
										// assumption that all schemes belong to the same wardrobe.
										int xingxiangid=mWCAttireSchemeList.get(0).getWardrobeId();
										File wardrobe_xx_file=new File(PathCommonDefines.PHOTOCACHE_FOLDER+"/"+MainApplication.getInstance().getUser_id()+"/"+xingxiangid+"/形象");
										if(!wardrobe_xx_file.exists()){
											wardrobe_xx_file.mkdirs();
										}
										for(AttireScheme as:mWCAttireSchemeList){
											// A scheme counts as cached when the file
											// "<attireId>s.0" exists under that user's look
											// folder.
											String imageUrl=PathCommonDefines.PHOTOCACHE_FOLDER+"/"+MainApplication.getInstance().getUser_id()+"/"+xingxiangid+"/形象/"+as.getAttireId()+"s.0";
											File s_pngFile=new File(imageUrl);
											if(!s_pngFile.exists()){
												mWCBCZAttireSchemeList.add(as);
											}else{
												mWCCZAttireSchemeList.add(as);
											}
										}
										// The first page holds at most 10 cached schemes. For
										// example, 4 cached gives 4 items and 25 cached gives 10.
										if(mWCCZAttireSchemeList.size()>=10){
											for (int i = 0; i < 10; i++) {
												mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
											}
										}else{
											for (int i = 0; i < mWCCZAttireSchemeList.size(); i++) {
												mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
											}
										}
										
										// Message 400 tells the handler to refresh the grid from
										// mWCCZCurrAttireSchemeList.
										mHandler.sendEmptyMessage(400);
									}else{
										LogUtils.e("方案为空---------------------");
										// With no schemes in memory, the scheme list is requested
										// again instead of scanning the disk.
										getAttireListData();
									}
									
								}
							
						}
						
					}
				});
				
				
			}
		});
		
		mWCBitmapUtils = new BitmapUtils(mContext,null);
		if(mWCBitmapUtils != null){
		  /**
			 * 对BitmapUtil 全局设置
			 */
			mWCBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(false);
			mWCBitmapUtils.clearMemoryCache();
		}
		mWCWardrobeListAdapter=new WardrobeListAdapter(mContext, mHandler,cyd_menu_content_hlv);
		mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
		cyd_menu_content_hlv.setAdapter(mWCWardrobeListAdapter);
		
		// The wardrobe list is loaded only after the adapter is attached, since clicks index into
		// the same list.
		initWCWardrobeListData();//获取衣柜形象列表
		initDaPeiJianYiView();//搭配建议
		initWCData();//初始化穿衣殿
		
	}
	
	
	//--------------------------------------------私有数据--------start----------------------------------------------------//
	private RelativeLayout cyd_menu_content_rl,cyd_xx_dpjy_rl;//导航栏、搭配建议
	private ImageView cyd_wc_cjxx_gnts;//功能提示
	private MyScrollView mxc_content_sv;
	private ImageView cjxx_ts_iv,xuxian_iv;
	private ProgressBar pbLoading;//加载数据进度条
	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	private int mMXCPage=1;//明星衣柜
	private int mMXCHEADPosition;
	private int mMXCAllItem=20;
	
	/**
	 * Time of the last accepted look switch, used by the 3000 ms limit.
	 */
	private long mXYYTime1;//间隔时间
	//--------------------------------------------私有数据-------end----------------------------------------------------//
	
}
