package com.fennovel.kmwnl.module.calendar.bean;

import java.util.List;

/**
 * Payload of the dream-reading row: the dream titles it recommends.
 */
public class CalendarZhouGonBean {
    private List<String> index;

    public List<String> getIndex() {
        return index;
    }
}
