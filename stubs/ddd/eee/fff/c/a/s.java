/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): answer of a WeChat-follow task start: a() started, a(code) error (1 bad data, 4 no WeChat). */
package ddd.eee.fff.c.a;

public interface s {
    void a(int errorCode);

    void a();
}
