/*
 * Shows the first operation ad configured for the item's placeId as an image. It reports a show on
 * each bind that finds an ad. A tap reports a click and passes the ad to AdClickHandler.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.icecream.adshell.http.AdBean;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.qiguan.qifwnl.R;

import app.ad.sdk.manager.AdManager;
import app.ad.sdk.platform.click.AdClickHandler;
import app.base.common.image.ImageLoader;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class CalendarBigOperationAdViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public ImageView adImage;

    public CalendarBigOperationAdViewHolder(@NonNull View itemView) {
        super(itemView);
        adImage = itemView.findViewById(R.id.img_calendar_operation_ad);
    }

    @Override
    public void onBind(CalendarItemBean data, int position) {
        String placeId = data.toJsonValue("placeId");
        if (placeId == null) {
            placeId = "";
        }

        // CollectionUtils.isEmpty below treats a null result the same as an empty list.
        List<AdBean.OperationData> operationAds = AdManager.getInstance().getOperationList(placeId);
        // A reused holder drops its previous image first, so with no ad for the place it shows
        // none; the adapter has already replaced its click listener.
        Glide.with(adImage).clear(adImage);
        if (CollectionUtils.isEmpty(operationAds)) {
            return;
        }
        // Only the first entry is used, and a null first entry shows nothing.
        AdBean.OperationData adBean = operationAds.get(0);
        if (adBean == null) {
            return;
        }
        ImageLoader.loadImage(adImage, adBean.getImgUrl());
        // The listener is set on the whole item view and captures this bind's ad and position.
        itemView.setOnClickListener(v -> {
            AdReportManager.INSTANCE.reportCalendarBig(AdEventType.CLICK,position,adBean.getUrl());
            AdClickHandler.getInstance().handleClick(adBean);
        });
        // The show is reported on every bind, so binding the same position again reports it again.
        AdReportManager.INSTANCE.reportCalendarBig(AdEventType.SHOW, position,adBean.getUrl());
    }

}
