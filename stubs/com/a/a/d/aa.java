// Stand-in for the bundled JSON reader, handing on to Gson's JsonReader. i caches the code of the
// next token (0: none; 8, 9 and 10: a string, 12, 13 and 14: a member name), as the reader that
// PromoteNameAdapter was written for does.
package com.a.a.d;

import com.a.a.b.ar;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class aa {

    private static final Pattern LOCATION = Pattern.compile(" at line (\\d+) column (\\d+) ");

    static {
        ar.a = new PromoteNameAdapter();
    }

    protected final JsonReader in;
    public int i;

    public aa(Reader reader) {
        this(new JsonReader(reader));
    }

    protected aa(JsonReader in) {
        this.in = in;
    }

    public static int access$2500(aa reader) {
        try {
            reader.i = code(reader.in.peek());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return reader.i;
    }

    /**
     * Each kind of token gets one code here, so false gives 5 like true, and every string gives 9,
     * every name 13 and every number 16. Gson's own reader, unlike this stub, keeps false, long
     * numbers and each quoting style apart.
     */
    private static int code(JsonToken token) {
        switch (token) {
        case BEGIN_OBJECT: return 1;
        case END_OBJECT: return 2;
        case BEGIN_ARRAY: return 3;
        case END_ARRAY: return 4;
        case BOOLEAN: return 5;
        case NULL: return 7;
        case STRING: return 9;
        case NAME: return 13;
        case NUMBER: return 16;
        default: return 17;
        }
    }

    public static int access$2600(aa reader) {
        return location(reader, 1);
    }

    public int t() {
        return location(this, 2);
    }

    private static int location(aa reader, int group) {
        Matcher m = LOCATION.matcher(reader.in.toString());
        return m.find() ? Integer.parseInt(m.group(group)) : 0;
    }

    public JsonToken f() {
        try {
            return isPromotedName() ? JsonToken.STRING : in.peek();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void beginObject() throws IOException {
        i = 0;
        in.beginObject();
    }

    public String nextString() throws IOException {
        boolean promoted = isPromotedName();
        i = 0;
        return promoted ? in.nextName() : in.nextString();
    }

    public int nextInt() throws IOException {
        boolean promoted = isPromotedName();
        i = 0;
        return promoted ? Integer.parseInt(in.nextName()) : in.nextInt();
    }

    private boolean isPromotedName() {
        return i == 8 || i == 9 || i == 10;
    }
}
