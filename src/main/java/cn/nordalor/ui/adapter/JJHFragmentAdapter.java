/*
 * Backs a three-page pager with AllJJHFragment, MyJJHFragment and ChuiQiJJHFragment, built when
 * FragmentPagerAdapter first asks for each position.
 */
package cn.nordalor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.nordalor.ui.fragment.AllJJHFragment;
import cn.nordalor.ui.fragment.ChuiQiJJHFragment;
import cn.nordalor.ui.fragment.MyJJHFragment;

public class JJHFragmentAdapter extends FragmentPagerAdapter {
	private Fragment mAllJJHFragment=null;
	private Fragment mMyJJHFragment=null;
	private Fragment mChuiQiJJHFragment=null;

	public JJHFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The fields start null and nothing here sets them, so a new fragment is returned on each
	 * call; positions other than 0 to 2 give null.
	 */
	public Fragment getItem(int arg0) {
		Fragment mFragment = null;
		switch (arg0) {
		case 0:
			if (mAllJJHFragment==null) {
				mFragment=new AllJJHFragment();
				break;
			}
			mFragment = mAllJJHFragment;
			break;
		case 1:
			if (mMyJJHFragment==null) {
				mFragment=new MyJJHFragment();
				break;
			}
			mFragment = mMyJJHFragment;
			break;
		case 2:
			if (mChuiQiJJHFragment==null) {
				mFragment=new ChuiQiJJHFragment();
				break;
			}
			mFragment = mChuiQiJJHFragment;
			break;
		default:
			break;
		}
		return mFragment;
	}

	@Override
	public int getCount() {
		// Kept equal to the number of switch cases in getItem.
		return 3;
	}

}
