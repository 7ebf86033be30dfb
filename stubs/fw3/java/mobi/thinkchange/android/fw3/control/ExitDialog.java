package mobi.thinkchange.android.fw3.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.thinkchange.android.fw3.CardInfo;
import mobi.thinkchange.android.fw3.core.model.CardConfig;

/**
 * Stand-in for the SDK's exit dialog: exit, to the background and cancel buttons, each handed to
 * the listener with its which; the exit card's data, when it has some, is the message.
 */
public final class ExitDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener listener;

    public ExitDialog(Context context, CardInfo.Card card, CardConfig config) {
        super(context);
        setMessage(card != null && card.hasData() ? card.getData() : "Exit?");
        setButton(BUTTON_POSITIVE, "Exit", this);
        setButton(BUTTON_NEUTRAL, "Background", this);
        setButton(BUTTON_NEGATIVE, "Cancel", this);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
