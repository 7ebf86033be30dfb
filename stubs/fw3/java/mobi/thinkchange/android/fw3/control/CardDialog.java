package mobi.thinkchange.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in base of the SDK's promotion dialogs: a plain dialog in the theme passed that shows the
 * text it was given.
 */
class CardDialog extends Dialog {
    CardDialog(Context context, int theme, String text) {
        super(context, theme);
        TextView view = new TextView(getContext());
        view.setPadding(24, 24, 24, 24);
        view.setText(text);
        setContentView(view);
    }
}
