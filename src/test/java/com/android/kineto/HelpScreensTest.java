/*
 * Covers the help side of the app: the hello note, the help menu, the top-questions list, the
 * tutorial, the About screen with its password entry to the engineering screens, and the licence
 * page. Each screen is built with Robolectric and driven as a user would drive it. It is judged by
 * the activity it starts, the text it shows or whether it finishes. NoNotices and EmptyNotices
 * swap the asset manager under Licence to reach its error path. The answer and password helpers
 * reach into a list row and into the About password dialog.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
	@Test
	public void helloNoteOpensTheMainScreenAndSkipGoesStraightThereLater() {
		Intent note = new Intent("com.android.kineto.DISPLAY_NOTE");
		// The note's action must resolve through the manifest to WiFiDisplay, which is what the
		// boot path relies on to open it.
		assertEquals(WiFiDisplay.class.getName(), Phone.context().getPackageManager().resolveActivity(note, 0).activityInfo.name);
		Activity display = Robolectric.buildActivity(WiFiDisplay.class, note).setup().get();
		assertEquals(Phone.string(R.string.tmo_helloHeader), Phone.text(display, R.id.helloHeader));
		display.findViewById(R.id.dispNotesButton).performClick();
		// The notes button opens the main screen and closes the note.
		assertEquals(kineto.class.getName(), shadowOf(display).getNextStartedActivity().getComponent().getClassName());
		assertTrue(display.isFinishing());

		display = Robolectric.buildActivity(WiFiDisplay.class, note).setup().get();
		// Skip is remembered: a later note finishes during create and goes straight to the main
		// screen without being shown.
		display.findViewById(R.id.skipButton).performClick();
		Activity later = Robolectric.buildActivity(WiFiDisplay.class, note).create().get();
		assertTrue(later.isFinishing());
		assertEquals(kineto.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpMenuOpensItsScreensAndTheVersion() {
		HelpMenu help = Robolectric.buildActivity(HelpMenu.class).setup().get();
		assertEquals(TopQns.class.getName(), Phone.click(help, "topqn").getComponent().getClassName());
		assertEquals(Tutorial.class.getName(), Phone.click(help, "tutorial").getComponent().getClassName());
		assertEquals(Licence.class.getName(), Phone.click(help, "legal").getComponent().getClassName());
		// About opens a dialog rather than an activity, so no start is recorded; the dialog shows
		// Config.version.
		assertNull(Phone.click(help, "about"));
		assertEquals(Config.version, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void topQuestionTapShowsAndHidesItsAnswer() {
		TopQns top = Robolectric.buildActivity(TopQns.class).setup().get();
		ListView list = top.getListView();
		// Seven questions, with row 2's answer hidden at first; each tap on that row flips its
		// visibility.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(View.GONE, answer(list, 2).getVisibility());
		// A null view, with the id equal to the position, stands for a tap on row 2.
		list.performItemClick(null, 2, 2);
		assertEquals(View.VISIBLE, answer(list, 2).getVisibility());
		assertEquals(Phone.string(R.string.bsl_topans3) + "\n", ((android.widget.TextView) answer(list, 2)).getText().toString());
		list.performItemClick(null, 2, 2);
		assertEquals(View.GONE, answer(list, 2).getVisibility());
	}

	@Test
	public void tutorialGoesThroughTwoPanesAndBackReturnsToTheFirst() {
		Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
		assertEquals(Phone.string(R.string.bsl_wifi_calling_intro1), Phone.text(tutorial, R.id.help_text_view1));
		tutorial.findViewById(R.id.next_button).performClick();
		assertEquals(Phone.string(R.string.bsl_wifi_calling_intro3), Phone.text(tutorial, R.id.help_text_view3));
		// Back from the second pane returns to the first pane instead of leaving the activity.
		tutorial.onBackPressed();
		assertEquals(Phone.string(R.string.bsl_wifi_calling_intro1), Phone.text(tutorial, R.id.help_text_view1));
		tutorial.findViewById(R.id.next_button).performClick();
		// Done on the second pane finishes the tutorial with RESULT_OK.
		tutorial.findViewById(R.id.next_button_done).performClick();
		assertTrue(tutorial.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
	}

	@Test
	public void aboutOpensTheLicenceAndTheEngineeringScreensByPassword() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals(Config.version, Phone.text(about, R.id.version));
		// Row 0 of the About list opens the licence.
		about.getListView().performItemClick(null, 0, 0);
		assertEquals(Licence.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		assertEquals(EngMenu.class.getName(), password(about, "engmenu").getComponent().getClassName());
		assertEquals(EngKineto.class.getName(), password(about, "engkineto").getComponent().getClassName());
		// The password match is case-sensitive: EngMenu opens nothing.
		assertNull(password(about, "EngMenu"));
	}

	@Test
	public void licenceShowsTheNotices() {
		Licence licence = Robolectric.buildActivity(Licence.class).setup().get();
		WebView page = (WebView) licence.findViewById(R.id.webview1);
		// The page is loaded as data rather than from a URL, and that data must contain the
		// notices heading.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Open Source Notices"));
	}

	@Test
	public void licenceEndsWithAnErrorWhenTheNoticesAreMissingOrEmpty() throws Exception {
		// Both broken cases must toast UnknownErr and finish. The toasts are cleared each round so
		// the first case's toast can't pass the second.
		for (Class<? extends Licence> screen : new Class[] {NoNotices.class, EmptyNotices.class}) {
			ShadowToast.reset();
			Licence licence = Robolectric.buildActivity(screen).setup().get();
			assertEquals(Phone.string(R.string.UnknownErr), ShadowToast.getTextOfLatestToast());
			assertTrue(licence.isFinishing());
		}
	}

	/** Assets without oss.html. */
	public static class NoNotices extends Licence {
		/**
		 * A bare AssetManager holds none of the app's assets, so oss.html can't be opened.
		 */
		@Override
		public AssetManager getAssets() {
			return new AssetManager();
		}
	}

	/** Assets whose oss.html is empty. */
	public static class EmptyNotices extends Licence {
		@Override
		public AssetManager getAssets() {
			// Writes a temporary apk with an assets/oss.html entry that is opened and closed with
			// no bytes written. The asset manager is then pointed at it, so the file opens but
			// reads empty.
			try {
				File apk = File.createTempFile("notices", ".apk");
				try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
					zip.putNextEntry(new ZipEntry("assets/oss.html"));
				}
				AssetManager assets = new AssetManager();
				assets.addAssetPath(apk.getPath());
				return assets;
			} catch (java.io.IOException e) {
				// An I/O failure here means the test setup broke, and it is reported as an
				// assertion failure.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Builds a fresh row view from the adapter, so child 1, the answer, reflects the row's current
	 * state.
	 */
	private static View answer(ListView list, int row) {
		return ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(1);
	}

	/**
	 * Long-pressing the version opens the password dialog, and the word is typed into its EditText
	 * and confirmed. The looper then runs so any start is recorded. Returns that intent, or null
	 * when the word opens nothing.
	 */
	private static Intent password(About about, String word) {
		about.findViewById(R.id.version).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(word);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		return shadowOf(about).getNextStartedActivity();
	}
}
