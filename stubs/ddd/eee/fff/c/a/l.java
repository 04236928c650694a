/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): an offer as listed: points p(), steps x(), category C() (1 normal, 4 follow-up step). */
package ddd.eee.fff.c.a;

import ddd.eee.fff.client.model.AppSummaryInfo;

public class l implements AppSummaryInfo {
    int id;
    String title;
    String iconUrl;
    String packageName;
    String size;
    String intro;
    String apkUrl;
    int points;
    int category;
    int status;
    j steps;

    public int p() {
        return points;
    }

    public j x() {
        return steps;
    }

    public int C() {
        return category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getPoints() {
        return points;
    }

    public j getTaskSteps() {
        return steps;
    }

    @Override
    public String toString() {
        return "Ad{id=" + id + ", title=" + title + ", points=" + points + ", category=" + category + "}";
    }
}
