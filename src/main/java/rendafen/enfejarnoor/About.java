/*
 * Shows the about layout and its options menu, and closes the screen when the layout's back view
 * is clicked.
 */
package rendafen.enfejarnoor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_about, menu);
		return true;
	}

	/**
	 * Bound from the layout rather than in code; the clicked view is ignored.
	 */
	public void mbBack(View v) {
	finish();
	}
}
