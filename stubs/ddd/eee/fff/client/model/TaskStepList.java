/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): the steps of an offer (readable name). */
package ddd.eee.fff.client.model;

public interface TaskStepList {
    int getCount();

    TaskStepInfo getStep(int index);
}
