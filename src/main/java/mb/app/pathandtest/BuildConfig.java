package mb.app.pathandtest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
