// Stand-in for com.haibin.calendarview.CalendarView (the haibin calendar library is not served): a week bar
// over a six-week grid of the selected day's month. A tap selects a day (a day of the next or previous month
// turns the page), and a day that has a scheme shows the scheme's text in its colour.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final Calendar selected = new Calendar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(new Grid(context), new LayoutParams(LayoutParams.MATCH_PARENT, (int) (288 * getResources().getDisplayMetrics().density)));
        java.util.Calendar today = java.util.Calendar.getInstance();
        scrollToCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH), false, false);
    }

    public void setWeekBar(Class<?> cls) {
        try {
            if (getChildCount() > 1) {
                removeViewAt(0);
            }
            addView((View) cls.getConstructor(Context.class).newInstance(getContext()), 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * smoothScroll is ignored here and the grid redraws at once, while the library scrolls its
     * month pager smoothly when it is true.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        invalidateGrid();
        if (invokeListener && listener != null) {
            listener.onCalendarSelect(copy(selected), false);
        }
    }

    /** Clears every scheme. */
    public void clearSchemeDate() {
        schemes = new HashMap<>();
        invalidateGrid();
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        invalidateGrid();
    }

    private void invalidateGrid() {
        getChildAt(getChildCount() - 1).invalidate();
    }

    private static Calendar copy(Calendar day) {
        Calendar calendar = new Calendar();
        calendar.setYear(day.getYear());
        calendar.setMonth(day.getMonth());
        calendar.setDay(day.getDay());
        return calendar;
    }

    /** The day in cell 0-41; cell 0 is the Sunday on or before the first of the month. */
    private Calendar cell(int index) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(selected.getYear(), selected.getMonth() - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, index + 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
        Calendar day = new Calendar();
        day.setYear(date.get(java.util.Calendar.YEAR));
        day.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        day.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    private class Grid extends View {

        Grid(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth() / 7f;
            float h = getHeight() / 6f;
            float sp = getResources().getDisplayMetrics().scaledDensity;
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < 42; i++) {
                Calendar day = cell(i);
                float x = i % 7 * w;
                float y = i / 7 * h;
                boolean isSelected = day.toString().equals(selected.toString());
                if (isSelected) {
                    paint.setColor(0xFFD03F3F);
                    canvas.drawCircle(x + w / 2, y + h / 2, Math.min(w, h) * 0.4f, paint);
                }
                paint.setColor(isSelected ? 0xFFFFFFFF : day.getMonth() == selected.getMonth() ? 0xFF303030 : 0xFFB0B0B0);
                paint.setTextSize(16 * sp);
                canvas.drawText(String.valueOf(day.getDay()), x + w / 2, y + h / 2 + 6 * sp, paint);
                Calendar scheme = schemes.get(day.toString());
                if (scheme != null && scheme.scheme != null) {
                    paint.setColor(scheme.schemeColor);
                    paint.setTextSize(10 * sp);
                    canvas.drawText(scheme.scheme, x + w - 8 * sp, y + 12 * sp, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < getWidth()
                    && event.getY() >= 0 && event.getY() < getHeight()) {
                // A tap on a day outside the shown month is the only way to turn the page in this
                // stub; the library's month pager also turns on a swipe.
                Calendar day = cell((int) (event.getY() * 6 / getHeight()) * 7 + (int) (event.getX() * 7 / getWidth()));
                scrollToCalendar(day.getYear(), day.getMonth(), day.getDay(), false, false);
                if (listener != null) {
                    listener.onCalendarSelect(day, true);
                }
            }
            return true;
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);

        /**
         * This stub has no date range and never calls onCalendarOutOfRange, unlike the library,
         * which calls it when a day outside its set range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);
    }
}
