/*
 * Supplies three fixed pages to a FragmentPagerAdapter: CYDFragment at position 0, MXCFragment at
 * 1 and WCFragment at 2. For each position, getItem returns the stored fragment if its field is
 * set and otherwise creates a new one. The constructor sets all three fields to null.
 * FragmentPagerAdapter calls getItem only when its manager holds no fragment for that page.
 */
package cn.nordalor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.nordalor.ui.fragment.CYDFragment;
import cn.nordalor.ui.fragment.MXCFragment;
import cn.nordalor.ui.fragment.WCFragment;

import java.util.ArrayList;

/**
 * 底部按钮导航的碎片管理器
 *
 */
public class CYDFragmentAdapter extends FragmentPagerAdapter {

	private Fragment mCYDFragment;
	private Fragment mMXCFragment;
	private Fragment mWCFragment;
	private ArrayList<Fragment> mFragmentList;
	
	public CYDFragmentAdapter(FragmentManager fm) {
		super(fm);
		
		mCYDFragment = null;
		mMXCFragment = null;
		mWCFragment = null;
		mFragmentList = mFragmentList;
	}

	public void setList(ArrayList<Fragment> fragmentList) {

		mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		// Positions other than 0 to 2 return null; getCount limits the pager to those three.
		switch (position) {
		case 0:
			fragment = (mCYDFragment == null ? new CYDFragment() : mCYDFragment);
			break;
		case 1:
			fragment = (mMXCFragment == null ? new MXCFragment() : mMXCFragment);
			break;
		case 2:
			fragment = (mWCFragment == null ? new WCFragment() : mWCFragment);
			break;
		default:
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {

		// Fixed at three pages whatever list setList received.
		return 3;
	}

}
