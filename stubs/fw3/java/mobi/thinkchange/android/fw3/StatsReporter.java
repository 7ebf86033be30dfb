package mobi.thinkchange.android.fw3;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the promotion/statistics SDK's reporter. There is no server: every report is
 * written to the log under the tag "StatsReporter" with its values, and requestInfo has no server
 * to ask, so it delivers no card info.
 */
public final class StatsReporter {
    public static final String TAG = "StatsReporter";

    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    private static void log(String kind, Map<String, String> values) {
        Log.i(TAG, kind + " " + (values == null ? "{}" : new TreeMap<String, String>(values)));
    }

    public void init(Context context) {
        log("init", null);
    }

    public void requestInfo(CardInfoListener listener, Map<String, String> params) {
        log("requestInfo", params);
    }

    public void onInfoReceived() {
        log("infoReceived", null);
    }

    public void report(Map<String, String> values) {
        log("report", values);
    }

    public void reportValues(Map<String, String> values) {
        log("values", values);
    }

    public void reportEvent(Map<String, String> values) {
        log("event", values);
    }

    public void reportDeferred(Map<String, String> values) {
        log("deferred", values);
    }

    public void reportFirstCardClick(Map<String, String> values) {
        log("firstCardClick", values);
    }

    public void reportSecondCardClick(Map<String, String> values) {
        log("secondCardClick", values);
    }
}
