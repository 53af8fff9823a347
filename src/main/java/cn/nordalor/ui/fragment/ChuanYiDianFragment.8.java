package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.PriceKeyword;
import java.util.ArrayList;

/**
 * NewApi lint warnings are suppressed for the whole class, so API-level checks on calls here are
 * not reported.
 */
@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {

	/**
	 * Price keyword table for type 3. Each entry pairs a keyword with a min and max price, and a
	 * max of 0 means the range has no upper bound.
	 */
	private ArrayList<PriceKeyword> mKeywordList3 = new ArrayList<PriceKeyword>() ;
	public int max = 0 ;
	public int min = 0 ;
	private int mGGPage = 1 ;
    private ArrayList<AttireScheme> mGGAllList = new ArrayList<AttireScheme>();
    private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();
    private String mKeyWord ;
    private LinearLayout mLeftLinearLayout , mRightLinearLayout ;
    private int mGGAllItem ;
    private ProgressBar pbLoading ;
    private Context mContext ;
    private String mGGKeyWord ;
    protected int mGGSexFlag;

	/**
	 * Rebuilds the current scheme list on the UI thread by style (1), occasion (2)
	 * or price range (3), then clears the layouts and reloads the data.
	 */
	protected void initGGSearchKeyWords(final int type) {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Types other than 1, 2 and 3 leave mGGCurrentList untouched, but the layouts are
				// still cleared and the data reloaded below.
				switch (type) {
				case 1:
	                if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
	                    mGGCurrentList.clear();
	                }
	                if (mGGAllList != null) {
	                    for (int i = 0; i < mGGAllList.size(); i++) {
	                    	// Sex flag 1 keeps schemes with mid below 20, and flag 2 keeps those
	                    	// above 20. A mid of exactly 20 is never kept under flag 1 or 2, only
	                    	// under flag 0, which ignores mid.
	                    	if (mGGSexFlag == 1) {
	                    		if (mGGAllList.get(i).getMid() < 20) {
	        						// The 全部 keyword skips the text filter. Any other keyword must
	        						// appear as a substring of the style, and a null style never
	        						// matches.
	        						if ("全部".equals(mGGKeyWord)) {
	        							mGGCurrentList.add(mGGAllList.get(i));
	        						} else {
	        							if (mGGAllList.get(i).getAttire_style() != null
	        									&& mGGAllList.get(i).getAttire_style()
	        											.contains(mGGKeyWord)) {
	        								mGGCurrentList.add(mGGAllList.get(i));
	        							}
	        						}
	    						}
	                    	} else if (mGGSexFlag == 2) {
	                    		if (mGGAllList.get(i).getMid() > 20) {
	        						if ("全部".equals(mGGKeyWord)) {
	        							mGGCurrentList.add(mGGAllList.get(i));
	        						} else {
	        							if (mGGAllList.get(i).getAttire_style() != null
	        									&& mGGAllList.get(i).getAttire_style()
	        											.contains(mGGKeyWord)) {
	        								mGGCurrentList.add(mGGAllList.get(i));
	        							}
	        						}
	    						}
	                    	} else if (mGGSexFlag == 0) {
	                    		if ("全部".equals(mGGKeyWord)) {
	    							mGGCurrentList.add(mGGAllList.get(i));
	    						} else if (mKeyWord != null && !"".equals(mGGKeyWord)) {
	    							if (mGGAllList.get(i).getAttire_style() != null
	    									&& mGGAllList.get(i).getAttire_style()
	    											.contains(mGGKeyWord)) {
	    								mGGCurrentList.add(mGGAllList.get(i));
	    							}
	    						}
	                    	}
	                    }
	                }
	                break;
				case 2:
	                if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
	                    mGGCurrentList.clear();
	                }
					// Unlike case 1, this loop has no null guard on mGGAllList.
					for (int i = 0; i < mGGAllList.size(); i++) {
						if (mGGSexFlag == 1) {
	                		if (mGGAllList.get(i).getMid() < 20) {
	                			if ("全部".equals(mGGKeyWord)) {
	                				mGGCurrentList.add(mGGAllList.get(i)) ;
	                			} else {
	                				// Occasion matching is a substring test, so a keyword matches
	                				// any occasion string that contains it.
	                				if (mGGAllList.get(i).getAttire_occasion() != null
	                						&& mGGAllList.get(i).
	                						getAttire_occasion().contains(mGGKeyWord)) {
	                					mGGCurrentList.add(mGGAllList.get(i)) ;
		                			}
	                			}
							}
	                	} else if (mGGSexFlag == 2) {
	                		if (mGGAllList.get(i).getMid() > 20) {
	                			if ("全部".equals(mGGKeyWord)) {
	                				mGGCurrentList.add(mGGAllList.get(i)) ;
	                			} else {
	                				if (mGGAllList.get(i).getAttire_occasion() != null
	                						&& mGGAllList.get(i).
	                						getAttire_occasion().contains(mGGKeyWord)) {
	                					mGGCurrentList.add(mGGAllList.get(i)) ;
		                			}
	                			}
							}
	                	} else if (mGGSexFlag == 0) {
	                		if ("全部".equals(mGGKeyWord)) {
		                		mGGCurrentList.add(mGGAllList.get(i)) ;
		                	} else if (mGGAllList != null) {
		                		if (mGGAllList.get(i).getAttire_occasion() != null
		                				&& mGGAllList.get(i).
		                				getAttire_occasion().contains(mGGKeyWord)) {
		                			mGGCurrentList.add(mGGAllList.get(i)) ;
			                	}
		                	}
	                	}
					}
					break;
				case 3:
	                if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
	                    mGGCurrentList.clear();
	                }
	                if (mKeywordList3 != null && mKeywordList3.size() > 0) {
						for (int m = 0; m < mKeywordList3.size(); m++) {
							// mGGKeyWord is dereferenced here, so it must be non-null whenever
							// type 3 is used with a non-empty keyword table.
							if (mGGKeyWord.equals(mKeywordList3.get(m)
									.getpriceKeyWord())) {
								// These locals shadow the public min and max fields, so the fields
								// are not changed by this filter.
								int min = mKeywordList3.get(m).getprice_min() ;
								int max = mKeywordList3.get(m).getprice_max() ;
								for (int j = 0; j < mGGAllList.size(); j++) {
                                    if (mGGSexFlag == 1) {
                                        if (mGGAllList.get(j).getMid() < 20) {
                                            // A shop price of 0 never matches. With a nonzero max,
                                            // both bounds are inclusive: for min 100 and max 200,
                                            // prices 100 and 200 are kept.
                                            if (mGGAllList.get(j)
                                                .getShop_price() != 0
                                                && max != 0
                                                && min <= mGGAllList
                                                    .get(j)
                                                    .getShop_price()
                                                && mGGAllList.get(j)
                                                    .getShop_price() <= max) {
                                                mGGCurrentList.add(mGGAllList.get(j)) ;
                                            } else if (mGGAllList.get(j)
                                                    .getShop_price() != 0 && max == 0) {
                                                if (min <= mGGAllList.get(j)
                                                        .getShop_price()) {
                                                    mGGCurrentList.add(mGGAllList.get(j)) ;
                                                }
                                            }
                                        }
                                    } else if (mGGSexFlag == 2) {
                                        if (mGGAllList.get(j).getMid() > 20) {
                                            if (mGGAllList.get(j)
                                                .getShop_price() != 0
                                                && max != 0
                                                && min <= mGGAllList
                                                    .get(j)
                                                    .getShop_price()
                                                && mGGAllList.get(j)
                                                    .getShop_price() <= max) {
                                                mGGCurrentList.add(mGGAllList.get(j)) ;
                                            } else if (mGGAllList.get(j)
                                                    .getShop_price() != 0 && max == 0) {
                                                if (min <= mGGAllList.get(j)
                                                        .getShop_price()) {
                                                    mGGCurrentList.add(mGGAllList.get(j)) ;
                                                }
                                            }
                                        }
                                    } else if (mGGSexFlag == 0) {
                                        if (mGGAllList.get(j)
                                                .getShop_price() != 0
                                                && max != 0
                                                && min <= mGGAllList
                                                    .get(j)
                                                    .getShop_price()
                                                && mGGAllList.get(j)
                                                    .getShop_price() <= max) {
                                            mGGCurrentList.add(mGGAllList.get(j)) ;
                                        } else if (mGGAllList.get(j)
                                                .getShop_price() != 0 && max == 0) {
                                            if (min <= mGGAllList.get(j)
                                                    .getShop_price()) {
                                                mGGCurrentList.add(mGGAllList.get(j)) ;
                                            }
                                        }
                                    }
								}
							} else if ("全部".equals(mGGKeyWord)) {
								for (int i = 0; i < mGGAllList.size(); i++) {
									if (mGGSexFlag == 1) {
										if (mGGAllList.get(i).getMid() < 20) {
	                                        mGGCurrentList.add(mGGAllList.get(i)) ;
	                                    }
									} else if (mGGSexFlag == 2) {
	                                    if (mGGAllList.get(i).getMid() > 20) {
	                                        if ("全部".equals(mGGKeyWord)) {
	                                            mGGCurrentList.add(mGGAllList.get(i)) ;
	                                        } 
	                                    }
	                                } else if (mGGSexFlag == 0) {
	                                	 if ("全部".equals(mGGKeyWord)) {
	                                         mGGCurrentList.add(mGGAllList.get(i)) ;
	                                     }
	                                }
								}
							}
						}
					}
					break;
				default:
					break;
				}
				// The old columns are cleared and paging is reset to item 0 and page 1. This lets
				// initGGPuBuLiuData rebuild the two-column layout from the new list instead of
				// appending to stale views.
				if (mLeftLinearLayout != null) {
	                mLeftLinearLayout.removeAllViewsInLayout() ;
	            }
	            if (mRightLinearLayout != null) {
	                mRightLinearLayout.removeAllViewsInLayout() ;
	            }
	            mGGAllItem = 0;
	            mGGPage = 1;
	            initGGPuBuLiuData();
	            // pbLoading must already be initialised. The spinner is hidden after the reload
	            // call returns, whatever the filter result.
	            pbLoading.setVisibility(View.GONE);
			}
		}) ;
	}
}
