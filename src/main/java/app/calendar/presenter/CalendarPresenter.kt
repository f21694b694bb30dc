/*
 * Requests the home calendar items from the API service and hands the result to the attached
 * CalendarItemsView. loadCalendar builds a one-entry query from CalendarHelper's current calendar,
 * marks the request as loading, and subscribes on the IO scheduler with results delivered on the
 * main thread. onCalendarLoaded or onCalendarError then sets state to 1 or 2 and calls the view.
 */
package app.calendar.presenter

import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean
import com.qiguan.qifwnl.R
import com.dorromex.baselib.base.http.BaseResponse
import app.calendar.view.CalendarItemsView
import app.log.LogUtil
import app.network.ApiClient
import app.util.getStringRes
import app.base.mvp.BasePresenter
import app.model.calendar.CalendarHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.HashMap

class CalendarPresenter : BasePresenter<CalendarItemsView>() {
    /**
     * 0:uninitialized
     * -1:loading
     * 1:success
     * 2:fail
     */
    var state = 0
        private set
    fun loadCalendar() {
        // Only a request already in flight (-1) blocks a new one; after success or failure a call
        // starts a fresh request.
        if (state == -1) {
            return
        }
        val map = HashMap<String, String?>()
        val calendar: Calendar = CalendarHelper.getInstance().getCalendar()
        val xz: String = CalendarHelper.getInstance().formatXz(calendar)
        map["xz"] = xz
        val apiService = ApiClient.getInstance().getApiService()
        // Set before subscribing, so a second call made while this request runs returns early.
        state = -1
        apiService.getHomeCalendar(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: BaseResponse<*> -> onCalendarLoaded(response) },
                { e: Throwable -> onCalendarError(e) }
            )
    }

    private fun onCalendarLoaded(bean: BaseResponse<*>?) {
        // A null response, null data and an empty list all count as failure, reported with code
        // -100.
        val items = bean?.data as List<CalendarItemBean>?
        if (items == null || items.isEmpty()) {
            state = 2
            view?.showError(-100, R.string.calendar_item_data_not.getStringRes())
            return
        }
        state = 1
        view?.showCalendarItems(items)
    }

    /**
     * Any error from the request or the mapping arrives here; state 2 lets a later loadCalendar
     * retry.
     */
    private fun onCalendarError(throwable: Throwable) {
        LogUtil.errorWithTag("FetchCalendar", "Error:" + throwable.message)
        state = 2
        view?.showError(-101, throwable.message)
    }
}
