/*
 * Reserves size pixels to the right of and below each item, then paints that space gray in onDraw.
 * onDraw runs before the items themselves are drawn.
 */
package com.fennovel.kmwnl.module.calendar.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分隔线：每个格子的右边和下边各一条 width dp 宽的灰线。
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context, int width) {
        // Converts dp to pixels and rounds. For example, 1 dp at density 2.75 becomes 3 px.
        size = Math.round(width * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom edges get space, matching the two strips drawn in onDraw.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs size pixels below the child's bottom, so it also fills the
            // corner square where the two strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
