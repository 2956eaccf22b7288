package com.ixvimex.zipper.lock.finger.print.prank;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
