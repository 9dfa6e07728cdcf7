// Stand-in for Play Games' logging settings (the log tag and per-component tag names).
package games;

public final class GamesLog {
    /** The games log's settings. */
    public static final class Settings {
        public final String tag;

        Settings(String tag) {
            this.tag = tag;
        }
    }

    public static final Settings settings = new Settings("Games");

    private GamesLog() {
    }

    /** The log tag for one component of the games client. */
    public static String tagFor(String component) {
        return settings.tag + ":" + component;
    }
}
