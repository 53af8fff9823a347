/*
 * Supplies three fixed pages to a pager: a ButtonFragment, a YBJFragment and a CapitalFragment at
 * positions 0, 1 and 2, each created when FragmentPagerAdapter asks for it.
 */
package cn.nordalor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.nordalor.ui.fragment.ButtonFragment;
import cn.nordalor.ui.fragment.CapitalFragment;
import cn.nordalor.ui.fragment.YBJFragment;

import java.util.ArrayList;

public class ExpenseCalendarFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> mFragmentList;
	private Fragment mButtonFragment = null;
	private Fragment mYBJFragment = null;
	private Fragment mCapitalFragment = null;
	public void setList(ArrayList<Fragment> mFragmentList) {
		this.mFragmentList = mFragmentList;
	}
	public ExpenseCalendarFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.mFragmentList = mFragmentList;
	}

	/**
	 * The cached fields are never assigned here, so each call builds a new fragment;
	 * FragmentPagerAdapter only asks when its FragmentManager holds none for that position. Any
	 * position outside 0 to 2 returns null.
	 */
	public Fragment getItem(int arg0) {
		Fragment mFragment = null;
		switch (arg0) {
		case 0:
			if (mButtonFragment == null) {
				mFragment = new ButtonFragment();
				break;
			}
			mFragment = mButtonFragment;
			break;
		case 1:
			if (mYBJFragment == null) {
				mFragment = new YBJFragment();
				break;
			}
			mFragment = mYBJFragment;
			break;
		case 2:
			if (mCapitalFragment == null) {
				mFragment = new CapitalFragment();
				break;
			}
			mFragment = mCapitalFragment;
			break;
		default:
			break;
		}
		return mFragment;
	}

	@Override
	public int getCount() {
		// Must stay equal to the number of cases handled in getItem.
		return 3;
	}

}
