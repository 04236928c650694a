/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): one step of an offer: points c(), status d() (1 open, 2/3 done). */
package ddd.eee.fff.c.a;

import ddd.eee.fff.client.model.TaskStepInfo;

import java.io.Serializable;

public class i implements TaskStepInfo, Serializable {
    private int points;
    private int status;
    private String intro;

    public int c() {
        return points;
    }

    public int d() {
        return status;
    }

    public int getPoints() {
        return points;
    }

    public int getStatus() {
        return status;
    }

    public String getIntro() {
        return intro;
    }
}
