package com.shared.weather.module.event;

/**
 * Asks the home screen to open (true) or close (false) the city drawer.
 */
public class DrawerEvent {
    public boolean open;

    public DrawerEvent(boolean open) {
        this.open = open;
    }
}
