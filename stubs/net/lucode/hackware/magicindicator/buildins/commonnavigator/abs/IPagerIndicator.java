/* Stand-in for the MagicIndicator library net.lucode.hackware.magicindicator (not served): the mark
 * under the selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Receives title views, whereas MagicIndicator's interface receives position data and selection
 * and scroll-state calls.
 */
public interface IPagerIndicator {
    void setTitles(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
