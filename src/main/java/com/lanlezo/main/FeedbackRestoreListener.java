/*
 * Puts the saved draft back into the feedback input and moves the cursor to its end.
 */
package com.lanlezo.main;

import android.content.DialogInterface;

/**
 * 恢复草稿
 */
final class FeedbackRestoreListener implements DialogInterface.OnClickListener {
	private final Feedback feedback;

	FeedbackRestoreListener(Feedback feedback0) {
		feedback = feedback0;
	}

	public final void onClick(DialogInterface dialog, int which) {
		feedback.feedbackInput.setText(feedback.draftText);
		// draftText must be non-null; a 12-character draft puts the cursor at 12, after the last
		// character.
		feedback.feedbackInput.setSelection(feedback.draftText.length());
		dialog.dismiss();
	}
}
