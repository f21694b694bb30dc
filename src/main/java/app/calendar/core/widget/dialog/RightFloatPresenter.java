/*
 * Opens a ConstellationPicker at a copy of the store's date and passes the picked result on to
 * whichever callback is set when the pick arrives.
 */
package app.calendar.core.widget.dialog;

import android.app.Activity;

import app.data.DataStore;
import lib.app.calendar.widget.picker.ConstellationPicker;

/**
 * 标题日期选择：打开在当前日期的日期对话框，选定的日期交给 Callback。
 */
public class RightFloatPresenter {
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, DataStore date) {
        ConstellationPicker picker = new ConstellationPicker();
        picker.setListener(result -> {
            // The callback is read at pick time, so one set or cleared after show still applies;
            // with none set, the pick is dropped.
            if (callback != null) {
                callback.onSelected(result);
            }
        });
        // getCalendar returns a clone, so the picker cannot move the store's own date.
        picker.show(activity, date.getCalendar());
    }

    public interface Callback {
        void onSelected(DataStore data);
    }
}
