/*
 * Shows a top sheet with a daily card, fills it from two sources and lets the user share or save a
 * snapshot of it. The constructor inflates the layout and binds clicks. It then starts an async
 * fetch of share data, which fills the card texts and image and enables the share button, and
 * fills the yi and ji texts synchronously from the cached calendar for the stored date key. Share
 * choices snapshot shareContentLayout into a bitmap, then send it through the Umeng share library
 * or save it as a PNG after a storage permission request. One loadingDialog field covers each
 * snapshot until its branch finishes.
 */
package com.fennovel.kmwnl.module.calendar.dialog;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.module.calendar.HomeShareActivity;
import com.fennovel.kmwnl.module.calendar.bean.ShareBean;
import com.fennovel.kmwnl.weight.LoadingDialog;
import com.qiguan.qifwnl.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dorromex.baselib.base.http.BaseResponse;

import app.permission.rx.PermissionRequester;
import com.blankj.utilcode.util.SizeUtils;

import app.network.ApiClient;
import app.base.service.analytics.Analytics;
import app.base.common.image.ImageLoader;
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

public class DayWordDialog extends TopSheetDialog {

    public FrameLayout shareContentLayout;
    public ImageView shareImageView;
    public ImageButton shareButton;
    public ImageButton closeButton;
    public FrameLayout shareButtonsLayout;
    public TextView friendCircleButton;
    public TextView dayText;
    public TextView yearText;
    public TextView weekText;
    public TextView yiText;
    public TextView jiText;
    public TextView contentText;

    /**
     * Replaced on each showLoading call; hideLoading dismisses it but keeps the reference.
     */
    public LoadingDialog loadingDialog;

    public DayWordDialog(@NonNull Context context) {
        super(context);
        // activity stays null for a non-Activity context, yet the share, start-activity and
        // permission paths all use it, so callers must pass an Activity; saving also casts it to
        // FragmentActivity.
        if(context instanceof Activity){
            activity = (Activity) context;
        }

        // The content view has to be set before any findViewById below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_day_word);
        shareImageView = findViewById(R.id.iv_share_image);
        dayText = findViewById(R.id.tv_share_day);
        yearText = findViewById(R.id.tv_share_year);
        weekText = findViewById(R.id.tv_share_week);
        yiText = findViewById(R.id.tv_share_yi);
        jiText = findViewById(R.id.tv_share_ji);
        contentText = findViewById(R.id.tv_share_content);
        closeButton = findViewById(R.id.btn_close);
        shareButton = findViewById(R.id.btn_share);
        shareContentLayout = findViewById(R.id.fl_share_content);

        shareButtonsLayout = findViewById(R.id.fl_share_buttons);
        wechatButton = findViewById(R.id.tv_share_wx);
        friendCircleButton = findViewById(R.id.tv_share_pyq);
        downloadButton = findViewById(R.id.tv_share_download);
        closeIconButton = findViewById(R.id.ib_share_close);
        shareImageView.setOnClickListener(this::onShareImageClick);
        closeButton.setOnClickListener(this::onCloseButtonClick);
        shareButton.setOnClickListener(this::onShareButtonClick);
        wechatButton.setOnClickListener(this::onWechatClick);
        friendCircleButton.setOnClickListener(this::onFriendCircleClick);
        downloadButton.setOnClickListener(this::onDownloadClick);
        closeIconButton.setOnClickListener(this::onCloseIconClick);

        // Both loads run after every view is found, since their results are written into those
        // views.
        loadShareData();
        loadTabooInfo();
    }

    /**
     * Declared after the constructor but without initializers, so the values the constructor
     * assigns are kept.
     */
    public Activity activity;
    public TextView wechatButton;
    public TextView downloadButton;
    public ImageButton closeIconButton;

    /**
     * Null until share data arrives; the two social branches of shareImage read its content text.
     */
    public ShareBean shareBean;

    public final void loadShareData(){
        // The request runs on the io scheduler, and both callbacks run on the main thread, where
        // views may be touched.
        ApiClient.getInstance().getApiService().getShareData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShareDataLoaded, this::onShareDataError);
    }

    private void onShareDataLoaded(BaseResponse<ShareBean> response) throws Throwable {
        // A null response or null data leaves the card and the button unchanged; only a full
        // response enables sharing.
        if(response != null && response.data != null){
            shareButton.setEnabled(true);
            shareBean = response.data;
            dayText.setText(shareBean.getShare().getDay());
            yearText.setText(shareBean.getShare().getDate());
            // Prefixes the weekday value with a fixed label.
            weekText.setText("星期" + shareBean.getShare().getWeek());
            contentText.setText(shareBean.getShare().getContent());
            ImageLoader.loadImage(shareImageView, shareBean.getShare().getImage());
        }
    }

    private void onShareDataError(Throwable throwable) throws Throwable {
        // Any error disables sharing until a later success.
        shareButton.setEnabled(false);
    }

    public final void loadTabooInfo(){
        // Each lookup step may be null; the first null ends the chain and leaves both texts as
        // laid out.
        DataStore dataStore = TokenManager.getInstance().getCache();
        if (dataStore != null) {
            // Runs on the calling thread, which, from the constructor, is the thread creating the
            // dialog.
            ApiAllCalendarModel apiAllCalendarModel = CalendarRepository.getInstance().getCalendar(dataStore.getDateKey());
            if (apiAllCalendarModel != null) {
                DBTabooModel dbTabooModel = apiAllCalendarModel.getTaboo();
                if (dbTabooModel != null) {
                    //宜忌
                    yiText.setText(dbTabooModel.getAppropriate());
                    jiText.setText(dbTabooModel.getTaboo());
                }
            }
        }
    }

    private void onShareImageClick(View view) {
        // Tapping the card image also hides the share panel, the same as the close icon.
        hideShareButtons();
    }

    private void onCloseButtonClick(View view) {
        // 5：隐藏状态
        behavior.setState(5);
    }

    private void onShareButtonClick(View view) {
        // Opens a separate share screen, started from the captured activity.
        activity.startActivity(new Intent(getContext(), HomeShareActivity.class));
    }

    private void onWechatClick(View view) {
        shareImage(1);
    }

    private void onFriendCircleClick(View view) {
        shareImage(2);
    }

    private void onDownloadClick(View view) {
        shareImage(3);
    }

    private void onCloseIconClick(View view) {
        hideShareButtons();
    }

    public final void hideShareButtons() {
        // Slides the panel 200dp down over 500 ms and only then sets it GONE, so it stays laid out
        // during the slide.
        shareButtonsLayout.animate()
                .translationY(SizeUtils.dp2px(200.0F))
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shareButtonsLayout.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * 分享类型，1微信，2朋友圈，3保存相册
     * @param shareType
     */
    public final void shareImage(final int shareType) {
        // The loading dialog stays up until the chosen branch or the error handler hides it; for
        // saving, saveBitmap's own callbacks hide it.
        showLoading();
        // With no subscribeOn, the snapshot in map runs synchronously on the thread that handled
        // the click, and observeOn then delivers accept on a later main-thread pass.
        Observable.just(shareContentLayout)
                .map(new Function<View, Bitmap>() {
                    @Override
                    public Bitmap apply(View view) throws Throwable {
                        // Enabling and building the cache renders the layout into a bitmap; the
                        // cache is disabled again after every branch and in the error handler.
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        return Bitmap.createBitmap(view.getDrawingCache(true));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Throwable {
                        // Cases 1 and 2 hide the loading dialog at once because the share library
                        // takes over, while case 3 leaves it to the save path. Each social share
                        // uses the same bitmap as both image and thumbnail.
                        switch (shareType){
                            case 1:
                                hideLoading();
                                UMImage weChatImage = new UMImage(getContext(), bitmap);
                                UMImage weChatThumb = new UMImage(getContext(), bitmap);
                                weChatImage.setThumb(weChatThumb);
                                new ShareAction(activity)
                                        .withText(shareBean.getShare().getContent())
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withMedia(weChatImage)
                                        .setCallback(shareListener)
                                        .share();
                                // The analytics event is logged right after the share call
                                // returns, not on share success.
                                Analytics.onEvent(EventType.SHARE_VIEW_FRIEND_CLICK);

                                break;
                            case 2:
                                hideLoading();
                                UMImage umImage = new UMImage(getContext(), bitmap);
                                UMImage thumb = new UMImage(getContext(), bitmap);
                                umImage.setThumb(thumb);
                                new ShareAction(activity)
                                        .withText(shareBean.getShare().getContent())
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withMedia(umImage)
                                        .setCallback(shareListener)
                                        .share();
                                Analytics.onEvent(EventType.SHARE_VIEW_FRIEND_Q_CLICK);
                                break;
                            case 3:
                                // saveBitmap recycles this bitmap once its write finishes, so
                                // nothing should use it afterward.
                                saveBitmap(bitmap);
                                Analytics.onEvent(EventType.SHARE_VIEW_DOWN_CLICK);
                                break;
                        }
                        // Frees the drawing cache now that the bitmap has been taken from it.
                        shareContentLayout.setDrawingCacheEnabled(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        throwable.printStackTrace();
                        shareContentLayout.setDrawingCacheEnabled(false);
                        hideLoading();
                    }
                });
    }

    public final void saveBitmap(final Bitmap mBitmap){
        // Needs activity to be a FragmentActivity. Both storage permissions are requested
        // together, and the consumer receives a single Boolean.
        new PermissionRequester((FragmentActivity) activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        if(aBoolean){
                            // The write runs on the io scheduler, and the result toast runs on the
                            // main thread.
                            Observable.just(mBitmap)
                                    .map(new Function<Bitmap, Boolean>() {
                                        @Override
                                        public Boolean apply(Bitmap mBitmap) throws Throwable {
                                            //存为PNG
                                            String path = Environment.getExternalStorageDirectory().getPath();
                                            // The file name is the current time in milliseconds
                                            // plus .png, under DCIM/Camera on external storage.
                                            File file = new File(path+"/DCIM/Camera/"+ System.currentTimeMillis() +".png");
                                            FileOutputStream fos = null;
                                            try {
                                                // Creates the folder if it is missing;
                                                // FileOutputStream then creates or truncates the
                                                // file either way.
                                                file.getParentFile().mkdirs();
                                                file.createNewFile();

                                                //获取一个写入文件内容的流对象
                                                fos = new FileOutputStream(file);

                                                //写入内容
                                                // 将Bitmap压缩为PNG编码，质量为100%存储
                                                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                                                // PNG is lossless, so the quality argument has no
                                                // effect. Scanning the path makes the new file
                                                // visible to gallery apps.
                                                MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, null, null);
                                                return true;

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Any write failure becomes false, which the
                                                // subscriber turns into the failure toast.
                                                return false;
                                            } finally {
                                                // Runs after both success and failure: the stream is
                                                // flushed and closed if it was opened, and then the
                                                // bitmap is recycled, so it can't be reused after a
                                                // save.
                                                if(fos != null){
                                                    fos.flush();
                                                    fos.close();
                                                }
                                                // 释放内存
                                                mBitmap.recycle();
                                            }

                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Throwable {
                                            // Both outcomes, and the error handler below, end by
                                            // hiding the loading dialog.
                                            if(aBoolean){
                                                ToastUtils.showShort("图片保存成功");
                                            }else{
                                                ToastUtils.showShort("图片保存失败");
                                            }
                                            hideLoading();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Throwable {
                                            throwable.printStackTrace();
                                            ToastUtils.showShort("图片保存失败");
                                            hideLoading();
                                        }
                                    });
                        }else{
                            // A denied permission still hides the loading dialog that shareImage
                            // showed.
                            ToastUtils.showShort("相册权限获取失败");
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when any
     * share starts, even though it is written last. Start and cancel do nothing; success shows a
     * toast, and failure shows one with the throwable's message added.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showShort("分享失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    public final void showLoading(){
        // Dismisses any earlier dialog first so two never stack, then shows a fresh one tied to
        // the captured activity.
        hideLoading();
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.show();
    }

    public final void hideLoading(){
        // Does nothing before the first showLoading; repeated calls dismiss the same dialog again.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
