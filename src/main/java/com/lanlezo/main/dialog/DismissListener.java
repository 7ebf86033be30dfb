/*
 * Click listener that dismisses its HelpDialog; HelpDialog attaches it to the whole layout, so a
 * tap anywhere closes the dialog.
 */
package com.lanlezo.main.dialog;

import android.view.View;

final class DismissListener implements android.view.View.OnClickListener {

    final HelpDialog dialog;

    DismissListener(HelpDialog helpDialog) {
        super();
        dialog = helpDialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
