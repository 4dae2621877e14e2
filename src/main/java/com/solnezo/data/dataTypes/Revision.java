/*
 * ORMLite table row holding one integer revision number per data-set name; because the name is the
 * primary key, the table holds at most one row per name.
 */
package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The revision of one downloaded data set, keyed by the data set's name.
 */
@DatabaseTable
public class Revision {

    @DatabaseField(id = true)
    String name;
    @DatabaseField
    int number;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
