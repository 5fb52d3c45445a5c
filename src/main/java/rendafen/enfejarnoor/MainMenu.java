/*
 * Runs a main menu that plays a start sound, then a randomly chosen track from 21 raw resources
 * with a matching caption, and offers mute, next-track and navigation buttons. One MediaPlayer
 * field is shared by every method. playAu stops, releases and replaces it, so other methods always
 * act on whichever instance was created last. The mute flag survives those replacements because
 * playAu reapplies it to each new player. Pausing before launching some screens makes onResume
 * pick a fresh track on return.
 */
package rendafen.enfejarnoor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.Random;

public class MainMenu extends Activity {
    /**
     * Reassigned by playAu; released in onDestroy.
     */
    private MediaPlayer player;
    /**
     * Toggled by mute(); playAu reads it to give each new player volume 0 or 0.3.
     */
    public boolean mute=false;
    /**
     * Track number 1 to 21 that selects the case in playAu.
     */
    public int playing=1;
    /**
     * Raw resource id of the track to play, set inside playAu.
     */
    public int path=1;
    @Override 
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mainmenu_lay);     
        //play start
        player = MediaPlayer.create(this.getBaseContext(),R.raw.start);
        // MediaPlayer.create returns an already prepared player, so start can follow directly;
        // unlike playAu, no volume is set here.
        player.start();
        
        // for jelve
        final ImageView btn = (ImageView)findViewById(R.id.btn);
    	// Only DOWN and UP change the image here, so another ending, such as ACTION_CANCEL, leaves
    	// the pressed drawable showing.
    	btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
            		btn.setImageResource(R.drawable.btn_2);
				else if(event.getAction() == MotionEvent.ACTION_UP){
            		btn.setImageResource(R.drawable.btn);
				}
				return false;
			}
		});
        
        final ImageView btn2 = (ImageView)findViewById(R.id.btn2);
    	btn2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
            		btn2.setImageResource(R.drawable.btn2_2);
				else{
            		btn2.setImageResource(R.drawable.btn2);
				}
				return false;
			}
		});
        
        final ImageView btn3 = (ImageView)findViewById(R.id.btn3);
    	btn3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
            		btn3.setImageResource(R.drawable.btn3_2);
				else{
            		btn3.setImageResource(R.drawable.btn3);
				}
				return false;
			}
		});
        
        final ImageView btn4 = (ImageView)findViewById(R.id.btn4);
    	btn4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
            		btn4.setImageResource(R.drawable.about_2);
				else{
            		btn4.setImageResource(R.drawable.about_1);
				}
				return false;
			}
		});
        final ImageView btnabt = (ImageView)findViewById(R.id.aboutRendafen);
        btnabt.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_DOWN)
            		btnabt.setImageResource(R.drawable.rendafen_logo_2);
				else{
            		btnabt.setImageResource(R.drawable.rendafen_logo);
				}
				return false;
			}	
        });
        // The close button uses the jelve helper, which the listeners above repeat inline.
        jelve(R.id.pgmain_close, R.drawable.btn_close, R.drawable.btn_close_2);
    }
    
	/**
	 * DOWN shows drwPic2 and every other action restores drwPic1; returning false keeps layout
	 * click handlers working.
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
    /**
     * Volume is changed only on the current player; a later playAu applies the flag again to its
     * new player. Unmuting restores 0.3, not full volume.
     */
    public void mute(View v){
    	ImageView mut = (ImageView)findViewById(v.getId());
    	if(!mute){
    		mute=true;
    		mut.setImageResource(R.drawable.mute);
    		player.setVolume(0, 0);
    	}else{
    		mute=false;
    		mut.setImageResource(R.drawable.unmute);
    		player.setVolume(0.3f, 0.3f);
    	}    	
    }
	@Override
	public void onResume() {
		super.onResume();    	
    	// Right after onCreate the start sound is still playing, so no track starts. After mb, mb2
    	// or mb3 paused the player, isPlaying is false and a new random track begins.
    	if(!player.isPlaying()){
	    	Random rand = new Random();
	    	// nextInt(21) gives 0 to 20, so playing is 1 to 21.
	    	playing = rand.nextInt(21)+1;
	    	playAu();
    	}
	}
	
	public void ClsClick(View v){
		finish();
	}

	
	/**
	 * Always switches track, even mid-play; the random draw can repeat the current number.
	 */
	public void frameClick(View v){
		Random rand = new Random();
    	playing = rand.nextInt(21)+1;
    	playAu();
        ViewFlipper fl = (ViewFlipper)findViewById(R.id.flipper);
        fl.showNext();
	}
	
	@Override
	public void onDestroy() {
		
		// Stops and releases whichever player playAu created last.
		player.stop();
		player.release();
		super.onDestroy();
				Toast.makeText(getApplicationContext(), "***www.appmaker.example***"
						, Toast.LENGTH_LONG).show();
		
	}

	public void mb(View v){
		// Pausing makes onResume start a new track on return; mb4 and mb5 do not pause, so music
		// keeps playing across those screens.
		player.pause();
		Intent intent = new Intent();		
		intent.setClass(getApplicationContext(), Pg2.class);
		startActivity(intent);
	}
	
	public void mb2(View v){	
		player.pause();
		Intent intent = new Intent();		
		intent.setClass(getApplicationContext(), Pg3.class); 
		startActivity(intent);	
	}
	
	public void mb3(View v){
		player.pause();
		Intent intent = new Intent();		
		intent.setClass(getApplicationContext(), Pg4.class);
		startActivity(intent);
	}
	public void mb4(View v){
		Intent intent = new Intent();		
		intent.setClass(getApplicationContext(), About.class);
		startActivity(intent);
	}
	public void mb5(View v){
		Intent intent = new Intent();		
		intent.setClass(getApplicationContext(), AboutApp.class);
		startActivity(intent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu_lay, menu);
		return true;
	}
	/**
	 * Chooses the resource and caption from playing, then swaps in a new player and plays the
	 * track.
	 */
	public void playAu(){
		SeekBar bar = (SeekBar) findViewById(R.id.Seek);
		TextView view = (TextView) findViewById(R.id.playing);

		String txt ="در حال پخش : ";
		// Preset so that a playing value outside 1 to 21 still plays track 1, though then the
		// caption holds only the prefix.
		path=R.raw.grp1_1;
		// The old player is freed before the field is reassigned below; any return after this
		// point leaves a new, unprepared player in the field.
		player.stop();
		player.release();
		switch(playing){

		case 1:
			path=R.raw.grp1_1;
			txt+=getResources().getString(R.string.gp1tr1);
			break;
		case 2:
			path=R.raw.grp1_2;
			txt+=getResources().getString(R.string.gp1tr2);
			break;
		case 3:
			path=R.raw.grp1_3;
			txt+=getResources().getString(R.string.gp1tr3);
			break;
		case 4:
			path=R.raw.grp1_4;
			txt+=getResources().getString(R.string.gp1tr4);
			break;
		case 5:
			path=R.raw.grp1_5;
			txt+=getResources().getString(R.string.gp1tr5);
			break;
		case 6:
			path=R.raw.grp1_6;
			txt+=getResources().getString(R.string.gp1tr6);
			break;
		case 7:
			path=R.raw.grp1_7;
			txt+=getResources().getString(R.string.gp1tr7);
			break;
		case 8:
			path=R.raw.grp1_8;
			txt+=getResources().getString(R.string.gp1tr8);
			break;			
		case 9:
			path=R.raw.grp1_9;
			txt+=getResources().getString(R.string.gp1tr9);
			break;
		case 10:
			path=R.raw.grp1_10;
			txt+=getResources().getString(R.string.gp1tr10);
			break;
		case 11:
			path=R.raw.grp1_11;
			txt+=getResources().getString(R.string.gp1tr11);
			break;
		case 12:
			path=R.raw.grp1_12;
			txt+=getResources().getString(R.string.gp1tr12);
			break;
		case 13:
			path=R.raw.grp1_13;
			txt+=getResources().getString(R.string.gp1tr13);
			break;
		case 14:
			path=R.raw.grp1_14;
			txt+=getResources().getString(R.string.gp1tr14);
			break;
		case 15:
			path=R.raw.grp1_15;
			txt+=getResources().getString(R.string.gp1tr15);
			break;
		case 16:
			path=R.raw.grp1_16;
			txt+=getResources().getString(R.string.gp1tr16);
			break;
		case 17:
			path=R.raw.grp1_17;
			txt+=getResources().getString(R.string.gp1tr17);
			break;
		case 18:
			path=R.raw.grp1_18;
			txt+=getResources().getString(R.string.gp1tr18);
			break;
		case 19:
			path=R.raw.grp1_19;
			txt+=getResources().getString(R.string.gp1tr19);
			break;
		case 20:
			path=R.raw.grp1_20;
			txt+=getResources().getString(R.string.gp1tr20);
			break;
		case 21:
			path=R.raw.grp1_21;
			txt+=getResources().getString(R.string.gp1tr21);
			break;
		}
		view.setText(txt);

		player = new MediaPlayer();
		 
		AssetFileDescriptor afd;
		try {
			afd = getResources().openRawResourceFd(path);
			
		if (afd == null) {
			Toast.makeText(getApplicationContext(), 
					"خطا در بارگذاری صدا.",Toast.LENGTH_LONG )
					.show();
			return;
		}
		
		// Offset and length are needed because a raw resource sits inside the package file, so the
		// descriptor is shared with other data.
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength());
		
		// The descriptor can be closed once setDataSource has returned.
		afd.close();
		
		// prepare runs synchronously on the UI thread before start.
		player.prepare();
		player.start();
		// Volume is applied after start, based on the mute flag.
		if(!mute){
			player.setVolume(0.3f, 0.3f);
		}else{
    		player.setVolume(0, 0);
		}	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
	}
}
