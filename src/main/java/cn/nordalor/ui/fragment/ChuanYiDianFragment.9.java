package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.PriceKeyword;
import cn.nordalor.ui.view.MyScrollView;
import com.lidroid.xutils.util.LogUtils;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {

    private String mKeyWord;
    private String mMXCKeyWord;
    private ArrayList<PriceKeyword> mKeywordList3 = new ArrayList<PriceKeyword>();
    public int max = 0;
    public int min = 0;
    /**
     * 穿衣点搜索后符合条件的方案数据
     */
    private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();

    /**
     * 穿衣点--为你搭配，品牌首页搜索标识
     */
    private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();
    private ProgressBar pbLoading;
    private MyScrollView wc_content_sv;

    /**
     * 划转menu
     */
    private static SlidingMenuKaiGuan mSlidingMenuKaiGuan;

    /**
     * 设置menu开关
     *
     * @param smkg
     * @return
     */
    public static SlidingMenuKaiGuan setOnSlidingMenuKaiGuan(SlidingMenuKaiGuan smkg) {
        // The callback is held in a static field, so it is shared by every instance of this
        // fragment and stays set until it is replaced.
        mSlidingMenuKaiGuan = smkg;
        return mSlidingMenuKaiGuan;
    }

    /**
     * 侧滑菜单开关回调
     */
    public static interface SlidingMenuKaiGuan {
        public void onClick(boolean ref);
    }

    /**
     * @param searchInt 穿衣点搜索标识（时尚，日常，舒适。。。）
     */
    protected void initSearchAttireSchemeList(int searchInt) {

        switch (searchInt) {
            case 1:
                // Each case filters on a new thread, and the code after the switch runs right
                // after start() without waiting for it.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Every search case first empties the shared static result list. Results
                        // from an earlier search therefore never mix with this one.
                        if (mWCCZAttireSchemeList != null && mWCCZAttireSchemeList.size() > 0)
                            mWCCZAttireSchemeList.clear();
                        if (mWCAttireSchemeList != null) {
                            for (int i = 0; i < mWCAttireSchemeList.size(); i++) {
                                // "全部", null and the empty string match no scheme in the style
                                // search, so the result list stays empty for them. The style text
                                // only has to contain the keyword, not equal it.
                                if (!"全部".equals(mKeyWord) && mKeyWord != null && !"".equals(mKeyWord)
                                        && mWCAttireSchemeList.get(i).getAttire_style() != null
                                        && ((mWCAttireSchemeList.get(i).getAttire_style()).contains(mKeyWord))) {
                                    mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(i));
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }).start();

                break;
            case 2:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWCCZAttireSchemeList != null && mWCCZAttireSchemeList.size() > 0) {
                            mWCCZAttireSchemeList.clear();
                        }
                        // mWCAttireSchemeList is read before its null check on the next line, so
                        // that check cannot stop a null list from throwing.
                        for (int i = 0; i < mWCAttireSchemeList.size(); i++) {
                            // A null mKeyWord is not checked here, and String.contains throws
                            // NullPointerException on a null argument.
                            if (!"全部".equals(mKeyWord) && mWCAttireSchemeList != null
                                    && mWCAttireSchemeList.get(i).getAttire_occasion() != null
                                    && ((mWCAttireSchemeList.get(i).getAttire_occasion()).contains(mKeyWord))) {
                                mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(i));
                            } else {
                                continue;
                            }
                        }
                    }
                }).start();
                break;
            case 3:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWCCZAttireSchemeList != null && mWCCZAttireSchemeList.size() > 0)
                            mWCCZAttireSchemeList.clear();
                        // With an empty keyword list the price search adds nothing, even for "全部".
                        if (mKeywordList3 != null && mKeywordList3.size() > 0) {
                            for (int m = 0; m < mKeywordList3.size(); m++) {
                                // mKeyWord must be non-null here, because equals is called on it
                                // rather than on the keyword entry.
                                if (mKeyWord.equals(mKeywordList3.get(m).getpriceKeyWord())) {
                                    int min = mKeywordList3.get(m).getprice_min();
                                    int max = mKeywordList3.get(m).getprice_max();
                                    for (int j = 0; j < mWCAttireSchemeList.size(); j++) {
                                        // A price of 0 is never matched. Keyword min and max are
                                        // both inclusive: with min 100 and max 300, prices of 100,
                                        // 150 and 300 are kept and 301 is dropped.
                                        if (mWCAttireSchemeList.get(j).getShop_price() != 0 && max != 0 && min <= mWCAttireSchemeList.get(j).getShop_price() && mWCAttireSchemeList.get(j).getShop_price() <= max) {
                                            mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(j));
                                        } else if (mWCAttireSchemeList.get(j).getShop_price() != 0 && max == 0 && min <= mWCAttireSchemeList.get(j).getShop_price()) {
                                            mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(j));
                                        }
                                    }
                                } else if ("全部".equals(mKeyWord) && mWCCZAttireSchemeList != null) {
                                    mWCCZAttireSchemeList.addAll(mWCAttireSchemeList);
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }).start();
                break;
            default:
                break;
        }

        // Each search resets paging to the first page of 10 items and scrolls back to the top.
        if (mWCAttireAdapter != null) {
            mWCAllItem = 10;
            mWCPage = 1;
            wc_content_sv.scrollTo(0, 0);

            // When there are no results, the displayed list is not cleared, so the adapter keeps
            // whatever it showed before.
            if (mWCCZAttireSchemeList.size() > 0) {
                mWCCZCurrAttireSchemeList.clear();
                // Only the first mWCAllItem results are shown. With 25 matches the first 10 are
                // copied, and with 7 matches all 7 are copied.
                if (mWCAllItem < mWCCZAttireSchemeList.size()) {
                    //全屏幕的item创建
                    for (int i = 0; i < mWCAllItem; i++) {
                        if (mWCCZAttireSchemeList.size() > i) {
                            mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < mWCCZAttireSchemeList.size(); i++) {
                        if (mWCCZAttireSchemeList.size() > i) {
                            mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
                        }

                    }
                }
            }
            mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
            mWCAttireAdapter.notifyDataSetChanged();
        }
        // The loading indicator is hidden whether or not a search case ran, including for an
        // unknown searchInt.
        pbLoading.setVisibility(View.GONE);

    }

    /**
     * 穿衣点的Adapter
     */
    private AttireImageGrideAdapter mWCAttireAdapter = null;

    /**
     *当前穿衣点页面显示的item
     */
    private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
    /**
     * 穿衣点的全部方案数据
     */
    private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();

    /**
     * 默认穿衣点的穿衣item个数
     */
    private int mWCAllItem = 10;

    /**
     * 当前穿衣点页数
     */
    private int mWCPage = 1;

    /**
     * 明星穿搜索后的Adapter
     */
    private AttireImageGrideAdapter mMXCAttireAdapter = null;

    /**
     * 明星穿的全部方案数据
     */
    private ArrayList<AttireScheme> mMXCAttireSchemeList = new ArrayList<AttireScheme>();
    /**
     * 点击明星穿搜索后的当前item数据
     */
    private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList = new ArrayList<AttireScheme>();

    /**
     * This works like initSearchAttireSchemeList but for 明星穿. The results go straight into the
     * displayed list and are not paged. Here "全部" selects every scheme in the style and occasion
     * searches as well.
     */
    protected void initMXCSearchKeyWords(int searchInt) {

        switch (searchInt) {
            case 1:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMXCCurrentAttireSchemeList != null && mMXCCurrentAttireSchemeList.size() > 0)
                            mMXCCurrentAttireSchemeList.clear();
                        if (mMXCAttireSchemeList != null) {
                            for (int i = 0; i < mMXCAttireSchemeList.size(); i++) {
                                // "全部" is tested before the null and empty checks, so it copies
                                // every scheme in order.
                                if ("全部".equals(mMXCKeyWord)) {
                                    mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                                } else if (mMXCKeyWord != null && !"".equals(mMXCKeyWord)
                                        && mMXCAttireSchemeList.get(i).getAttire_style() != null
                                        && ((mMXCAttireSchemeList.get(i).getAttire_style()).contains(mMXCKeyWord))) {
                                    mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }).start();

                break;
            case 2:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMXCCurrentAttireSchemeList != null && mMXCCurrentAttireSchemeList.size() > 0)
                            mMXCCurrentAttireSchemeList.clear();
                        // The loop reads mMXCAttireSchemeList before the null check inside it.
                        for (int i = 0; i < mMXCAttireSchemeList.size(); i++) {
                            if ("全部".equals(mMXCKeyWord)) {
                                mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                            } else if (mMXCAttireSchemeList != null && mMXCAttireSchemeList.get(i).getAttire_occasion() != null
                                    && ((mMXCAttireSchemeList.get(i).getAttire_occasion()).contains(mMXCKeyWord))) {
                                mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                            } else {
                                continue;
                            }
                        }
                    }
                }).start();
                break;
            case 3:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMXCCurrentAttireSchemeList != null && mMXCCurrentAttireSchemeList.size() > 0) {
                            mMXCCurrentAttireSchemeList.clear();
                        }

                        if (mKeywordList3 != null && mKeywordList3.size() > 0) {
                            for (int m = 0; m < mKeywordList3.size(); m++) {
                                // mMXCKeyWord must be non-null here, because equals is called on
                                // it directly.
                                if (mMXCKeyWord.equals(mKeywordList3.get(m).getpriceKeyWord())) {
                                    int min = mKeywordList3.get(m).getprice_min();
                                    int max = mKeywordList3.get(m).getprice_max();
                                    for (int j = 0; j < mMXCAttireSchemeList.size(); j++) {
                                        if (mMXCAttireSchemeList.get(j).getShop_price() != 0 && max != 0 && min <= mMXCAttireSchemeList.get(j).getShop_price() && mMXCAttireSchemeList.get(j).getShop_price() <= max) {
                                            mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(j));
                                        } else if (mMXCAttireSchemeList.get(j).getShop_price() != 0 && max == 0 && min <= mMXCAttireSchemeList.get(j).getShop_price()) {
                                            mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(j));
                                        }
                                    }
                                } else if ("全部".equals(mMXCKeyWord) && mMXCCurrentAttireSchemeList != null) {
                                    mMXCCurrentAttireSchemeList.addAll(mMXCAttireSchemeList);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
        // The count is logged before the filter thread has finished.
        LogUtils.e("符合明星穿的关键的方案个数：" + mMXCCurrentAttireSchemeList.size());
        // mMXCAttireAdapter must be set before this method is called, since it is used without a
        // null check.
        mMXCAttireAdapter.setAttireSchemeList(mMXCCurrentAttireSchemeList);
        mMXCAttireAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);

    }

    /**
     * This returns the live static list, so changes made by the caller are seen by every search
     * and adapter that use it.
     */
    public static ArrayList<AttireScheme> getWCCZAttireSchemeList() {
        return mWCCZAttireSchemeList;
    }

    /**
     * Replacing the list here changes what later searches clear and fill.
     */
    public static void setWCCZAttireSchemeList(ArrayList<AttireScheme> mWCCZAttireSchemeList) {
        ChuanYiDianFragment.mWCCZAttireSchemeList = mWCCZAttireSchemeList;
    }

    public static ArrayList<AttireScheme> getWCBCZAttireSchemeList() {
        return mWCBCZAttireSchemeList;
    }

    /**
     * The list passed in is shared statically with every instance.
     */
    public static void setWCBCZAttireSchemeList(ArrayList<AttireScheme> mWCBCZAttireSchemeList) {
        ChuanYiDianFragment.mWCBCZAttireSchemeList = mWCBCZAttireSchemeList;
    }


}
