package com.dorromex.weather.module.home.bean;

/**
 * One bottom tab: its title, the title colours, the icon urls and its key (a tab_ name or a web
 * url).
 */
public class BottomTabItem {
    private String title;
    private String titleNoChecked;
    private String titleChecked;
    private String iconNoChecked;
    private String iconChecked;
    private String url;
    private String isInterstitial;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleNoChecked() {
        return titleNoChecked;
    }

    public void setTitleNoChecked(String titleNoChecked) {
        this.titleNoChecked = titleNoChecked;
    }

    public String getTitleChecked() {
        return titleChecked;
    }

    public void setTitleChecked(String titleChecked) {
        this.titleChecked = titleChecked;
    }

    public String getIconNoChecked() {
        return iconNoChecked;
    }

    public void setIconNoChecked(String iconNoChecked) {
        this.iconNoChecked = iconNoChecked;
    }

    public String getIconChecked() {
        return iconChecked;
    }

    public void setIconChecked(String iconChecked) {
        this.iconChecked = iconChecked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * "1" when a tap on this tab may show the tab interstitial.
     */
    public String getIsInterstitial() {
        return isInterstitial;
    }
}
