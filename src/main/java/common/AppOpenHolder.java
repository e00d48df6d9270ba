/*
 * Holds one process-wide AppOpenManager, created when this class first loads.
 */
package common;

import appopen.AppOpenManager;

public class AppOpenHolder {
    public static final AppOpenManager manager = new AppOpenManager();
}
