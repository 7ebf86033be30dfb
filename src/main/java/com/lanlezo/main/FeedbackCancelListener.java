/*
 * Closes the dialog and then the feedback screen, without saving the typed text.
 */
package com.lanlezo.main;

import android.content.DialogInterface;

/**
 * 取消反馈
 */
final class FeedbackCancelListener implements DialogInterface.OnClickListener {
	private final Feedback feedback;

	FeedbackCancelListener(Feedback feedback0) {
		feedback = feedback0;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		feedback.finish();
	}
}
