package com.fennovel.kmwnl.module.calendar.bean;

import java.util.List;

/**
 * The dreams a search found.
 */
public class SeachListBean {
    private List<DetitleBean> list;

    public List<DetitleBean> getList() {
        return list;
    }
}
