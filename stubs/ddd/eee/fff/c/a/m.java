/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): one page of offers: a() offers taken today, b() daily limit, f() size, a(int) offer. */
package ddd.eee.fff.c.a;

import java.util.List;

public class m {
    private final List<? extends l> items;
    private final int used;
    private final int limit;

    m(List<? extends l> items, int used, int limit) {
        this.items = items;
        this.used = used;
        this.limit = limit;
    }

    public boolean e() {
        return items.isEmpty();
    }

    public int a() {
        return used;
    }

    public int b() {
        return limit;
    }

    public int f() {
        return items.size();
    }

    public l a(int index) {
        return items.get(index);
    }
}
