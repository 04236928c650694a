/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): one step of an offer (readable name). */
package ddd.eee.fff.client.model;

public interface TaskStepInfo {
    int getPoints();

    int getStatus();

    String getIntro();
}
