package app.model;

public class OneState {
    public int value;

    public OneState(int value) {
        this.value = value;
    }

    public boolean isOne() {
        return value == 1;
    }
}
