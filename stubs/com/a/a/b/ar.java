// Stand-in for the bundled JSON reader's internal access type: a reader's owner registers one
// instance here (com.a.a.d.aa does so when it loads), through which a member name is read as a value.
package com.a.a.b;

import com.a.a.d.aa;

public abstract class ar {

    public static ar a;

    public abstract void a(aa reader);
}
