/*
 * Runs the calendar tab: a nested list whose last row holds a news list, a title bar that switches
 * between calendar and news modes as that list scrolls, and two operation image slots (a title
 * image and a right-side floating image). Rows come from the presenter through showCalendarItems.
 * Date changes go through TokenManager's cached date and CalendarUpdateEvent posts, which
 * onTabEvent turns into a title redraw and two row refreshes. initViews must bind the views before
 * registerEvents attaches listeners to them, and the adapter only exists after onActivityCreated.
 * Shown and clicked slot entries are reported to trackers and also sent as a JSON log from a
 * background thread.
 */
package com.fennovel.kmwnl.module.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.icecream.adshell.http.AdBean;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiLunarDateModel;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.NewsViewHolder;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.ConstellationBean;
import com.fennovel.kmwnl.module.calendar.schedule.AddTimeActivity;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.mvp.BaseMvpFragment;
import com.dorromex.baselib.widget.nestrecyclerview.ChildRecyclerView;
import com.dorromex.baselib.widget.nestrecyclerview.ParentRecyclerView;

import app.ad.sdk.listener.AdListener;
import app.ad.sdk.manager.AdManager;
import adsdk.core.AdPlatform;
import app.ad.sdk.platform.click.AdClickHandler;
import app.data.DataStore;
import modules.calendar.app.date.repository.CalendarRepository;
import app.model.CalendarUpdateEvent;
import app.prefs.PrefsManager;
import app.prefs.TokenManager;
import app.calendar.core.module.home.tab.item.TabItem;
import app.calendar.presenter.CalendarPresenter;
import app.calendar.view.CalendarItemsView;
import app.util2.NotificationHelper;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import app.ad.report.AppEventTracker;
import app.analytics.event.type.EventType;
import app.calendar.core.widget.dialog.RightFloatPresenter;
import shared.base.core.display.ScreenUtils;
import app.log.LogUtil;
import app.common.base.util.EventHub;
import app.base.common.image.ImageLoader;
import app.base.service.analytics.Analytics;
import app.common.service.event.model.RefreshEvent;
import lib.base.core.router.Router;
import app.base.common.device.DeviceInfo;
import app.network.ApiClient;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CalendarTabFragment extends BaseMvpFragment<CalendarPresenter> implements CalendarItemsView {

    /**
     * Null until initAdapter runs in onActivityCreated, which is why click handlers and
     * showCalendarItems check it before use.
     */
    public CalendarTabAdapter calendarAdapter;
    public RightFloatPresenter rightFloatPresenter;

    /**
     * Last right-float entry shown. showRightFloatAd compares its url and image url with the
     * newest entry so that repeated resumes do not report the same impression twice.
     */
    public AdBean.OperationData rightFloatData;
    /**
     * Last title-slot entry shown, used by showTitleAd for the same duplicate check as
     * rightFloatData.
     */
    public AdBean.OperationData titleAdData;
    /**
     * True until the first onResume has requested data; later resumes may only rebind the existing
     * rows.
     */
    public boolean firstLoad = true;

    public ParentRecyclerView calendarRecycler;
    public TextView titleDateText;
    public TextView titleNewsText;
    public TextView titleNewsBackText;
    public ImageView imgNewsBack;
    public ImageView imgTitleMore;
    /**
     * Set once the close button is tapped. After that, showRightFloatAd returns at once for the
     * rest of this instance's life, so the float stays hidden across resumes.
     */
    public boolean floatClosed;
    /**
     * Mirrors which title bar the scroll listener last chose: true while the news child list is at
     * the top.
     */
    public boolean newsScrolled;
    public ImageView imgShare;
    public LinearLayout titleDateLayout;
    public RelativeLayout calendarTitleLayout;
    public RelativeLayout newsTitleLayout;
    public RelativeLayout rightFloatLayout;
    public ImageView imgFloatClose;
    public ImageView imgFloat;
    public TextView txtTitleSchedule;
    public ImageView imgTitleAd;
    public ImageView imgToday;
    public ImageView imgAdd;
    public ImageView imgRemind;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_calendar;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        initLoading();
        imgShare = view.findViewById(R.id.ImgShare);
        imgRemind = view.findViewById(R.id.img_remind);
        calendarRecycler = view.findViewById(R.id.recycler_calendar);
        titleDateText = view.findViewById(R.id.tv_title_date);
        titleNewsText = view.findViewById(R.id.tv_title_news);
        imgTitleMore = view.findViewById(R.id.img_title_more);
        titleDateLayout = view.findViewById(R.id.linear_title_date);
        rightFloatLayout = view.findViewById(R.id.rel_right_float);
        imgFloatClose = view.findViewById(R.id.img_float_close);
        imgFloat = view.findViewById(R.id.img_float);
        txtTitleSchedule = view.findViewById(R.id.txt_title_schedule);
        imgTitleAd = view.findViewById(R.id.img_title_ad);
        imgToday = view.findViewById(R.id.img_today);
        imgAdd = view.findViewById(R.id.ImgAdd);
        newsTitleLayout = view.findViewById(R.id.rel_news_title);
        calendarTitleLayout = view.findViewById(R.id.rel_calendar_title);
        titleNewsBackText = view.findViewById(R.id.tv_title_news_back);
        imgNewsBack = view.findViewById(R.id.img_news_back);

        // The news shortcut in the title bar appears only when the ad manager's switch for this
        // key is on.
        if (AdManager.getInstance().isSwitchOn("10020news4R")) {
            titleNewsText.setVisibility(View.VISIBLE);
        } else {
            titleNewsText.setVisibility(View.GONE);
        }
        // The parent list calls this provider to find the inner list it should pass scrolling to.
        // It looks up the view holder at the last adapter position, so the news row must stay
        // last. It returns null when that row is not bound, is not a NewsViewHolder, or the
        // adapter is still null (the catch absorbs that case).
        calendarRecycler.setChildRecyclerViewProvider(new ParentRecyclerView.ChildRecyclerViewProvider() {
            @Override
            public ChildRecyclerView getChildRecyclerView() {
                try {
                    // With five rows, for example, this looks up position 4.
                    RecyclerView.ViewHolder viewHolder = calendarRecycler.findViewHolderForAdapterPosition(calendarAdapter.getItemCount() - 1);
                    if (viewHolder instanceof NewsViewHolder) {
                        return ((NewsViewHolder) viewHolder).getCurrentChildRecycler();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        // 刷新数据和农历信息
        EventHub.getInstance().subscribe(this, RefreshEvent.class
                , new Consumer<RefreshEvent>() {
                    @Override
                    public void accept(RefreshEvent refreshEvent) throws Throwable {
                        // Only events whose refresh flag is set reload the rows and rebuild the
                        // lunar info; other events are ignored.
                        if (refreshEvent.isRefresh()) {
                            requestPresenterData();
                            updateLunarInfo();
                        }
                    }
                });

        // 收到星座事件时，刷新数据
        EventHub.getInstance().subscribe(this, ConstellationBean.class, new Consumer<ConstellationBean>() {
            @Override
            public void accept(ConstellationBean bean) throws Throwable {
                if (bean != null) {
                    requestPresenterData();
                }
            }
        });
        // The remind button and the add button both open AddTimeActivity; only the add button logs
        // an analytics event first.
        imgRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CalendarTabFragment.this.getContext(), AddTimeActivity.class);
                startActivity(intent);
            }
        });

        imgToday.setOnClickListener(this::onTodayClick);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(EventType.V_CALENDAR_ADD_TIME_CLICK);
                Intent intent = new Intent();
                intent.setClass(CalendarTabFragment.this.getContext(), AddTimeActivity.class);
                startActivity(intent);
            }
        });
        // 点击顶部日期，打开日期选择器
        titleDateLayout.setOnClickListener(this::onDateTitleClick);

        // 点击新闻
        titleNewsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These guards make a tap that arrives before onActivityCreated do nothing.
                if (calendarRecycler != null && calendarAdapter != null) {
                    Analytics.onEvent(EventType.V_CALENDAR_HEAD_NEWS_CLICK);
                    // Jumps straight to the last (news) row and swaps the title bars directly
                    // instead of waiting for the scroll listener to do it.
                    calendarRecycler.scrollToPosition(calendarAdapter.getItemCount() - 1);
                    newsTitleLayout.setVisibility(View.VISIBLE);
                    calendarTitleLayout.setVisibility(View.GONE);
                }
            }
        });
        //分享
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalendarTabFragment.this.getContext(), HomeShareActivity.class));
            }
        });
        //更多：打开关于页面
        imgTitleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/weather/about").navigation();
            }
        });

        imgNewsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarRecycler != null && calendarAdapter != null) {
                    // Both back controls do the same thing: return to row 0 and restore the
                    // calendar title bar.
                    calendarRecycler.scrollToPosition(0);
                    newsTitleLayout.setVisibility(View.GONE);
                    calendarTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        titleNewsBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarRecycler != null && calendarAdapter != null) {
                    calendarRecycler.scrollToPosition(0);
                    newsTitleLayout.setVisibility(View.GONE);
                    calendarTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every CalendarUpdateEvent reaches onTabEvent, including the ones this fragment posts
        // itself from the today button and the date picker callback.
        EventHub.getInstance().subscribe(this, CalendarUpdateEvent.class, new Consumer<CalendarUpdateEvent>() {
            @Override
            public void accept(CalendarUpdateEvent event) throws Throwable {
                onTabEvent(event);
            }
        });

    }

    public final void initImmersionBar() {
        // The view is absent before creation and after destruction, and the status bar placeholder
        // lives inside it.
        if (getView() == null) {
            return;
        }
        // Binds the status bar to a placeholder view, makes it transparent and uses light icons.
        // This runs at creation and again each time the tab is shown.
        ImmersionBar.with(getActivity())
                .statusBarView(getView().findViewById(R.id.wnl_status_bar_view))
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .statusBarAlpha(0.f)
                .init();
    }

    /**
     * 刷新对应的日期
     */
    public final void refreshTitleDate() {
        String date = TokenManager.getInstance().getTitleDate();
        // A null title date leaves the previous text in place and skips the lunar update.
        if (date != null) {
            titleDateText.setText(date);
            updateLunarInfo();
        }
    }

    public final void requestPresenterData() {
        // The presenter can be null before the base class creates it; the request is skipped
        // silently in that case.
        if (null == presenter) {
            return;
        }
        presenter.loadCalendar();
    }

    public final void initLoading() {
        // Called first in initViews, before any view lookup, so it refreshes the notification
        // using only the activity.
        NotificationHelper.getInstance().refreshNotification(getActivity());
    }

    public final void updateLunarInfo() {
        String chinaDate = TokenManager.getInstance().getMonthDay();
        // getCache() must not return null here, because date.getDateKey() is called on it directly.
        // Without a cached model for that date, nothing is built.
        DataStore date = TokenManager.getInstance().getCache();
        ApiAllCalendarModel model = CalendarRepository.getInstance().getCalendar(date.getDateKey());
        if (model != null) {
            ApiLunarDateModel lunar = model.getLunar();
            // Pieces are joined with trailing spaces: week "W", year "Y" and zodiac "Z" give "W
            // Y年[Z] ". Each piece is left out when it is missing.
            StringBuilder builder = new StringBuilder();
            if (null != lunar) {
                // The lunar date is appended to the month-day text after a single space.
                chinaDate = chinaDate + " " + lunar.getLunarDate();
                if (!TextUtils.isEmpty(lunar.getWeek())) {
                    builder.append(lunar.getWeek());
                    builder.append(" ");
                }
                if (lunar.getLunarYear() != null) {
                    builder.append(lunar.getLunarYear());
                    builder.append("年");
                }
                if (lunar.getZodiac() != null) {
                    builder.append("[");
                    builder.append(lunar.getZodiac());
                    builder.append("]");
                    builder.append(" ");
                }
            }
            builder.toString();
            DBTabooModel taboo = model.getTaboo();
            if (taboo != null) {
                taboo.getAppropriate();
                taboo.getTaboo();
            }
        }
    }

    public final void initAdapter() {
        // Must be created before the list is attached and before onTabEvent or showCalendarItems
        // can use it. onActivityCreated calls this first for that reason.
        calendarAdapter = new CalendarTabAdapter();
        // Ad errors, impressions and clicks inside the list are reported with their row position;
        // render and close callbacks are ignored.
        calendarAdapter.setAdListener(new AdListener() {
            @Override
            public void onAdError(int position, AdPlatform ad) {
                AdReportManager.INSTANCE.reportCalendarNews(ad, AdEventType.ERROR, position);
            }

            @Override
            public void onAdRender(int position, View adView, AdPlatform ad) {

            }

            @Override
            public void onAdClose(int position, AdPlatform ad) {
            }

            @Override
            public void onAdShow(int position, AdPlatform ad) {
                AdReportManager.INSTANCE.reportCalendarNews(ad, AdEventType.SHOW, position);
            }

            @Override
            public void onAdClick(int position, AdPlatform ad) {
                AdReportManager.INSTANCE.reportCalendarNews(ad, AdEventType.CLICK, position);
            }
        });
        // Turning off change animations lets refreshItem redraw a row in place instead of
        // cross-fading it.
        if (calendarRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) calendarRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The parent list is initialised with the activity before the adapter is attached.
        calendarRecycler.init(getActivity());
        calendarRecycler.setAdapter(calendarAdapter);
        calendarRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The title bar follows the list on every scroll state change: the news bar shows
                // while the child list is at the top, and the calendar bar shows otherwise.
                if (calendarRecycler.isChildOnTop()) {
                    newsTitleLayout.setVisibility(View.VISIBLE);
                    calendarTitleLayout.setVisibility(View.GONE);
                    newsScrolled = true;
                } else {
                    newsTitleLayout.setVisibility(View.GONE);
                    calendarTitleLayout.setVisibility(View.VISIBLE);
                    newsScrolled = false;
                }
            }

        });
        // The news row gets this fragment's child FragmentManager, so any fragments it hosts are
        // tied to this fragment's lifecycle.
        calendarAdapter.setNewsListener(new NewsViewHolder.FragmentManagerProvider() {
            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }
        });
        List<TabItem> items = new ArrayList<>();
        TabItem item = new TabItem();
        item.setId(1000);
        items.add(item);
    }

    public final void initPresenter() {
        // Date picker opened from the title date. onDateTitleClick checks for null, because this
        // object exists only after onActivityCreated.
        rightFloatPresenter = new RightFloatPresenter();
        rightFloatPresenter.setCallback(new RightFloatPresenter.Callback() {
            @Override
            public void onSelected(DataStore data) {
                // The picked date becomes the cached date. CalendarUpdateEvent(2) then reaches
                // onTabEvent here, which redraws the title and the first and third rows.
                TokenManager.getInstance().setCache(data);
                EventHub.getInstance().post(new CalendarUpdateEvent(2));
            }
        });
    }

    @Override
    public void showCalendarItems(List<CalendarItemBean> items) {
        // Rows that arrive before the adapter exists are dropped.
        if (calendarAdapter != null) {
            calendarAdapter.setData(items);
        }
    }

    @Override
    public void showError(int errorCode, String err) {

    }

    @Override
    public CalendarPresenter createPresenter() {
        return new CalendarPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created first so that later event handling can refresh rows. The date
        // picker is set up last, because until then a title tap does nothing.
        initAdapter();
        initImmersionBar();
        refreshTitleDate();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the interaction id that showTitleAd stored for the title slot.
        PrefsManager.getInstance().clearXmsdkShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every subscription made in registerEvents, then resets the cached date the same
        // way the today button does, so the next view starts from the reset date.
        EventHub.getInstance().unregister(this);
        TokenManager.getInstance().resetCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible, the status bar is reapplied and both operation slots
        // are checked for new entries.
        if (!hidden) {
            initImmersionBar();
            showTitleAd();
            showRightFloatAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            showRightFloatAd();
            showTitleAd();
        }
        // First resume: the rows are always requested. Later resumes with presenter state 1 only
        // rebind the current rows and return. Any other state requests the rows again.
        if (!firstLoad) {
            // 已加载过时只刷新列表
            if (null != presenter && presenter.getState() == 1) {
                if (null != calendarAdapter) {
                    calendarAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        requestPresenterData();
        firstLoad = false;
    }


    // 以json形式同步上报位置日志
    public final void postLog(String param) throws IOException {
        // Blocking call: execute() waits for the response on the calling thread, so this must
        // never run on the main thread (sendPlaceLog calls it from a worker). A non-2xx reply is
        // only logged and closed; network failures surface as IOException.
        String url = ApiClient.hostUrl("https://saas.hixiaoman.com/userLog/placeLogReport");
        // A new client and request are built on every call; nothing is reused between logs.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(JSON, param);
        Request request = new Request.Builder().url(url).post(body).build();
        //执行Call
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            // On success the body is read as a string and logged, which also consumes it.
            LogUtil.INSTANCE.debugWithTag("XM", response.body().string());
        } else {
            LogUtil.INSTANCE.debugWithTag("XM", "Unexpected code " + response);
            response.close();
        }
    }

    public final void showRightFloatAd() {
        if (floatClosed) {
            return;
        }

        // With no source for this key, the whole float layout is hidden.
        AdBean.AdSource source = AdManager.getInstance().getAdSource("10020operationMN");

        if (source != null) {
            List<AdBean.OperationData> operations = source.getOperationData();
            if (operations != null && operations.size() > 0) {
                rightFloatLayout.setVisibility(View.VISIBLE);
                imgFloatClose.setVisibility(View.VISIBLE);
                // Only the first entry is used; any others are ignored.
                AdBean.OperationData data = operations.get(0);
                // When the url and image url match the last entry shown, this returns early. The
                // image, click listeners and size from the earlier call stay as they are, and
                // nothing is reported again.
                if (rightFloatData != null
                        && data.getUrl().equals(rightFloatData.getUrl())
                        && data.getImgUrl().equals(rightFloatData.getImgUrl())) {
                    return;
                }
                rightFloatData = data;
                // The impression is reported only when the image url is non-empty, but the image
                // load and listeners are still set up either way.
                if (!TextUtils.isEmpty(data.getImgUrl())) {
                    AppEventTracker.INSTANCE.reportAdClick("CALENDAR", 1, AdEventType.SHOW);
                    sendPlaceLog(1, data.getInteractId());
                    LogUtil.INSTANCE.debugWithTag("RightFloat", "url" + data.getImgUrl());
                }
                ImageLoader.loadImage(imgFloat, data.getImgUrl());
                imgFloat.setOnClickListener(view -> onRightFloatClick(data, view));
                imgFloatClose.setOnClickListener(this::onFloatCloseClick);
            } else {
                rightFloatLayout.setVisibility(View.GONE);
            }

            // Width and height come from the source in dp, and a zero in either keeps the layout's
            // own size. For example, 60 by 80 is converted to pixels for the current screen
            // density.
            int width = source.getWidth();
            int height = source.getHeight();
            if (width != 0 && height != 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgFloat.getLayoutParams();
                layoutParams.width = ScreenUtils.dpToPx(getActivity(), width);
                layoutParams.height = ScreenUtils.dpToPx(getActivity(), height);
            }
        } else {
            if (rightFloatLayout != null) {
                rightFloatLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onRightFloatClick(AdBean.OperationData data, View view) {
        // A click reports the target url, sends place log type 2 (shows use 1) and a tracker click
        // for slot 1, then hands the entry to the click handler.
        AppEventTracker.INSTANCE.reportRightFloatClick(data.getUrl());
        sendPlaceLog(2, data.getInteractId());
        AppEventTracker.INSTANCE.reportAdClick("CALENDAR", 1, AdEventType.CLICK);
        AdClickHandler.getInstance().handleClick(data);
    }

    private void onFloatCloseClick(View view) {
        // Hides the float and sets floatClosed, so later calls to showRightFloatAd leave it
        // hidden.
        rightFloatLayout.setVisibility(View.GONE);
        floatClosed = true;
    }

    public final void showTitleAd() {
        // Returns before the views are bound.
        if (imgTitleAd == null || txtTitleSchedule == null) {
            return;
        }
        List<AdBean.OperationData> operations = AdManager.getInstance().getOperationList("10020operationZA");
        // When the title slot has entries, the first one replaces the schedule text.
        if (operations != null && operations.size() > 0) {
            imgTitleAd.setVisibility(View.VISIBLE);
            txtTitleSchedule.setVisibility(View.GONE);
            final AdBean.OperationData item = operations.get(0);
            // The same url and image as last time returns before the thumbnail and listener are
            // set, so the earlier ones stay in place.
            if (titleAdData != null
                    && titleAdData.getImgUrl().equals(item.getImgUrl())
                    && titleAdData.getUrl().equals(item.getUrl())) {
                return;
            } else {
                titleAdData = item;
                // The title slot reports as slot 0 (the right float uses 1). Its interaction id is
                // stored in prefs and cleared again in onDestroy.
                AppEventTracker.INSTANCE.reportAdClick("CALENDAR", 0, AdEventType.SHOW);
                sendPlaceLog(1, item.getInteractId());
                PrefsManager.getInstance().setXmsdkShow(item.getInteractId());
                LogUtil.INSTANCE.debugWithTag("RightFloat", "url" + item.getImgUrl());
            }
            ImageLoader.loadThumbnail(imgTitleAd, item.getImgUrl());
            imgTitleAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEventTracker.INSTANCE.reportAdClick("CALENDAR", 0, AdEventType.CLICK);
                    sendPlaceLog(2, item.getInteractId());
                    AdClickHandler.getInstance().handleClick(item);
                }
            });
        } else {
            // With no entries, the schedule text comes back and opens the reminder list route.
            imgTitleAd.setVisibility(View.GONE);
            txtTitleSchedule.setVisibility(View.VISIBLE);
            txtTitleSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.INSTANCE.open("/wnl/remindList", v.getContext());
                }
            });
        }

    }

    private void onTodayClick(View view) {
        // Resetting the cache moves the shown date back to its default. Event 3 then makes
        // onTabEvent redraw the title again and refresh the date rows.
        TokenManager.getInstance().resetCache();
        refreshTitleDate();
        EventHub.getInstance().post(new CalendarUpdateEvent(3));
    }

    private void onDateTitleClick(View view) {
        if (rightFloatPresenter != null) {
            // The picker opens on the currently cached date, and its callback posts event 2 when a
            // date is chosen.
            rightFloatPresenter.show(getActivity(), TokenManager.getInstance().getCache());
        }
    }

    /**
     * Every CalendarUpdateEvent value is handled the same way. Rows 0 and 2 are the ones that
     * depend on the selected date.
     */
    private void onTabEvent(CalendarUpdateEvent event) throws Throwable {
        // The title is redrawn before the today button visibility is updated, and both read the
        // same cached date.
        refreshTitleDate();
        updateRemindVisibility();
        if (calendarAdapter != null) {
            calendarAdapter.refreshItem(0);
            calendarAdapter.refreshItem(2);
        }
    }

    public final void updateRemindVisibility() {
        // When isValid is true the today button is hidden, and otherwise it is shown so the user
        // can jump back.
        boolean isToday = TokenManager.getInstance().isValid();
        imgToday.setVisibility(isToday ? View.GONE : View.VISIBLE);

    }

    // 在后台线程上报广告位日志
    public final void sendPlaceLog(int type, String placeId) {
        // Payload fields sent to postLog: logType is "1" for an impression and "2" for a click,
        // and placeId is the entry's interaction id.
        Map<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("ua", System.getProperty("http.agent"));
        map.put("deviceId", DeviceInfo.getDeviceId());
        map.put("osType", "android");
        map.put("logType", "" + type);
        map.put("placeId", placeId);
        JSONObject requestJsonObject = new JSONObject(map);

        // Each log gets its own thread. An IOException is only printed, with no retry, so a lost
        // log is never resent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    postLog(requestJsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds an instance with no arguments; all setup happens later in the lifecycle callbacks.
     */
    public static CalendarTabFragment newInstance() {
        return new CalendarTabFragment();
    }
}
