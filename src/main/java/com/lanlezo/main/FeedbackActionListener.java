package com.lanlezo.main;

import android.content.DialogInterface;

/**
 * 删除草稿
 */
final class FeedbackActionListener implements DialogInterface.OnClickListener {
	private final Feedback feedback;

	FeedbackActionListener(Feedback feedback0) {
		feedback = feedback0;
	}

	/**
	 * Deletes the draft and keeps the feedback screen open.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		Feedback.deleteDraft(feedback);
		dialog.dismiss();
	}
}
