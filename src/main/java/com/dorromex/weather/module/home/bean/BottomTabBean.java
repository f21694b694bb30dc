package com.dorromex.weather.module.home.bean;

import com.fennovel.kmwnl.bean.GuideBean;

import java.util.List;

/**
 * The app config: bottom tabs, the guide popup, the resident-notification flag and a command.
 */
public class BottomTabBean {
    private String command;
    private List<BottomTabItem> tab;
    private int resident;
    private GuideBean guide;

    public String getCommand() {
        return command;
    }

    public List<BottomTabItem> getTab() {
        return tab;
    }

    /**
     * 1 keeps the resident notification on.
     */
    public int getResident() {
        return resident;
    }

    public GuideBean getGuide() {
        return guide;
    }
}
