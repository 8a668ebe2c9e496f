// Stand-in for the Hyphenate chat SDK (com.hyphenate.EMError): the error code the app reads.
package com.hyphenate;

public class EMError {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
