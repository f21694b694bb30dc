/*
 * Shows the app's name and version name, both read through AppUtils, centred in one TextView that
 * is the whole content view; the route annotation lets the router open it by path.
 */
package com.dorromex.weather.module.about;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.dorromex.baselib.base.BaseActivity;

/**
 * About page: the app's name and version.
 */
@Route(path = "/weather/about")
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // A newline puts the version on its own line under the name, after a fixed Chinese label.
        textView.setText(AppUtils.getAppName() + "\n版本 " + AppUtils.getAppVersionName());
        setContentView(textView);
    }
}
