package com.fennovel.kmwnl.module.calendar;

import com.icecream.adshell.newapi.NewsListFragment;

import adsdk.core.AdPlatform;
import app.ad.sdk.listener.AdListener;

/**
 * News page of one channel when the card's source is not Baidu. Its ad row reports show and click
 * by feed position to the calendar tab's listener.
 */
public class CustomNewsFragment extends NewsListFragment {

    public AdListener listener;

    public static CustomNewsFragment newInstance(String card, String channelId, AdListener listener) {
        CustomNewsFragment fragment = new CustomNewsFragment();
        fragment.channelId = channelId;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected void onRowShow(int position, boolean ad) {
        if (ad && listener != null) {
            listener.onAdShow(position, AdPlatform.official);
        }
    }

    @Override
    protected void onRowClick(int position, boolean ad) {
        if (ad && listener != null) {
            listener.onAdClick(position, AdPlatform.official);
        }
    }
}
