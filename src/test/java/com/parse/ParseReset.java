package com.parse;

/** Parse is initialised once per process; tests that initialise it again undo it first. */
public final class ParseReset {

    private ParseReset() {
    }

    public static void destroy() {
        Parse.eventuallyQueue = null;
        Parse.destroy();
    }
}
