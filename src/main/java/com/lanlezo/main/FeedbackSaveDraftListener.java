/*
 * Saves the typed feedback as a draft, then closes the dialog and the feedback screen.
 */
package com.lanlezo.main;

import android.content.DialogInterface;

/**
 * 保存未发送的反馈为草稿
 */
final class FeedbackSaveDraftListener implements DialogInterface.OnClickListener {
	private final Feedback feedback;

	FeedbackSaveDraftListener(Feedback feedback0) {
		feedback = feedback0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The text is read before finish so it is captured while the input still exists.
		String content = feedback.feedbackInput.getText().toString();
		Feedback.saveDraft(feedback, content);
		dialog.dismiss();
		feedback.finish();
	}
}
