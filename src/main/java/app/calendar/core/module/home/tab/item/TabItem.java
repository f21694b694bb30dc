/*
 * Holds an int id, set through setId or directly on the public field.
 */
package app.calendar.core.module.home.tab.item;

public class TabItem {
    public int id;

    public void setId(int id) {
        this.id = id;
    }
}
