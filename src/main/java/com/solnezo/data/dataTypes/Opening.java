/*
 * ORMLite-mapped bean with the same text and image columns as Material but no sort order column.
 * Unnamed fields take their Java names as column names, and the implicit no-argument constructor
 * lets ORMLite create instances.
 */
package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Opening {

    @DatabaseField(columnName = "itemtype")
    String itemtype;
    @DatabaseField
    String name;
    @DatabaseField
    String description;
    @DatabaseField
    String listimage;
    @DatabaseField
    String detailimage;
    /**
     * Primary key that the caller must set; id = true does not make the database assign one.
     */
    @DatabaseField(id = true)
    int id;

    /**
     * Matches the explicit columnName of itemtype; the other columns have no constant.
     */
    public static final String ITEMTYPE = "itemtype";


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

    public String getListimage() {
        return listimage;
    }

    public String getDetailimage() {
        return detailimage;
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

    public void setListimage(String listimage) {
        this.listimage = listimage;
    }

    public void setDetailimage(String detailimage) {
        this.detailimage = detailimage;
    }
}
