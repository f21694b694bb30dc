/*
 * Shows a full-screen share sheet for the day's calendar card. It fetches share text, date, QR
 * code and picture from the API, and reads the day's yi/ji lists from the calendar repository.
 * Both results go into two matching sets of views: the plain fields and those suffixed 2. The
 * three action buttons stay disabled until the API data arrives. Each button then snapshots
 * contentLayout into a bitmap under a loading dialog, and either passes it to a Umeng ShareAction
 * for WEIXIN or WEIXIN_CIRCLE, or saves it as a PNG after a storage permission request. Custom
 * enter/exit transitions and staggered slide-in animations frame the sheet.
 */
package com.fennovel.kmwnl.module.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.module.calendar.bean.ShareBean;
import com.fennovel.kmwnl.weight.LoadingDialog;
import com.qiguan.qifwnl.R;
import app.permission.rx.PermissionRequester;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dorromex.baselib.base.BaseActivity;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.weather.weight.BlurringView;

import app.base.common.image.ImageLoader;
import app.base.service.analytics.Analytics;
import app.network.ApiClient;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.data.DataStore;
import modules.calendar.app.date.repository.CalendarRepository;
import app.prefs.TokenManager;
import app.analytics.event.type.EventType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享弹窗
 */
public class HomeShareActivity extends BaseActivity {
    private ImageView shareImage;
    private ImageView qrcodeImage;
    private BlurringView blurringView;
    private ImageView blurringBgImage;
    private TextView dayText;
    private TextView weekText;
    private TextView yearText;
    private TextView contentText;
    private TextView yiText;
    private TextView jiText;
    private TextView wxButton;
    private TextView pyqButton;
    private TextView downloadButton;
    /**
     * Null until loadShareData succeeds; the share branches read it, which is why the buttons
     * start disabled.
     */
    private ShareBean shareBean;
    private View contentCard;
    private View contentLayout;

    /**
     * Second set of card views; every setter that writes the plain fields writes the same value
     * here.
     */
    private ImageView shareImage2;
    private TextView dayText2;
    private TextView weekText2;
    private TextView yearText2;
    private TextView contentText2;
    private TextView yiText2;
    private TextView jiText2;
    private TextView fromText;
    /**
     * Kept so showLoadingDialog and dismissDialog act on the same instance; it is not cleared
     * after dismissal.
     */
    private LoadingDialog loadingDialog;

    //友盟分享监听
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(HomeShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HomeShareActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the share-specific exit animation pair replaces the default
        // close transition.
        overridePendingTransition(R.anim.share_activity_out, R.anim.share_activity_out2);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the opening uses the share-specific enter
        // animations.
        overridePendingTransition(R.anim.share_activity_in, R.anim.share_activity_in2);
        // Transparent status bar with light icons, and fitsSystemWindows(false) lets the layout
        // draw under it.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
        setContentView(R.layout.fragment_dialog_share);
        blurringView = findViewById(R.id.blurring_view);
        blurringBgImage = findViewById(R.id.iv_share_image_blurring_bg);
        shareImage = findViewById(R.id.iv_share_image);
        qrcodeImage = findViewById(R.id.iv_qrcode);
        dayText = findViewById(R.id.tv_share_day);
        weekText = findViewById(R.id.tv_share_week);
        yearText = findViewById(R.id.tv_share_year);
        contentText = findViewById(R.id.tv_share_content);
        yiText = findViewById(R.id.tv_share_yi);
        jiText = findViewById(R.id.tv_share_ji);
        wxButton = findViewById(R.id.tv_share_wx);
        pyqButton = findViewById(R.id.tv_share_pyq);
        downloadButton = findViewById(R.id.tv_share_download);
        contentCard = findViewById(R.id.cv_share_content);
        contentLayout = findViewById(R.id.ll_share_content);

        shareImage2 = findViewById(R.id.iv_share_image2);
        dayText2 = findViewById(R.id.tv_share_day2);
        weekText2 = findViewById(R.id.tv_share_week2);
        yearText2 = findViewById(R.id.tv_share_year2);
        yiText2 = findViewById(R.id.tv_share_yi2);
        jiText2 = findViewById(R.id.tv_share_ji2);
        contentText2 = findViewById(R.id.tv_share_content2);

        fromText = findViewById(R.id.tv_share_from);
        // Fills the app name into the template, giving "分享自" + name + "APP".
        fromText.setText(String.format("分享自%sAPP", AppUtils.getAppName()));

        // Enabled only in loadShareData once shareBean is set, so a tap cannot reach
        // shareToPlatform with no data.
        wxButton.setEnabled(false);
        pyqButton.setEnabled(false);
        downloadButton.setEnabled(false);
        findViewById(R.id.ib_share_close).setOnClickListener(this::onCloseClick);
        wxButton.setOnClickListener(this::onWxClick);
        pyqButton.setOnClickListener(this::onPyqClick);
        downloadButton.setOnClickListener(this::onDownloadClick);

        // The API request finishes later on the main thread, while loadTabooData fills its texts
        // before onCreate returns.
        loadShareData();
        loadTabooData();

        // Start positions for the slide-in: buttons 80dp below their place, the card a full screen
        // height below; the posted runnables animate all back to 0.
        int slideDistance = SizeUtils.dp2px(80.0F);
        wxButton.setTranslationY(slideDistance);
        pyqButton.setTranslationY(slideDistance);
        downloadButton.setTranslationY(slideDistance);
        contentCard.setTranslationY(ScreenUtils.getScreenHeight());

        // Replaces the close listener set above on the same button; either handler only calls
        // finish.
        findViewById(R.id.ib_share_close).setOnClickListener(this::onDismissClick);
        // Posting to the decor view defers the animations to the message queue; delays of 0, 75
        // and 150 ms stagger the three buttons, and OvershootInterpolator lets each bounce past
        // its resting place.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                wxButton.animate()
                        .translationY(0)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(500)
                        .start();
                contentCard.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(300)
                        .start();
            }
        }, 0);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                pyqButton.animate()
                        .translationY(0)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(500)
                        .start();
            }
        }, 75);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadButton.animate()
                        .translationY(0)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(500)
                        .start();
            }
        }, 150);

        Analytics.onEvent(EventType.SHARE_VIEW_SHOW);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onDismissClick(View view) {
        finish();
    }

    /**
     * The codes 1, 2 and 3 select the WEIXIN, WEIXIN_CIRCLE and save branches of shareToPlatform.
     */
    private void onWxClick(View view) {
        shareToPlatform(1);
    }

    private void onPyqClick(View view) {
        shareToPlatform(2);
    }

    private void onDownloadClick(View view) {
        shareToPlatform(3);
    }

    /**
     * 分享
     *
     * @param platform 1：微信，2：微信朋友圈；3：保存图片
     */
    @SuppressLint("CheckResult")
    private void shareToPlatform(int platform) {
        // Dismissed in each share branch and on snapshot error; for the save branch, savePoster
        // dismisses it when saving ends.
        showLoadingDialog();
        // No subscribeOn, so the map runs on the clicking (main) thread, where view drawing must
        // happen; observeOn then delivers the bitmap in a later main-thread message.
        Observable.just(contentLayout)
                .map(new Function<View, Bitmap>() {
                    @Override
                    public Bitmap apply(View view) throws Throwable {
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();//调用此方法，系统会绘制一个缓存bitmap
                        // Copies the drawing cache into a new bitmap that the share or save step
                        // can use after the cache is disabled; if the view has no size the cache
                        // is null, createBitmap throws and the error consumer cleans up.
                        return Bitmap.createBitmap(view.getDrawingCache(true));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Throwable {
                        // Branches 1 and 2 differ only in target platform and analytics event;
                        // each uses the snapshot as both image and thumbnail and sends the share
                        // content as text.
                        switch (platform) {
                            case 1:
                                dismissDialog();
                                UMImage image = new UMImage(HomeShareActivity.this, bitmap);
                                UMImage thumb = new UMImage(HomeShareActivity.this, bitmap);
                                //缩略图
                                image.setThumb(thumb);
                                new ShareAction(HomeShareActivity.this)
                                        .withText(shareBean.getShare().getContent())
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withMedia(image)
                                        .setCallback(shareListener)
                                        .share();
                                Analytics.onEvent(EventType.SHARE_VIEW_FRIEND_CLICK);
                                break;
                            case 2:
                                dismissDialog();
                                UMImage image2 = new UMImage(HomeShareActivity.this, bitmap);
                                UMImage thumb2 = new UMImage(HomeShareActivity.this, bitmap);
                                //缩略图
                                image2.setThumb(thumb2);
                                new ShareAction(HomeShareActivity.this)
                                        .withText(shareBean.getShare().getContent())
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withMedia(image2)
                                        .setCallback(shareListener)
                                        .share();
                                Analytics.onEvent(EventType.SHARE_VIEW_FRIEND_Q_CLICK);
                                break;
                            case 3:
                                // The save runs asynchronously, so this branch leaves the dialog
                                // open and lets savePoster close it.
                                savePoster(bitmap);
                                Analytics.onEvent(EventType.SHARE_VIEW_DOWN_CLICK);
                                break;
                        }
                        // Disabled after every branch so the next snapshot rebuilds the cache from
                        // current view contents instead of a stale copy.
                        contentLayout.setDrawingCacheEnabled(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        throwable.printStackTrace();
                        // Same cleanup as the success path: cache off and dialog closed, with only
                        // a stack trace logged.
                        contentLayout.setDrawingCacheEnabled(false);
                        dismissDialog();
                    }
                });
    }

    /**
     * 保存到相册
     *
     * @param bitmap 图片
     */
    @SuppressLint("CheckResult")
    private void savePoster(Bitmap bitmap) {
        // Write and read storage are requested together; the subscriber gets a single Boolean, and
        // true leads to the save.
        PermissionRequester permissions = new PermissionRequester(HomeShareActivity.this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Throwable {
                        if (result) {
                            // Writing and compressing run on the io scheduler; the result toast
                            // and dialog dismissal come back on the main thread.
                            Observable.just(bitmap)
                                    .map(new Function<Bitmap, Boolean>() {
                                        @Override
                                        public Boolean apply(Bitmap bitmap) throws Throwable {
                                            String path = Environment.getExternalStorageDirectory().getPath();
                                            // The name is the current time in milliseconds, so
                                            // saves in different milliseconds get different files
                                            // under external storage's DCIM/Camera.
                                            File file = new File(path + "/DCIM/Camera/" + System.currentTimeMillis() + ".png");
                                            FileOutputStream fo = null;
                                            try {
                                                // Creates DCIM/Camera if missing; results are not
                                                // checked, so a failure shows up as an exception
                                                // from the stream and ends in the catch, returning
                                                // false.
                                                file.getParentFile().mkdirs();
                                                file.createNewFile();
                                                fo = new FileOutputStream(file);
                                                // PNG is lossless, so the quality value has no
                                                // effect on the output.
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                                                // Tells the media scanner about the new file so it
                                                // appears in the gallery without waiting for a
                                                // rescan.
                                                MediaScannerConnection.scanFile(HomeShareActivity.this,
                                                        new String[]{file.getAbsolutePath()}, null, null);
                                                return true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Runs even after return true; the stream is flushed
                                                // and closed only if it opened, and an exception
                                                // here replaces the result and reaches the error
                                                // consumer's failure toast.
                                                if (fo != null) {
                                                    fo.flush();
                                                    fo.close();
                                                }
                                                // Recycled on every path, since the snapshot is not
                                                // used again after saving.
                                                bitmap.recycle();
                                            }
                                            // Reached only when the catch block ran, giving the
                                            // failure toast.
                                            return false;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Throwable {
                                            if (aBoolean) {
                                                Toast.makeText(HomeShareActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(HomeShareActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
                                            }
                                            dismissDialog();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Throwable {
                                            throwable.printStackTrace();
                                            Toast.makeText(HomeShareActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
                                            dismissDialog();
                                        }
                                    });
                        } else {
                            // Permission not granted: nothing is written, and the dialog opened in
                            // shareToPlatform is closed here.
                            Toast.makeText(HomeShareActivity.this, "相册权限获取失败", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * 加载分享内容
     */
    @SuppressLint("CheckResult")
    private void loadShareData() {
        // The request runs on the io scheduler and both consumers run on the main thread, where
        // views are touched.
        ApiClient.getInstance().getApiService().getShareData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<ShareBean>>() {
                    @Override
                    public void accept(BaseResponse<ShareBean> response) throws Throwable {
                        // A null response or null data leaves the buttons disabled and the texts
                        // unchanged. A failed request says so in a toast below.
                        if (response != null && response.data != null) {
                            wxButton.setEnabled(true);
                            pyqButton.setEnabled(true);
                            downloadButton.setEnabled(true);
                            shareBean = response.data;
                            dayText.setText(shareBean.getShare().getDay());
                            yearText.setText(shareBean.getShare().getDate());
                            // The API value is only the weekday part, e.g. "三" becomes "星期三".
                            weekText.setText("星期" + shareBean.getShare().getWeek());
                            contentText.setText(shareBean.getShare().getContent());
                            dayText2.setText(shareBean.getShare().getDay());
                            yearText2.setText(shareBean.getShare().getDate());
                            weekText2.setText("星期" + shareBean.getShare().getWeek());
                            contentText2.setText(shareBean.getShare().getContent());
                            // The QR code goes through ImageLoader; the main picture is loaded
                            // separately as a raw Bitmap so one decoded image can feed three
                            // views.
                            ImageLoader.loadImage(qrcodeImage, shareBean.getShare().getQrcode());
                            RequestBuilder<Bitmap> builder = Glide.with(HomeShareActivity.this)
                                    .asBitmap()
                                    .skipMemoryCache(false);
                            builder.load(shareBean.getShare().getImage());
                            // When the picture is ready it fills both card images and the
                            // background image, then points the blurring view at that background
                            // view and requests a redraw from the new content.
                            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    shareImage.setImageBitmap(resource);
                                    shareImage2.setImageBitmap(resource);
                                    blurringBgImage.setImageBitmap(resource);
                                    blurringView.setBlurredView(blurringBgImage, Color.WHITE);
                                    blurringView.postInvalidate();
                                }
                            };
                            builder.into(target);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On failure the buttons stay disabled and shareBean stays null, so the
                        // sheet can only be closed.
                        Toast.makeText(HomeShareActivity.this, "分享内容加载失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 加载禁忌数据
     */
    @SuppressLint("CheckResult")
    private void loadTabooData() {
        // Without the cache there is no date key, so the yi/ji texts keep their layout defaults.
        DataStore cache = TokenManager.getInstance().getCache();
        if (cache == null) {
            return;
        }
        // The date key from the cache picks the calendar entry; a missing entry or missing taboo
        // data leaves the texts unchanged.
        ApiAllCalendarModel model = CalendarRepository.getInstance().getCalendar(cache.getDateKey());
        if (model != null) {
            DBTabooModel taboo = model.getTaboo();
            if (taboo != null) {
                // Appropriate items fill the yi texts and taboo items the ji texts, in both view
                // sets.
                yiText.setText(taboo.getAppropriate());
                jiText.setText(taboo.getTaboo());
                yiText2.setText(taboo.getAppropriate());
                jiText2.setText(taboo.getTaboo());
            }
        }
    }

    private void showLoadingDialog() {
        // Dismisses any dialog from an earlier call first, so this class never leaves two of its
        // dialogs showing.
        dismissDialog();
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();
    }

    private void dismissDialog() {
        // Null before the first showLoadingDialog, when there is nothing to dismiss; later calls
        // may dismiss an already dismissed dialog, since the field is never reset.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
