package com.lanlezo.main;

import android.content.DialogInterface;

/**
 * 保存草稿
 */
final class FeedbackActionListener implements DialogInterface.OnClickListener {
	private final Feedback feedback;

	FeedbackActionListener(Feedback feedback0) {
		feedback = feedback0;
	}

	/**
	 * Saves the draft and keeps the feedback screen open.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		Feedback.saveDraft(feedback);
		dialog.dismiss();
	}
}
