/*
 * Serves three fixed pager pages, YiFenFragment, AdviserFragment and BuyerFragment at positions 0
 * to 2, creating each on demand for FragmentPagerAdapter.
 */
package cn.nordalor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.nordalor.ui.fragment.AdviserFragment;
import cn.nordalor.ui.fragment.BuyerFragment;
import cn.nordalor.ui.fragment.YiFenFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
	private Fragment mYiFenFragment=null;
	private Fragment mAdviserFragment=null;
	private Fragment mBuyerFragment=null;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The three fields stay null, so every call returns a newly built fragment; a position other
	 * than 0, 1 or 2 yields null.
	 */
	public Fragment getItem(int arg0) {
		Fragment mFragment = null;
		switch (arg0) {
		case 0:
			if (mYiFenFragment==null) {
				mFragment=new YiFenFragment();
				break;
			}
			mFragment = mYiFenFragment;
			break;
		case 1:
			if (mAdviserFragment==null) {
				mFragment=new AdviserFragment();
				break;
			}
			mFragment = mAdviserFragment;
			break;
		case 2:
			if (mBuyerFragment==null) {
				mFragment=new BuyerFragment();
				break;
			}
			mFragment = mBuyerFragment;
			break;
		default:
			break;
		}
		return mFragment;
	}

	@Override
	public int getCount() {
		// Must match the three cases handled in getItem.
		return 3;
	}

}
