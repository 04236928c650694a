/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): an offer's detail: icon m(), title l(), size o(), package i(). */
package ddd.eee.fff.c.a;

import ddd.eee.fff.client.model.TaskInfo;

public class h extends l implements TaskInfo {
    public String m() {
        return iconUrl;
    }

    public String l() {
        return title;
    }

    public String o() {
        return size;
    }

    public String i() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public String getIntro() {
        return intro;
    }
}
