package com.mellano.aotol.dorrevik;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
