package lib.app.calendar.feature.config.privacy;

/**
 * Starts what may only run after the user has agreed. The SDK stand-ins of this build need no
 * start-up call, so init has nothing to start.
 */
public class PrivacyManager {
    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
