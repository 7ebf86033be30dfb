package mobi.thinkchange.android.fw3.control;

import android.content.Context;

/**
 * Stand-in for the SDK's dialog behind the special plug-in: shows the card detail's value.
 */
public final class ControlDialog extends CardDialog {
    public ControlDialog(Context context, int theme, String value, String id) {
        super(context, theme, value);
    }
}
