package com.zalmetia.games.iplcricket2014.enums;

/**
 * How a player signed in: R, a guest with a random id; F, Facebook.
 */
public enum LOGIN_TYPE {
    R,
    F
}
