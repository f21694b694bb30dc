/*
 * Immutable holder for a festival's name, set once in the constructor.
 */
package com.fennovel.kmwnl.core.db.mdoel;

public class DBFestivalModel {
    private final String name;

    public DBFestivalModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
