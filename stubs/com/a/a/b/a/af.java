// Stand-in for the bundled JSON reader's tree reader, handing on to Gson's JsonTreeReader: it reads
// a JsonElement, and o() promotes the next member name to a value itself.
package com.a.a.b.a;

import com.a.a.d.aa;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

public class af extends aa {

    public af(JsonElement element) {
        super(new JsonTreeReader(element));
    }

    public void o() {
        try {
            ((JsonTreeReader) in).promoteNameToValue();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
