/*
 * Shows a full-screen chooser dialog with two image buttons that record which calendar type the
 * user picked. onCreate inflates the layout, looks up the views, then binds the click handlers.
 * Each button dismisses the dialog and stores a type through PrefsManager: 1 for almanac and 2 for
 * weather. A tap on the root only dismisses.
 */
package com.fennovel.kmwnl.module.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.qiguan.qifwnl.R;

import app.prefs.PrefsManager;

public class CalendarSelectDialog extends Dialog {

    public RelativeLayout rootLayout;
    public ImageView almanacButton;
    public ImageView weatherButton;


    public CalendarSelectDialog(@NonNull Context context) {
        super(context, R.style.calendar_module_dialog);
    }

    /**
     * Sets width and height to MATCH_PARENT on the attribute object returned by the dialog's
     * window.
     */
    public final void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度铺满屏幕
        params.height = WindowManager.LayoutParams.MATCH_PARENT;   //高度铺满屏幕
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar_module);
        rootLayout = findViewById(R.id.rel_root);
        almanacButton = findViewById(R.id.img_almanac);
        weatherButton = findViewById(R.id.img_weather);
        // Has to follow the findViewById calls, since bindListeners dereferences all three views.
        bindListeners();
        setFullScreen();
    }


    public final void bindListeners(){
        rootLayout.setOnClickListener(this::onRootClick);
        weatherButton.setOnClickListener(this::onWeatherClick);
        almanacButton.setOnClickListener(this::onAlmanacClick);
    }

    private void onAlmanacClick(View view) {
        // Dismissing first means the dialog is already closed even if storing the type throws.
        dismiss();
        PrefsManager.getInstance().setCalendarType(1);
    }

    private void onWeatherClick(View view) {
        dismiss();
        PrefsManager.getInstance().setCalendarType(2);
    }

    private void onRootClick(View view) {
        dismiss();
    }
}
