/*
 * Plays a fixed set of thirty raw audio tracks, numbered 56 to 85 in the playing field, through
 * one MediaPlayer that is replaced on each track change. The track list, long presses on the skip
 * buttons and the end-of-track check all set playing and then call playAu. playAu releases the old
 * player, loads the matching raw resource, updates the seek bar range and title, and starts the
 * chronometer. Each chronometer tick copies the playback position into a label and the seek bar,
 * and near the end of a track it advances when list or shuffle mode is on. The toggle handlers
 * turn off the other modes whenever repeat, list or shuffle is switched on.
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.Random;

public class Pg4 extends Activity {
	/**
	 * The listeners read this field on each call rather than capturing it, so they always reach
	 * the instance playAu last created.
	 */
	private MediaPlayer mp;
	/**
	 * Duration of the loaded track in whole seconds; playAu also uses it as the seek bar maximum.
	 */
	public int dur=0;
	/**
	 * Playback position in whole seconds, refreshed by each chronometer tick.
	 */
	public int cur=0;
	/**
	 * Track number, kept in 56..85 by the handlers here; 56 maps to grp3_1 and 85 to grp3_30.
	 */
	public int playing=56;
	public boolean rot=false;
	/**
	 * Mode flags read by the tick listener; the toggle handlers clear the other mode flags when
	 * one mode is switched on.
	 */
	public boolean listplay=false;
	public boolean shuffle=false;
	/**
	 * Raw resource id that playAu chooses for the current track.
	 */
	public int path=1;
    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_pg4);
         // This first player holds a different raw resource and is not started here, so nothing
         // plays and the chronometer does not run until playAu is first called.
         mp=MediaPlayer.create(getBaseContext(), R.raw.vatanam);
         //Seekbar slider
			SeekBar sk=(SeekBar)findViewById(R.id.Seek);
			Chronometer chr=(Chronometer)findViewById(R.id.chr);
			// Runs on each chronometer tick once playAu has started the chronometer. Seconds come
			// from integer division, so a position of 61,900 ms shows as 01:01 and sets progress
			// 61.
			OnChronometerTickListener lstnr=new OnChronometerTickListener() {
				
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					TextView lbl=(TextView)findViewById(R.id.txtTimer3);
					SeekBar sk=(SeekBar)findViewById(R.id.Seek);
					cur=mp.getCurrentPosition()/1000;
					lbl.setText(tm2str(cur));
					sk.setProgress(cur);
					
					// Near the end of the track: move on to the next one
					if(mp.getDuration()-mp.getCurrentPosition()<=400){
						// List mode steps forward and wraps from 85 back to 56. With neither list
						// nor shuffle on, the track simply ends and the chronometer keeps ticking.
						if(listplay){
							if(playing < 85){
							playing++;
							playAu();
							}else{
								playing = 56;
								playAu();
							}
						}

						if(shuffle){
							Random rnd=new Random();
							// nextInt(30) yields 0..29, so the pick lands in 56..85 and can repeat
							// the current track.
							playing=rnd.nextInt(30)+56;
							playAu();
						}

					}
					
				}
			};
			chr.setOnChronometerTickListener(lstnr);
			
	// The bar works in whole seconds, and its position is converted to milliseconds only when the
	// user lets go; for example, progress 75 seeks to 75,000 ms.
	OnSeekBarChangeListener chn=new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				int prg=seekBar.getProgress();
				mp.seekTo(prg*1000);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {	}			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {}
		}; 
		sk.setOnSeekBarChangeListener(chn);
		//end of seekbar
		
		
		//longclicklistener
		 OnLongClickListener longClick=new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Backward wraps from 56 to 85 and forward wraps from 85 to 56. Any other view id
				// leaves playing unchanged but still reloads the current track.
				switch(v.getId()){
				case R.id.backw3:
						if(playing>56)
							playing--;
						else
						playing=85;
					break;
				case R.id.forw3:
					if(playing<85)
						playing++;
					else
						playing=56;
					break;
				default:
				}
				playAu();
				// Returning true consumes the long press, so the button's click does not also
				// skip the new track 5 s on release.
				return true;
				}
		};
		ImageButton bcw=(ImageButton)findViewById(R.id.backw3);
		bcw.setOnLongClickListener(longClick);
		ImageButton frw=(ImageButton)findViewById(R.id.forw3);
		frw.setOnLongClickListener(longClick);
    	// The three menu images swap their image source, while the five transport buttons swap
    	// their background.
    	jelve(R.id.close3,R.drawable.btn_close,R.drawable.btn_close_2);
    	jelve(R.id.up3,R.drawable.btn_up,R.drawable.btn_up_2);
    	jelve(R.id.menu3,R.drawable.btn_menu,R.drawable.btn_menu_2);
    	jelve2(R.id.backw3,R.drawable.backward_btn,R.drawable.backward_btn_2);
    	jelve2(R.id.stop3,R.drawable.stop_btn,R.drawable.stop_btn_2);
    	jelve2(R.id.play3,R.drawable.play_btn,R.drawable.play_btn_2);
    	jelve2(R.id.pause3,R.drawable.pause_btn,R.drawable.pause_btn_2);
    	jelve2(R.id.forw3,R.drawable.forward_btn,R.drawable.forward_btn_2);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops and releases the player that playAu last created, or the initial one if no track
        // was ever chosen.
        mp.stop();
        mp.release();
    }

    // Swaps the image while the view is pressed
    public void jelve(int id,int drwPic1,int drwPic2){
		ImageView btn=(ImageView)findViewById(id);
		btn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) btn.setImageResource(drwPic2);
				else btn.setImageResource(drwPic1);
				// Returning false leaves the touch unconsumed, so the view's click and long-click
				// handling still run. Any action other than ACTION_DOWN restores drwPic1,
				// including a move while the finger is still down.
				return false;
				}
		});	
	}

    // Swaps the background while the button is pressed
    public void jelve2(int id,int drwPic1,int drwPic2){
		ImageButton btn=(ImageButton)findViewById(id);
		btn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) btn.setBackgroundResource(drwPic2);
				else btn.setBackgroundResource(drwPic1);
				// Works like jelve but changes the background, so the ImageButton's foreground
				// image is left as it is.
				return false;
				}
		});	
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items; onKeyDown handles the hardware menu key
        // instead.
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event){
    	// The menu key flips the menu ViewFlipper forward, and the event still goes on to the
    	// default handling.
    	if(keycode==KeyEvent.KEYCODE_MENU){
    	  ViewFlipper fl=(ViewFlipper)findViewById(R.id.menu_fliper);
    	  fl.showNext();
    	}
    	return super.onKeyDown(keycode, event);
    }  
    
    //Play Audio
    public void playAu() {
    	
		// Title prefix; the chosen track's name and its length in parentheses are appended below.
		String txt="در حال پخش : ";
		SeekBar sk=(SeekBar)findViewById(R.id.Seek);
		TextView tx=(TextView)findViewById(R.id.playing);
		
        // Any value of playing outside 56..85 falls through the switch, so grp3_1 is loaded with
        // no title appended; playing starts at 56, the group's first track.
        path= R.raw.grp3_1;
        // The old player is stopped and released before a new one is built, so the previous
        // track's audio ends even if loading the next one fails.
        mp.stop();
        mp.release();
        
        switch(playing){
        case 56:
        	path= R.raw.grp3_1;
            txt+=getResources().getString(R.string.gp3tr1);
            break;
        case 57:
        	path= R.raw.grp3_2;
            txt+=getResources().getString(R.string.gp3tr2);
            break;
        case 58:
        	path= R.raw.grp3_3;
            txt+=getResources().getString(R.string.gp3tr3);
            break;
        case 59:
        	path= R.raw.grp3_4;
            txt+=getResources().getString(R.string.gp3tr4);
            break;
        case 60:
        	path= R.raw.grp3_5;
            txt+=getResources().getString(R.string.gp3tr5);
            break;
        case 61:
        	path= R.raw.grp3_6;
            txt+=getResources().getString(R.string.gp3tr6);
            break;
        case 62:
        	path= R.raw.grp3_7;
            txt+=getResources().getString(R.string.gp3tr7);
            break;
        case 63:
        	path= R.raw.grp3_8;
            txt+=getResources().getString(R.string.gp3tr8);
            break;
        case 64:
        	path= R.raw.grp3_9;
            txt+=getResources().getString(R.string.gp3tr9);
            break;
        case 65:
        	path= R.raw.grp3_10;
            txt+=getResources().getString(R.string.gp3tr10);
            break;
        case 66:
        	path= R.raw.grp3_11;
            txt+=getResources().getString(R.string.gp3tr11);
            break;
        case 67:
        	path= R.raw.grp3_12;
            txt+=getResources().getString(R.string.gp3tr12);
            break;
        case 68:
        	path= R.raw.grp3_13;
            txt+=getResources().getString(R.string.gp3tr13);
            break;
        case 69:
        	path= R.raw.grp3_14;
            txt+=getResources().getString(R.string.gp3tr14);
            break;
        case 70:
        	path= R.raw.grp3_15;
            txt+=getResources().getString(R.string.gp3tr15);
            
            break;
        case 71:
        	path= R.raw.grp3_16;
            txt+=getResources().getString(R.string.gp3tr16);
            break;
        case 72:
        	path= R.raw.grp3_17;
            txt+=getResources().getString(R.string.gp3tr17);
            break;
        case 73:
        	path= R.raw.grp3_18;
            txt+=getResources().getString(R.string.gp3tr18);
            break;
        case 74:
        	path= R.raw.grp3_19;
            txt+=getResources().getString(R.string.gp3tr19);
            break;
        case 75:
        	path= R.raw.grp3_20;
            txt+=getResources().getString(R.string.gp3tr20);
            break;
        case 76:
        	path= R.raw.grp3_21;
            txt+=getResources().getString(R.string.gp3tr21);
            break;
        case 77:
        	path= R.raw.grp3_22;
            txt+=getResources().getString(R.string.gp3tr22);
            break;
        case 78:
        	path= R.raw.grp3_23;
            txt+=getResources().getString(R.string.gp3tr23);
            break;
        case 79:
        	path= R.raw.grp3_24;
            txt+=getResources().getString(R.string.gp3tr24);
            break;
        case 80:
        	path= R.raw.grp3_25;
            txt+=getResources().getString(R.string.gp3tr25);
            
            break;
        case 81:
        	path= R.raw.grp3_26;
            txt+=getResources().getString(R.string.gp3tr26);
            break;
        case 82:
        	path= R.raw.grp3_27;
            txt+=getResources().getString(R.string.gp3tr27);
            break;
        case 83:
        	path= R.raw.grp3_28;
            txt+=getResources().getString(R.string.gp3tr28);
            break;
        case 84:
        	path= R.raw.grp3_29;
            txt+=getResources().getString(R.string.gp3tr29);
            break;
        case 85:
        	path= R.raw.grp3_30;
            txt+=getResources().getString(R.string.gp3tr30);
            break;
            
        	}
    
	    // The new player is filled from the resource's file descriptor together with its start
	    // offset and length, because a raw resource sits inside the package file rather than as a
	    // file of its own.
	    mp = new MediaPlayer();
	    try {
	      AssetFileDescriptor afd = getResources().openRawResourceFd(path);
	      if (afd == null){
	    	  Toast.makeText(getApplicationContext(), "خطا در بارگذاری صدا.", Toast.LENGTH_LONG)
	            .show();return;
	      }
	      mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	      afd.close();
	      // prepare is synchronous, so getDuration is valid right after it. For example, a 185,000
	      // ms track gives dur 185 and a seek bar range of 0..185.
	      mp.prepare();
	      dur=mp.getDuration()/1000;
  		  sk.setMax(dur);
  		  sk.setProgress(0);
	      mp.start();
	      //Is Repeated?
	      ToggleButton rep=(ToggleButton)findViewById(R.id.rep3);
	      if(rep.isChecked()) mp.setLooping(true);
	      else mp.setLooping(false);
	       
		  txt+="("+tm2str(mp.getDuration()/1000)+")";
		  tx.setText(txt);
		  // Starting the chronometer begins the per-tick updates; later tracks call start again on
		  // a chronometer that is already running.
		  Chronometer ch=(Chronometer)findViewById(R.id.chr);
			ch.start();
	    }
	    catch (IOException e) {
	      e.printStackTrace();
	    }
	    catch (IllegalArgumentException e) {
	      e.printStackTrace();
	    }
	    catch (IllegalStateException e) {
	      e.printStackTrace();
	    }
    }
    
	/**
	 * Formats seconds as mm:ss with zero padding; for example, 125 gives 02:05. Minutes are not
	 * capped at 59, so 3,725 gives 62:05.
	 */
	public String tm2str(int tm){
		String min=String.valueOf(tm/60);
		String sec=String.valueOf(tm%60);
		if(Integer.parseInt(min)<10) min="0"+min;
		if(Integer.parseInt(sec)<10) sec="0"+sec;
		return min+":"+sec;
	}
    
    
    
	/**
	 * The skip buttons move 5 s only while audio is playing. Stop rewinds to 0 and pauses instead
	 * of stopping, so play can restart the same player without preparing it again.
	 */
	public void onMediaControl(View v){
		switch(v.getId()){
		case R.id.backw3:
			if(mp.isPlaying()){
			int cp=mp.getCurrentPosition()-5000;
			mp.seekTo(cp);
		}
			break;
		case R.id.stop3:
			mp.seekTo(0);
			mp.pause();
			break;
		case R.id.play3:
			if(!mp.isPlaying()) mp.start();
			break;
		case R.id.pause3:
			mp.pause();
			break;
		case R.id.forw3:
			if(mp.isPlaying()){
			int cp=mp.getCurrentPosition()+5000;
			mp.seekTo(cp);
		}
			break;
			}
		}
    
    /**
     * Each list entry pg3trN selects track number 55+N, so pg3tr1 gives 56 and pg3tr30 gives 85.
     */
    public void onClick(View v){
    	switch(v.getId()){
    		
    	case R.id.pg3tr1:
            playing=56;
    		playAu();
    		break;
    	case R.id.pg3tr2:
            playing=57;
    		playAu();
    		break;
    	case R.id.pg3tr3:
            playing=58;
    		playAu();
    		break;
    	case R.id.pg3tr4:
            playing=59;
    		playAu();
    		break;
    	case R.id.pg3tr5:
            playing=60;
    		playAu();
    		break;
    	case R.id.pg3tr6:
            playing=61;
    		playAu();
    		break;
    	case R.id.pg3tr7:
            playing=62;
    		playAu();
    		break;
    	case R.id.pg3tr8:
            playing=63;
    		playAu();
    		break;
    	case R.id.pg3tr9:
            playing=64;
    		playAu();
    		break;
    	case R.id.pg3tr10:
            playing=65;
    		playAu();
    		break;
    	case R.id.pg3tr11:
            playing=66;
    		playAu();
    		break;
    	case R.id.pg3tr12:
            playing=67;
    		playAu();
    		break;
    	case R.id.pg3tr13:
            playing=68;
    		playAu();
    		break;
    	case R.id.pg3tr14:
            playing=69;
    		playAu();
    		break;
    	case R.id.pg3tr15:
            playing=70;
    		playAu();
    		break;
    		
    	case R.id.pg3tr16:
            playing=71;
    		playAu();
    		break;
    	case R.id.pg3tr17:
            playing=72;
    		playAu();
    		break;
    	case R.id.pg3tr18:
            playing=73;
    		playAu();
    		break;
    	case R.id.pg3tr19:
            playing=74;
    		playAu();
    		break;
    	case R.id.pg3tr20:
            playing=75;
    		playAu();
    		break;
    	case R.id.pg3tr21:
            playing=76;
    		playAu();
    		break;
    	case R.id.pg3tr22:
            playing=77;
    		playAu();
    		break;
    	case R.id.pg3tr23:
            playing=78;
    		playAu();
    		break;
    	case R.id.pg3tr24:
            playing=79;
    		playAu();
    		break;
    	case R.id.pg3tr25:
            playing=80;
    		playAu();
    		break;
    	case R.id.pg3tr26:
            playing=81;
    		playAu();
    		break;
    	case R.id.pg3tr27:
            playing=82;
    		playAu();
    		break;
    	case R.id.pg3tr28:
            playing=83;
    		playAu();
    		break;
    	case R.id.pg3tr29:
            playing=84;
    		playAu();
    		break;
    	case R.id.pg3tr30:
            playing=85;
    		playAu();
    		break;
    		
    	
   }
    }
    
	
    /**
     * Moves the menu ViewFlipper to its next child, the same step the hardware menu key takes.
     */
    public void menuBtnClick(View v){
    	ViewFlipper fl=(ViewFlipper)findViewById(R.id.menu_fliper);
  	    fl.showNext();
    }
    
    /**
     * Moves the menu ViewFlipper back to its previous child.
     */
    public void btnUpClick(View v){
    	ViewFlipper fl=(ViewFlipper)findViewById(R.id.menu_fliper);
  	    fl.showPrevious();
    }
    
    /**
     * Switching repeat on clears whichever of list or shuffle is on. The else-if clears only one
     * of them, which is enough while the handlers keep at most one mode on. Looping is set on the
     * current player, and playAu reapplies it for later tracks.
     */
    public void repeatClick(View v){
    	ToggleButton rep=(ToggleButton)findViewById(R.id.rep3);
    	ToggleButton lst=(ToggleButton)findViewById(R.id.list3);
    	ToggleButton shuf=(ToggleButton)findViewById(R.id.shuf3);
    	if(rep.isChecked()){ //check
    		if(listplay){
    		listplay=false;
    		lst.setChecked(false);
    		}
    		else if(shuffle){
    			shuffle = false;
    			shuf.setChecked(false);
    		}
    		mp.setLooping(true);
    	}else{
    		//uncheck
    		mp.setLooping(false);
    	}
    }
    
    /**
     * Switching shuffle on clears list or repeat; here repeat is detected from the player's
     * looping flag rather than from the toggle.
     */
    public void onshufClick(View v){
    	ToggleButton rep=(ToggleButton)findViewById(R.id.rep3);
    	ToggleButton lst=(ToggleButton)findViewById(R.id.list3);
    	ToggleButton shuf=(ToggleButton)findViewById(R.id.shuf3);
    	if(shuf.isChecked()){ //check
    		if(listplay){
    		listplay=false;
    		lst.setChecked(false);
    		}
    		else if(mp.isLooping()){
    			mp.setLooping(false);
    			rep.setChecked(false);
    		}
    		shuffle = true;
    	}else{
    		//uncheck
    		shuffle = false;
    	}
    }
    
    /**
     * Switching list on clears repeat or shuffle in the same way, detecting repeat from the
     * player's looping flag.
     */
    public void onlistClick(View v){
    	ToggleButton rep=(ToggleButton)findViewById(R.id.rep3);
    	ToggleButton lst=(ToggleButton)findViewById(R.id.list3);
    	ToggleButton shuf=(ToggleButton)findViewById(R.id.shuf3);
    	if(lst.isChecked()){ //check
    		if(mp.isLooping()){
    		mp.setLooping(false);
    		rep.setChecked(false);
    		}
    		else if(shuffle){
    			shuffle = false;
    			shuf.setChecked(false);
    		}
    		listplay = true;
    	}else{
    		//uncheck
    		listplay = false;
    	}
    }
    
    /**
     * Finishing the activity leads to onDestroy, which stops and releases the player.
     */
    public void closeClick(View v){
    this.finish();
    }
    
	
	//Test btn function
	public void clicktest(View v){
	}
    
}
