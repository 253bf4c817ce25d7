/*
 * Parcelable holder for profile text and account counters, filled by Gson and sent between
 * screens. Profile values such as height, weight and birthday stay strings, as received. The
 * counters are ints, so a key missing from a reply reads as 0. The Parcel constructor and
 * writeToParcel must keep one field order.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's profile ("usermember") and, from another reply, the user's counters. Read by Gson.
 */
public class UserInfo implements Parcelable {
    private String icon;
    private String name;
    private String sex;
    private String height;
    private String weight;
    private String the_waist;
    private String birthday;
    private int shopping;
    private int productcollection;
    private int footprint;
    private int orderpayment;
    private int payment;
    private int goodsreceipt;

    public UserInfo() {
    }

    /**
     * Reads seven strings, icon through birthday, then six ints, shopping through goodsreceipt;
     * this is the order writeToParcel writes them.
     */
    protected UserInfo(Parcel in) {
        icon = in.readString();
        name = in.readString();
        sex = in.readString();
        height = in.readString();
        weight = in.readString();
        the_waist = in.readString();
        birthday = in.readString();
        // The counters start here; a reply holding only profile keys leaves them all at 0, and one
        // holding only counters leaves the profile strings null.
        shopping = in.readInt();
        productcollection = in.readInt();
        footprint = in.readInt();
        orderpayment = in.readInt();
        payment = in.readInt();
        goodsreceipt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matches the Parcel constructor exactly; adding a field means adding it at the same
        // position in both.
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(the_waist);
        dest.writeString(birthday);
        dest.writeInt(shopping);
        dest.writeInt(productcollection);
        dest.writeInt(footprint);
        dest.writeInt(orderpayment);
        dest.writeInt(payment);
        dest.writeInt(goodsreceipt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getThe_waist() {
        return the_waist;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getShopping() {
        return shopping;
    }

    public int getProductcollection() {
        return productcollection;
    }

    public int getFootprint() {
        return footprint;
    }

    public int getOrderpayment() {
        return orderpayment;
    }

    public int getPayment() {
        return payment;
    }

    public int getGoodsreceipt() {
        return goodsreceipt;
    }
}
