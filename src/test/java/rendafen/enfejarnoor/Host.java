/*
 * Installs the Robolectric media hooks that the player tests share, and reads back what the app's
 * players, views and clock do. start must run before an activity is built, because it empties the
 * static record and hooks player creation, so current and source see only players made since. Raw
 * sources are named the same way here and in raw, which lets a player's source be compared with a
 * resource by equality. idle, tick and press move time, the chronometer and touches by hand.
 */
package rendafen.enfejarnoor;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part under Robolectric: every sound lasts LENGTH ms, a descriptor's source is named
 * by its offset in the package, each player made is kept, and the clock and chronometer are moved.
 */
final class Host {
	/**
	 * 200,000 ms is 3:20, which the screens show as (03:20) and split into 200 one-second seek-bar
	 * steps.
	 */
	static final int LENGTH = 200_000;
	/**
	 * The prefix the screens put before a track's title on their playing label.
	 */
	static final String NOW = "در حال پخش : ";
	/**
	 * Static, so it would outlive a test without start; index 0 is the first player the activity
	 * made.
	 */
	static final List<MediaPlayer> players = new ArrayList<>();

	static void start() {
		players.clear();
		// raw builds the same offset string, so a source equals raw(name) exactly when it was
		// opened from that resource.
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		// Every source gets the same length whatever its name, with a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(LENGTH, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	static MediaPlayer current() {
		// Throws IndexOutOfBoundsException when no player has been made since start.
		return players.get(players.size() - 1);
	}

	static DataSource source() {
		return shadowOf(current()).getDataSource();
	}

	static int id(String name, String type) {
		// Returns 0 when no resource of that name and type exists.
		return RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, type, "rendafen.enfejarnoor");
	}

	static String text(String name) {
		return RuntimeEnvironment.getApplication().getString(id(name, "string"));
	}

	/** The source that a player gets from the raw resource of that name. */
	static DataSource raw(String name) throws IOException {
		try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources()
				.openRawResourceFd(id(name, "raw"))) {
			// The descriptor is closed on return; only its start offset is kept.
			return DataSource.toDataSource("raw@" + afd.getStartOffset());
		}
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs what falls due; idle(0) runs only what
		// is due now.
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	static void tick(Activity a) {
		Chronometer chr = a.findViewById(R.id.chr);
		// Fires the tick listener directly instead of waiting for the chronometer; throws if the
		// screen set no listener.
		chr.getOnChronometerTickListener().onChronometerTick(chr);
	}

	/** A button's look while a finger is down on it, then after the touch's next action. */
	static int[] press(View v, ToIntFunction<View> look, int then) {
		// Both events land at (1, 1), inside the view, so it treats them as its own touch.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		int down = look.applyAsInt(v);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, then, 1, 1, 0));
		return new int[] {down, look.applyAsInt(v)};
	}

	static int image(View v) {
		// Gives the drawable resource the image was loaded from; a view that is not an ImageView
		// fails the cast.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
