/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): a WeChat-follow task: name c(), points d(), unit a(), followed h(), running m(), contact id j(), reply k(), icon e(). */
package ddd.eee.fff.c.a;

import java.io.Serializable;

public class t implements Serializable {
    private String name;
    private double points;
    private String unit;
    private boolean followed;
    private boolean running;
    private String contactId;
    private String reply;
    private String iconUrl;

    public String c() {
        return name;
    }

    public double d() {
        return points;
    }

    public String a() {
        return unit;
    }

    public boolean h() {
        return followed;
    }

    public boolean m() {
        return running;
    }

    public String j() {
        return contactId;
    }

    public String k() {
        return reply;
    }

    public String e() {
        return iconUrl;
    }
}
