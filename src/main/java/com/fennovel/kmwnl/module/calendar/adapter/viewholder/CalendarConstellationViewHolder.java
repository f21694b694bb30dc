/*
 * Binds the horoscope card. It converts the item into a list of constellations, works out the
 * user's constellation key, and fills the name, date range, description and star rating from the
 * matching entry. The change text opens a picker whose callback runs bindConstellations again on
 * the same list, so that method serves both onBind and the picker. Each bind also loads a small
 * native text ad, and a tap on the card opens the "/wnl/constellation" route with the current key.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.CalendarTabBean;
import com.fennovel.kmwnl.module.calendar.weight.ConstellationStarView;
import com.qiguan.qifwnl.R;

import adsdk.core.AdPlatform;
import shared.adsdk.core.model.AdRequest;
import adsdk.core.AdType;
import app.ad.loader.AdLoader;
import app.base.service.analytics.Analytics;
import app.data.DataStore;
import app.util2.BaseAdListener;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import app.analytics.event.type.EventType;
import app.prefs.TokenManager;
import shared.calendar.app.feature.user.constellation.ConstellationIcons;
import shared.calendar.app.feature.user.constellation.ConstellationInfo;
import lib.app.calendar.feature.constellation.ConstellationStore;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class CalendarConstellationViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public TextView nameText;
    public TextView dateText;
    public TextView descText;
    public ConstellationStarView starView;
    public TextView changeText;
    public FrameLayout textAdContainer;
    public AdLoader adLoader;
    /**
     * Set by bindConstellations and read by onItemClick. It stays null if no non-empty list has
     * been bound yet.
     */
    public String constellationKey;
    public ImageView iconView;
    public CalendarConstellationViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_constellation_name);
        dateText = itemView.findViewById(R.id.tv_constellation_date);
        descText = itemView.findViewById(R.id.tv_desc);
        starView = itemView.findViewById(R.id.star_view);
        changeText = itemView.findViewById(R.id.tv_change);
        textAdContainer = itemView.findViewById(R.id.frame_text_ad_container);
        iconView = itemView.findViewById(R.id.img_constellation);
    }

    @Override
    public void onBind(CalendarItemBean data,int position) {
        List<CalendarTabBean.Constellation> constellations = data.convert(new TypeToken<List<CalendarTabBean.Constellation>>() {
        }.getType());
        bindConstellations(constellations);
        // A new opener on each bind captures this holder and the list just converted, so the
        // picker rebinds the same data.
        changeText.setOnClickListener(new ConstellationDialogOpener(this,constellations));

        // The ad is requested on every bind. The loader is kept on the holder, and nothing here
        // clears or destroys it.
        showConstellationAd(position);

    }

    public final void showConstellationAd(int position) {
        if (adLoader == null) {
            adLoader = new AdLoader();
        }
        if (itemView == null) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setContainer(textAdContainer);
        // The size is fixed and does not depend on the screen, unlike the width used in
        // CalendarAdViewHolder.
        builder.setWidth(180);
        builder.setHeight(30);
        builder.setAdType(AdType.NATIVE);
        builder.setListener(new BaseAdListener(AdType.NATIVE) {
            @Override
            public void onAdShow(AdPlatform platform) {
                // These reports pass index 0; CalendarAdViewHolder passes 1 for its code 1002.
                AdReportManager.INSTANCE.reportCalendarAstro(platform, AdEventType.SHOW, 0,position);
            }

            @Override
            public void onAdClick(AdPlatform platform) {
                AdReportManager.INSTANCE.reportCalendarAstro(platform, AdEventType.CLICK, 0,position);
            }

            @Override
            public void onAdRender(View adView,AdPlatform platform, String price) {
                AdReportManager.INSTANCE.reportCalendarAstroWithInfo(platform, AdEventType.RENDER, 0,position,price);
            }

            @Override
            public void onAdError(AdPlatform platform, String adId, String code, String message, boolean isMediator) {

            }

            @Override
            public void onAdClose(AdPlatform platform, boolean isClick) {

            }
        });
        builder.setPlaceId("10020textWP");
        AdRequest adRequest = builder.build();
        // The item view's context must be an Activity, or this cast throws.
        adLoader.load((Activity) itemView.getContext(), adRequest);
    }

    /**
     * Static entry point, so ConstellationDialogCallback can rebind a holder it only holds a
     * reference to.
     */
    public static void reloadConstellations(CalendarConstellationViewHolder holder, List<CalendarTabBean.Constellation> list) {
        holder.bindConstellations(list);
    }

    @Override
    public void onItemClick(CalendarItemBean data,int position) {
        super.onItemClick(data,position);
        Analytics.onEvent(EventType.V_CALENDAR_ASTRO_CLICK);
        // The key is sent under the "tag" extra and may be null if bindConstellations returned
        // before setting it.
        ARouter.getInstance().build("/wnl/constellation")
                .withString("tag",constellationKey)
                .navigation();
    }


    public final void bindConstellations(List<CalendarTabBean.Constellation> list){
        // An empty or null list returns before any view or the key is touched, so the card keeps
        // what it showed before.
        if (list == null || CollectionUtils.isEmpty(list)) {
            return;
        }

        constellationKey = ConstellationStore.getInstance().getSelectedKey();
        //如果从缓存中获取为空，就直接取个人资料中的星座
        if (TextUtils.isEmpty(constellationKey)) {
            DataStore cache = TokenManager.getInstance().getCache();
            if (cache != null) {
                constellationKey = ConstellationStore.getInstance().findKey(cache.getBirthday());
            }
        }
        //保存星座信息
        ConstellationStore.getInstance().saveSelectedKey(constellationKey);
        iconView.setImageResource(ConstellationIcons.getIconRes(constellationKey));


        ConstellationInfo constellationInfo = ConstellationStore.getInstance().getInfo(constellationKey);
        // An unknown key stops here, after the icon is set but before any text is changed.
        if (constellationInfo == null) {
            return;
        }

        // The entry is matched by name and only the first match is shown; null entries are
        // skipped. If nothing matches, the texts stay unchanged.
        for (CalendarTabBean.Constellation constellation : list) {
            if (constellation == null) {
                continue;
            }
            if (TextUtils.equals(constellationInfo.getName(), constellation.getName())) {
                setTextSafely(nameText, constellationInfo.getName());
                // A month of "3" and a day of "21" give "3-21". A month alone gives "3-", and a
                // day alone gives "21".
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(constellationInfo.getMonth())) {
                    stringBuilder.append(constellationInfo.getMonth());
                    stringBuilder.append("-");
                }
                if (!TextUtils.isEmpty(constellationInfo.getDay())) {
                    stringBuilder.append(constellationInfo.getDay());
                }
                setTextSafely(dateText, stringBuilder.toString());
                setTextSafely(descText, constellation.getDesc());
                starView.setStar(constellation.getStar());
                break;
            }
        }
    }



}
