/*
 * ORMLite-mapped bean for one table row holding a type string, a name, two image references, a
 * description, a key and a sort position. Fields without a columnName are stored under their own
 * Java names, so renaming such a field also renames its column.
 */
package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Material {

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
     * Primary key supplied by the caller, not assigned by the database, because id = true does not
     * generate values.
     */
    @DatabaseField(id = true)
    int id;
    /**
     * Held as an int, so ordering by this column compares numbers, putting 2 before 10, rather
     * than comparing text.
     */
    @DatabaseField(columnName = "sortorder")
    int sortorder;

    /**
     * Only the two fields with an explicit columnName have constants, and each must match that
     * name exactly.
     */
    public static final String ITEMTYPE = "itemtype";
    public static final String SORT_ORDER = "sortorder";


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

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }
}
