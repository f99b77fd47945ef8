/*
 * Checks that QUERY_TYPE.valueOf(int) maps each type's value field back to that type and returns
 * null for 0 and 7.
 */
package com.zalmetia.games.iplcricket2014.enums;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class QUERY_TYPETest {

    @Test
    public void codesMapBackToTheirTypesAndOthersToNull() {
        for (QUERY_TYPE type : QUERY_TYPE.values()) {
            assertSame(type, QUERY_TYPE.valueOf(type.value));
        }
        assertNull(QUERY_TYPE.valueOf(0));
        assertNull(QUERY_TYPE.valueOf(7));
    }
}
