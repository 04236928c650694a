/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): an offer as listed (readable name). */
package ddd.eee.fff.client.model;

import java.io.Serializable;

public interface AppSummaryInfo extends Serializable {
    String getIconUrl();

    String getTitle();

    int getPoints();

    TaskStepList getTaskSteps();
}
