package com.mividor.omega.statusbar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
