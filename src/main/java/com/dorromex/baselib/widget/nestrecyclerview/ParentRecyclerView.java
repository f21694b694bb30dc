package com.dorromex.baselib.widget.nestrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer list of a nested pair. Once it has scrolled to its end (the child list on top), upward
 * drags go to the child list, and a downward drag goes back to this list when the child is at its
 * start.
 */
public class ParentRecyclerView extends RecyclerView {
    private ChildRecyclerViewProvider provider;
    private float downY;

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setChildRecyclerViewProvider(ChildRecyclerViewProvider provider) {
        this.provider = provider;
    }

    public boolean isChildOnTop() {
        return getChild() != null && !canScrollVertically(1);
    }

    private ChildRecyclerView getChild() {
        return provider == null ? null : provider.getChildRecyclerView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        }
        boolean childTakes = isChildOnTop() && (e.getY() < downY || getChild().canScrollVertically(-1));
        return super.onInterceptTouchEvent(e) && !childTakes;
    }

    public interface ChildRecyclerViewProvider {
        ChildRecyclerView getChildRecyclerView();
    }
}
