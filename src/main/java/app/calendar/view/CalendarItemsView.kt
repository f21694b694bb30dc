/*
 * Receives the outcome of a calendar load: an error code and message, or the items.
 */
package app.calendar.view

import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean
import app.base.mvp.BaseView

interface CalendarItemsView : BaseView {
    fun showError(code: Int, err: String?)
    fun showCalendarItems(items: List<CalendarItemBean?>?)
}
