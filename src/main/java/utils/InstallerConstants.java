package utils;

/**
 * How the app was installed; 0 = unknown.
 */
public final class InstallerConstants {
    public static int installSource = 0;
}
