package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.dialog.FenXiangDialog;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.KeywordList;
import cn.nordalor.ui.model.PriceKeyword;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.HorizontalListView;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;
import cn.nordalor.ui.view.ViewFlow;

import com.lidroid.xutils.BitmapUtils;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Outfit-dressing screen with its wardrobe, image-hall and shopping lists,
 * its image loaders and its layout views.
 */
@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {

	private LinearLayout mLeftLinearLayout,mRightLinearLayout,mAllLinearLayout;
	private RelativeLayout title_cyd_rl,cyd_gg_top_right_rl,title_wc_rl,cyd_menu_content_rl,cyd_gg_content_rl,title_mxc_rl,cyd_xx_dpjy_rl;
	private int mMXCHEADPosition;
	private LinearLayout cyd_fl_ll;
	private HorizontalListView cyd_menu_content_hlv;
	private int mActivePosition = 0;
	/**
	 * Static, so every instance of this fragment shares one callback, and it stays referenced
	 * while the class is loaded.
	 */
	private static SlidingMenuKaiGuan mSlidingMenuKaiGuan;
	private boolean clickFlag;
	private boolean mIsMFX;
	/**
	 * Receives the current click flag so the host can open or close its sliding menu.
	 */
	public static interface SlidingMenuKaiGuan{
		public void onClick(boolean isClickFlag);
	}
	private ArrayList<String> mArrayList1=new ArrayList<String>(); //新人或男或女
	private ArrayList<String> mArrayList2=new ArrayList<String>(); //场景或季节
	private ArrayList<String> mArrayList3 = new ArrayList<String>();//风格或特征
	/**
	 * Holds PriceKeyword objects rather than strings, unlike the two lists above it.
	 */
	private ArrayList<PriceKeyword> mKeywordList3 = new ArrayList<PriceKeyword>();//风格列表
	private int xingxiang_id = 0;//形象id
	private ImageView cyd_wc_cjxx_gnts,cjxx_ts_iv,shipin_iv,xuxian_iv;//衣橱顶部提示
	/**
	 * Public so other classes can read and set the type and price bounds directly; both bounds
	 * start at 0.
	 */
	public int mType=1,max=0,min=0;
	private TextView title_wc_tv,title_cyd_tv,title_mxc_tv,cyd_nan_tv,cyd_nv_tv,cyd_qb_tv,cyd_wc_position_tv;
	private TextView cyd_xx_dpjy_sg_value,cyd_xx_dpjy_kz_value,cyd_xx_dpjy_tx_value,cyd_xx_dpjy_nl_value,cyd_xx_dpjy_tz_value,cyd_xx_dpjy_yf_value,cyd_xx_dpjy_dpjy_value;
	private ImageButton cyd_wc_xyb,cyd_wc_fhdb;
	/**
	 * Share dialogs stay null until first created, so check for null before use.
	 */
	private FenXiangDialog fx1=null,fx2=null;
	private String contentUrl1=null;
	private String contentUrl2=null;
	/**
	 * Navigation starts at position 2, not 0.
	 */
	private int mDaoHang = 2;//导航位置
	//////////////////////////衣橱////////////////////////
	private MyScrollView wc_content_sv,mxc_content_sv,mGGScrollView;
	private MyGridView wc_mgv = null;
	private ViewFlow mViewFlow;
	public BitmapUtils mWCBitmapUtils, mWCAttireListBitmapUtils;
	private AttireImageGrideAdapter mWCAttireAdapter = null;
	private WardrobeListAdapter mWCWardrobeListAdapter;
	private ArrayList<Wardrobe> mWCWardrobeList = new ArrayList<Wardrobe>();// 衣橱列表
	private Wardrobe mWardrobe;
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();// 衣橱衣服图片列表
	/**
	 * Static, so these two lists are shared by every instance and keep their contents when a new
	 * fragment is created.
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();
	private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Wardrobe position starts at 1, while the active position above starts at 0.
	 */
	private int mWardrobePosition = 1;//衣橱衣柜位置
	
	/**
	 * Page size and total both start at 10, so the first load assumes exactly one full page.
	 */
	private int mWCCount = 10;
	/**
	 * Pages are counted from 1.
	 */
	private int mWCPage = 1;
	private int mWCAllItem = 10;
	private Context mContext;
	/**
	 * Holds the shared singleton rather than a private copy.
	 */
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private int mWCHeight;
	private boolean isFirstCYD;//穿衣点第一次上场dialog
	////////////////////////形象馆////////////////////////
	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	private ArrayList<AttireScheme> mMXCAttireSchemeList = new ArrayList<AttireScheme>();// 衣橱衣服图片列表
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList = new ArrayList<AttireScheme>();// 当前衣橱衣服图片列表
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList2 = new ArrayList<AttireScheme>();// 当前分页的衣橱衣服图片列表
	private AttireImageGrideAdapter mMXCAttireAdapter = null;
	private int mMXCKeyType = 1;//关键词类型
	private ArrayList<String> mMXCArrayList1 = new ArrayList<String>();
	private ArrayList<String> mMXCArrayList2 = new ArrayList<String>();
	private ArrayList<String> mMXCArrayList3 = new ArrayList<String>();
	private KeywordList mKeywordList,mMXCKeywordList,mGGKeywordList;
	private MyGridView mxc_mgv;
	private BitmapUtils  mMXCTXBitmapUtils,mMXCAttireListBitmapUtils;
	/**
	 * The image hall uses pages of 20, with its total also starting at 20.
	 */
	private int mMXCCount = 20;
	private int mMXCPage = 1;
	private int mMXCAllItem = 20;
	private int mMXCHeight;
	private boolean isScroll;//形象馆是否滚动
	/**
	 * Holds a click time; it is 0 until the first click is recorded.
	 */
	private long mXYYTime1;//形象馆item点击
	private int demo_id = 3;
	/**
	 * Static, so one keyword-refresh listener is shared across all instances.
	 */
	private static RefreshAllKeyWord mRefreshAllKeyWord;
	////////////////////////形象馆////////////////////////
	////////////////////////购物管///////////////////////
	private int mGGCount  = 6;
	private int mGGPage = 1;
	private long mTime1;
	protected int mGGSexFlag;//购物馆性别
	/**
	 * Unlike the other totals, this starts at 0 until a result sets it.
	 */
	private int mGGAllItem;
	private int mGGKeyType = 1;//关键词类型
	private ArrayList<String> mGGArrayList1=new ArrayList<String>(); //类别
	private ArrayList<String> mGGArrayList2=new ArrayList<String>(); //价格
	private ArrayList<String> mGGArrayList3 = new ArrayList<String>();//风格
	private BitmapUtils mGGBitmapUtils;
	private int mGGHeight,mGGItemWidth;
	private String mGGKeyWord,mMXCKeyWord;
	public int mKeyWordPosition;
	private ArrayList<AttireScheme> mGGAllList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();
	private String mKeyWord;
	//卓装指南
	private ZhuoZhuangZhiNan mZhuoZhuangZhiNan;
	private ShiPin mShiPin;
	private String mXingXiangName;
	private Display mDisplay;
	/**
	 * Null until assigned; as a set it keeps each id only once, so repeated ids are dropped.
	 */
	private HashSet<String> id_set;
	private int mDeleteWardrobePosition;
	private ProgressBar pbLoading;
	public int fanganflag;
	
	
}
