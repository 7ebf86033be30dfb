package mobi.thinkchange.android.fw3.control;

import android.content.Context;

import mobi.thinkchange.android.fw3.core.model.CardConfig;

/**
 * Stand-in for the SDK's dialog behind the menu's ad entry: shows the second card's data.
 */
public final class RightsDialog extends CardDialog {
    public RightsDialog(Context context, String data, CardConfig config) {
        super(context, 0, data);
    }
}
