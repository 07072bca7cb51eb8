/*
 * Models one row of the list built by WodeFragment. The item type inherited from MultiItemEntity
 * picks which row layout the adapter uses. The fragment sets only the type, plus a title and icon
 * resource on the plain link rows.
 */
package com.solranex.refractoryexperts.wode.modle.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WodeBeans  extends MultiItemEntity {
    /**
     * Item-type codes, one per row kind: the header, the REVENE row, the PTGONGNENG block for
     * non-experts, the ZJGONGNENG block for experts, and OTHER link rows with a title and icon.
     * The values must stay distinct, because the type alone tells the adapter which layout to use.
     */
    public static final int HEADLOGO=1;
    public static final int REVENE=2;
    public static final int PTGONGNENG=3;
    public static final int ZJGONGNENG=4;
    public static final int OTHER=5;
    private String title;
    private int iconID;
    private int amountpx;
    private int amountzx;
    private int amountjj;
    private int moneypx;
    private int moneyzx;
    private int moneyjj;
    /**
     * moneyTotal is a String, while every other amount and money field is an int.
     */
    private String moneyTotal;

    public String getMoneyTotal() {
        return moneyTotal;
    }

    public void setMoneyTotal(String moneyTotal) {
        this.moneyTotal = moneyTotal;
    }

    public int getMoneyjj() {
        return moneyjj;
    }

    public void setMoneyjj(int moneyjj) {
        this.moneyjj = moneyjj;
    }

    public int getMoneyzx() {
        return moneyzx;
    }

    public void setMoneyzx(int moneyzx) {
        this.moneyzx = moneyzx;
    }

    public int getMoneypx() {
        return moneypx;
    }

    public void setMoneypx(int moneypx) {
        this.moneypx = moneypx;
    }

    public int getAmountjj() {
        return amountjj;
    }

    public void setAmountjj(int amountjj) {
        this.amountjj = amountjj;
    }

    public int getAmountzx() {
        return amountzx;
    }

    public void setAmountzx(int amountzx) {
        this.amountzx = amountzx;
    }

    public int getAmountpx() {
        return amountpx;
    }

    public void setAmountpx(int amountpx) {
        this.amountpx = amountpx;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only delegates to MultiItemEntity. Each row built in WodeFragment passes one of the
     * constants above.
     */
    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
