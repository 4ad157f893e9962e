// Stand-in for Easemob's EMError: the error codes the in-memory chat cloud answers with.
package com.hyphenate;

public class EMError {
    public static final int INVALID_PARAM = 110;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_PERMISSION_DENIED = 210;
}
