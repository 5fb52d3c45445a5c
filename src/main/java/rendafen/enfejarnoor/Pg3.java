/*
 * Plays one group of 34 raw audio tracks, numbered 22 to 55 in playing, with play, pause, stop,
 * 5-second skip, long-press track change, and repeat, list and shuffle modes. Menu buttons, long
 * presses and the tick listener set playing and call playAu. playAu replaces the MediaPlayer in
 * mp, loads the matching raw resource, sets the seek bar range in seconds, shows the track name
 * and starts the chronometer. On each chronometer tick the seek bar and time label follow the
 * player, and near a track's end list or shuffle mode picks the next number. The toggle handlers
 * keep the three modes exclusive, and repeat is held as looping on the player.
 */
package rendafen.enfejarnoor;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.Random;

public class Pg3 extends Activity{

	private MediaPlayer mp;
	/**
	 * Length of the loaded track in whole seconds, set by playAu and used as the seek bar maximum.
	 */
	public int dur=0; //duration
	/**
	 * Playback position in whole seconds, refreshed on each chronometer tick, so seek bar units
	 * are seconds rather than milliseconds.
	 */
	public int cur=0; //current
	/**
	 * Starts at 22, the group's first track, so a long press on next before a track is chosen
	 * plays 23 with its name in the label.
	 */
	public int playing =22;//playing track number
	public boolean rot=false;

	/**
	 * When true, the tick listener moves to the next track number near the end of a track,
	 * wrapping from 55 back to 22.
	 */
	public boolean listplay = false;//for list Play
	/**
	 * When true, the tick listener picks a random track number from 22 to 55 near the end of a
	 * track.
	 */
	public boolean shuffle = false;

	/**
	 * Set by playAu's switch and then opened as a raw resource file descriptor.
	 */
	public int path=1;//raw resource id of the track to load

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pg3);

		// This player is created but not started. playAu stops, releases and replaces it.
		mp =  MediaPlayer.create(getBaseContext(), R.raw.vatanam);		

		SeekBar sk  = (SeekBar) findViewById(R.id.Seek); 

		Chronometer chr=(Chronometer) findViewById(R.id.chr);

		// The chronometer only starts once playAu has prepared a track, so until then the label
		// and seek bar stay still.
		OnChronometerTickListener lstnr= new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				TextView lbl=(TextView) findViewById(R.id.txtTimer2);
				SeekBar sk  = (SeekBar) findViewById(R.id.Seek); 
				// Whole seconds, truncated: a position of 65,900 ms gives 65, shown as 01:05.
				cur = mp.getCurrentPosition()/1000; 
				lbl.setText(tm2str(cur));
				sk.setProgress(cur);

				// Remaining time of 400 ms or less counts as the track ending. playAu then
				// restarts the player, so the remaining time grows again and the next tick does
				// not fire a second time.
				if(mp.getDuration() - mp.getCurrentPosition()<= 400){//last 400 msec of track

					if(listplay){      
						// Step forward with wraparound: 54 becomes 55, and 55 becomes 22.
						if(playing<55){
							playing++;
						}
						else
						{
							playing=22;
						}
						playAu();
					}
					if(shuffle){      
						Random rnd = new Random();
						// nextInt(34) gives 0 to 33, so the result is 22 to 55, the full track
						// range. It may repeat the current track.
						playing = rnd.nextInt(34)+22  ; //Next Random 
						playAu();
					}

				}
			}
		};
		chr.setOnChronometerTickListener(lstnr);//end of Tick listener

		SeekBar.OnSeekBarChangeListener chn = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in seconds because playAu set the maximum to the duration in
				// seconds, so it is scaled back to milliseconds for seekTo. Seeking only happens
				// on release, not while dragging.
				int prg = seekBar.getProgress();
				mp.seekTo(prg*1000);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		};
		sk.setOnSeekBarChangeListener(chn);//end of OnSeekBarChangeListener


		OnLongClickListener longClick = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				switch(v.getId()){
				case R.id.backw2:
					// Step back with wraparound: 22 becomes 55.
					if(playing >22){
						playing--;
					}
					else
					{
						playing =55;
					}
					playAu();
					break;

				case R.id.forw2:
					if(playing <55){
						playing++;
					}
					else
					{
						playing =22;
					}
					playAu();
					break;

				}
				// Returning true consumes the long press, so the button's ordinary click does not
				// also skip the new track 5 s on release.
				return true;
			}
		};//end of onLongClickListener

		// Long press changes tracks, while a normal click on the same buttons reaches
		// onMediaControl for a 5-second skip.
		ImageButton bcw = (ImageButton)findViewById(R.id.backw2);
		bcw.setOnLongClickListener(longClick);	
		ImageButton frw = (ImageButton)findViewById(R.id.forw2);
		frw.setOnLongClickListener(longClick);

		// The first three are ImageViews whose image is swapped; the five media buttons are
		// ImageButtons whose background is swapped.
		jelve(R.id.close2, R.drawable.btn_close, R.drawable.btn_close_2);//Menu Close Button 			
		jelve(R.id.up2, R.drawable.btn_up, R.drawable.btn_up_2);//Menu Back Button 
		jelve(R.id.menu2, R.drawable.btn_menu, R.drawable.btn_menu_2);//Menu Next Button 
		jelve2(R.id.backw2, R.drawable.backward_btn, R.drawable.backward_btn_2);//Backward Button 			
		jelve2(R.id.stop2, R.drawable.stop_btn, R.drawable.stop_btn_2);//Stop Button 		
		jelve2(R.id.play2, R.drawable.play_btn, R.drawable.play_btn_2);//Play Button 			
		jelve2(R.id.pause2, R.drawable.pause_btn, R.drawable.pause_btn_2);//Pause Button 		
		jelve2(R.id.forw2, R.drawable.forward_btn, R.drawable.forward_btn_2);//Forward Button 	

	}//End of onCreate method

	@Override
	public void onDestroy() {
		super.onDestroy();
		mp.stop();
		mp.release();

	}

	/**
	 * Shows drwPic2 while a finger is down and drwPic1 on any other action, including moves and
	 * release. Returning false leaves the event unconsumed, so click and long-click handlers still
	 * run.
	 */
	public void jelve(int id,final int drwPic1,final int drwPic2){
		final ImageView btn = (ImageView) findViewById(id);
		btn.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
					btn.setImageResource(drwPic2);
				else
					btn.setImageResource(drwPic1);
				return false;
			}
		});
	}
	/**
	 * Same press feedback as jelve, but it sets the button background instead of its image.
	 */
	public void jelve2(int id,final int drwPic1,final int drwPic2){
		final ImageButton btn = (ImageButton) findViewById(id);
		btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
					btn.setBackgroundResource(drwPic2);
				else
					btn.setBackgroundResource(drwPic1);
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu key is handled by onKeyDown flipping
		// menu_fliper.
		return true;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The event still goes on to the default handling.
		if (keycode == KeyEvent.KEYCODE_MENU)//Menu Button Pressed
		{
			ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
			fl.showNext();
		}

		return super.onKeyDown(keycode, event);

	}//end onKeyDown

	/**
	 * Must run on the UI thread, since it reads views and is called from click and tick callbacks.
	 * The old player is released before the switch, so mp is unusable until the new one is created
	 * below.
	 */
	public void playAu()//For menu track buttons, long-press next/prev and auto-advance
	{	
		SeekBar sk  = (SeekBar) findViewById(R.id.Seek); 
		TextView tx =(TextView) findViewById(R.id.playing);	
		String txt = "در حال پخش : ";
		// Default source: a playing value outside 22 to 55 loads the first track, and the label
		// gets only the fixed prefix with no track name.
		path=R.raw.grp2_1;

		mp.stop();
		mp.release();
		
		// Each case maps playing to the raw file and name string with the same index minus 21, for
		// example 30 gives grp2_9 and gp2tr9.
		switch (playing) {

		//start of gr2

		case 22:
			path=R.raw.grp2_1;
			txt +=    getResources().getString(R.string.gp2tr1);
			break;	

		case 23:
			path=R.raw.grp2_2;
			txt +=    getResources().getString(R.string.gp2tr2);
			break;	
		case 24:
			path=R.raw.grp2_3;
			txt +=    getResources().getString(R.string.gp2tr3);
			break;	
		case 25:
			path=R.raw.grp2_4;
			txt +=    getResources().getString(R.string.gp2tr4);
			break;	

		case 26:
			path=R.raw.grp2_5;
			txt +=    getResources().getString(R.string.gp2tr5);
			break;	

		case 27:
			path=R.raw.grp2_6;
			txt +=    getResources().getString(R.string.gp2tr6);
			break;	

		case 28:
			path=R.raw.grp2_7;
			txt +=    getResources().getString(R.string.gp2tr7);
			break;	

		case 29:
			path=R.raw.grp2_8;
			txt +=    getResources().getString(R.string.gp2tr8);
			break;	
		case 30:
			path=R.raw.grp2_9;
			txt +=    getResources().getString(R.string.gp2tr9);
			break;	
		case 31:
			path=R.raw.grp2_10;
			txt +=    getResources().getString(R.string.gp2tr10);
			break;	

		case 32:
			path=R.raw.grp2_11;
			txt +=    getResources().getString(R.string.gp2tr11);
			break;	

		case 33:
			path=R.raw.grp2_12;
			txt +=    getResources().getString(R.string.gp2tr12);
			break;	

		case 34:
			path=R.raw.grp2_13;
			txt +=    getResources().getString(R.string.gp2tr13);
			break;	

		case 35:
			path=R.raw.grp2_14;
			txt +=    getResources().getString(R.string.gp2tr14);
			break;	

		case 36:
			path=R.raw.grp2_15;
			txt +=    getResources().getString(R.string.gp2tr15);
			break;	
		case 37:
			path=R.raw.grp2_16;
			txt +=    getResources().getString(R.string.gp2tr16);
			break;	
		case 38:
			path=R.raw.grp2_17;
			txt +=    getResources().getString(R.string.gp2tr17);
			break;	

		case 39:
			path=R.raw.grp2_18;
			txt +=    getResources().getString(R.string.gp2tr18);
			break;	

		case 40:
			path=R.raw.grp2_19;
			txt +=    getResources().getString(R.string.gp2tr19);
			break;	

		case 41:
			path=R.raw.grp2_20;
			txt +=    getResources().getString(R.string.gp2tr20);
			break;	

		case 42:
			path=R.raw.grp2_21;
			txt +=    getResources().getString(R.string.gp2tr21);
			break;	

		case 43:
			path=R.raw.grp2_22;
			txt +=    getResources().getString(R.string.gp2tr22);
			break;	

		case 44:
			path=R.raw.grp2_23;
			txt +=    getResources().getString(R.string.gp2tr23);
			break;	
		case 45:
			path=R.raw.grp2_24;
			txt +=    getResources().getString(R.string.gp2tr24);
			break;	
		case 46:
			path=R.raw.grp2_25;
			txt +=    getResources().getString(R.string.gp2tr25);
			break;	

		case 47:
			path=R.raw.grp2_26;
			txt +=    getResources().getString(R.string.gp2tr26);
			break;	

		case 48:
			path=R.raw.grp2_27;
			txt +=    getResources().getString(R.string.gp2tr27);
			break;	

		case 49:
			path=R.raw.grp2_28;
			txt +=    getResources().getString(R.string.gp2tr28);
			break;	

		case 50:
			path=R.raw.grp2_29;
			txt +=    getResources().getString(R.string.gp2tr29);
			break;	
		case 51:
			path=R.raw.grp2_30;
			txt +=    getResources().getString(R.string.gp2tr30);
			break;	
		case 52:
			path=R.raw.grp2_31;
			txt +=    getResources().getString(R.string.gp2tr31);
			break;	

		case 53:
			path=R.raw.grp2_32;
			txt +=    getResources().getString(R.string.gp2tr32);
			break;	

		case 54:
			path=R.raw.grp2_33;
			txt +=    getResources().getString(R.string.gp2tr33);
			break;	

		case 55:
			path=R.raw.grp2_34;
			txt +=    getResources().getString(R.string.gp2tr34);
			break;	

		//End of grp2
			}//end of switch 	

		// A fresh player replaces the released one. If loading fails below, this unprepared player
		// stays in mp, and the later control calls act on it.
		mp = new MediaPlayer();
		
			try {
				AssetFileDescriptor afd = getResources().openRawResourceFd(path);
				if(afd == null){
					Toast.makeText(getApplicationContext(), "خطا در بارگذاری صدا.", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Raw resources are packed inside the APK, so the offset and length from the
					// descriptor select the track's bytes. The descriptor is closed once
					// setDataSource has them.
					mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
					afd.close();
					// Synchronous prepare: the duration is valid only after this, and it blocks
					// the UI thread while decoding starts.
					mp.prepare();
					dur = mp.getDuration()/1000;
					sk.setMax(dur);
					sk.setProgress(0);
					mp.start();

					ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
					// Carries the repeat toggle over to the new player, since looping set on the
					// released one is lost.
					if(rep.isChecked()){      
						mp.setLooping(true);
					}
					else
					{
						mp.setLooping(false);  
					}		

		// Label shows the prefix, track name and total length, for example a 245-second track adds
		// (04:05).
		txt += "("+tm2str(mp.getDuration()/1000)+")";
		tx.setText(txt);		
		//we start chronometer when music strated
		Chronometer ch=(Chronometer) findViewById(R.id.chr);
		ch.start();
	     	}
			} catch (IOException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e) {
				 e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}			
	}

	/**
	 * Formats whole seconds as mm:ss with each part padded to two digits: 125 gives 2 and 5, then
	 * "02:05". Minutes of 100 or more show all their digits, for example 6000 seconds gives
	 * "100:00".
	 */
	public String tm2str(int tm)//tm converting to str
	{
		String min ,sec;
		min = String.valueOf(tm/60);//minit
		sec = String.valueOf(tm%60);//second
		if(Integer.parseInt(min)<10)
			min ="0"+min;
		if(Integer.parseInt(sec)<10)
			sec ="0"+sec;
		return min+":"+sec;
	}

	/**
	 * Click handler for the media buttons. The 5-second skips work only while playing, so they do
	 * nothing when paused or stopped.
	 */
	public void onMediaControl(View v)//Track Browse Buttons
	{
		switch(v.getId()){
		case R.id.backw2:
			if(mp.isPlaying()){
				// Near the start this goes negative, for example 3000 ms gives -2000, and the
				// value is passed to seekTo unchanged.
				int cp=mp.getCurrentPosition()-5000;
				mp.seekTo(cp);
			}
			break;
		case R.id.stop2:
			// Stop keeps the track loaded at position 0, so play resumes from the start without
			// reloading.
			mp.seekTo(0);
			mp.pause();
			break;
		case R.id.play2:    
			if(!mp.isPlaying()){
				mp.start();	 
			}
			break;
		case R.id.pause2:
			mp.pause();
			break;
		case R.id.forw2:
			if(mp.isPlaying()){
				int cp=mp.getCurrentPosition()+5000;
				mp.seekTo(cp);
			}

			break;
		}
	}
	//END of onMediaControl (Track Browse Buttons)

	//**Menu Buttons
	public void onClick(View v) {//Menu Buttons
		// Each button pgN sets playing to N plus 21, so pg2tr1 gives 22 and pg2tr34 gives 55,
		// matching playAu's switch.
		switch (v.getId()) {//grp2

		case R.id.pg2tr1:
			playing =22;
			playAu();
			break;

		case R.id.pg2tr2:
			playing =23;
			playAu();
			break;

		case R.id.pg2tr3:
			playing =24;
			playAu();
			break;

		case R.id.pg2tr4:
			playing =25;
			playAu();
			break;

		case R.id.pg2tr5:
			playing =26;
			playAu();
			break;

		case R.id.pg2tr6:
			playing =27;
			playAu();
			break;

		case R.id.pg2tr7:
			playing =28;
			playAu();
			break;

		case R.id.pg2tr8:
			playing =29;
			playAu();
			break;

		case R.id.pg2tr9:
			playing =30;
			playAu();
			break;

		case R.id.pg2tr10:
			playing =31;
			playAu();
			break;

		case R.id.pg2tr11:
			playing =32;
			playAu();
			break;

		case R.id.pg2tr12:
			playing =33;
			playAu();
			break;

		case R.id.pg2tr13:
			playing =34;
			playAu();
			break;

		case R.id.pg2tr14:
			playing =35;
			playAu();
			break;

		case R.id.pg2tr15:
			playing =36;
			playAu();
			break;

		case R.id.pg2tr16:
			playing =37;
			playAu();
			break;

		case R.id.pg2tr17:
			playing =38;
			playAu();
			break;

		case R.id.pg2tr18:
			playing =39;
			playAu();
			break;

		case R.id.pg2tr19:
			playing =40;
			playAu();
			break;

		case R.id.pg2tr20:
			playing =41;
			playAu();
			break;

		case R.id.pg2tr21:
			playing =42;
			playAu();
			break;

		case R.id.pg2tr22:
			playing =43;
			playAu();
			break;

		case R.id.pg2tr23:
			playing =44;
			playAu();
			break;

		case R.id.pg2tr24:
			playing =45;
			playAu();
			break;

		case R.id.pg2tr25:
			playing =46;
			playAu();
			break;

		case R.id.pg2tr26:
			playing =47;
			playAu();
			break;

		case R.id.pg2tr27:
			playing =48;
			playAu();
			break;

		case R.id.pg2tr28:
			playing =49;
			playAu();
			break;

		case R.id.pg2tr29:
			playing =50;
			playAu();
			break;

		case R.id.pg2tr30:
			playing =51;
			playAu();
			break;

		case R.id.pg2tr31:
			playing =52;
			playAu();
			break;

		case R.id.pg2tr32:
			playing =53;
			playAu();
			break;

		case R.id.pg2tr33:
			playing =54;
			playAu();
			break;

		case R.id.pg2tr34:
			playing =55;
			playAu();
			break;
		//End of grp2	
		default:
			break;
		}
	}
	//--end of onclick
	public void menuBtnClick(View v )//Menu Buttons 
	{
		// Same flip as the menu key in onKeyDown.
		ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
		fl.showNext();

	}
	public void btnUpClick(View v )//Menu Back Buttons 
	{
		ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
		fl.showPrevious();

	}	
	//**END of Menu Buttons

	public void clicktest(View v)
	{      
	}

	public void repeatClick(View v)//REPEAT BUTTON
	{
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list2);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf2);

		// Turning repeat on clears list or shuffle, whichever is on. Looping on the current player
		// keeps it from reaching the end-of-track check, and playAu copies the toggle to each new
		// player.
		if(rep.isChecked()){      
			if(listplay)
			{
				listplay =false;
				lst.setChecked(false);
			}
			else  if(shuffle){
				shuffle =false;
				shuf.setChecked(false); 
			}
			mp.setLooping(true);

		}
		else
		{
			mp.setLooping(false);  
		}		      
	}
	////END REPEAT

	public void onshufClick(View v)
	{
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list2);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf2);

		// Turning shuffle on clears list mode or repeat. Repeat is read from the player's looping
		// state rather than the toggle.
		if(shuf.isChecked()){      
			if(listplay)
			{
				listplay =false;
				lst.setChecked(false);
			}
			else  if(mp.isLooping()){
				mp.setLooping(false);
				rep.setChecked(false);  
			}
			shuffle =true;
		}
		else
		{
			shuffle =false;  
		}		      
	}
	////END shuf

	public void onlistClick(View v)
	{
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list2);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf2);

		// Turning list on clears repeat or shuffle, so only one of the three modes stays active.
		// Turning it off leaves the other two as they are.
		if(lst.isChecked()){      
			if(mp.isLooping())
			{    
				mp.setLooping(false);
				rep.setChecked(false);  
			}
			else   if(shuffle){
				shuffle =false;
				shuf.setChecked(false); 
			}
			listplay =true;
		}
		else
		{
			listplay =false;
		}		      
	}
	////END list

	public void closeClick(View v)//CLOSE BUTTON
	{
		// Ends the activity, and onDestroy then stops and releases the player.
		finish();
	}
	////END CLOSE
}//END OF MAIN CLASS
