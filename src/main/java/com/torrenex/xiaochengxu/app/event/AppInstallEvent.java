/*
 * Carries the installed package's name, read through getPackageName.
 */
package com.torrenex.xiaochengxu.app.event;

/**
 * EventBus event: an app was installed.
 */
public class AppInstallEvent {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
