// Stand-in for the Facebook SDK's Settings (a sign-in service that can't be had here): it only
// keeps the logging behaviours asked for.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class Settings {

    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private Settings() {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
