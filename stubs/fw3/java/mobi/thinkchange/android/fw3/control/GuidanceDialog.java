package mobi.thinkchange.android.fw3.control;

import android.content.Context;

import mobi.thinkchange.android.fw3.core.model.CardConfig;

/**
 * Stand-in for the SDK's dialog behind the menu's plug-in entry: shows the first card's data.
 */
public final class GuidanceDialog extends CardDialog {
    public GuidanceDialog(Context context, int theme, String data, CardConfig config) {
        super(context, theme, data);
    }
}
