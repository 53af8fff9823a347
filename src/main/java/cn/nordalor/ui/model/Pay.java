package cn.nordalor.ui.model;

/**
 * A way to pay (fixed list in DataUtils).
 */
public class Pay {
    /**
     * Not Parcelable, unlike PayPattern, so it cannot be passed in an Intent directly.
     */
    private int payId;
    private String payName;

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayName() {
        return payName;
    }
}
