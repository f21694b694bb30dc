/*
 * Shows a titled four-column grid of operation entries on the calendar tab. onBind reads "placeId"
 * and "title" from the bound item's JSON, fetches the entries for that place id from AdManager,
 * and fills the grid and the title.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.icecream.adshell.http.AdBean;
import com.fennovel.kmwnl.module.almanac.adapter.OperationGridAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.qiguan.qifwnl.R;

import adsdk.core.AdPlatform;
import app.ad.sdk.manager.AdManager;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;

import java.util.List;

public class GridOperationAdViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public RecyclerView gridRecycler;
    public TextView titleText;
    public OperationGridAdapter gridAdapter;

    public GridOperationAdViewHolder(@NonNull View itemView) {
        super(itemView);
        gridRecycler = itemView.findViewById(R.id.recycler_grid_operation);
        titleText = itemView.findViewById(R.id.tvTitle);
        gridRecycler.setFocusable(false);
        gridRecycler.setFocusableInTouchMode(false);
        gridRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        gridAdapter = new OperationGridAdapter();
        gridRecycler.setAdapter(gridAdapter);
        // This runs once per holder creation, so rebinding does not repeat the show report; -1 is
        // passed through as is.
        AdReportManager.INSTANCE.reportAlmanacCustom(AdPlatform.official, AdEventType.SHOW, -1);
    }

    @Override
    public void onBind(CalendarItemBean bean, int position) {
        String placeId = bean.toJsonValue("placeId");
        // A missing placeId becomes "", so getOperationList never receives null.
        if (placeId == null) {
            placeId = "";
        }
        // The list is passed to the adapter exactly as returned, with no empty check. The lunar
        // card, by contrast, hides its row when the list is empty.
        List<AdBean.OperationData> operations = AdManager.getInstance().getOperationList(placeId);
        if (gridAdapter != null) {
            gridAdapter.setData(operations);
        }
        if (titleText != null) {
            // The title is set from the item on every bind, whatever value toJsonValue returns.
            titleText.setText(bean.toJsonValue("title"));
        }
    }
}
