/*
 * Holds the data for one shop item, as parsed by Gson inside Week lists and shown by
 * ZuiXinFragmnt. It implements Parcelable, so it can be written into a Parcel and rebuilt from
 * one. The Parcel constructor must read fields in exactly the order and types that writeToParcel
 * writes them, because a Parcel carries no field names. Apart from these two methods, the class
 * has only plain getters and setters.
 */
package com.galnorix.man.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopInfo  implements Parcelable {
    /**
     * ZuiXinFragmnt passes this id as the "name" extra when it opens ShopDetailsActivity.
     */
    private int id;
    private int state;
    /**
     * In a Parcel this is stored as one byte, 1 or 0, not as a boolean.
     */
    private boolean checked;
    private int num;
    private  String pic;
    private  String title;
    /**
     * A path that ZuiXinFragmnt joins to its image host prefix to load the shop picture.
     */
    private  String icon;
    private  String icontj;
    /**
     * Kept as a String and shown with a "￥" prefix, so no number formatting is applied.
     */
    private  String preprice;
    private int collection;
    private  String ystitle;
    private  String size;
    private  int gwid;
    private  int kcnum;
    private  String designer;
    private  String brand;
    private  String material;
    private  String sourse;
    private  String icons;
    private  String describepj;
    private  String logisticspj;
    private  String servicepj;
    private  String sale;
    private  String collectionuid;
    private String description;
    private String descriptionicon;
    private String specificationsid;

    /**
     * Reads each field at the same position writeToParcel wrote it. If a field is added to one
     * method but not the other, every later read shifts; for example, an int would be read where a
     * string was written.
     */
    protected ShopInfo(Parcel in) {
        id = in.readInt();
        state = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        checked = in.readByte() != 0;
        num = in.readInt();
        pic = in.readString();
        title = in.readString();
        icon = in.readString();
        icontj = in.readString();
        preprice = in.readString();
        collection = in.readInt();
        ystitle = in.readString();
        size = in.readString();
        gwid = in.readInt();
        kcnum = in.readInt();
        designer = in.readString();
        brand = in.readString();
        material = in.readString();
        sourse = in.readString();
        icons = in.readString();
        describepj = in.readString();
        logisticspj = in.readString();
        servicepj = in.readString();
        sale = in.readString();
        collectionuid = in.readString();
        description = in.readString();
        descriptionicon = in.readString();
        // Read last because writeToParcel writes it last; new fields must go at the same place in
        // both methods.
        specificationsid=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(state);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(num);
        dest.writeString(pic);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(icontj);
        dest.writeString(preprice);
        dest.writeInt(collection);
        dest.writeString(ystitle);
        dest.writeString(size);
        dest.writeInt(gwid);
        dest.writeInt(kcnum);
        dest.writeString(designer);
        dest.writeString(brand);
        dest.writeString(material);
        dest.writeString(sourse);
        dest.writeString(icons);
        dest.writeString(describepj);
        dest.writeString(logisticspj);
        dest.writeString(servicepj);
        dest.writeString(sale);
        dest.writeString(collectionuid);
        dest.writeString(description);
        dest.writeString(descriptionicon);
        dest.writeString(specificationsid);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild ShopInfo objects
     * from a Parcel.
     */
    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            // Returns an array of the given size, holding only nulls.
            return new ShopInfo[size];
        }
    };

    public String getSpecificationsid() {
        return specificationsid;
    }

    public void setSpecificationsid(String specificationsid) {
        this.specificationsid = specificationsid;
    }

    public int getKcnum() {
        return kcnum;
    }

    public void setKcnum(int kcnum) {
        this.kcnum = kcnum;
    }

    public int getGwid() {
        return gwid;
    }

    public void setGwid(int gwid) {
        this.gwid = gwid;
    }

    public String getYstitle() {
        return ystitle;
    }

    public void setYstitle(String ystitle) {
        this.ystitle = ystitle;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionicon() {
        return descriptionicon;
    }

    public void setDescriptionicon(String descriptionicon) {
        this.descriptionicon = descriptionicon;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getSourse() {
        return sourse;
    }

    public void setSourse(String sourse) {
        this.sourse = sourse;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getDescribepj() {
        return describepj;
    }

    public void setDescribepj(String describepj) {
        this.describepj = describepj;
    }

    public String getLogisticspj() {
        return logisticspj;
    }

    public void setLogisticspj(String logisticspj) {
        this.logisticspj = logisticspj;
    }

    public String getServicepj() {
        return servicepj;
    }

    public void setServicepj(String servicepj) {
        this.servicepj = servicepj;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getCollectionuid() {
        return collectionuid;
    }

    public void setCollectionuid(String collectionuid) {
        this.collectionuid = collectionuid;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getPreprice() {
        return preprice;
    }

    public void setPreprice(String preprice) {
        this.preprice = preprice;
    }

    public String getIcontj() {
        return icontj;
    }

    public void setIcontj(String icontj) {
        this.icontj = icontj;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Gson can build instances through this no-argument constructor; fields keep Java defaults (0,
     * false, null) until they are set.
     */
    public ShopInfo() {
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
