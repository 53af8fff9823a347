/*
 * Shows three pages in a ViewPager with a matching row of tabs. Tab index equals page index, so a
 * tab click moves the pager and each page change marks only its own tab as selected.
 */
package cn.nordalor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.nordalor.ui.adapter.ExpenseCalendarFragmentAdapter;

/**
 * 消费记录：衣扣、衣保金、本金三页，点标签或左右滑动切换
 */
public class ExpenseCalendarActivity extends BaseActivity {
    private ViewPager expense_viewpager;
    private TextView[] mTabs;

    @Override
    protected int setContentViewResId() {
        return R.layout.expensecalendar_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mTabs = new TextView[] { (TextView) findViewById(R.id.button_tv), (TextView) findViewById(R.id.ybj_tv),
                (TextView) findViewById(R.id.capital_tv) };
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        expense_viewpager = (ViewPager) findViewById(R.id.expense_viewpager);
        expense_viewpager.setAdapter(new ExpenseCalendarFragmentAdapter(getSupportFragmentManager()));
        // Keeps the tabs in step with swipes as well as clicks, because a tab click's
        // setCurrentItem also ends in onPageSelected when the page changes.
        expense_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mTabs.length; i++) {
                    mTabs[i].setSelected(i == position);
                }
            }
        });
        // The first page shows at start without any page-change call, so its tab has to be marked
        // by hand.
        mTabs[0].setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                expense_viewpager.setCurrentItem(i);
            }
        }
    }
}
