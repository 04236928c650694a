package com.torrenex.xiaochengxu.app.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base of the tab and page fragments.
 */
public class BaseFragment extends Fragment {
}
