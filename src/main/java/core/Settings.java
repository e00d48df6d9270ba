package core;

import java.util.Map;

/** The reader's settings, read once off the main thread (UiTask 6) from the settings file. */
public final class Settings {

    public static final Settings instance = new Settings();

    /**
     * volatile because it is written off the main thread and read from others. It is null until
     * the file has been read.
     */
    public volatile Map<String, ?> values;
}
