/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): download listener: a(id) start, a(id,...) progress, b(id) done, c(id) failed, d(id) installed. */
package ddd.eee.fff.c.a;

public interface n {
    void a(int id);

    void a(int id, long current, long total, int percent, long speed);

    void b(int id);

    void c(int id);

    void d(int id);
}
