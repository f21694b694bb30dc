/*
 * Sets up a title bar, a word field and a results list, and searches only when the search button
 * is tapped. The trimmed word goes to the searchDream API on the IO scheduler. Back on the main
 * thread, the response's dream titles are copied in order into a new list that replaces the
 * adapter's data. If any level of the response is null, the new list is empty and the earlier
 * results are cleared; errors are only logged.
 */
package com.fennovel.kmwnl.module.calendar.oneiromancy;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.baselib.base.BaseActivity;
import com.fennovel.kmwnl.module.calendar.adapter.MainDreamAdapter;
import com.fennovel.kmwnl.module.calendar.bean.DetitleBean;
import com.qiguan.qifwnl.R;

import java.util.ArrayList;
import java.util.List;

import app.log.LogUtil;
import app.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Dream search screen, opened from the dream-search card of the calendar tab: the titles of the
 * dreams matching the word typed in.
 */
public class OneiromancySeachActivity extends BaseActivity {
    /**
     * Created with the activity and attached to the results list once, in onCreate; each search
     * then only swaps its data.
     */
    private final MainDreamAdapter resultAdapter = new MainDreamAdapter();
    private EditText wordEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneiromancy_seach);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("周公解梦");
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
        wordEdit = findViewById(R.id.edt_dream_word);
        ((RecyclerView) findViewById(R.id.recycler_dream_result)).setAdapter(resultAdapter);
        findViewById(R.id.btn_dream_search).setOnClickListener(v -> search());
    }

    /**
     * An empty word sends nothing.
     */
    private void search() {
        // Trimming turns "  蛇 " into "蛇", and a word of only spaces becomes empty.
        String word = wordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        ApiClient.getInstance().getApiService().searchDream(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A new list for every response, so a search with no hits clears the previous
                    // titles rather than keeping them.
                    List<String> titles = new ArrayList<>();
                    if (response != null && response.data != null && response.data.getList() != null) {
                        for (DetitleBean dream : response.data.getList()) {
                            titles.add(dream.getTitle());
                        }
                    }
                    resultAdapter.setData(titles);
                }, error -> LogUtil.INSTANCE.errorWithTag("SearchDream", "Error: " + error.getMessage()));
    }
}
