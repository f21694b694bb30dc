package app.common.service.event.model;

/**
 * Posted on EventHub to ask the calendar tab to reload its feed and lunar info.
 */
public class RefreshEvent {

    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
