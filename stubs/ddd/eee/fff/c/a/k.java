/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): answer of a list request. */
package ddd.eee.fff.c.a;

import android.content.Context;

public interface k {
    void a(Context context, m list);

    void a();

    void a(int code);
}
