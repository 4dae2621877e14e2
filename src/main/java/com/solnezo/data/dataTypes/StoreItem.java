/*
 * Holds one store row for ORMLite and can also be passed between Android components as a
 * Parcelable. The Parcel constructor, writeToParcel and CREATOR form one path: writeToParcel
 * writes the id and then every String column in a fixed order, and the constructor reads them back
 * in that same order. Adding a field therefore means changing both places in step. Coordinates are
 * kept as text and become a map point only when getGeoPoint is called. The distance field is
 * neither a column nor parcelled, so it exists only on the object it was set on.
 */
package com.solnezo.data.dataTypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.maps.GeoPoint;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class StoreItem implements Parcelable {

    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField
    String type;
    @DatabaseField(columnName = "address")
    String address;
    @DatabaseField
    String zip;
    @DatabaseField
    String city;
    /**
     * Latitude and longitude are kept as decimal-degree strings and parsed only by getGeoPoint, so
     * they must hold text that Double.parseDouble accepts.
     */
    @DatabaseField
    String latitude;
    @DatabaseField
    String longitude;
    @DatabaseField
    String email;
    @DatabaseField
    String phone;
    @DatabaseField(id = true)
    int id;

    /**
     * Each prefix has seven String fields, with suffixes _mo to _su, and the byg_ and proff_
     * groups share the prefixes of TYPE_BYG and TYPE_PROFF. These fields are persisted, parcelled
     * and hashed, but toString leaves them out.
     */
    @DatabaseField
    String byg_mo;
    @DatabaseField
    String byg_tu;
    @DatabaseField
    String byg_we;
    @DatabaseField
    String byg_th;
    @DatabaseField
    String byg_fr;
    @DatabaseField
    String byg_sa;
    @DatabaseField
    String byg_su;

    @DatabaseField
    String proff_mo;
    @DatabaseField
    String proff_tu;
    @DatabaseField
    String proff_we;
    @DatabaseField
    String proff_th;
    @DatabaseField
    String proff_fr;
    @DatabaseField
    String proff_sa;
    @DatabaseField
    String proff_su;

    /**
     * Not annotated, so ORMLite neither stores nor loads it. writeToParcel and hashCode also skip
     * it, so a copy rebuilt from a Parcel has distance null.
     */
    String distance;

    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    /**
     * Plain string values compared by content; TYPE_PROFFBYG is the other two values joined
     * together.
     */
    public static final String TYPE_BYG = "byg";
    public static final String TYPE_PROFF = "proff";
    public static final String TYPE_PROFFBYG = "proffbyg";

    /**
     * Declared because the Parcel constructor below removes the implicit no-argument constructor,
     * which ORMLite needs to create the objects it reads.
     */
    public StoreItem() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id first as an int, then 23
     * strings. Any mismatch in order can shift later values into the wrong fields.
     */
    public StoreItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        address = in.readString();
        zip = in.readString();
        city = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        email = in.readString();
        phone = in.readString();

        byg_mo = in.readString();
        byg_tu = in.readString();
        byg_we = in.readString();
        byg_th = in.readString();
        byg_fr = in.readString();
        byg_sa = in.readString();
        byg_su = in.readString();
        proff_mo = in.readString();
        proff_tu = in.readString();
        proff_we = in.readString();
        proff_th = in.readString();
        proff_fr = in.readString();
        proff_sa = in.readString();
        proff_su = in.readString();

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Parses both strings and scales them by 1e6 into integer micro-degrees, truncating toward
     * zero. For example, latitude "55.5" gives 55500000 and longitude "-12.25" gives -12250000. A
     * null coordinate throws NullPointerException, and non-numeric text throws
     * NumberFormatException.
     */
    public GeoPoint getGeoPoint() {
        return new GeoPoint((int) (Double.parseDouble(getLatitude())*1e6), (int) (Double.parseDouble(getLongitude())*1e6));
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getByg_fr() {
        return byg_fr;
    }

    public String getByg_mo() {
        return byg_mo;
    }

    public String getByg_sa() {
        return byg_sa;
    }

    public String getByg_su() {
        return byg_su;
    }

    public String getByg_th() {
        return byg_th;
    }

    public String getByg_tu() {
        return byg_tu;
    }

    public String getByg_we() {
        return byg_we;
    }

    public String getProff_fr() {
        return proff_fr;
    }

    public String getProff_mo() {
        return proff_mo;
    }

    public String getProff_sa() {
        return proff_sa;
    }

    public String getProff_su() {
        return proff_su;
    }

    public String getProff_th() {
        return proff_th;
    }

    public String getProff_tu() {
        return proff_tu;
    }

    public String getProff_we() {
        return proff_we;
    }

    public String getDistance() {
        return distance;
    }

    public void setByg_fr(String byg_fr) {
        this.byg_fr = byg_fr;
    }

    public void setByg_mo(String byg_mo) {
        this.byg_mo = byg_mo;
    }

    public void setByg_sa(String byg_sa) {
        this.byg_sa = byg_sa;
    }

    public void setByg_su(String byg_su) {
        this.byg_su = byg_su;
    }

    public void setByg_th(String byg_th) {
        this.byg_th = byg_th;
    }

    public void setByg_tu(String byg_tu) {
        this.byg_tu = byg_tu;
    }

    public void setByg_we(String byg_we) {
        this.byg_we = byg_we;
    }

    public void setProff_fr(String proff_fr) {
        this.proff_fr = proff_fr;
    }

    public void setProff_mo(String proff_mo) {
        this.proff_mo = proff_mo;
    }

    public void setProff_sa(String proff_sa) {
        this.proff_sa = proff_sa;
    }

    public void setProff_su(String proff_su) {
        this.proff_su = proff_su;
    }

    public void setProff_th(String proff_th) {
        this.proff_th = proff_th;
    }

    public void setProff_tu(String proff_tu) {
        this.proff_tu = proff_tu;
    }

    public void setProff_we(String proff_we) {
        this.proff_we = proff_we;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Omits id, the fourteen hour fields and distance, so two stores with different ids can print
     * the same text.
     */
    @Override
    public String toString() {
        return "StoreItem{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", address='" + address + '\'' +
                ", zip='" + zip + '\'' +
                ", city='" + city + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    /**
     * Starts at 17, then folds in id and each of the 23 persisted strings with the multiplier 31,
     * counting a null as 0. Int overflow simply wraps. Distance is left out, so changing it never
     * changes the hash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + id;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (address == null ? 0 : address.hashCode());
        result = 31 * result + (zip == null ? 0 : zip.hashCode());
        result = 31 * result + (city == null ? 0 : city.hashCode());
        result = 31 * result + (latitude == null ? 0 : latitude.hashCode());
        result = 31 * result + (longitude == null ? 0 : longitude.hashCode());
        result = 31 * result + (email == null ? 0 : email.hashCode());
        result = 31 * result + (phone == null ? 0 : phone.hashCode());
        result = 31 * result + (byg_mo == null ? 0 : byg_mo.hashCode());
        result = 31 * result + (byg_tu == null ? 0 : byg_tu.hashCode());
        result = 31 * result + (byg_we == null ? 0 : byg_we.hashCode());
        result = 31 * result + (byg_th == null ? 0 : byg_th.hashCode());
        result = 31 * result + (byg_fr == null ? 0 : byg_fr.hashCode());
        result = 31 * result + (byg_sa == null ? 0 : byg_sa.hashCode());
        result = 31 * result + (byg_su == null ? 0 : byg_su.hashCode());
        result = 31 * result + (proff_mo == null ? 0 : proff_mo.hashCode());
        result = 31 * result + (proff_tu == null ? 0 : proff_tu.hashCode());
        result = 31 * result + (proff_we == null ? 0 : proff_we.hashCode());
        result = 31 * result + (proff_th == null ? 0 : proff_th.hashCode());
        result = 31 * result + (proff_fr == null ? 0 : proff_fr.hashCode());
        result = 31 * result + (proff_sa == null ? 0 : proff_sa.hashCode());
        result = 31 * result + (proff_su == null ? 0 : proff_su.hashCode());
        return result;
    }


    @Override
    public int describeContents() {
        // A store holds no file descriptors.
        return 0;
    }

    /**
     * Writes id as an int and then the strings in a fixed order that the Parcel constructor reads
     * back; flags are not consulted. writeString accepts null, so unset fields come back as null
     * after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(address);
        dest.writeString(zip);
        dest.writeString(city);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(email);
        dest.writeString(phone);

        dest.writeString(byg_mo);
        dest.writeString(byg_tu);
        dest.writeString(byg_we);
        dest.writeString(byg_th);
        dest.writeString(byg_fr);
        dest.writeString(byg_sa);
        dest.writeString(byg_su);
        dest.writeString(proff_mo);
        dest.writeString(proff_tu);
        dest.writeString(proff_we);
        dest.writeString(proff_th);
        dest.writeString(proff_fr);
        dest.writeString(proff_sa);
        dest.writeString(proff_su);

    }

    /**
     * Android finds this field by the name CREATOR to rebuild StoreItems from a Parcel; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {

        @Override
        public StoreItem createFromParcel(Parcel in) {
            return new StoreItem(in);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };
}
