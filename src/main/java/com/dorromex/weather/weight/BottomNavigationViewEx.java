/*
 * Builds a row of equal-width tabs from BottomTabItem data, each an icon above a title, and
 * recolours them on selection. setUpWith creates the views and selects tab 0; taps, select and
 * selectTab all end in select, which reloads every tab's icon through ImageLoader, sets each title
 * colour from the item's checked or unchecked string, then tells the listener. Tab views and items
 * are matched by index, so the public items list must not change without a new setUpWith.
 */
package com.dorromex.weather.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorromex.weather.module.home.bean.BottomTabItem;

import java.util.ArrayList;
import java.util.List;

import app.base.common.image.ImageLoader;

/**
 * 底部标签栏：每个标签一个图标和标题，选中与未选中各用标签自己的图标和颜色。
 */
public class BottomNavigationViewEx extends LinearLayout {
    public List<BottomTabItem> items = new ArrayList<>();
    public OnBottomNavigationItemSelectedListener listener;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomNavigationItemSelectedListener(OnBottomNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one tab per item and selects the first.
     */
    public void setUpWith(List<BottomTabItem> items) {
        this.items = items;
        removeAllViews();
        // 24 dp converted to pixels; density 3 gives 72 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()), new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).getTitle());
            title.setTextSize(11);
            tab.addView(title);
            // Copied into an effectively final local so each click lambda keeps its own index.
            int position = i;
            tab.setOnClickListener(v -> select(position));
            // Width 0 with weight 1 shares the bar evenly, so four tabs each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Needs at least one item: with an empty list no tabs exist, and when a listener is set
        // select reaches items.get(0) and throws.
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            BottomTabItem item = items.get(i);
            boolean checked = i == position;
            // Colour strings must parse with Color.parseColor, such as "#FF0000"; a malformed or
            // missing one throws.
            ImageLoader.loadImage((ImageView) tab.getChildAt(0), checked ? item.getIconChecked() : item.getIconNoChecked());
            ((TextView) tab.getChildAt(1)).setTextColor(Color.parseColor(checked ? item.getTitleChecked() : item.getTitleNoChecked()));
        }
        // Fires on every select, including the automatic one in setUpWith and a repeat tap on the
        // tab already chosen.
        if (listener != null) {
            listener.onItemSelected(items.get(position), position);
        }
    }

    /**
     * Selects the tab whose url is the given key; an unknown key does nothing.
     */
    public void selectTab(String url) {
        int index = indexOf(url);
        if (index >= 0) {
            select(index);
        }
    }

    public boolean hasTab(String url) {
        return indexOf(url) >= 0;
    }

    private int indexOf(String url) {
        for (int i = 0; i < items.size(); i++) {
            // TextUtils.equals counts two nulls as equal, so a null key matches the first tab
            // whose url is null.
            if (TextUtils.equals(items.get(i).getUrl(), url)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnBottomNavigationItemSelectedListener {
        void onItemSelected(BottomTabItem item, int position);
    }
}
