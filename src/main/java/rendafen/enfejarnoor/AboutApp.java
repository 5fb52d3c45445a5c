/*
 * Shows an about screen whose two image buttons switch to a pressed drawable while touched. The
 * mbBack and mbCrt click handlers, bound by name from the layout, either close the screen or open
 * a dialog holding the R.string.crt text.
 */
package rendafen.enfejarnoor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AboutApp extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		
		jelve(R.id.abt_back,R.drawable.btn_abt_bck, R.drawable.btn_abt_bck_2);
		jelve(R.id.abt_crt,R.drawable.btn_abt_crt, R.drawable.btn_abt_crt_2);
	}
	

	/**
	 * On ACTION_DOWN the view shows drwPic2, and any other action, moves included, puts back
	 * drwPic1. Returning false leaves the event unconsumed, so the view's normal click handling,
	 * such as a layout onClick, still fires.
	 */
	public void jelve(int id,int drwPic1,int drwPic2){
			final ImageView btn = (ImageView)findViewById(id);
			btn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
	            		btn.setImageResource(drwPic2);
	            	}
					else{
	            		btn.setImageResource(drwPic1);
					}
					return false;
				}
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_about_app, menu);
		return true;
	}
	
	public void mbBack(View v) {
	finish();	
	}
	/**
	 * The neutral button's listener is empty; pressing it relies on AlertDialog's default dismiss.
	 */
	public void mbCrt(View v) {
	 new AlertDialog.Builder(this)
	    .setTitle("سازندگان")
	    .setMessage(R.string.crt)
	    .setNeutralButton("تأیید", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int sumthin) {
	        }
	     })
	    .show();
	}

}
