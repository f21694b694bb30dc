package app.model;

public class OneState {
    public int value;

    //构造方法
    public OneState(int value) {
        this.value = value;
    }

    public boolean isOne() {
        return value == 1;
    }
}
