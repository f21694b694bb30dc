/*
 * An event carrying an int value, where 2 marks that it came from the today button.
 */
package app.model;

public class AlmanacDateEvent {
    public int value;

    public AlmanacDateEvent(int value) {
        this.value = value;
    }

    public boolean isFromTodayButton() {
        return value == 2;
    }
}
