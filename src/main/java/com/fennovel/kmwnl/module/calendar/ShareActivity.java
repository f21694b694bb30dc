/*
 * Shows a day card filled from a server share response and from the cached calendar's taboo data,
 * and lets the user share the card as an image or save it to the gallery. onCreate inflates the
 * layout, binds the views, styles the status bar and starts the share request, whose callback
 * fills the card and sets shareBean. Sharing needs shareBean and captures the card view through
 * its drawing cache. Saving goes through a runtime permission request, renders the card with
 * viewToBitmap, writes it on a worker thread and hands the path to saveHandler on the main thread.
 * The share SDK needs onActivityResult passed on to it.
 */
package com.fennovel.kmwnl.module.calendar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.module.calendar.bean.ShareBean;
import com.qiguan.qifwnl.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.dorromex.baselib.base.BaseActivity;
import com.dorromex.baselib.base.http.BaseResponse;

import app.base.common.image.ImageLoader;
import app.base.service.analytics.Analytics;
import app.network.ApiClient;
import app.analytics.event.type.EventType;
import app.prefs.TokenManager;
import app.data.DataStore;
import modules.calendar.app.date.repository.CalendarRepository;
import app.permission.rx.PermissionRequester;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity  extends BaseActivity implements View.OnClickListener {
    public ImageView shareImage;

    public ImageView qrcodeImage;

    public ImageView backImage;

    public TextView dayText;

    public TextView yearText;

    public TextView weekText;

    public TextView shareContentText;

    public TextView shareUmText;

    public TextView shareDownloadText;

    public LinearLayout shareView;

    public TextView tabOneText;

    public TextView tabTwoText;

    /**
     * Set only by loadShareData, and only when the response carries a share object, so whenever
     * this is non-null its getShare() is non-null too; the share branch in onClick relies on that.
     */
    public ShareBean shareBean;
    /**
     * Checked by both the share path and the save path; it starts true and no shown code changes
     * it, so in practice those paths depend on shareBean and on the storage permissions.
     */
    public boolean loaded = true;
    /**
     * A new requester is created on every download click.
     */
    public PermissionRequester rxPermissions;

    /**
     * Receives the outcome of the ShareAction opened in onClick; only success and failure show a
     * toast, while start and cancel do nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this,"分享失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Makes the status bar fully transparent with light icons, with wnl_status_bar_view passed as
     * its status bar view; it must run after setContentView so that view can be found.
     */
    public final void initStatusBar(){
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.wnl_status_bar_view))
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .statusBarAlpha(0)
                .init();
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB_8888 bitmap at 4 bytes per
     * pixel, so a 1080×1920 card takes about 8 MB. Bitmap.createBitmap rejects a zero width or
     * height, so the view must already be laid out, as it is by the time the user can tap save.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The request runs on the io scheduler and the result is delivered on the main thread, which
     * allows the view setters below. A null response, or data without a share object, leaves the
     * card as it is and shareBean unset, so sharing keeps showing the loading toast. A failed
     * request says so in a toast.
     */
    public final void loadShareData() {
        ApiClient.getInstance().getApiService().getShareData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<ShareBean>>() {
            @Override
            public void accept(BaseResponse<ShareBean> bean) throws Throwable {
                // All three levels are checked because the share object's fields are read without
                // further checks below.
                if (bean != null && bean.data != null && bean.data.getShare() != null) {
                    shareBean=bean.data;
                    dayText.setText(shareBean.getShare().getDay());
                    yearText.setText(shareBean.getShare().getDate());
                    weekText.setText(shareBean.getShare().getWeek());
                    shareContentText.setText(shareBean.getShare().getContent());
                    ImageLoader.loadImage(qrcodeImage,shareBean.getShare().getQrcode());
                    ImageLoader.loadImage(shareImage,shareBean.getShare().getImage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                Toast.makeText(ShareActivity.this, "分享内容加载失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void initViews(){
        shareImage = findViewById(R.id.ImgView);
        backImage = findViewById(R.id.img_back);
        dayText = findViewById(R.id.tv_day);
        yearText = findViewById(R.id.tv_year);
        weekText = findViewById(R.id.tv_number);
        qrcodeImage = findViewById(R.id.img_rcode);
        shareView = findViewById(R.id.LLShareView);
        shareUmText = findViewById(R.id.share_um);
        shareDownloadText = findViewById(R.id.share_download);
        shareContentText = findViewById(R.id.share_content);
        tabOneText = findViewById(R.id.tv_tab1);
        tabTwoText = findViewById(R.id.tv_tab2);
        // The appropriate and taboo tabs come from the cached calendar entry for the stored date
        // key; if the cache, the entry or its taboo part is missing, both tabs keep their layout
        // text.
        DataStore dataStore=TokenManager.getInstance().getCache();
        if (dataStore!=null){
            ApiAllCalendarModel apiAllCalendarModel= CalendarRepository.getInstance().getCalendar(dataStore.getDateKey());
            if (apiAllCalendarModel !=null){
                DBTabooModel dbTabooModel=apiAllCalendarModel.getTaboo();
                if (dbTabooModel!=null){
                    tabOneText.setText(dbTabooModel.getAppropriate());
                    tabTwoText.setText(dbTabooModel.getTaboo());
                }
            }
        }
        // All three clickable views go to the same onClick, which tells them apart by view id.
        backImage.setOnClickListener(this::onClick);
        shareUmText.setOnClickListener(this::onClick);
        shareDownloadText.setOnClickListener(this::onClick);
    }

    // Adds the saved file to the gallery once the background thread has written it
    public Handler saveHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so messages
        // are handled there and may show toasts.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message carries the absolute path of the written file; its last "/" segment
            // becomes the gallery title, so ".../DCIM/Camera/AuthCode.png" is inserted as
            // "AuthCode.png".
            String fileName = (String) msg.obj;
            String[] fileNames = fileName.split("/");
            String name=fileNames[fileNames.length - 1];

            try {
                // insertImage copies the file into the media store; a FileNotFoundException here
                // is only printed, and the scan broadcast and toast below still run.
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), fileName,name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Also asks the media scanner to index the file at its own path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
            Toast.makeText(ShareActivity.this, "图片保存" + "成功", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Writes to <external storage>/DCIM/Camera/<bitName>.png on a new thread, so the UI is not
     * blocked. An existing file of that name is truncated and overwritten. An IOException, such as
     * unwritable storage, is logged and shown as a failure toast, and the handler is not reached.
     */
    public void saveBitmap(String bitName, Bitmap mBitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileRoot = Environment.getExternalStorageDirectory();
                String filePath = fileRoot.getPath();
                String camera = "/DCIM/Camera/";
                File file = new File(filePath + camera + bitName + ".png");
                FileOutputStream fOut = null;
                try {
                    // mkdirs creates DCIM/Camera if it is absent; its return value is not checked,
                    // so a failure shows up as an IOException from createNewFile or the stream.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    fOut = new FileOutputStream(file);
                    // The quality value of 100 has no effect for PNG, which is lossless.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    Message msg = Message.obtain();
                    msg.obj = file.getPath();
                    saveHandler.sendMessage(msg);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("ps/", "错误" + e.getMessage());
                    // Toasts must be shown from the main thread, hence runOnUiThread from this
                    // worker thread.
                    runOnUiThread(() -> Toast.makeText(ShareActivity.this, "图片保存失败", Toast.LENGTH_LONG).show());
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK, which needs them to report the outcome of the
        // platform app it opened back to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadShareData because the request's callback writes into those views.
        setContentView(R.layout.activity_share);
        Analytics.onEvent(EventType.SHARE_VIEW_SHOW);
        initViews();
        initStatusBar();
        loadShareData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.share_download:
                Analytics.onEvent(EventType.SHARE_VIEW_DOWN_CLICK);
                // Asks for both storage permissions; saveImage receives the result but checks the
                // permissions again itself, and an error in the request goes to
                // handlePermissionError.
                rxPermissions = new PermissionRequester(this);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(this::saveImage, this::handlePermissionError);
                break;
            case R.id.share_um:
                if (loaded && shareBean != null) {
                    // The card is captured from its drawing cache, and that one bitmap serves as
                    // both the shared image and its thumbnail; the text reads the share content,
                    // which is present because shareBean is only ever set together with a share
                    // object.
                    shareView.setDrawingCacheEnabled(true);
                    shareView.buildDrawingCache();
                    Bitmap bitmap = shareView.getDrawingCache();
                    UMImage image =new UMImage(this,bitmap);
                    image.setThumb(new UMImage(this,bitmap));
                    new ShareAction(this)
                            .withText(shareBean.getShare().getContent())
                            .withMedia(image)
                            .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .open();
                } else {
                    Toast.makeText(this, "加载中...", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * The granted flag is not read. The method checks READ and WRITE storage permission directly
     * and saves only when both are granted; otherwise it asks again with request code 1, whose
     * answer arrives in onRequestPermissionsResult. Every save uses the fixed name "AuthCode", so
     * each new save replaces the previous file.
     */
    private void saveImage(Boolean granted) throws Throwable {
        if (loaded) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "正在保存图片", Toast.LENGTH_SHORT).show();
                    saveBitmap("AuthCode", viewToBitmap(shareView));
                } else {
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "加载中...", Toast.LENGTH_LONG).show();
        }
    }

    private void handlePermissionError(Throwable e) throws Throwable {
        Toast.makeText(this, "相册权限获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, sent from saveImage, is handled. The check reads grantResults[0],
        // which is the READ_EXTERNAL_STORAGE entry listed first in that request, and an empty
        // array from a cancelled request counts as denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "正在保存图片", Toast.LENGTH_SHORT).show();
                    try {
                        saveBitmap("AuthCode", viewToBitmap(shareView));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "请先开启读写权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
