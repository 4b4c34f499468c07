package com.valtefen.app.weightmgmt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
