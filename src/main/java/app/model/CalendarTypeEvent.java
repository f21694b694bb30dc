/*
 * An event whose constructor takes a type but stores nothing, so subscribers get only its class.
 */
package app.model;

public class CalendarTypeEvent {
    public CalendarTypeEvent(int type) {
    }
}
