package mobi.thinkchange.android.fw3.core.util;

import android.app.Activity;

/**
 * Stand-in for the SDK's activity helper: without the SDK there is nothing to prepare.
 */
public final class ActivityHelper {
    public static void prepare(Activity activity) {
    }
}
