package app.model;

public class TwoState {
    public int value;

    public TwoState(int value) {
        this.value = value;
    }

    public boolean isTwo() {
        return value == 2;
    }
}
