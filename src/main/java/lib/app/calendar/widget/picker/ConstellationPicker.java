/*
 * Opens a DatePickerDialog preset to the given calendar, which is only read and never changed. A
 * picked date becomes a new DataStore that is passed to the listener.
 */
package lib.app.calendar.widget.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

import app.data.DataStore;

/**
 * 生辰选择：日期对话框，选定后以 DataStore 交回（getConstellation 为 yyyy年MM月dd日）。
 */
public class ConstellationPicker {
    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, Calendar calendar) {
        new DatePickerDialog(activity, (view, year, month, day) -> {
            DataStore result = new DataStore();
            // The month is the DatePicker's 0-based value, passed on unchanged.
            result.setDate(year, month, day);
            // With no listener set, the picked date is dropped.
            if (listener != null) {
                listener.onResult(result);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface Listener {
        void onResult(DataStore result);
    }
}
