/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): the step list of an offer: count b(), step a(int). */
package ddd.eee.fff.c.a;

import ddd.eee.fff.client.model.TaskStepList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class j implements TaskStepList, Serializable {
    private List<i> steps = new ArrayList<>();

    public int b() {
        return steps.size();
    }

    public i a(int index) {
        return steps.get(index);
    }

    public int getCount() {
        return b();
    }

    public i getStep(int index) {
        return a(index);
    }
}
