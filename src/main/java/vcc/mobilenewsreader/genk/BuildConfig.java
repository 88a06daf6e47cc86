package vcc.mobilenewsreader.genk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
