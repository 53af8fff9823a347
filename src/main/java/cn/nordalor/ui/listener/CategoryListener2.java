/*
 * Callback with three methods, receiving an int tag, a KeywordList, or one keyword string.
 */
package cn.nordalor.ui.listener;

import cn.nordalor.ui.model.KeywordList;

public abstract interface CategoryListener2 {
    public  void onSetData1(int tag);

    public  void onSetKeywordList(KeywordList keywordList);

    public  void onSetData3(String keyword);
}
