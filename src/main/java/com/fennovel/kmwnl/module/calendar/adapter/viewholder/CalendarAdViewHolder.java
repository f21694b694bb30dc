/*
 * Loads a native ad into a frame for a calendar list item and reports its show, click and render
 * events. Each bind builds a request from the item's placeId, a width of the screen width in dp
 * minus 20, and the container, then loads it through an AdLoader kept on the holder. Recycling
 * empties the container and destroys that loader. Reports are routed by the adType given through
 * setAdType, which has to be set before the events arrive for them to be reported.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.qiguan.qifwnl.R;

import adsdk.core.AdPlatform;
import shared.adsdk.core.model.AdRequest;
import adsdk.core.AdType;
import app.ad.loader.AdLoader;
import shared.base.core.display.ScreenUtils;
import app.log.LogUtil;
import app.util2.BaseAdListener;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;

public class CalendarAdViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public FrameLayout adContainer;
    public AdLoader adLoader;
    /**
     * The default of -1 matches no case in dispatchAdWithSource, so events stay unreported until
     * setAdType is called.
     */
    public int adType = -1;


    public CalendarAdViewHolder(@NonNull View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.frame_ad_container);
    }

    @Override
    public void onBind(CalendarItemBean data, int position) {
        // The loader is made lazily and reused across binds; after onRecycled sets it to null, the
        // next bind creates a new one.
        if (adLoader == null) {
            adLoader = new AdLoader();
        }
        String placeId = data.toJsonValue("placeId");
        // A missing placeId is sent as an empty string instead of null.
        if (placeId == null) {
            placeId = "";
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setPlaceId(placeId);
        // For example, a 1080 px screen at density 3 is 360 dp wide, so the request asks for 340.
        builder.setWidth(ScreenUtils.pxToDp(itemView.getContext(), ScreenUtils.getScreenWidth(itemView.getContext()))-20);
        builder.setContainer(adContainer);
        builder.setAdType(AdType.NATIVE);
        // The callbacks capture the position passed to this bind, and the reports use that
        // position.
        builder.setListener(new BaseAdListener(AdType.NATIVE) {
            @Override
            public void onAdError(AdPlatform platform, String adId, String code, String message, boolean isMediator) {
                LogUtil.INSTANCE.debug(message);
            }

            @Override
            public void onAdShow(AdPlatform platform) {
                dispatchAd(platform, AdEventType.SHOW,position);
            }

            @Override
            public void onAdClick(AdPlatform platform) {
                dispatchAd(platform, AdEventType.CLICK,position);
            }

            @Override
            public void onAdClose(AdPlatform platform,boolean isClick) {

            }

            @Override
            public void onAdRender(View adView,AdPlatform platform, String price) {
                dispatchAdWithSource(platform, AdEventType.RENDER,position, price);
            }
        });
        AdRequest adRequest = builder.build();
        // The item view's context must be an Activity, or this cast throws.
        adLoader.load((Activity) itemView.getContext(),null, adRequest);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        // Emptying the container stops a reused holder from showing its old ad. Destroying the
        // loader and setting it to null makes the next bind start with a fresh loader.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
    }

    public final void dispatchAd(AdPlatform platform, AdEventType eventType,int position) {
        // Show and click reports carry no price, so an empty string is passed.
        dispatchAdWithSource(platform, eventType,position, "");
    }

    public final void dispatchAdWithSource(AdPlatform platform, AdEventType eventType,int position, String price) {
        // Codes 1001 and 1009 both go to the same bottom report; 1002 uses the astro report with
        // index 1; 1006 uses the zhougong report. Any other value, including -1, sends nothing.
        switch (adType) {
            case 1001:
                AdReportManager.INSTANCE.reportCalendarJollyBottom(platform,AdType.NATIVE, eventType, position,price);
                break;
            case 1002:
                AdReportManager.INSTANCE.reportCalendarAstroWithInfo(platform, eventType, 1, position,price);
                break;
            case 1006:
                AdReportManager.INSTANCE.reportCalendarZhougong(platform, AdType.NATIVE, eventType,position,price);
                break;
            case 1009:
                AdReportManager.INSTANCE.reportCalendarJollyBottom(platform,AdType.NATIVE, eventType, position,price);
                break;
        }
    }


    /**
     * Returns this, so the type can be set in the same expression that creates the holder.
     */
    public CalendarAdViewHolder setAdType(int adType) {
        this.adType = adType;
        return this;
    }


}
