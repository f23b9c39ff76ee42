/*
 * Build settings for a release build; as static final primitives and strings, they are inlined
 * into any code that reads them.
 */
package com.dallalix.teldatro;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dallalix.teldatro.laiyifen";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "laiyifen";
    public static final int VERSION_CODE = 31902;
    public static final String VERSION_NAME = "3.19.02_release";
}
