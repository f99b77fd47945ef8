// Stand-in for the Facebook SDK's exception for a cancelled login (a sign-in service that can't be had here).
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
