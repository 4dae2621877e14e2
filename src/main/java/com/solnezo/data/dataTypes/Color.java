/*
 * ORMLite table row pairing a display name with an integer id; id is the primary key and is not
 * generated, so each row needs a unique id set before it is saved.
 */
package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Rows are keyed by a caller-assigned id, not a generated one.
 */
@DatabaseTable
public class Color {

    @DatabaseField
    String name;
    @DatabaseField(id = true)
    int id;


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
