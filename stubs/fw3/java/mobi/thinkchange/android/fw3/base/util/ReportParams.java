package mobi.thinkchange.android.fw3.base.util;

import java.util.HashMap;
import java.util.Map;

import mobi.thinkchange.android.fw3.core.model.CardConfig;

/**
 * Stand-in for the SDK's click report builder: the event type, in a map the caller can add to.
 */
public final class ReportParams {
    public static Map<String, String> create(String type, CardConfig config) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("type", type);
        return values;
    }
}
