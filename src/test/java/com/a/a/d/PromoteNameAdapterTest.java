/*
 * Tests ar.a.a on two readers, a text reader and a tree reader built from a parsed JsonObject.
 * After beginObject and the call, the member name is read as a value with nextInt or nextString,
 * and the member's value follows. The second test sets the field i to the first code of each pair
 * and expects the second code after the call. It then expects an IllegalStateException that gives
 * the reader's position when i is 0.
 */
package com.a.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.a.a.b.a.af;
import com.a.a.b.ar;
import com.google.gson.JsonParser;

import java.io.StringReader;

import org.junit.Test;

public class PromoteNameAdapterTest {

    @Test
    public void aMemberNameIsReadAsAValue() throws Exception {
        aa reader = new aa(new StringReader("{\"42\": \"forty-two\"}"));
        reader.beginObject();
        ar.a.a(reader);
        assertEquals(42, reader.nextInt());
        assertEquals("forty-two", reader.nextString());

        aa tree = new af(JsonParser.parseString("{\"team\": 7}"));
        tree.beginObject();
        ar.a.a(tree);
        assertEquals("team", tree.nextString());
        assertEquals(7, tree.nextInt());
    }

    @Test
    public void nameCodesBecomeStringCodesAndOtherTokensAreRefused() throws Exception {
        aa reader = new aa(new StringReader("{\"a\": 1}"));
        int[][] codes = { { 12, 8 }, { 13, 9 }, { 14, 10 } };
        for (int[] code : codes) {
            reader.i = code[0];
            ar.a.a(reader);
            assertEquals(code[1], reader.i);
        }
        reader.i = 0;
        try {
            ar.a.a(reader);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Expected a name but was BEGIN_OBJECT  at line 1 column 2", e.getMessage());
        }
    }
}
