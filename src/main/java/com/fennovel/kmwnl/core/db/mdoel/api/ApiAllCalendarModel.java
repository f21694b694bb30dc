/*
 * Immutable bundle of one day's calendar data: the lunar date, the day's taboo entries and its
 * festivals. It only stores the three references passed in, so a null or empty festival list stays
 * as given and the list is shared with the caller.
 */
package com.fennovel.kmwnl.core.db.mdoel.api;

import com.fennovel.kmwnl.core.db.mdoel.DBFestivalModel;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;

import java.util.List;

public class ApiAllCalendarModel {
    private final ApiLunarDateModel lunar;
    private final DBTabooModel taboo;
    private final List<DBFestivalModel> festivalList;

    public ApiAllCalendarModel(ApiLunarDateModel lunar, DBTabooModel taboo, List<DBFestivalModel> festivalList) {
        this.lunar = lunar;
        this.taboo = taboo;
        this.festivalList = festivalList;
    }

    public ApiLunarDateModel getLunar() {
        return lunar;
    }

    public DBTabooModel getTaboo() {
        return taboo;
    }

    public List<DBFestivalModel> getFestivalList() {
        return festivalList;
    }
}
