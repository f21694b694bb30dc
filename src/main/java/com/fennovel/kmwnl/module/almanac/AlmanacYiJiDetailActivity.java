/*
 * Shows the yi/ji detail screen: a banner and a hot list from a lucky-day request, and a list of
 * activity groups parsed from JSON held in the code. onCreate binds views and listeners before it
 * starts the request. The outcome of the request decides how the group list is built: success goes
 * through showLuckyDay to loadYiJiList(false), and failure calls loadYiJiList(true). The yi/ji
 * radio group holds shared state. Its checked id is read whenever a group adapter is created, and
 * its change listener switches both adapters between the two modes.
 */
package com.fennovel.kmwnl.module.almanac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.kmwnl.module.almanac.adapter.AlmanacYiJiDetailAdapter;
import com.fennovel.kmwnl.module.almanac.adapter.LuckyDayHotAdapter;
import com.fennovel.kmwnl.module.almanac.bean.LuckyDayBanner;
import com.fennovel.kmwnl.module.almanac.bean.LuckyDayBean;
import com.fennovel.kmwnl.module.almanac.bean.YiJiBean;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.BaseActivity;
import com.dorromex.baselib.base.http.BaseResponse;

import app.base.common.image.ImageLoader;
import app.util.JsonUtils;
import app.network.ApiClient;
import com.blankj.utilcode.util.CollectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

@Route(
        path = "/wnl/yiJiDetail"
)
public class AlmanacYiJiDetailActivity extends BaseActivity {
    public ImageView backButton;
    public RadioGroup yiJiGroup;
    public RecyclerView yiJiRecycler;
    public ImageView luckyBanner;
    public RecyclerView luckyHotRecycler;
    public CardView luckyHotCard;
    public AlmanacYiJiDetailAdapter yiJiAdapter;
    /**
     * Created with the activity so init can attach it and showLuckyDay can fill it with no null
     * check. yiJiAdapter, by contrast, stays null until loadYiJiList runs.
     */
    public LuckyDayHotAdapter luckyHotAdapter = new LuckyDayHotAdapter();
    /**
     * Disposed in onDestroy so no callback from this request runs after the activity is destroyed.
     */
    public Disposable luckyDayRequest;

    private void onBackClicked(View view) {
        finish();
    }

    private void onYiJiChecked(RadioGroup group, int id) {
        // Both adapters follow the same choice. The null check on yiJiAdapter covers a toggle made
        // before the request finishes, while no group adapter exists yet. Ids other than the two
        // buttons change nothing.
        switch (id) {
            case R.id.rb_yi:
                if (yiJiAdapter != null) {
                    yiJiAdapter.setShowYi(true);
                }

                if (luckyHotAdapter != null) {
                    luckyHotAdapter.setShowYi(true);
                }
                break;
            case R.id.rb_ji:
                if (yiJiAdapter != null) {
                    yiJiAdapter.setShowYi(false);
                }

                if (luckyHotAdapter != null) {
                    luckyHotAdapter.setShowYi(false);
                }
        }

    }

    private void onLuckyDayLoaded(BaseResponse<LuckyDayBean> response) throws Throwable {
        // Hands the payload straight to showLuckyDay, which also builds the group list.
        showLuckyDay(response.data);
    }

    private void onLoadError(Throwable err) throws Throwable {
        // On failure the banner and hot card are left as laid out, and the group list is built
        // with the first group kept.
        loadYiJiList(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStatusBar and init both look up views, so the content view must be set first.
        setContentView(R.layout.activity_yi_ji_detail);
        initStatusBar();
        init();
        // Listeners are bound before the request starts, so the radio group already responds while
        // the response is pending.
        bindListeners();
        fetchLuckyDay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (luckyDayRequest != null) {
            luckyDayRequest.dispose();
        }
    }

    public final void bindListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        yiJiGroup.setOnCheckedChangeListener(this::onYiJiChecked);
    }

    public final void showLuckyDay(LuckyDayBean data) {
        // A non-null banner is shown and its image loaded. The tap handler is attached only when
        // the image URL is non-empty, yet it navigates to the /base/h5 route with the banner's
        // separate url value.
        LuckyDayBanner banner = data.getBanner();
        if (banner != null) {
            luckyBanner.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(luckyBanner, banner.getImageUrl());
            if (!TextUtils.isEmpty(banner.getImageUrl())) {
                luckyBanner.setOnClickListener(v -> {
                    ARouter.getInstance().build("/base/h5").withString("url", banner.getUrl()).navigation();
                });
            }
        } else {
            luckyBanner.setVisibility(View.GONE);
        }

        // The hot card is shown only when the hot list has entries, and its adapter is filled
        // before the card becomes visible.
        if (CollectionUtils.isNotEmpty(data.getHot())) {
            luckyHotAdapter.setNewData(data.getHot());
            luckyHotCard.setVisibility(View.VISIBLE);
        } else {
            luckyHotCard.setVisibility(View.GONE);
        }

        // The success path builds the group list without the first group, so this path shows five
        // groups and the failure path shows six.
        loadYiJiList(false);
    }

    public final void initStatusBar() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.wnl_status_bar_view)).statusBarColor(R.color.transparent).statusBarDarkFont(false).statusBarAlpha(0.0F).init();
    }

    public final void init() {
        backButton = findViewById(R.id.img_back);
        yiJiGroup = findViewById(R.id.rg_yi_ji);
        yiJiRecycler = findViewById(R.id.recycler_yi_ji);
        luckyBanner = findViewById(R.id.iv_lucky_banner);
        luckyHotCard = findViewById(R.id.cv_lucky_hot);
        luckyHotRecycler = findViewById(R.id.recycler_lucky_hot);
        luckyHotRecycler.setAdapter(luckyHotAdapter);
    }

    public final void fetchLuckyDay() {
        luckyDayRequest = ApiClient.getInstance().getApiService().getLuckyDay().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLuckyDayLoaded, this::onLoadError);
    }

    public final void loadYiJiList(boolean keepHotGroup) {
        // A new adapter replaces the old one on each call and takes the current yi/ji choice.
        this.yiJiAdapter = new AlmanacYiJiDetailAdapter();
        // Yi mode unless the ji button is checked. With nothing checked the id is -1, which also
        // selects yi.
        yiJiAdapter.setShowYi(yiJiGroup.getCheckedRadioButtonId() != R.id.rb_ji);
        this.yiJiRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.yiJiRecycler.setAdapter(yiJiAdapter);
        // Six groups with ids 1 to 6, each with a label and a list of item strings; some items
        // appear in more than one group. The text is parsed again on every call.
        String json = "[\n" +
                "  {\n" +
                "    \"id\" : 1,\n" +
                "    \"label\": \"热门\",\n" +
                "    \"list\": [\n" +
                "      \"结婚\",\n" +
                "      \"搬新房\",\n" +
                "      \"会亲友\",\n" +
                "      \"开业\",\n" +
                "      \"出行\",\n" +
                "      \"订盟\",\n" +
                "      \"买房\",\n" +
                "      \"盖屋\",\n" +
                "      \"祈福\"\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\" : 2,\n" +
                "    \"label\": \"婚姻\",\n" +
                "    \"list\": [\n" +
                "      \"结婚\",\n" +
                "      \"合婚订婚\",\n" +
                "      \"纳婿\",\n" +
                "      \"安床\",\n" +
                "      \"问名\",\n" +
                "      \"合帐\"\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\" : 3,\n" +
                "    \"label\": \"生活\",\n" +
                "    \"list\": [\n" +
                "      \"会亲友\",\n" +
                "      \"出行\",\n" +
                "      \"房屋清洁\",\n" +
                "      \"求职入学\",\n" +
                "      \"理发\",\n" +
                "      \"习艺\",\n" +
                "      \"伐木\",\n" +
                "      \"栽种\",\n" +
                "      \"求医\",\n" +
                "      \"探病\",\n" +
                "      \"针灸\",\n" +
                "      \"搬家\"\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\" : 4,\n" +
                "    \"label\": \"工商\",\n" +
                "    \"list\": [\n" +
                "      \"开业\",\n" +
                "      \"开仓\",\n" +
                "      \"出货财\",\n" +
                "      \"赴任\",\n" +
                "      \"订盟\",\n" +
                "      \"纳财\",\n" +
                "      \"签订合同\",\n" +
                "      \"交易\",\n" +
                "      \"买房\"\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\" : 5,\n" +
                "    \"label\": \"建筑\",\n" +
                "    \"list\": [\n" +
                "      \"搬新房\",\n" +
                "      \"盖屋\",\n" +
                "      \"开渠\",\n" +
                "      \"动土\",\n" +
                "      \"作灶\",\n" +
                "      \"造仓\",\n" +
                "      \"作梁\",\n" +
                "      \"上梁\",\n" +
                "      \"掘井\"\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"id\" : 6,\n" +
                "    \"label\": \"祭祀\",\n" +
                "    \"list\": [\n" +
                "      \"祭祀\",\n" +
                "      \"求子\",\n" +
                "      \"开光\",\n" +
                "      \"祈福\",\n" +
                "      \"入殓\",\n" +
                "      \"安葬\",\n" +
                "      \"安香\",\n" +
                "      \"修坟\",\n" +
                "      \"行丧\"\n" +
                "    ]\n" +
                "  }\n" +
                "]\n" +
                "\n";
        // Parsed into YiJiBean objects in array order, so index 0 is the group with id 1.
        List<YiJiBean> beans = JsonUtils.fromJson(json, new TypeToken<List<YiJiBean>>() {
        }.getType());
        // Without the flag the first group is dropped
        if (!keepHotGroup) {
            beans.remove(0);
        }

        // The new adapter receives five or six groups, depending on keepHotGroup.
        this.yiJiAdapter.setData(beans);
    }
}
