/*
 * Holds a title and its position, where -1 means unset; setPosition returns this so calls can be
 * chained.
 */
package app.model;

public class LabelPosition {
    public String title;
    public int position = -1;

    public LabelPosition(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public LabelPosition setPosition(int position) {
        this.position = position;
        return this;
    }
}
