package app.settings;

public final class Defaults {
    /**
     * Theme saved when the user has chosen none: 0 follows the system (auto).
     */
    public static final int DEFAULT_THEME = 0;
}
