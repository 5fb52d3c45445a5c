/*
 * Exercises the two about screens under Robolectric. The maker logo on the main menu starts About
 * with a recorded intent, and its texts and site label are checked before its back button finishes
 * it. AboutApp is checked for its credits dialog, for its back button and for the pressed images
 * of its two buttons. Host.start runs first so the shared player list and media hooks start empty.
 */
package rendafen.enfejarnoor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void makerLogoOpensAboutWithItsTextsAndBackClosesIt() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.aboutRendafen).performClick();
		// The click only records the intent; building About from it starts the screen the way the
		// app asked for it.
		Intent next = shadowOf(menu).getNextStartedActivity();
		About about = Robolectric.buildActivity(About.class, next).setup().get();
		// innerText gathers the text of every view under the content root, so the checks do not
		// depend on which view holds each string.
		String shown = ShadowView.innerText(about.findViewById(android.R.id.content));
		for (String name : new String[] {"About_Text", "add_postal", "add_email"}) {
			assertTrue(name, shown.contains(Host.text(name)));
		}
		assertEquals("www.appmaker.example", ((TextView) about.findViewById(R.id.lblSite)).getText().toString());
		about.findViewById(R.id.aboutBtnBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void creditsButtonShowsTheCreditsDialog() {
		AboutApp app = Robolectric.buildActivity(AboutApp.class).setup().get();
		app.findViewById(R.id.abt_crt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("سازندگان", shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.crt), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs queued main-looper work so the dismissal from the neutral button has taken effect
		// before isShowing is read.
		Host.idle(0);
		assertFalse(dialog.isShowing());
		// Closing the dialog must leave the screen itself open.
		assertFalse(app.isFinishing());
	}

	@Test
	public void backButtonFinishesAboutApp() {
		AboutApp app = Robolectric.buildActivity(AboutApp.class).setup().get();
		app.findViewById(R.id.abt_back).performClick();
		assertTrue(app.isFinishing());
	}

	@Test
	public void aboutAppButtonsShowTheirPressedImagesOnTouch() {
		AboutApp app = Robolectric.buildActivity(AboutApp.class).setup().get();
		// Each row holds the view id, its normal image and its pressed image.
		int[][] buttons = {
			{R.id.abt_crt, R.drawable.btn_abt_crt, R.drawable.btn_abt_crt_2},
			{R.id.abt_back, R.drawable.btn_abt_bck, R.drawable.btn_abt_bck_2}};
		for (int[] b : buttons) {
			// The follow-up action here is a move, not a lift, and the normal image must already
			// be back after it.
			assertArrayEquals(new int[] {b[2], b[1]},
					Host.press(app.findViewById(b[0]), Host::image, MotionEvent.ACTION_MOVE));
		}
	}
}
