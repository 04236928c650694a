/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): an offer's detail (readable name). */
package ddd.eee.fff.client.model;

public interface TaskInfo {
    TaskStepList getTaskSteps();

    int getStatus();

    String getIntro();

    int getPoints();
}
