/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): answer of a detail request. */
package ddd.eee.fff.c.a;

import android.content.Context;

public interface g {
    void a(Context context, h detail);

    void a();

    void a(int code);
}
