/*
 * Parcelable order line that cannot be changed after creation, because only Gson and the parcel
 * constructor set its fields. writeToParcel and the parcel constructor go through the eight fields
 * in the same order, which lets OrderInfo nest a list of lines inside its own parcel.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an order, read by Gson from an order's "xia".
 */
public class OrderShop implements Parcelable {
    private int id;
    private int num;
    private String title;
    private String icon;
    /**
     * Unit price, kept as a float and parcelled with writeFloat.
     */
    private float price;
    private String adbg;
    private String size;
    private int evaluate;

    public OrderShop() {
    }

    protected OrderShop(Parcel in) {
        // id, num, title, icon, price, adbg, size, evaluate: the exact order that writeToParcel
        // uses. A mismatch shifts every later field.
        id = in.readInt();
        num = in.readInt();
        title = in.readString();
        icon = in.readString();
        price = in.readFloat();
        adbg = in.readString();
        size = in.readString();
        evaluate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(num);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeFloat(price);
        dest.writeString(adbg);
        dest.writeString(size);
        dest.writeInt(evaluate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * OrderInfo reads its xia list through this CREATOR.
     */
    public static final Creator<OrderShop> CREATOR = new Creator<OrderShop>() {
        @Override
        public OrderShop createFromParcel(Parcel in) {
            return new OrderShop(in);
        }

        @Override
        public OrderShop[] newArray(int size) {
            return new OrderShop[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public float getPrice() {
        return price;
    }

    public String getAdbg() {
        return adbg;
    }

    public String getSize() {
        return size;
    }

    public int getEvaluate() {
        return evaluate;
    }
}
