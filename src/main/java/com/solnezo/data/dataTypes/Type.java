/*
 * ORMLite-mapped bean shaped like Material, with an added int count column, plus constants shared
 * by the code that uses it. Unnamed fields take their Java names as column names, and the id is a
 * primary key assigned by the caller.
 */
package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Type {

    @DatabaseField(columnName = "itemtype")
    String itemtype;
    @DatabaseField
    String name;
    @DatabaseField
    String listimage;
    @DatabaseField
    String detailimage;
    @DatabaseField
    String description;
    /**
     * Has no columnName, so its column is named amountofmeasures after the field.
     */
    @DatabaseField
    int amountofmeasures;
    @DatabaseField(id = true)
    int id;
    @DatabaseField(columnName = "sortorder")
    int sortorder;

    /**
     * Equal to the explicit columnName values of itemtype and sortorder, so each pair must be
     * changed together.
     */
    public static final String ITEMTYPE = "itemtype";
    public static final String SORT_ORDER = "sortorder";

    /**
     * Plain string values compared by content. A constant's name and its value can differ:
     * TYPE_UNDERLAY holds "eaves".
     */
    public static final String TYPE_VENTILATION = "ventilation";
    public static final String TYPE_ROOF = "rooftype";
    public static final String TYPE_GABLE = "gable";
    public static final String TYPE_LATHS = "laths";
    public static final String TYPE_UNDERLAY = "eaves";

    /**
     * Holds 24 single letters in alphabetical order from A to Z, with J and U absent. So index 0
     * is "A", index 9 is "K" and index 23 is "Z".
     */
    public static final String[] DIMENTIONS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "V", "W", "X", "Y", "Z"};

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemtype() {
        return itemtype;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailimage() {
        return detailimage;
    }

    public String getListimage() {
        return listimage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailimage(String detailimage) {
        this.detailimage = detailimage;
    }

    public void setListimage(String listimage) {
        this.listimage = listimage;
    }

    public int getAmountofmeasures() {
        return amountofmeasures;
    }

    public void setAmountofmeasures(int amountofmeasures) {
        this.amountofmeasures = amountofmeasures;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }
}
