package com.mivotro.hangzhou.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
