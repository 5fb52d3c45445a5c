/*
 * Runs one set of player-screen checks for each of Pg2, Pg3 and Pg4, given its group number and
 * track count. Before each test it loads the DataSource of every raw track grp<group>_1 onward, so
 * track() can turn the newest player's source back into a track number. Views are found by name
 * plus group through resource lookups. Time is moved by idling the main looper and ticking the
 * chronometer by hand, with every track lasting Host.LENGTH.
 */
package rendafen.enfejarnoor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** Pg2, Pg3 and Pg4 show groups 1, 2 and 3; their views end in the group's number. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerScreenTest {
	/**
	 * The test name shows the screen class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {
			{Pg2.class, 1, 21}, {Pg3.class, 2, 34}, {Pg4.class, 3, 30}});
	}

	private final Class<? extends Activity> screen;
	private final int group;
	private final int count;
	/**
	 * Index k - 1 holds track k's source.
	 */
	private final List<DataSource> tracks = new ArrayList<>();
	private ActivityController<? extends Activity> controller;
	private Activity page;

	public PlayerScreenTest(Class<? extends Activity> screen, int group, int count) {
		this.screen = screen;
		this.group = group;
		this.count = count;
	}

	@Before
	public void setUp() throws Exception {
		Host.start();
		for (int k = 1; k <= count; k++) tracks.add(Host.raw("grp" + group + "_" + k));
		controller = Robolectric.buildActivity(screen).setup();
		page = controller.get();
	}

	private <T extends View> T view(String name) {
		// For example, view("forw") on Pg3 looks up the id forw2.
		return page.findViewById(Host.id(name + group, "id"));
	}

	private void choose(int k) {
		// For example, choose(3) on Pg4 clicks pg3tr3.
		page.findViewById(Host.id("pg" + group + "tr" + k, "id")).performClick();
	}

	/** The group's track, 1..count, that the newest player plays, or 0 for none of them. */
	private int track() {
		// indexOf gives -1 for a source outside the group, which becomes 0.
		return tracks.indexOf(Host.source()) + 1;
	}

	private int position() {
		// Runs pending main-looper work first, so a seek started by a click has finished before
		// the position is read.
		Host.idle(0);
		return Host.current().getCurrentPosition();
	}

	/** Runs the clock to 300 ms before the end of the track and ticks. */
	private void nearEnd() {
		// At 20,000 ms this idles 200,000 - 300 - 20,000 = 179,700 ms, leaving 300 ms before the
		// end.
		Host.idle(Host.LENGTH - 300 - Host.current().getCurrentPosition());
		Host.tick(page);
	}

	@Test
	public void choosingATrackPlaysItWithTitleAndLength() {
		choose(3);
		assertEquals(3, track());
		assertTrue(Host.current().isPlaying());
		// The player that existed before the choice has been released.
		assertEquals(State.END, shadowOf(Host.players.get(0)).getState());
		TextView label = page.findViewById(R.id.playing);
		// (03:20) is Host.LENGTH, 200,000 ms, written as minutes and seconds.
		assertEquals(Host.NOW + Host.text("gp" + group + "tr3") + "(03:20)", label.getText().toString());
		SeekBar seek = page.findViewById(R.id.Seek);
		assertEquals(200, seek.getMax());
		assertEquals(0, seek.getProgress());
	}

	@Test
	public void mediaButtonsPlayPauseStopAndSkipFiveSeconds() {
		choose(1);
		// Playing for 20,000 ms, then forward adds 5,000 to reach 25,000, and backward returns to
		// 20,000.
		Host.idle(20_000);
		view("forw").performClick();
		assertEquals(25_000, position());
		view("backw").performClick();
		assertEquals(20_000, position());
		view("pause").performClick();
		assertFalse(Host.current().isPlaying());
		// While paused, forward must leave the position unchanged.
		view("forw").performClick();
		assertEquals(20_000, position());
		view("play").performClick();
		assertTrue(Host.current().isPlaying());
		view("stop").performClick();
		assertEquals(0, position());
		assertFalse(Host.current().isPlaying());
	}

	@Test
	public void longPressStepsTracksAndWraps() {
		view("forw").performLongClick();
		assertEquals(2, track());
		TextView label = page.findViewById(R.id.playing);
		assertEquals(Host.NOW + Host.text("gp" + group + "tr2") + "(03:20)", label.getText().toString());
		// Two steps back go from 2 to 1 and then wrap to count; one step forward wraps back to 1.
		view("backw").performLongClick();
		view("backw").performLongClick();
		assertEquals(count, track());
		view("forw").performLongClick();
		assertEquals(1, track());
	}

	@Test
	public void draggingTheSeekBarSeeks() {
		choose(1);
		SeekBar seek = page.findViewById(R.id.Seek);
		// The track between the paddings is exactly 200 px wide, one pixel per unit of a max of
		// 200.
		seek.layout(0, 0, seek.getPaddingLeft() + 200 + seek.getPaddingRight(), 40);
		long now = SystemClock.uptimeMillis();
		float x = seek.getPaddingLeft() + 60.5f;
		// Down, move and up form one complete drag; the bar must land at 60 and the player at
		// 60,000 ms, one second per step.
		seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 20, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 20, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 20, 0));
		assertEquals(60, seek.getProgress());
		assertEquals(60_000, position());
	}

	@Test
	public void ticksMoveTimerAndSeekBarAndStayOnTheTrackOutsideListAndShuffle() {
		choose(1);
		// 65,000 ms must show as 01:05 on the timer and 65 on the bar.
		Host.idle(65_000);
		Host.tick(page);
		assertEquals("01:05", ((TextView) view("txtTimer")).getText().toString());
		assertEquals(65, ((SeekBar) page.findViewById(R.id.Seek)).getProgress());
		// With no mode on, nearing the end of the track must not make a new player.
		int players = Host.players.size();
		nearEnd();
		assertEquals(players, Host.players.size());
	}

	@Test
	public void listModeMovesOnAndWraps() {
		// In list mode, starting at count - 1, the first end moves to count and the second wraps
		// to 1.
		view("list").performClick();
		choose(count - 1);
		nearEnd();
		assertEquals(count, track());
		nearEnd();
		assertEquals(1, track());
	}

	@Test
	public void shuffleModeCoversTheWholeGroup() {
		view("shuf").performClick();
		choose(1);
		Set<Integer> all = new TreeSet<>();
		Set<Integer> seen = new TreeSet<>();
		for (int k = 1; k <= count; k++) all.add(k);
		// Sized for the largest group, 34 tracks; were picks uniform, 600 steps would miss one
		// with odds near 34 × (33/34)^600, about 6e-7.
		for (int i = 0; i < 600; i++) {
			nearEnd();
			seen.add(track());
		}
		assertEquals(all, seen);
	}

	@Test
	public void repeatListAndShuffleStayExclusive() {
		ToggleButton repeat = view("rep");
		ToggleButton list = view("list");
		ToggleButton shuffle = view("shuf");
		choose(1);
		repeat.performClick();
		// Turning repeat on sets looping on the playing player.
		assertTrue(Host.current().isLooping());
		// Each mode turned on clears the one that was on, and looping follows repeat.
		ToggleButton[][] steps = {{list, repeat}, {shuffle, list}, {repeat, shuffle},
			{shuffle, repeat}, {list, shuffle}, {repeat, list}};
		for (ToggleButton[] step : steps) {
			step[0].performClick();
			assertTrue(step[0].isChecked());
			assertFalse(step[1].isChecked());
			assertEquals(repeat.isChecked(), Host.current().isLooping());
		}
		choose(2);
		// Looping carries over to the player made for a newly chosen track.
		assertTrue(Host.current().isLooping());
		repeat.performClick();
		assertFalse(Host.current().isLooping());
	}

	@Test
	public void menuButtonUpButtonAndMenuKeyFlipThePanel() {
		ViewFlipper panel = page.findViewById(R.id.menu_fliper);
		view("menu").performClick();
		assertEquals(1, panel.getDisplayedChild());
		view("up").performClick();
		assertEquals(0, panel.getDisplayedChild());
		// The hardware menu key flips the panel the same way the menu button does.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(1, panel.getDisplayedChild());
	}

	@Test
	public void closeFinishesAndReleasesThePlayer() {
		choose(1);
		view("close").performClick();
		assertTrue(page.isFinishing());
		// The player reaches END only once teardown runs through destroy.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(Host.current()).getState());
	}

	@Test
	public void buttonsShowTheirPressedImagesOnTouch() {
		// These three change their image, while the five below change their background.
		String[][] images = {{"menu", "btn_menu"}, {"up", "btn_up"}, {"close", "btn_close"}};
		String[][] backgrounds = {{"backw", "backward_btn"}, {"stop", "stop_btn"},
			{"play", "play_btn"}, {"pause", "pause_btn"}, {"forw", "forward_btn"}};
		for (String[] b : backgrounds) {
			assertArrayEquals(looks(b[1]), Host.press(view(b[0]), Host::background, MotionEvent.ACTION_UP));
		}
		for (String[] b : images) {
			assertArrayEquals(looks(b[1]), Host.press(view(b[0]), Host::image, MotionEvent.ACTION_UP));
		}
	}

	/** The pressed and the normal image of that name. */
	private static int[] looks(String name) {
		// Ordered pressed first, then normal, to match what Host.press returns.
		return new int[] {Host.id(name + "_2", "drawable"), Host.id(name, "drawable")};
	}
}
