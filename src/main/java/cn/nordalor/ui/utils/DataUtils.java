/*
 * Builds a fixed list of two payment options, each a Pay with a numeric id and a display name.
 */
package cn.nordalor.ui.utils;

import cn.nordalor.ui.model.Pay;

import java.util.ArrayList;

public class DataUtils {
    /**
     * Each call returns a newly built list, ordered id 1 then id 2.
     */
    public static ArrayList<Pay> getPayList() {
        ArrayList<Pay> payList = new ArrayList<>();
        Pay payAlipay = new Pay();
        payAlipay.setPayId(1);
        payAlipay.setPayName("支付宝");
        payList.add(payAlipay);
        Pay payGoodsPay = new Pay();
        payGoodsPay.setPayId(2);
        payGoodsPay.setPayName("衣保金");
        payList.add(payGoodsPay);
        return payList;
    }
}
