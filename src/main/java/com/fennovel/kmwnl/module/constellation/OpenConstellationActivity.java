/*
 * Collects a name, sex and birth date for a personal horoscope, stores them in ConstellationStore,
 * fetches the matching constellation data and closes once that data is saved. onCreate reads the
 * "type" extra, binds the views, and in "edit" mode fills the form from the store. The open button
 * checks the input, then either plays a reward video or goes straight to clear, save and
 * fetchConstellation. Both the close and the error callbacks of the reward video end in that same
 * three-step sequence. The Disposable of the network call is kept in a field so onDestroy can
 * dispose it.
 */
package com.fennovel.kmwnl.module.constellation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.BaseActivity;

import lib.ads.sdk.request.AdListener;
import adsdk.core.AdPlatform;
import shared.adsdk.core.model.AdRequest;
import adsdk.core.AdType;
import app.ad.sdk.manager.AdManager;
import app.data.DataStore;
import app.cache.CacheManager;
import lib.app.calendar.feature.constellation.ConstellationStore;
import app.network.ApiClient;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import lib.app.calendar.widget.picker.ConstellationPicker;
import app.ad.loader.AdLoader;
import shared.base.core.display.ScreenUtils;
import app.log.LogUtil;
import lib.base.common.util.ConstellationSaver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 星座：开启我的专属运势
 */
public class OpenConstellationActivity extends BaseActivity {
    public ImageView backView;
    public EditText etName;
    public RadioButton manRadio;
    public RadioButton womanRadio;
    public TextView masterText;
    public Button openButton;
    public RadioGroup sexGroup;
    /**
     * Defaults to 1 (man); it is only reassigned when the open button passes validation, 1 for
     * rb_man and 2 for rb_woman, so with neither button checked the previous value is kept.
     */
    public int sex = 1;
    /**
     * Only the value "edit" changes behaviour in loadSavedInfo; null or any other value shows the
     * create label.
     */
    public String type;
    public ConstellationPicker picker;
    /**
     * Replaced on each fetchConstellation call, so only the latest request is disposed in
     * onDestroy.
     */
    public Disposable constellationRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_constellation);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        ImmersionBar.with(this).statusBarView(findViewById(R.id.wnl_status_bar_view))//沉浸式状态栏view
                .statusBarColor(R.color.transparent)//设置状态栏颜色
                .statusBarDarkFont(false)//设置状态栏是否使用暗色，false为白色
                .statusBarAlpha(0f).init();

        // initViews must run first because it assigns the view fields that loadSavedInfo writes
        // into.
        initViews();
        loadSavedInfo();
    }

    public final void initViews() {
        backView = findViewById(R.id.img_back);
        etName = findViewById(R.id.edtName);
        manRadio = findViewById(R.id.rb_man);
        womanRadio = findViewById(R.id.rb_woman);
        masterText = findViewById(R.id.tvMasther);
        openButton = findViewById(R.id.btnOpen);
        sexGroup = findViewById(R.id.rg_sex);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        picker = new ConstellationPicker();

        picker.setListener(new ConstellationPicker.Listener() {
            @Override
            public void onResult(DataStore result) {
                if (result != null) {
                    // The picked text becomes both the validation target and the birthday string
                    // later given to parseBirthday; text that does not fit parseBirthday's pattern
                    // falls back to the current time.
                    masterText.setText(result.getDateText());
                }
            }
        });

        masterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picker != null) {
                    // The placeholder text does not parse, so on first use the picker opens at the
                    // current date.
                    String s = masterText.getText().toString().trim();
                    Calendar instance = parseBirthday(s);
                    picker.show(OpenConstellationActivity.this, instance);
                }
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before the birthday, and the birthday check only compares
                // against the placeholder string; any other text passes.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    Toast.makeText(OpenConstellationActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                } else if (masterText.getText().toString().trim().equals("请输入您的生辰")) {
                    Toast.makeText(OpenConstellationActivity.this, "请选择生辰", Toast.LENGTH_LONG).show();
                } else {
                    if (sexGroup.getCheckedRadioButtonId() == R.id.rb_man) {
                        sex = 1;
                    } else if (sexGroup.getCheckedRadioButtonId() == R.id.rb_woman) {
                        sex = 2;
                    }
                    // The reward video is requested only when the place is configured and the
                    // cached date key reports a change; onAdShow stores the date again, so one
                    // shown ad covers the period until isDateChanged reports a change again.
                    if (AdManager.getInstance().getPlace("10020rewardVideoFG") != null && CacheManager.getInstance().isDateChanged("sp_key_Almanac_time_YUNSHI_monthDay")) {
                        requestRewardAd();
                    } else {
                        // The untrimmed name and date text are stored; onAdClose and onAdError
                        // repeat these exact three steps, so any change here must be made there
                        // too.
                        ConstellationStore.getInstance().clear();
                        ConstellationStore.getInstance().save(etName.getText().toString(), sex, masterText.getText().toString());
                        fetchConstellation(masterText.getText().toString());
                    }
                }
            }
        });


    }

    public final void loadSavedInfo() {
        if ("edit".equals(type)) {
            openButton.setText("保存");
            String savedName = ConstellationStore.getInstance().getSavedName();
            if (!TextUtils.isEmpty(savedName)) {
                etName.setText(savedName);
            }
            // 恢复性别选中：2 为女，其它视为男
            int savedSex = ConstellationStore.getInstance().getSavedSex();
            // Any value other than 2, including a missing one, selects the man button.
            if (savedSex == 2) {
                womanRadio.setChecked(true);
            } else {
                manRadio.setChecked(true);
            }
            String savedMaster = ConstellationStore.getInstance().getSavedMaster();
            masterText.setText(savedMaster);
        } else {
            openButton.setText("开启我的专属运势");
        }
    }

    /**
     * Reports REQUEST with AdPlatform.NULL before load is called, then reports SHOW, CLICK,
     * CLOSECLICK or ERROR with the platform passed to each callback.
     */
    public final void requestRewardAd() {
        //上报激励视频
        AdReportManager.INSTANCE.reportFortune(AdPlatform.NULL, AdEventType.REQUEST);

        AdLoader rewardAdLoader = new AdLoader();
        AdRequest.Builder builder = new AdRequest.Builder();
        // The loader gets the width in dp, converted from the screen width in pixels.
        builder.setWidth(ScreenUtils.pxToDp(this, ScreenUtils.getScreenWidth(this)));
        builder.setPlaceId("10020rewardVideoFG");
        builder.setAdType(AdType.REWARDVIDEOAD);
        builder.setListener(new AdListener() {
            @Override
            public void onAdShow(AdPlatform adPlatform) {
                //保存激励视频广告已展示
                CacheManager.getInstance().saveDate("sp_key_Almanac_time_YUNSHI_monthDay");
                AdReportManager.INSTANCE.reportFortune(adPlatform, AdEventType.SHOW);
            }

            @Override
            public void onAdClick(AdPlatform adPlatform) {
                AdReportManager.INSTANCE.reportFortune(adPlatform, AdEventType.CLICK);
            }

            @Override
            public void onAdView(View adView, AdPlatform adPlatform, String id) {

            }

            @Override
            public void onAdComplete(boolean showType, String money, String percent, String rewardId) {

            }

            @Override
            public void onAdRequest(String slotId) {

            }

            @Override
            public void onAdClose(AdPlatform adPlatform, boolean isRewardOpen) {
                //上报激励视频
                AdReportManager.INSTANCE.reportFortune(adPlatform, AdEventType.CLOSECLICK);
                ConstellationStore.getInstance().clear();
                ConstellationStore.getInstance().save(etName.getText().toString(), sex, masterText.getText().toString());
                fetchConstellation(masterText.getText().toString());
            }

            // On error the profile is saved and fetched as after a close; the date is not stored,
            // so the next save tries the ad again.
            @Override
            public void onAdError(AdPlatform adPlatform, String slotId, String adError, String errorJson, boolean isReward) {
                LogUtil.INSTANCE.debug("errorJson" + errorJson);
                AdReportManager.INSTANCE.reportFortune(adPlatform, AdEventType.ERROR);
                ConstellationStore.getInstance().clear();
                ConstellationStore.getInstance().save(etName.getText().toString(), sex, masterText.getText().toString());
                fetchConstellation(masterText.getText().toString());
            }
        });
        AdRequest adRequest = builder.build();
        rewardAdLoader.load(this, adRequest);
    }

    /**
     * 解析保存的日期字符串为 Calendar，失败返回当前时间
     */
    public final Calendar parseBirthday(String text) {
        Calendar instance = Calendar.getInstance();
        // Example: "2000年01月02" parses to 2 January 2000 at midnight in the default zone;
        // parse(String) may stop before the end, so text with trailing characters such as
        // "2000年01月02日" also parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
        try {
            instance.setTime(sdf.parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 请求星座信息，成功后保存并关闭页面
     */
    public final void fetchConstellation(String masterTextStr) {
        // An unparseable string yields the current date, so the key is then looked up for today
        // rather than the entered birthday.
        Calendar calendar = parseBirthday(masterTextStr);
        String key = ConstellationStore.getInstance().findKey(calendar);
        // An empty key ends the request silently.
        if (TextUtils.isEmpty(key)) return;

        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // finish() is called on the UI thread.
        constellationRequest = ApiClient.getInstance()
                .getApiService()
                .getConstellationInfo(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response or null data leaves the page open with no message; errors
                    // are only logged.
                    if (response != null && response.data != null) {
                        ConstellationSaver.getInstance().save(response.data);
                        finish();
                    }
                }, error -> {
                    LogUtil.INSTANCE.errorWithTag("FetchConstellation", "Error: " + error.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late response from saving data or calling finish() after the activity
        // is destroyed.
        if (constellationRequest != null) {
            constellationRequest.dispose();
        }
    }
}
