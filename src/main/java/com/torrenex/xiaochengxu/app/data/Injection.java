/*
 * Static lookup point for the app's repositories: each provider calls the repository's
 * newInstance, so callers get the one shared instance rather than a fresh object.
 */
package com.torrenex.xiaochengxu.app.data;

import com.torrenex.xiaochengxu.app.data.repository.HomeRepository;
import com.torrenex.xiaochengxu.app.data.repository.MyRepository;
import com.torrenex.xiaochengxu.app.data.repository.TrialPlayRepository;

public class Injection {

    /**
     * Returns the same HomeRepository on every call after the first.
     */
    public static HomeRepository provideHomeRepository() {
        return HomeRepository.newInstance();
    }

    public static MyRepository provideMyRepository() {
        return MyRepository.newInstance();
    }

    public static TrialPlayRepository provideTrialPlayRepository() {
        return TrialPlayRepository.newInstance();
    }

}
