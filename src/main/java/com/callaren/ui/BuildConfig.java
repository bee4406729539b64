package com.callaren.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
