/*
 * Builds the almanac tab as a vertical list of typed rows. The rows are filled from a page fetched
 * through ApiClient, plus rows for operation slots that currently have content. The "inline"
 * argument, read in onCreate, decides whether the title bar is shown and whether onActivityCreated
 * sets up the status bar, and it is also passed to the adapter. In this fragment rows are built
 * only in refreshList; fetchCalendar, initRecycler and onHiddenChanged all lead into it, and
 * pageData is the state they share. A today button is shown while CacheManager reports no cache,
 * and it is updated on AlmanacDateEvent posts and on its own click.
 */
package com.fennovel.kmwnl.module.almanac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.icecream.adshell.http.AdBean;
import com.fennovel.kmwnl.module.almanac.adapter.AlmanacTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.PageData;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.base.mvp.BaseMvpFragment;

import app.ad.sdk.manager.AdManager;
import app.ad.sdk.platform.click.AdClickHandler;
import app.log.LogUtil;
import app.common.base.util.EventHub;
import app.base.common.image.ImageLoader;
import app.model.AlmanacDateEvent;
import app.cache.CacheManager;
import app.cache.impl.MemoryStore;
import app.network.ApiClient;
import com.blankj.utilcode.util.CollectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlmanacTabFragment extends BaseMvpFragment<MemoryStore> {
    public RecyclerView recyclerAlmanac;
    public RelativeLayout titleLayout;
    public ImageView titleAdImage;
    public ImageView todayImage;
    public AlmanacTabAdapter adapter;
    public PageData pageData;
    /**
     * Lets onResume skip the adapter refresh on its first call, when initRecycler has only just
     * bound fresh rows.
     */
    public boolean firstResume = true;
    public boolean inline = false;
    /**
     * Kept so onDestroyView can dispose the request; each fetchCalendar call overwrites it.
     */
    public Disposable calendarRequest;

    /**
     * Stores the inline flag in the arguments for onCreate to read back. A fragment built any
     * other way must still be given an arguments bundle, because onCreate reads it without a null
     * check.
     */
    public static AlmanacTabFragment newInstance(boolean inline) {
        AlmanacTabFragment tabFragment = new AlmanacTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("inline", inline);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Null events and events from the today button itself are ignored. Any other event
     * re-evaluates the today button.
     */
    private void onTodayEvent(AlmanacDateEvent state) throws Throwable {
        if (state != null && !state.isFromTodayButton()) {
            updateTodayVisibility();
        }

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        recyclerAlmanac = view.findViewById(R.id.recycler_almanac);
        titleAdImage = view.findViewById(R.id.img_title_ad);
        todayImage = view.findViewById(R.id.img_today);
        titleLayout = view.findViewById(R.id.rl_almanac_title);
        // The title bar is hidden when the fragment is embedded in another page
        if (inline) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Undone in onDestroyView through unregister(this).
        EventHub.getInstance().subscribe(this, AlmanacDateEvent.class, this::onTodayEvent);
        todayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is reset before the visibility check so updateTodayVisibility reads
                // the state after the reset, and the event is posted only after the local state is
                // updated.
                CacheManager.getInstance().resetCache();
                updateTodayVisibility();
                EventHub.getInstance().post(new AlmanacDateEvent(2));
            }
        });
    }

    public final void initStatusBar() {
        View root = getView();
        if (root != null) {
            ImmersionBar.with(getActivity()).statusBarView(root.findViewById(R.id.wnl_status_bar_view)).statusBarColor(R.color.transparent).statusBarDarkFont(false).statusBarAlpha(0.0F).init();
        }
    }

    public final void initRecycler() {
        recyclerAlmanac.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new AlmanacTabAdapter(inline);
        recyclerAlmanac.setAdapter(this.adapter);
        // A pageData kept from an earlier view is reused when the view is rebuilt, so no second
        // request is made. Otherwise the rows appear only after the fetch completes or fails.
        if (pageData == null) {
            fetchCalendar();
        } else {
            refreshList();
        }

    }

    @Override
    public MemoryStore createPresenter() {
        return new MemoryStore();
    }

    public final void fetchCalendar() {
        calendarRequest = ApiClient.getInstance().getApiService().getAlmanacPage().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<PageData>>() {
            @Override
            public void accept(BaseResponse<PageData> response) throws Throwable {
                // A null response leaves the list unchanged. A non-null one replaces pageData even
                // when its data is null.
                if (response != null) {
                    pageData = response.data;
                    refreshList();
                }

            }
        }, (error) -> {
            // Errors are logged, and the rows are rebuilt from the page data held so far.
            LogUtil.INSTANCE.debugWithTag("FetchCalendar", "Error:" + error.getMessage());
            refreshList();
        });
    }

    public final void refreshList() {
        // Row order is fixed. The page row (type 1001, carrying pageData, which may still be null)
        // and a type 1005 row always come first, then up to three slot rows in the order 1002,
        // 1003, 1004. With all three slots empty the list has two rows; with all filled, five.
        List<AlmanacTabAdapter.Item> items = new ArrayList<>();
        AlmanacTabAdapter.Item item = new AlmanacTabAdapter.Item();
        item.setType(1001);
        item.setPageData(pageData);
        items.add(item);
        item = new AlmanacTabAdapter.Item();
        item.setType(1005);
        items.add(item);
        // Operation rows are only added when their slot has content
        if (!CollectionUtils.isEmpty(AdManager.getInstance().getOperationList("10020operationPJ"))) {
            item = new AlmanacTabAdapter.Item();
            item.setType(1002);
            items.add(item);
        }

        if (!CollectionUtils.isEmpty(AdManager.getInstance().getOperationList("10020operationWJ"))) {
            item = new AlmanacTabAdapter.Item();
            item.setType(1003);
            items.add(item);
        }

        if (!CollectionUtils.isEmpty(AdManager.getInstance().getOperationList("10020operationB9"))) {
            item = new AlmanacTabAdapter.Item();
            item.setType(1004);
            items.add(item);
        }

        // refreshList can run from onHiddenChanged before initRecycler has created the adapter,
        // and in that case the built rows are dropped.
        if (adapter != null) {
            adapter.setData(items);
        }

    }

    public final void updateAd() {
        // Only the first entry of the slot is shown, and the click handler captures that entry.
        // The whole check runs again on each resume and each time the tab is shown.
        List<AdBean.OperationData> ads = AdManager.getInstance().getOperationList("10020operation9Z");
        if (ads != null && ads.size() > 0) {
            titleAdImage.setVisibility(View.VISIBLE);
            AdBean.OperationData data = ads.get(0);
            ImageLoader.loadImage(titleAdImage, data.getImgUrl());
            titleAdImage.setOnClickListener((v) -> {
                AdClickHandler.getInstance().handleClick(data);
            });
        } else {
            titleAdImage.setVisibility(View.GONE);
        }

    }

    public final void updateTodayVisibility() {
        // A cached entry hides the button; an empty cache shows it.
        boolean inToday = CacheManager.getInstance().hasCache();
        todayImage.setVisibility(inToday ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!inline) {
            // Inline fragments skip status bar setup here, yet onHiddenChanged still calls
            // initStatusBar whenever the tab is shown.
            initStatusBar();
        }

        initRecycler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of false applies when the bundle has no "inline" key.
        inline = getArguments().getBoolean("inline", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_almanac;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is reset whenever the view is torn down. A request still running is dropped;
        // the next view, still without pageData, requests again.
        CacheManager.getInstance().resetCache();
        EventHub.getInstance().unregister(this);
        if (calendarRequest != null) {
            calendarRequest.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again, the status bar, title ad and rows are redone and the list
        // returns to its first row. Hiding the tab does nothing here.
        if (!hidden) {
            initStatusBar();
            updateAd();
            refreshList();
            if (recyclerAlmanac != null) {
                recyclerAlmanac.scrollToPosition(0);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAd();
        // Later resumes only redraw the existing rows through the adapter. The row list itself is
        // rebuilt only in refreshList.
        if (!firstResume) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            firstResume = false;
        }
    }
}
