package okg.Halachot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
