package mobi.thinkchange.android.fw3.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's report builder: the event type and card id, in a map the caller can add
 * to.
 */
public final class ReportParams {
    public static Map<String, String> build(String type, String id) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("type", type);
        values.put("id", id);
        return values;
    }
}
