/*
 * Fills the almanac card of the calendar tab for the date held in the TokenManager cache. The card
 * shows suitable and unsuitable activities, a line of clickable festival names, the lunar date and
 * its detail line, and below them an operation grid and a native ad. onBind reads the cached date
 * key, looks up that day through CalendarRepository and LunarUtils, and writes the results into
 * views found once in the constructor. Festival text goes through buildFestivalLinks, which makes
 * each name open its own H5 page. The ad loader is kept on the holder and reused, while a new
 * AdRequest is built and loaded on every bind.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.icecream.adshell.http.AdBean;
import com.fennovel.kmwnl.core.db.mdoel.DBFestivalModel;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiLunarDateModel;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.almanac.adapter.OperationGridAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.qiguan.qifwnl.R;

import shared.adsdk.core.model.AdRequest;
import adsdk.core.AdPlatform;
import adsdk.core.AdType;
import app.ad.sdk.manager.AdManager;
import app.ad.loader.AdLoader;
import app.common.base.util.EventHub;
import lib.base.common.util.ResUtils;
import app.base.service.analytics.Analytics;
import app.cache.CacheManager;
import app.prefs.TokenManager;
import app.data.DataStore;
import modules.calendar.app.date.lunar.LunarUtils;
import modules.calendar.app.date.repository.CalendarRepository;
import app.model.LabelPosition;
import app.util2.BaseAdListener;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import app.ad.report.AppEventTracker;
import app.analytics.event.type.EventType;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class CalendarLunarViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public LinearLayout lunarInfoLayout;
    public LinearLayout lunarAdLayout;
    /**
     * Created on the first bind and then reused for every later bind of this holder.
     */
    public AdLoader festivalAdHelper;
    public RecyclerView lunarAdRecycler;
    public OperationGridAdapter lunarAdAdapter;
    public TextView lunarDateText, lunarDetailText, yiText, jiText, festivalText;
    public RelativeLayout festivalLayout;
    public FrameLayout lunarAdFrame;

    public CalendarLunarViewHolder(@NonNull View itemView) {
        super(itemView);
        lunarInfoLayout = itemView.findViewById(R.id.linear_lunar_info);
        lunarAdLayout = itemView.findViewById(R.id.linear_lunar_ad);
        lunarAdRecycler = itemView.findViewById(R.id.recycler_lunar_ad);
        lunarDateText = itemView.findViewById(R.id.tv_lunar_date);
        lunarDetailText = itemView.findViewById(R.id.tv_lunar_detail);
        yiText = itemView.findViewById(R.id.tv_yi);
        jiText = itemView.findViewById(R.id.tv_ji);
        festivalLayout = itemView.findViewById(R.id.rel_festival);
        festivalText = itemView.findViewById(R.id.tv_festival);
        lunarAdFrame = itemView.findViewById(R.id.frame_lunar_ad);
        ImageView festivalImage = itemView.findViewById(R.id.img_festival);
        // Operation entries are laid out four per row.
        lunarAdRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        lunarAdAdapter = new OperationGridAdapter();
        lunarAdRecycler.setAdapter(lunarAdAdapter);
        lunarAdRecycler.setFocusable(false);
        lunarAdRecycler.setFocusableInTouchMode(false);
        // This runs once per holder creation, not per bind, so it counts created holders rather
        // than each time the card is shown; the -1 is passed through as is.
        AdReportManager.INSTANCE.reportCalendarJolly(AdPlatform.official, AdType.from, AdEventType.SHOW, -1);
    }

    // 将空格分隔的节日名设为可点击，点击打开节日详情 H5
    public final SpannableStringBuilder buildFestivalLinks(String content) {
        // Each space-separated token gets one ClickableSpan. For "立春 春节 ", split gives ["立春",
        // "春节"] because the trailing empty token is dropped, so the spans cover [0,2) and [3,5).
        // Positions come from indexOf, which returns the first occurrence of the token in the
        // whole string.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        String[] names = content.split(" ");
        if (names != null && names.length > 0) {
            for (String name : names) {
                int start = content.indexOf(name);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    // A tap first reports the click with the festival page address, then opens the
                    // same address through the "/base/h5" route. The name is appended to the query
                    // unchanged.
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppEventTracker.INSTANCE.reportMainCalendarClick("https://newapi.calendar.example/calendar/v1/h5/festival?name=" + name);
                        ARouter.getInstance().build("/base/h5")
                                .withString("url", "https://newapi.calendar.example/calendar/v1/h5/festival?name=" + name)
                                .navigation();
                    }

                    // Draws each name in the theme colour font_app_2 with no underline, replacing
                    // the default underlined link style of ClickableSpan.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResUtils.getColor(R.color.font_app_2));
                        ds.setUnderlineText(false);
                    }
                }, start, start + name.length(), 0);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Every bind refreshes each part of the card, but views are only overwritten where data
     * exists. A recycled holder therefore keeps its earlier text for any part whose data is
     * missing.
     */
    @Override
    public void onBind(CalendarItemBean bean, int position) {
        // The listener is replaced on each bind. A tap records the click, copies the current
        // TokenManager date into CacheManager, and posts a LabelPosition for "tab_almanac_v2" at
        // position 0 to EventHub subscribers.
        lunarInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(EventType.V_CALENDAR_JOLLY_CLICK);
                CacheManager.getInstance().setCache(TokenManager.getInstance().getCache());
                LabelPosition labelPosition = new LabelPosition("tab_almanac_v2");
                labelPosition.setPosition(0);
                EventHub.getInstance().post(labelPosition);
            }
        });
        // All text below depends on this cached date. The text section is skipped when there is no
        // cache, or when the repository has no entry for the date key.
        DataStore cache = TokenManager.getInstance().getCache();
        if (cache != null) {
            ApiAllCalendarModel calendarBean = CalendarRepository.getInstance().getCalendar(cache.getDateKey());
            if (calendarBean != null) {
                DBTabooModel tabooBean = calendarBean.getTaboo();
                // Without taboo data, both the yi and ji lines are left as they were.
                if (tabooBean != null) {
                    setTextOrDefault(yiText, tabooBean.getAppropriate(), "无");
                    setTextOrDefault(jiText, tabooBean.getTaboo(), "无");
                }
                List<DBFestivalModel> festivalBean = calendarBean.getFestivalList();
                String jieqi = LunarUtils.getSolarTerm(cache.getDateKey());
                String lunarFestival = LunarUtils.getLunarFestival(cache.getDateKey());
                String gregorianFestival = LunarUtils.getGregorianFestival(cache.getDateKey());
                // Names are joined in a fixed order, each followed by one space. The order is: the
                // solar term; then "丰收节", only when the term is "秋分"; then the repository's
                // festival list; then the lunar and Gregorian festivals from LunarUtils. For
                // example, the term "秋分" with no other festivals gives "秋分 丰收节 ".
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(jieqi)) {
                    stringBuilder.append(jieqi).append(" ");
                    if (TextUtils.equals(jieqi, "秋分")) {
                        stringBuilder.append("丰收节").append(" ");
                    }
                }
                if (!CollectionUtils.isEmpty(festivalBean)) {
                    for (DBFestivalModel festival : festivalBean) {
                        stringBuilder.append(festival.getName()).append(" ");
                    }
                }
                if (!TextUtils.isEmpty(lunarFestival)) {
                    stringBuilder.append(lunarFestival).append(" ");
                }
                if (!TextUtils.isEmpty(gregorianFestival)) {
                    stringBuilder.append(gregorianFestival).append(" ");
                }
                // Every append adds a trailing space, so the builder is empty only when nothing
                // was appended; the row is then hidden.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    festivalLayout.setVisibility(View.GONE);
                } else {
                    festivalLayout.setVisibility(View.VISIBLE);
                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                    festivalText.setMovementMethod(LinkMovementMethod.getInstance());
                    festivalText.setText(buildFestivalLinks(stringBuilder.toString()));
                }
                ApiLunarDateModel lunarDate = calendarBean.getLunar();
                if (lunarDate != null) {
                    setTextOrDefault(lunarDateText, lunarDate.getLunarDate(), "");
                    // Parts with missing data are skipped, and a weekIndex of 0 counts as missing.
                    // With week W, weekIndex 12, year Y, zodiac Z, month M and day D, the line
                    // reads "W 第12周 Y年[Z] M月 D日".
                    StringBuilder dateBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(lunarDate.getWeek())) {
                        dateBuilder.append(lunarDate.getWeek()).append(" ");
                    }
                    if (lunarDate.getWeekIndex() != 0) {
                        dateBuilder.append("第").append(lunarDate.getWeekIndex()).append("周").append(" ");
                    }
                    if (lunarDate.getLunarYear() != null) {
                        dateBuilder.append(lunarDate.getLunarYear()).append("年");
                    }
                    if (lunarDate.getZodiac() != null) {
                        dateBuilder.append("[").append(lunarDate.getZodiac()).append("]").append(" ");
                    }
                    if (lunarDate.getLunarMonth() != null) {
                        dateBuilder.append(lunarDate.getLunarMonth()).append("月 ");
                    }
                    if (lunarDate.getLunarDay() != null) {
                        dateBuilder.append(lunarDate.getLunarDay()).append("日");
                    }
                    setTextOrDefault(lunarDetailText, dateBuilder.toString(), "");
                }
            }
        }
        if (lunarAdAdapter != null) {
            // Entries come from AdManager's operation list for this place id. The whole ad row is
            // shown only when that list has entries.
            List<AdBean.OperationData> data = AdManager.getInstance().getOperationList("10020operationX3");
            if (!CollectionUtils.isEmpty(data)) {
                lunarAdLayout.setVisibility(View.VISIBLE);
                lunarAdAdapter.setData(data);
            } else {
                lunarAdLayout.setVisibility(View.GONE);
            }
        }
        if (festivalAdHelper == null) {
            festivalAdHelper = new AdLoader();
        }
        // A new request is built on every bind: a native ad, shown automatically in lunarAdFrame
        // once loaded, with the width and height set below.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.setPlaceId("10020templateFR");
        adRequestBuilder.setContainer(lunarAdFrame);
        adRequestBuilder.setAutoShow(true);
        adRequestBuilder.setAdType(AdType.NATIVE);
        // Show, click and render are reported with the platform that served the ad, and render
        // also with its ad code. Errors and close are ignored.
        adRequestBuilder.setListener(new BaseAdListener(AdType.NATIVE) {
            @Override
            public void onAdShow(AdPlatform adPlatform) {
                AdReportManager.INSTANCE.reportCalendarJollyNoExtra(adPlatform, AdType.NATIVE, AdEventType.SHOW);
            }

            @Override
            public void onAdError(AdPlatform adPlatform, String data, String ad_type, String error, boolean isLink) {

            }

            @Override
            public void onAdClick(AdPlatform adPlatform) {
                AdReportManager.INSTANCE.reportCalendarJollyNoExtra(adPlatform, AdType.NATIVE, AdEventType.CLICK);
            }

            @Override
            public void onAdRender(View adView, AdPlatform adPlatform, String adCode) {
                AdReportManager.INSTANCE.reportCalendarJollyWithInfo(adPlatform, AdType.NATIVE, AdEventType.RENDER, adCode);
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, boolean isLink) {

            }
        });
        adRequestBuilder.setWidth(100);
        adRequestBuilder.setHeight(50);
        AdRequest adConfig = adRequestBuilder.build();
        // The item view's context is cast to Activity, so this holder must be inflated with an
        // Activity context.
        festivalAdHelper.load((Activity) itemView.getContext(), null, adConfig);
    }

}
