/*
 * Checks the main menu as started from the launcher. It plays the start clip; a frame click flips
 * the flipper and replaces the clip with a random group-1 track. The mute icon sets the volume for
 * later players as well, and the label names whatever plays. Five buttons open the about and
 * player screens, and close finishes the screen and ends the music. Player state is read through
 * Host's record of created players, so Host.start runs before the activity is built.
 */
package rendafen.enfejarnoor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private Intent launch;
	/**
	 * Kept so tests can drive pause, stop, restart and destroy on the same activity.
	 */
	private ActivityController<MainMenu> controller;
	private MainMenu menu;

	/** Starts the app as the launcher does, through the manifest's launcher intent. */
	@Before
	public void setUp() {
		Host.start();
		Context app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so the first test fails if the launcher entry names another
		// activity.
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(MainMenu.class, launch).setup();
		menu = controller.get();
	}

	@Test
	public void launcherIntentStartsMainMenuWithStartClip() {
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
		// Launch makes exactly one player, for the start clip.
		assertEquals(1, Host.players.size());
		assertEquals(R.raw.start, shadowOf(Host.current()).getSourceResId());
		assertTrue(Host.current().isPlaying());
	}

	@Test
	public void muteTogglesIconAndVolumeAndReachesNewTracks() {
		ImageView mute = menu.findViewById(R.id.pgmain_mute);
		mute.performClick();
		assertEquals(R.drawable.mute, Host.image(mute));
		assertEquals(0f, shadowOf(Host.current()).getLeftVolume(), 0);
		menu.findViewById(R.id.flipper).performClick();
		// A player made after muting must start silent too, so mute is kept across track changes.
		assertEquals(0f, shadowOf(Host.current()).getLeftVolume(), 0);
		mute.performClick();
		assertEquals(R.drawable.unmute, Host.image(mute));
		// Unmuting restores a volume of 0.3, the same level a fresh unmuted track gets.
		assertEquals(0.3f, shadowOf(Host.current()).getLeftVolume(), 1e-6);
	}

	@Test
	public void frameClickFlipsAndPlaysARandomTrack() throws Exception {
		ViewFlipper flipper = menu.findViewById(R.id.flipper);
		flipper.performClick();
		assertEquals(1, flipper.getDisplayedChild());
		// The start clip's player is released rather than reused for the new track.
		assertEquals(State.END, shadowOf(Host.players.get(0)).getState());
		// menu.playing holds the chosen number; for example, 7 must match the source of resource
		// grp1_7.
		assertEquals(Host.raw("grp1_" + menu.playing), Host.source());
		assertTrue(Host.current().isPlaying());
		assertEquals(0.3f, shadowOf(Host.current()).getLeftVolume(), 1e-6);
	}

	@Test
	public void labelNamesTheTrackThatPlays() {
		TextView label = menu.findViewById(R.id.playing);
		menu.findViewById(R.id.btn).performClick();
		// The btn click opens Pg2 and pauses the music; cycling back to resumed must start
		// playback again with a matching label.
		controller.pause().stop().restart().start().resume();
		assertTrue(Host.current().isPlaying());
		assertEquals(Host.NOW + Host.text("gp1tr" + menu.playing), label.getText().toString());
		menu.findViewById(R.id.flipper).performClick();
		assertEquals(Host.NOW + Host.text("gp1tr" + menu.playing), label.getText().toString());
	}

	@Test
	public void randomPicksCoverTracks1To21() {
		Set<Integer> all = new TreeSet<>();
		for (int i = 1; i <= 21; i++) all.add(i);
		Set<Integer> clicked = new TreeSet<>();
		Set<Integer> resumed = new TreeSet<>();
		// Each round picks a track twice, once by click and once on resume. Were picks uniform
		// over 21 tracks, 400 draws would miss one with odds of about 21 × (20/21)^400, under
		// 1e-7.
		for (int i = 0; i < 400; i++) {
			menu.findViewById(R.id.flipper).performClick();
			clicked.add(menu.playing);
			menu.findViewById(R.id.btn).performClick();
			controller.pause().resume();
			resumed.add(menu.playing);
		}
		assertEquals(all, clicked);
		assertEquals(all, resumed);
	}

	@Test
	public void fiveButtonsOpenTheirScreens() {
		int[] buttons = {R.id.aboutRendafen, R.id.btn4, R.id.btn, R.id.btn2, R.id.btn3};
		Class<?>[] screens = {About.class, AboutApp.class, Pg2.class, Pg3.class, Pg4.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// The about screens leave the music on; the player screens pause it.
			assertEquals(i < 2, Host.players.get(0).isPlaying());
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// asSubclass is needed because the array holds Class<?>, which buildActivity does not
			// accept.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next)
					.setup().get();
			// One child under the content root shows that the screen set its layout.
			assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
		}
	}

	@Test
	public void closeFinishesAndReleasesTheMusic() {
		menu.findViewById(R.id.pgmain_close).performClick();
		assertTrue(menu.isFinishing());
		// The player reaches END only once the full teardown to destroy has run.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(Host.current()).getState());
		// The close toast text is compared exactly, asterisks included.
		assertEquals("***www.appmaker.example***", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonsShowTheirPressedImagesOnTouch() {
		// Each row holds the view id, its normal image and its pressed image.
		int[][] buttons = {
			{R.id.btn, R.drawable.btn, R.drawable.btn_2},
			{R.id.btn2, R.drawable.btn2, R.drawable.btn2_2},
			{R.id.btn3, R.drawable.btn3, R.drawable.btn3_2},
			{R.id.btn4, R.drawable.about_1, R.drawable.about_2},
			{R.id.aboutRendafen, R.drawable.rendafen_logo, R.drawable.rendafen_logo_2},
			{R.id.pgmain_close, R.drawable.btn_close, R.drawable.btn_close_2}};
		for (int[] b : buttons) {
			// After the finger lifts, the normal image must be back.
			assertArrayEquals(new int[] {b[2], b[1]},
					Host.press(menu.findViewById(b[0]), Host::image, MotionEvent.ACTION_UP));
		}
	}
}
