/*
 * Rewrites the reader's cached peek code: readers of type af are passed to o(), other readers have
 * codes 13, 12 and 14 turned into 9, 8 and 10, and any other code throws.
 */
package com.a.a.d;

import com.a.a.b.a.af;
import com.a.a.b.ar;

final class PromoteNameAdapter extends ar
{
    @Override
    public final void a(aa reader)
    {
        if (reader instanceof af)
        {
            ((af) reader).o();
            return;
        }
        int peeked = reader.i;
        // Zero means no code is cached yet, so one is computed before the mapping.
        if (peeked == 0)
            peeked = aa.access$2500(reader);
        if (peeked == 13)
        {
            reader.i = 9;
            return;
        }
        if (peeked == 12)
        {
            reader.i = 8;
            return;
        }
        if (peeked == 14)
        {
            reader.i = 10;
            return;
        }
        throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + aa.access$2600(reader) + " column " + reader.t());
    }
}
