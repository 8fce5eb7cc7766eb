package com.talrarex.sentinelprofesional;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.talrarex.sentinelprofesional";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 57;
    public static final String VERSION_NAME = "1.57";
}
