/*
 * An event carrying an int value, where 1 marks that it came from the month view.
 */
package app.model;

public class CalendarUpdateEvent {
    public int value;

    public CalendarUpdateEvent(int value) {
        this.value = value;
    }

    public boolean isFromMonthView() {
        return value == 1;
    }
}
