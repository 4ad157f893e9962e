/*
 * Holds fixed build constants: the application id, a release build type and debugging off.
 */
package cn.garlania.com.jimlib;

public final class AppConfig {

    public static final String APPLICATION_ID = "cn.garlania.com.jimlib";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
