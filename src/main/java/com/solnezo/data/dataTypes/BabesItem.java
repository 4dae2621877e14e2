/*
 * Maps one row of an ORMLite table to a plain bean. Each annotated field is a column, and the
 * field marked id = true is the primary key. The string constants repeat the column names, so a
 * query can name a column by constant. No constructor is declared, so ORMLite builds instances
 * through the implicit no-argument one and then fills in the fields.
 */
package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class BabesItem {

    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "image")
    String image;
    @DatabaseField(columnName = "fromweek")
    int fromweek;
    /**
     * Stored as a float while the neighbouring counts are ints, so it can hold a fractional value
     * such as 3.5.
     */
    @DatabaseField(columnName = "rating")
    float rating;
    @DatabaseField(columnName = "ratedby")
    int ratedby;
    @DatabaseField(columnName = "myrating")
    int myrating;
    /**
     * The key is not generated by the database: the caller sets it with setId before the row is
     * created. Two objects with the same id refer to the same row.
     */
    @DatabaseField(id = true)
    int id;

    /**
     * Each constant must stay equal to the columnName of its field; changing one without the other
     * makes a query name a column that does not exist.
     */
    public static final String NAME = "name";
    public static final String IMAGE = "image";
    public static final String FROM_WEEK = "fromweek";
    public static final String RATING = "rating";
    public static final String RATED_BY = "ratedby";
    public static final String MY_RATING = "myrating";


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFromweek() {
        return fromweek;
    }

    public void setFromweek(int fromweek) {
        this.fromweek = fromweek;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getRatedby() {
        return ratedby;
    }

    public void setRatedby(int ratedby) {
        this.ratedby = ratedby;
    }

    public int getMyrating() {
        return myrating;
    }

    public void setMyrating(int myrating) {
        this.myrating = myrating;
    }
}
