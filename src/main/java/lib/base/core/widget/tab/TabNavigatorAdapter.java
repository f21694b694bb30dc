/*
 * Supplies one plain TextView per title to a MagicIndicator CommonNavigator, and the count is the
 * size of titles. The colors and the click listener are read when getTitleView runs, so the
 * setters must be called before the views are built.
 */
package lib.base.core.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.List;

/**
 * 文字标签：普通色与选中色，点击时回调位置。
 */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * The caller's list is kept by reference, so getCount and getTitleView read whatever it holds
     * at that moment.
     */
    public final List<String> titles;
    public int normalColor;
    public int selectedColor;
    public OnTabClickListener onTabClickListener;

    public TabNavigatorAdapter(List<String> titles) {
        this.titles = titles;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public View getTitleView(Context context, int index) {
        TextView title = new TextView(context);
        title.setText(titles.get(index));
        title.setGravity(Gravity.CENTER);
        // The side padding is in raw pixels.
        title.setPadding(30, 0, 30, 0);
        // The first matching state set wins: a selected view gets selectedColor, and the empty set
        // catches every other view with normalColor. With the empty set first, the selected color
        // would never show.
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor}));
        // Each view captures its own index. With no listener set, a click does nothing here.
        title.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(v, index);
            }
        });
        return title;
    }

    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }
}
