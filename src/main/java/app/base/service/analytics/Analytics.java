package app.base.service.analytics;

import app.ad.report.AppEventTracker;
import app.analytics.event.type.EventType;

public class Analytics {

    /**
     * Reports the event under its own page.
     */
    public static void onEvent(EventType type) {
        AppEventTracker.INSTANCE.reportEvent(type.toPageType(), type);
    }
}
