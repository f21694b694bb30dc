/*
 * Immutable pair of strings for a day's suitable and unsuitable activities, fixed at construction;
 * the text is held as given and never split here.
 */
package com.fennovel.kmwnl.core.db.mdoel;

/**
 * 当天的宜（appropriate）与忌（taboo），各项以空格分隔。
 */
public class DBTabooModel {
    private final String appropriate;
    private final String taboo;

    public DBTabooModel(String appropriate, String taboo) {
        this.appropriate = appropriate;
        this.taboo = taboo;
    }

    public String getAppropriate() {
        return appropriate;
    }

    public String getTaboo() {
        return taboo;
    }
}
