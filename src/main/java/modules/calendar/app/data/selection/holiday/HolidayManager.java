/*
 * Holds the holiday list in one shared instance and fetches it once from the API on the io
 * scheduler. The answer is stored on the main thread, and a CalendarUpdateEvent is posted so that
 * callers that got null can ask again.
 */
package modules.calendar.app.data.selection.holiday;

import com.fennovel.kmwnl.module.calendar.bean.HolidaysBean;

import app.common.base.util.EventHub;
import app.model.CalendarUpdateEvent;
import app.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 放假与调休日。首次取用时向服务器请求，到达后发出 CalendarUpdateEvent 让日历重绘。
 */
public class HolidayManager {
    public static final HolidayManager instance = new HolidayManager();
    public HolidaysBean holidaysBean;
    public Disposable request;

    public static HolidayManager getInstance() {
        return instance;
    }

    /**
     * Returns null until the list has arrived. A failed request is tried again on the next call.
     */
    public HolidaysBean getHolidaysBean() {
        // While a request is pending, request is non-null, so repeated calls before the answer
        // start no second fetch; only the error handler clears it.
        if (holidaysBean == null && request == null) {
            request = ApiClient.getInstance().getApiService().getVacationList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        holidaysBean = response.data;
                        EventHub.getInstance().post(new CalendarUpdateEvent(0));
                    }, error -> request = null);
        }
        return holidaysBean;
    }
}
