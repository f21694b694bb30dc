/*
 * Reads the trimmed text when the add button is tapped, stores it through
 * SelectedCityStore.addCity, which posts a CityChangeEvent, and then closes.
 */
package com.shared.weather.module.city.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorromex.baselib.base.BaseActivity;
import com.qiguan.qifwnl.R;
import com.shared.weather.module.city.store.SelectedCityStore;

import app.common.weather.module.city.store.bean.CityInfo;

/**
 * City search: the name typed in is added to the saved cities.
 */
public class CitySearchActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        EditText nameEdit = findViewById(R.id.edt_city_name);
        findViewById(R.id.btn_city_add).setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            // Blank input saves nothing and leaves the screen open.
            if (!TextUtils.isEmpty(name)) {
                // The typed name is passed as both constructor arguments.
                SelectedCityStore.getInstance().addCity(new CityInfo(name, name));
                finish();
            }
        });
    }
}
