/*
 * Shows the message passed in the intent's "error" extra in a text view, and finishes when the
 * back image is tapped.
 */
package com.fennovel.kmwnl.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.BaseActivity;

public class ErrorInfoActivity extends BaseActivity {

    public TextView errorText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_info);

        errorText = findViewById(android.R.id.text1);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra yields null, which TextView.setText displays as empty text.
        String error = getIntent().getStringExtra("error");
        errorText.setText(error);
    }
}
