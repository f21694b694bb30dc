package lib.tools.util.common;

import app.util2.PreferenceUtils;

/**
 * Keeps the command that the server config sends.
 */
public class CommandHandler {
    public static void handle(String command) {
        PreferenceUtils.putString("SP_COMMAND", command);
    }
}
