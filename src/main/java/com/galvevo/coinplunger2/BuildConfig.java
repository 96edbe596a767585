package com.galvevo.coinplunger2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
