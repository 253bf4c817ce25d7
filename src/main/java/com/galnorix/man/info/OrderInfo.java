/*
 * Parcelable order with a setter for each field, which suits filling it by hand. The lines in xia
 * are parcelled through OrderShop.CREATOR, so one Parcel carries the order together with all its
 * lines.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An order, filled by hand from the "order" reply in OrderActivity (not by Gson).
 */
public class OrderInfo implements Parcelable {
    private int id;
    /**
     * Written with writeFloat and read with readFloat, so it stays a float across screens.
     */
    private float money;
    private int num;
    private int state;
    private int thzt;
    private List<OrderShop> xia;

    public OrderInfo() {
    }

    protected OrderInfo(Parcel in) {
        // Order matches writeToParcel: id, money, num, state, thzt, and the xia list last.
        id = in.readInt();
        money = in.readFloat();
        num = in.readInt();
        state = in.readInt();
        thzt = in.readInt();
        // A null xia stays null after the round trip, and each line is rebuilt by
        // OrderShop.CREATOR.
        xia = in.createTypedArrayList(OrderShop.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeFloat(money);
        dest.writeInt(num);
        dest.writeInt(state);
        dest.writeInt(thzt);
        dest.writeTypedList(xia);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getThzt() {
        return thzt;
    }

    public void setThzt(int thzt) {
        this.thzt = thzt;
    }

    public List<OrderShop> getXia() {
        return xia;
    }

    /**
     * Keeps the given list itself, so later edits to that list show through getXia.
     */
    public void setXia(List<OrderShop> xia) {
        this.xia = xia;
    }
}
