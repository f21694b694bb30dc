package com.fennovel.kmwnl.module.almanac.bean;

import java.util.List;

/**
 * A group of almanac matters: its id, its label and the names in it.
 */
public class YiJiBean {
    private int id;
    private String label;
    private List<String> list;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getList() {
        return list;
    }
}
