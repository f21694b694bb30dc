package app.model;

public class ConfigHolder {
    public ConfigHolder(int dataSize) {
    }
}
