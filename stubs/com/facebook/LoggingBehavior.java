// Stand-in for the Facebook SDK's LoggingBehavior (a sign-in service that can't be had here).
package com.facebook;

public enum LoggingBehavior {
    REQUESTS
}
