/*
 * Shows the remaining character count on the save button. onTextChanged recalculates charLimit as
 * defaultCharLimit minus the input length. The other two callbacks paint that number, in red once
 * it is zero or less. With a limit of 200 and 205 characters typed, the button shows -5 in red.
 */
package com.lanlezo.main;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * 实时更改剩余字数
 */
final class FeedbackTextWatcher implements TextWatcher {
	private final Feedback feedback;

	FeedbackTextWatcher(Feedback feedback0) {
		feedback = feedback0;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (feedback.charLimit > 0) {
			feedback.saveButton.setText("   " + feedback.charLimit + "   ");
		} else {
			feedback.saveButton.setText(Html.fromHtml("<font color='red'>   "
					+ feedback.charLimit + "   </font>"));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This runs before onTextChanged, so it shows the count left from the previous edit.
		if (feedback.charLimit > 0) {
			feedback.saveButton.setText("   " + feedback.charLimit + "   ");
		} else {
			feedback.saveButton.setText(Html.fromHtml("<font color='red'>   "
					+ feedback.charLimit + "   </font>"));
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// 更改计数器
		feedback.charLimit = feedback.defaultCharLimit
				- feedback.feedbackInput.getText().length();
	}
}
