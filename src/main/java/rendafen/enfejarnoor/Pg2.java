/*
 * Plays one of 21 raw audio tracks through a single MediaPlayer kept in mp, with a seek bar, time
 * labels and a flipping menu. playAu releases the current player, maps the track number in playing
 * to a raw resource and title string, then prepares and starts a fresh player, sizes the seek bar
 * and starts the chronometer. Each chronometer tick copies the player position into the label and
 * seek bar and, near a track's end, moves to another track when list or shuffle mode is on. The
 * repeat, list and shuffle toggle handlers switch off the other modes when one is turned on, and
 * the public View handlers route button presses to seeking, pausing or picking tracks.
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
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.Random;

public class Pg2 extends Activity{
 


/**
 * Created in onCreate, replaced by every playAu call and released in onDestroy; every handler
 * below reads it.
 */
private MediaPlayer mp;

/**
 * Length of the current track in whole seconds, used as the seek bar maximum.
 */
public int dur = 0;
/**
 * Playback position in whole seconds, refreshed on each chronometer tick.
 */
public int cur =0;
/**
 * Track number fed to playAu; every assignment here keeps it within 1..21, wrapping 21 to 1 and 1
 * to 21.
 */
public int playing = 1;
public boolean rot = false;
/**
 * When set, the tick handler advances to the next track at the end of the current one.
 */
public boolean listplay = false;
/**
 * Raw resource id chosen by playAu from playing; keeps its last value when playing matches no
 * case.
 */
public int path=R.raw.grp1_1;
/**
 * When set, the tick handler picks a random track at the end of the current one.
 */
public boolean shuffle = false;


	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_pg2);
	    
	    // This player exists so the media buttons and tick handler have an instance before any
	    // track is chosen; it is not started here.
	    mp = MediaPlayer.create(getBaseContext(), R.raw.vatanam);
		

		 

		 SeekBar sk = (SeekBar) findViewById(R.id.Seek);
		 Chronometer chr = (Chronometer) findViewById(R.id.chr);
		 // Positions come in milliseconds and are cut to whole seconds, e.g. 83500 ms gives cur
		 // 83, shown as "01:23" and set as seek bar progress in the same seconds unit as the
		 // maximum.
		 Chronometer.OnChronometerTickListener lstnr = new Chronometer.OnChronometerTickListener() {
			
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					TextView lbl = (TextView) findViewById(R.id.txtTimer1);
	                SeekBar sk = (SeekBar) findViewById(R.id.Seek);
	                cur = mp.getCurrentPosition()/1000;
				    lbl.setText(tm2str(cur));
				    sk.setProgress(cur);
				    
				    // near the end of the track: move on in list or shuffle mode
				    if ((mp.getDuration()-mp.getCurrentPosition())<=400){
						    	  
						    	  // List mode steps up with wrap-around, so track 21 is followed
						    	  // by track 1; with repeat on and both modes off, looping
						    	  // restarts the track and nothing here fires.
						    	  if(listplay){
						    		if (playing<21){playing=playing+1;playAu();}
						    		else{playing=1;playAu();}
						    	  }
						    	  if(shuffle){
						    		  Random rnd = new Random();
						    		  // nextInt(21)+1 yields 1..21, so shuffle can pick any track,
						    		  // the current one again too.
						    		  playing=rnd.nextInt(21)+1;
						    		  playAu();
						    	  }
						    	  
						      }
						} 
			
		    	};
		chr.setOnChronometerTickListener(lstnr);
		
		 // Seek bar units are seconds, so the released position is multiplied by 1000, e.g.
		 // progress 90 seeks to 90000 ms; seeking only when the drag stops avoids a seek for every
		 // step.
		 SeekBar.OnSeekBarChangeListener chn = new SeekBar.OnSeekBarChangeListener() {
		
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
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
		sk.setOnSeekBarChangeListener(chn);
		
		
		// A long press on the back or forward button changes track, while a short press goes to
		// onMediaControl and skips five seconds.
		View.OnLongClickListener longClick = new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				switch(v.getId()){
				
				case R.id.backw1:
				// Going back from track 1 wraps to track 21.
				if (playing>1){playing--;}
				else{playing = 21;}
				playAu();
				
				break;
				
				case R.id.forw1:
				if (playing<21){playing++;}
				else{playing=1;}
				playAu();
				
				break;
				}
				// Returning true consumes the long press, so no click skips the new track 5 s on release.
				return true;
			} 
        	
        };
        ImageButton bcw = (ImageButton) findViewById(R.id.backw1);
        bcw.setOnLongClickListener(longClick);
        
        ImageButton frw = (ImageButton) findViewById(R.id.forw1);
        frw.setOnLongClickListener(longClick);
		  

	    // Close, up and menu are image views whose picture is swapped on touch; the five transport
	    // buttons get their background swapped instead.
	    jelve(R.id.close1,R.drawable.btn_close,R.drawable.btn_close_2); 
	    jelve(R.id.up1,R.drawable.btn_up,R.drawable.btn_up_2); 
	    jelve(R.id.menu1,R.drawable.btn_menu,R.drawable.btn_menu_2); 
	    jelve2(R.id.backw1,R.drawable.backward_btn,R.drawable.backward_btn_2);
	    jelve2(R.id.stop1,R.drawable.stop_btn,R.drawable.stop_btn_2);
	    jelve2(R.id.play1,R.drawable.play_btn,R.drawable.play_btn_2);
	    jelve2(R.id.pause1,R.drawable.pause_btn,R.drawable.pause_btn_2);
	    jelve2(R.id.forw1,R.drawable.forward_btn,R.drawable.forward_btn_2);
	  }
				  
 /**
  * Stops and frees the player once the screen is destroyed, including after closeClick calls
  * finish.
  */
 @Override
		  public void onDestroy() {
		    super.onDestroy();
		    	mp.stop();
		    	mp.release();

		  }
 /**
  * Shows drwPic2 while a finger goes down and drwPic1 on any other touch action such as move, up
  * or cancel; returning false leaves the event unconsumed so click and long-click handlers still
  * run.
  */
 public void jelve( final int id,final int drwPic1,final int drwPic2){
	 
	 final ImageView btn = (ImageView)findViewById(id);
	 

	 btn.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            	btn.setImageResource(drwPic2);
	            } else {
	            	btn.setImageResource(drwPic1);
	            }
	    return false;
	}});
 
 }
 
/**
 * Same pressed-state swap as jelve but on the button background, which suits the ImageButton
 * transport controls.
 */
public void jelve2( final int id,final int drwPic1,final int drwPic2){
	 
	 final ImageButton btn = (ImageButton)findViewById(id);
	 

	 btn.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            	btn.setBackgroundResource(drwPic2);
	            } else {
	            	btn.setBackgroundResource(drwPic1);
	            }
	    return false;
	}});
 
 } 
 
 
 /**
  * Returns true without adding items; the menu key instead flips the view flipper in onKeyDown.
  */
 @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	  }
 
 @Override
	  public boolean onKeyDown(int keycode, KeyEvent event) {
	    // The menu key advances the flipper, and the key is still handed to the superclass
	    // afterwards.
	    if (keycode == KeyEvent.KEYCODE_MENU) {
	      ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
	      fl.showNext();
	    }
	    return super.onKeyDown(keycode, event);
	  }
	  
	  /**
	   * Must run on the UI thread since it touches views; playing must already hold the wanted
	   * track before the call.
	   */
	  public void playAu(){
			 
			 SeekBar sk = (SeekBar) findViewById(R.id.Seek);
			 TextView tx = (TextView) findViewById(R.id.playing);
			 String txt="در حال پخش : ";
			 
			 // The old player is stopped and released before the field is replaced with a new instance.
			 mp.stop();	   
			 mp.release();
			  // A value outside 1..21 matches no case, so the previous path plays again with only
			  // the label prefix as its title.
			  switch(playing){
			  case 1:
			  path = R.raw.grp1_1; 
			  txt=txt+getResources().getString(R.string.gp1tr1);
			  break;
			  case 2:
			  path = R.raw.grp1_2; 
			  txt=txt+getResources().getString(R.string.gp1tr2);
			  break;
			  case 3:
			  path = R.raw.grp1_3; 
			  txt=txt+getResources().getString(R.string.gp1tr3);
			  break;
			  case 4:
			  path = R.raw.grp1_4; 
			  txt=txt+getResources().getString(R.string.gp1tr4);
			  break;
			  case 5:
			  path = R.raw.grp1_5; 
			  txt=txt+getResources().getString(R.string.gp1tr5);
			  break;
			  case 6:
			  path = R.raw.grp1_6; 
			  txt=txt+getResources().getString(R.string.gp1tr6);
			  break;
			  case 7:
			  path = R.raw.grp1_7; 
			  txt=txt+getResources().getString(R.string.gp1tr7);
			  break;
			  case 8:
			  path = R.raw.grp1_8; 
			  txt=txt+getResources().getString(R.string.gp1tr8);
			  break;
			  case 9:
			  path = R.raw.grp1_9; 
			  txt=txt+getResources().getString(R.string.gp1tr9);
			  break;
			  case 10:
			  path = R.raw.grp1_10; 
			  txt=txt+getResources().getString(R.string.gp1tr10);
			  break;
			  case 11:
			  path = R.raw.grp1_11; 
			  txt=txt+getResources().getString(R.string.gp1tr11);
			  break;
			  case 12:
			  path = R.raw.grp1_12; 
			  txt=txt+getResources().getString(R.string.gp1tr12);
			  break;
			  case 13:
			  path = R.raw.grp1_13; 
			  txt=txt+getResources().getString(R.string.gp1tr13);
			  break;
			  case 14:
			  path = R.raw.grp1_14; 
			  txt=txt+getResources().getString(R.string.gp1tr14);
			  break;
			  case 15:
			  path = R.raw.grp1_15; 
			  txt=txt+getResources().getString(R.string.gp1tr15);
			  break;
			  case 16:
			  path = R.raw.grp1_16; 
			  txt=txt+getResources().getString(R.string.gp1tr16);
			  break;
			  case 17:
			  path = R.raw.grp1_17; 
			  txt=txt+getResources().getString(R.string.gp1tr17);
			  break;
			  case 18:
			  path = R.raw.grp1_18; 
			  txt=txt+getResources().getString(R.string.gp1tr18);
			  break;
			  case 19:
			  path = R.raw.grp1_19; 
			  txt=txt+getResources().getString(R.string.gp1tr19);
			  break;
			  case 20:
			  path = R.raw.grp1_20; 
			  txt=txt+getResources().getString(R.string.gp1tr20);
			  break;
			  case 21:
			  path = R.raw.grp1_21; 
			  txt=txt+getResources().getString(R.string.gp1tr21);
			  break;
			  
			  }
		 
		 
			// A fresh player is needed because the previous one was released above and cannot be
			// reused.
			mp = new MediaPlayer();
			try
			{
			    
			    AssetFileDescriptor afd = getResources().openRawResourceFd(path);
			    
				// A null descriptor only shows a toast; the new player stays unprepared and the
				// label and seek bar keep their old values.
				if (afd == null) {
					Toast.makeText(getApplicationContext(), "خطا در بارگذاری صدا.", Toast.LENGTH_LONG).show();
				}
				else {
			    // The offset and length pick out the track inside the descriptor; the player does
			    // not need the descriptor after setDataSource returns, so it is closed before
			    // prepare.
			    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());       
			    afd.close();
			    mp.prepare();
			    // Duration is cut to whole seconds, e.g. 185400 ms gives 185 as the seek bar
			    // maximum, and progress restarts at 0.
			    dur = mp.getDuration()/1000;
			    sk.setMax(dur);
			    sk.setProgress(0);
			    mp.start();
			    
	            // Looping is read from the repeat toggle so repeat mode carries over to each newly
	            // created player.
	            ToggleButton rep = (ToggleButton) findViewById(R.id.rep1);
			    if (rep.isChecked()){
			    mp.setLooping(true);}
			    else{
			    	mp.setLooping(false);
			    }
			    // Appends the length to the title, e.g. 185 s becomes "(03:05)".
			    txt=txt+"("+(tm2str(mp.getDuration()/1000))+")";
			    
			    tx.setText(txt);
			    Chronometer ch = (Chronometer) findViewById(R.id.chr);
			    // The chronometer only drives the tick listener, which reads the player position
			    // rather than the chronometer's own time.
			    ch.start();
				}
			    
			}
			catch (IOException e)
			{
			    e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
			    e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
			    e.printStackTrace();
			}
			 
}
	  
	  /**
	   * Splits seconds into zero-padded minutes and seconds, e.g. 65 gives "01:05" and 3725 gives
	   * "62:05", since minutes are not folded into hours.
	   */
	  public String tm2str(int tm){
		  String min=String.valueOf(tm/60);
		  String sec=String.valueOf(tm%60);
		  if (Integer.parseInt(min)<10){min="0"+min;} 
		  if (Integer.parseInt(sec)<10){sec="0"+sec;} 
		  return min+":"+sec; 
	  }
	  
	  /**
	   * Backward and forward skip five seconds only while playing; stop seeks to 0 then pauses so
	   * a later play starts from the beginning.
	   */
	  public void onMediaControl(View v){      
	    	 switch (v.getId()){
	    	 
	    	 case R.id.backw1: //backward btn
	    	
	    	if (mp.isPlaying()){
	    	int   cp = mp.getCurrentPosition();
	    	// E.g. a position of 62000 ms seeks to 57000 ms.
	    	cp=cp-(1000*5);
	    	mp.seekTo(cp);	    
	    	}
	    	  
	    	 break;
	    	 case R.id.stop1: //stop btn
	    	  
	    	mp.seekTo(0);
	    	mp.pause();
	    	 
	    	 break;
	    	 case R.id.play1: //play btn
	    	 
	    	 // The isPlaying check keeps a second press from restarting anything while audio
	    	 // already plays.
	    	 if (!(mp.isPlaying())) {    mp.start();}    
	    	 
	    	 break;
	    	 case R.id.pause1: //pause btn
	    	  
	    	mp.pause();
	    	 
	    	 break;
	    	 case R.id.forw1: //forward btn
	    	
	    	if (mp.isPlaying()){
	    	int   cp = mp.getCurrentPosition();
	    	cp=cp+(1000*5);
	    	mp.seekTo(cp);	    
	    	}
	    	
	    	 break;
	    	 
	     }
	    }
	  
	  /**
	   * Each track view id maps to a fixed track number, which playAu turns into a resource and
	   * title.
	   */
	  public void onClick(View v) {
		    switch (v.getId()) {
		     
		      case R.id.pg1tr1:
		        playing = 1;
		        playAu();
		        break;
		      case R.id.pg1tr2:
			        playing = 2;
			        playAu();
			        break;
		      case R.id.pg1tr3:
			        playing = 3;
			        playAu();
			        break;
		      case R.id.pg1tr4:
			        playing = 4;
			        playAu();
			        break;
		      case R.id.pg1tr5:
			        playing = 5;
			        playAu();
			        break;
		      case R.id.pg1tr6:
			        playing = 6;
			        playAu();
			        break;
		      case R.id.pg1tr7:
			        playing = 7;
			        playAu();
			        break;
		      case R.id.pg1tr8:
			        playing = 8;
			        playAu();
			        break;
		      case R.id.pg1tr9:
			        playing = 9;
			        playAu();
			        break;
		      case R.id.pg1tr10:
			        playing = 10;
			        playAu();
			        break;
		      case R.id.pg1tr11:
			        playing = 11;
			        playAu();
			        break;
		      case R.id.pg1tr12:
			        playing = 12;
			        playAu();
			        break;
		      case R.id.pg1tr13:
			        playing = 13;
			        playAu();
			        break;
		      case R.id.pg1tr14:
			        playing = 14;
			        playAu();
			        break;
		      case R.id.pg1tr15:
			        playing = 15;
			        playAu();
			        break;
		      case R.id.pg1tr16:
			        playing = 16;
			        playAu();
			        break;
		      case R.id.pg1tr17:
			        playing = 17;
			        playAu();
			        break;
		      case R.id.pg1tr18:
			        playing = 18;
			        playAu();
			        break;
		      case R.id.pg1tr19:
			        playing = 19;
			        playAu();
			        break;
		      case R.id.pg1tr20:
			        playing = 20;
			        playAu();
			        break;
		      case R.id.pg1tr21:
			        playing = 21;
			        playAu();
			        break;
		      
		    }
		  }
	  
	/**
	 * Shows the next menu page, the same action the menu key performs.
	 */
	public void menuBtnClick(View v){
	      ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
	      fl.showNext();
	    }
	
	/**
	 * Returns to the previous menu page.
	 */
	public void btnUpClick(View v){
	      ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
	      fl.showPrevious();
	    }
	
	/**
	 * Turning repeat on clears list mode if set, otherwise shuffle; looping is applied to the
	 * current player at once, and playAu copies the toggle to later players.
	 */
	public void repeatClick(View v){
		
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep1);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list1);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf1);
		if (rep.isChecked()){
	    	   if (listplay){listplay = false;lst.setChecked(false);}
	    	   else{if(shuffle){shuffle = false;shuf.setChecked(false);}}
	       mp.setLooping(true);}
	       else{
	       mp.setLooping(false);
	       }	
		
	}
	
	/**
	 * Turning shuffle on clears list mode if set, otherwise switches off looping and unchecks
	 * repeat.
	 */
	public void onshufClick(View v){
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep1);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list1);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf1);
		if (shuf.isChecked()){
	    	   if (listplay){listplay = false;lst.setChecked(false);}
	    	   else{if(mp.isLooping()){mp.setLooping(false);rep.setChecked(false);}}
	       shuffle = true;}
	       else{
	       shuffle = false;
	       }	
		
	}	
	
	/**
	 * Turning list mode on switches off looping and unchecks repeat if looping, otherwise clears
	 * shuffle.
	 */
	public void onlistClick(View v){
		
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep1);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list1);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf1);
		
		
		if (lst.isChecked()){
    	   
    	   if (mp.isLooping()){ mp.setLooping(false);rep.setChecked(false);}
    	   else{if(shuffle){shuffle = false;shuf.setChecked(false);}}
       listplay = true;}
       else{
    	   listplay = false;
       }	
		
	}
	
	/**
	 * Ends the screen, which leads to onDestroy stopping and releasing the player.
	 */
	public void closeClick(View v){
		
		finish();
	}
	
	public void clicktest(View v){
		
	}
	
	
}
