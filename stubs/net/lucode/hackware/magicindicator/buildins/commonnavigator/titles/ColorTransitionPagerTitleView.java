/* Stand-in for the MagicIndicator library net.lucode.hackware.magicindicator (not served): a text
 * title that turns to its selected colour. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Colours never fade while scrolling, unlike the library's class.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
