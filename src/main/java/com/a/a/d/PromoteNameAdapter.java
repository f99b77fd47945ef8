package com.a.a.d;

import com.a.a.b.a.af;
import com.a.a.b.ar;

final class PromoteNameAdapter extends ar
{
    @Override
    public final void a(aa paramReader)
    {
        // An af reader does this itself through o(); the code mapping below applies only to other
        // readers.
        if ((paramReader instanceof af))
        {
            ((af)paramReader).o();
            return;
        }
        // A cached i of 0 means nothing has been peeked yet, so access$2500 computes it first.
        int j = paramReader.i;
        int i = j;
        if (j == 0)
            i = aa.access$2500(paramReader);
        // Only 13, 12 and 14 are rewritten (to 9, 8 and 10); any other code throws.
        if (i == 13)
        {
            paramReader.i = 9;
            return;
        }
        if (i == 12)
        {
            paramReader.i = 8;
            return;
        }
        if (i == 14)
        {
            paramReader.i = 10;
            return;
        }
        throw new IllegalStateException("Expected a name but was " + paramReader.f() + "  at line " + aa.access$2600(paramReader) + " column " + paramReader.t());
    }
}
