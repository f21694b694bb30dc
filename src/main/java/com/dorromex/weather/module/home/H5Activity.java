/*
 * Hosts a WebFragment in the activity's content area and hands it the intent's "url" extra.
 */
package com.dorromex.weather.module.home;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.base.BaseActivity;

/**
 * Web page opened by route with the String extra "url".
 */
@Route(path = "/base/h5")
public class H5Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second web page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebFragment.newInstance(getIntent().getStringExtra("url")))
                    .commit();
        }
    }
}
