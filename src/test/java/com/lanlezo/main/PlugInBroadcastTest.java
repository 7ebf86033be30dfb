/*
 * Drives the feedback and help screens through the broadcasts that plug-ins send, with Robolectric
 * standing in for the device. The feedback tests check the remaining-character count on the save
 * button, the dialogs that save, restore or drop a draft in DraftStore, and the send intent. The
 * help test checks that the extras reach the HelpDialog's texts and window size, and that a tap
 * closes it. Draft state carries over between the activities opened within one test, so the order
 * of the steps matters.
 */
package com.lanlezo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanlezo.main.dialog.HelpDialog;
import com.lanlezo.main.util.DraftStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlugInBroadcastTest {

	/**
	 * Sends the broadcast, runs the main looper so the receiver can start its activity, then
	 * builds that activity from the recorded intent.
	 */
	private static Feedback openFeedback() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("tooxbox.action.JUMP_FEEDBACK"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Feedback.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Feedback.class, intent).setup().get();
	}

	/**
	 * Idles the looper after the click so that work the button posts, such as finishing or
	 * starting an activity, has run before the caller asserts.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackCountsDownAsksToSaveUnsentTextAndSubmits() {
		Feedback feedback = openFeedback();
		feedback.feedbackInput.setText("hello");
		// The count shows what is left of the limit. With the 200-character case below giving "0",
		// five characters leave 200 - 5 = 195.
		assertEquals("195", feedback.saveButton.getText().toString().trim());
		// Back with unsent text shows a dialog. Its positive button saves the text as the draft
		// and finishes the screen.
		feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(feedback.isFinishing());
		assertEquals("hello", new DraftStore(feedback).load());

		// A stored draft now exists, so opening the screen shows a dialog whose positive button
		// puts "hello" back into the input.
		feedback = openFeedback();
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("hello", feedback.feedbackInput.getText().toString());
		// Submitting hands the text to an ACTION_SEND intent and empties the stored draft.
		feedback.findViewById(R.id.feedback_submit).performClick();
		Intent sent = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("", new DraftStore(feedback).load());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void draftCanBeDeletedTextCancelledAndTheCountTurnsRed() {
		// A draft is stored before the screen opens so that the restore dialog appears. Its
		// negative button deletes the draft and leaves the screen open and empty.
		new DraftStore(RuntimeEnvironment.getApplication()).save("old");
		Feedback feedback = openFeedback();
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", new DraftStore(feedback).load());
		assertFalse(feedback.isFinishing());
		assertEquals("", feedback.feedbackInput.getText().toString());

		// new char[200] is all '\0', so the replace gives exactly 200 'x' characters, the limit.
		// That leaves 0 and turns the count red.
		feedback.feedbackInput.setText(new String(new char[200]).replace('\0', 'x'));
		Spanned count = (Spanned) feedback.saveButton.getText();
		assertEquals("0", count.toString().trim());
		ForegroundColorSpan[] red = count.getSpans(0, count.length(), ForegroundColorSpan.class);
		assertEquals(Color.RED, red[0].getForegroundColor());

		// The on-screen back button asks about the unsent text too. Negative finishes without
		// saving, so the draft stays empty.
		feedback.findViewById(R.id.main_back).performClick();
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(feedback.isFinishing());
		assertEquals("", new DraftStore(feedback).load());

		feedback = openFeedback();
		feedback.findViewById(R.id.feedback_eula_text).performClick();
		assertEquals("http://apps.example/eula", shadowOf(feedback).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpBroadcastShowsThePluginsHelpUntilTapped() {
		// Each extra lands in its own view of the HelpDialog, and width and height are applied to
		// its window.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("tooxbox.action.JUMP_HELP")
				.putExtra("appName", "Demo").putExtra("appDescribe", "A demo plug-in")
				.putExtra("helpText", "Tap to start").putExtra("width", 300).putExtra("height", 400));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HelpDialog);
		assertTrue(dialog.isShowing());
		assertEquals("Demo", ((TextView) dialog.findViewById(R.id.help_screen_appName)).getText());
		assertEquals("A demo plug-in", ((TextView) dialog.findViewById(R.id.help_screen_appDescribe)).getText());
		assertEquals("Tap to start", ((TextView) dialog.findViewById(R.id.help_screen_help_text)).getText());
		assertEquals(300, dialog.getWindow().getAttributes().width);
		assertEquals(400, dialog.getWindow().getAttributes().height);
		// A tap anywhere on the help layout dismisses the dialog.
		dialog.findViewById(R.id.help_screen_layout).performClick();
		assertFalse(dialog.isShowing());
	}
}
