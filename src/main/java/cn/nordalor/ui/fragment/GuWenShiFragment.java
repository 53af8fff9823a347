/*
 * Hosts the three 顾问师 sub-pages (0 易分, 1 顾问, 2 买手) in a ViewPager under three tabs. Tab taps only
 * move the pager. The page-change listener keeps the tab highlight and the data loading in step
 * with the page shown, and a one-time layout callback loads the starting page.
 */
package cn.nordalor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.MainActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.FragmentAdapter;

/**
 * 顾问师（SlidingMenuActivity 的 myb 页）：易分、顾问、买手三个子页的 ViewPager 和顶部三个标签。
 * 显示哪一页就通过 MainActivity.lazyLoad 通知该页加载数据。
 */
public class GuWenShiFragment extends Fragment implements View.OnClickListener {

    private View mGWSView;
    private ViewPager myb_viewpager;
    private RelativeLayout myb_yf_rl, myb_adviser_rl, myb_buyer_rl;
    private TextView myb_yf_tv, myb_adviser_tv, myb_buyer_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGWSView = inflater.inflate(R.layout.guwenshi_layout, container, false);
        myb_yf_rl = (RelativeLayout) mGWSView.findViewById(R.id.myb_yf_rl);
        myb_yf_rl.setOnClickListener(this);
        myb_adviser_rl = (RelativeLayout) mGWSView.findViewById(R.id.myb_adviser_rl);
        myb_adviser_rl.setOnClickListener(this);
        myb_buyer_rl = (RelativeLayout) mGWSView.findViewById(R.id.myb_buyer_rl);
        myb_buyer_rl.setOnClickListener(this);
        myb_yf_tv = (TextView) mGWSView.findViewById(R.id.myb_yf_tv);
        myb_adviser_tv = (TextView) mGWSView.findViewById(R.id.myb_adviser_tv);
        myb_buyer_tv = (TextView) mGWSView.findViewById(R.id.myb_buyer_tv);

        myb_viewpager = (ViewPager) mGWSView.findViewById(R.id.myb_viewpager);
        // The pages come from FragmentAdapter through the child fragment manager, so they are
        // nested inside this fragment.
        myb_viewpager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        // 默认显示顾问页
        myb_viewpager.setCurrentItem(1);
        // setCurrentItem above ran before the listener was attached, so this call is what
        // highlights the default tab.
        selectNavigation(1);
        myb_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectNavigation(position);
                // Called on every selection; BuyerFragment, for one, skips the fetch once it has
                // loaded.
                MainActivity.lazyLoad(position);
            }
        });
        // 子页在第一次布局时才创建并登记监听器，之后再通知当前页加载
        myb_viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the load runs only on the first layout and not on each
                // relayout.
                myb_viewpager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                MainActivity.lazyLoad(myb_viewpager.getCurrentItem());
            }
        });
        return mGWSView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.myb_yf_rl:
            // ViewPager fires onPageSelected only when the page actually changes, so tapping the
            // current tab changes nothing.
            myb_viewpager.setCurrentItem(0);
            break;
        case R.id.myb_adviser_rl:
            myb_viewpager.setCurrentItem(1);
            break;
        case R.id.myb_buyer_rl:
            myb_viewpager.setCurrentItem(2);
            break;
        default:
            break;
        }
    }

    /** 标出选中的标签 */
    private void selectNavigation(int position) {
        // Each tab's selected state and text colour are set, so exactly one tab is marked for
        // positions 0 to 2 and none for any other position.
        myb_yf_rl.setSelected(position == 0);
        myb_adviser_rl.setSelected(position == 1);
        myb_buyer_rl.setSelected(position == 2);
        // The colours are read on each call; the fragment must be attached, or getResources
        // throws.
        int selected = getResources().getColor(R.color.zhuye_selected);
        int unselected = getResources().getColor(R.color.zhuye_unselected);
        myb_yf_tv.setTextColor(position == 0 ? selected : unselected);
        myb_adviser_tv.setTextColor(position == 1 ? selected : unselected);
        myb_buyer_tv.setTextColor(position == 2 ? selected : unselected);
    }
}
