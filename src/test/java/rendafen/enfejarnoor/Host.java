package rendafen.enfejarnoor;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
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
	static final int LENGTH = 200_000;
	static final String NOW = "در حال پخش : ";
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	static void start() {
		players.clear();
		DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(LENGTH, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	static ShadowMediaPlayer current() {
		return players.get(players.size() - 1);
	}

	static int id(String name, String type) {
		return RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, type, "rendafen.enfejarnoor");
	}

	static String text(String name) {
		return RuntimeEnvironment.getApplication().getString(id(name, "string"));
	}

	/** The source that a player gets from the raw resource of that name. */
	static DataSource raw(String name) {
		long offset = RuntimeEnvironment.getApplication().getResources()
				.openRawResourceFd(id(name, "raw")).getStartOffset();
		return DataSource.toDataSource("raw@" + offset);
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	static void tick(Activity a) {
		Chronometer chr = a.findViewById(R.id.chr);
		chr.getOnChronometerTickListener().onChronometerTick(chr);
	}

	static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static int image(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
