/*
 * Names the server query kinds, each with a fixed integer code from 1 to 6, and maps a code back
 * to its constant.
 */
package com.zalmetia.games.iplcricket2014.enums;

public enum QUERY_TYPE{
    REGISTER(1),
    ADD_COINS(2), 
    VIEW_DATA(3),
    UPDATE_COUNTRY(4),
    ADDTEAMSCORE(5),
    VIEW_TOP_TEAMS(6);

    public int value;

    private QUERY_TYPE(int value) {
        this.value = value;
    }

    /**
     * Looks up by integer, alongside the enum's own valueOf(String); any code outside 1 to 6, such
     * as 0 or 7, returns null.
     */
    public static QUERY_TYPE valueOf( int value ) {
        QUERY_TYPE status = null;
        switch ( value ) {
        case 1:
            status = REGISTER;
            break;
        case 2:
            status = ADD_COINS;
            break;
        case 3:
            status = VIEW_DATA;
            break;
        case 4:
            status = UPDATE_COUNTRY;
            break;
        case 5:
            status = ADDTEAMSCORE;
            break;
        case 6:
            status = VIEW_TOP_TEAMS;
            break;
        }
        return status;
    }
}
