/*
 * Main screen that plays one looping tone at a time through the shared player field, choosing the
 * sound from a clicked view's numeric tag, and swaps between two frames. showAds toggles a fixed
 * tone on and off and dims the screen while it plays; stopping the tone restores the user's
 * brightness. Each back press stops any playing sound. It then either returns from frame2 to
 * frame1, opens ExitActivity the first time, or finishes the activity after that. Banner and
 * interstitial ads load in onCreate, and the interstitial appears as soon as it loads.
 */
package com.fenronex.mosquito.repellent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Main screen: plays the repellent tones and switches between two frames.
 * 
 * @see Activity
 * */

public class MainActivity extends Activity {
	/**
	 * Current tone player, or null when nothing plays; each path here that stops it also releases
	 * it and resets it to null.
	 */
	MediaPlayer player = null;
    /**
     * Set when back first opens ExitActivity; nothing in this class resets it, so the next back
     * press on frame1 finishes the activity.
     */
    boolean confirmExit = false;
    private InterstitialAd interstitialAd;
	SharedPreferences mPrefs;
	Button frebutton1_jan,frebutton3_jan,frebutton5_jan,frebutton6_jan,frebutton12_jan,frebutton14_jan,playbutton_jan,rateus_jan,moreapps_jan;
	LinearLayout frame1,frame2,adsLayout;
	
	/** Called when the activity is first created. */
	@Override
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		/** Set layout */
		setContentView(R.layout.activity_main);

		final AdView adView1 = (AdView) this.findViewById(R.id.adView1);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView1.loadAd(adRequest);
	
		// Create the interstitial
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdNetwork.admob_interstial_ad_unit);
		
		// Defined AdListener
		AdListener adListener = new AdListener() {
			
			// The interstitial is shown from onAdLoaded, that is, as soon as the request below
			// completes.
			@Override
			public void onAdLoaded() {
				// Show the interstitial as soon as it is loaded
				interstitialAd.show();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
			}
			
		};
		
		// Assigned AdListener
		interstitialAd.setAdListener(adListener);
		// The listener is attached before loading starts so that the load result reaches
		// onAdLoaded.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		
		mPrefs = getPreferences(MODE_PRIVATE); 
		 frame1=(LinearLayout)findViewById(R.id.frame1jan);
		 frame2 =(LinearLayout)findViewById(R.id.frame2jan);
		 
		 frebutton1_jan = (Button)findViewById(R.id.frebutton1jan);
		 frebutton3_jan = (Button)findViewById(R.id.frebutton3jan);
		 frebutton5_jan = (Button)findViewById(R.id.frebutton5jan);
		 frebutton6_jan  = (Button)findViewById(R.id.frebutton6jan);
		 frebutton14_jan = (Button)findViewById(R.id.frebutton14jan);
		 frebutton12_jan = (Button)findViewById(R.id.frebutton12jan);
		 playbutton_jan = (Button)findViewById(R.id.play_button_jan);
		 
		 rateus_jan = (Button)findViewById(R.id.ratusjan);
		 moreapps_jan = (Button)findViewById(R.id.morappjan);
		 

		// onclick for Rate Us
		 rateus_jan.setOnClickListener(new View.OnClickListener() { 

				public void onClick(View v) {

					// Store link built from the ratelink string followed by this app's package
					// name.
					String rate_link = getResources().getString(
							R.string.ratelink)
							+ getPackageName();
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(rate_link));
					startActivity(goToMarket);

				}
			});

			// onclick for More apps

		 moreapps_jan.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					String str = getResources().getString(R.string.more_url);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(str));
					startActivity(goToMarket);
				}
			});

			 
			 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean handled = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		// Back stops and releases a playing tone and hands brightness back to the system
	    		// setting before any navigation.
	    		if(player!=null && player.isPlaying()) 
				{
					player.stop();
					player.release();
					player = null;			
					setScreenLight(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
				}
	            // A hidden frame1 means frame2 is on screen, so back returns to frame1 and clears
	            // every tone button's selected state.
	            if (frame1.getVisibility() == View.GONE) {
	            	frame2.setVisibility(View.GONE);
					frame1.setVisibility(View.VISIBLE);
					playbutton_jan.setSelected(false);
					frebutton1_jan.setSelected(false);
					frebutton3_jan.setSelected(false);
					frebutton5_jan.setSelected(false);
					frebutton6_jan.setSelected(false);
					frebutton12_jan.setSelected(false);
					frebutton14_jan.setSelected(false);	
					handled = true;
	            }
	            else if (!confirmExit) {
                    confirmExit = true;
                    // The first back press on frame1 opens the exit screen instead of closing the
                    // app.
                    Intent intent = new Intent(getApplicationContext(),ExitActivity.class);
        			
        			startActivity(intent);
                    handled = true;
                    
                } else {
                    finish();
                    handled = true;
                }
	        }
	        else {
	            // Any other key gets the default handling.
	            handled = super.onKeyDown(keyCode, event);
	        }
	        return handled;
	    }

	@Override
	protected void onPostCreate(android.os.Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		// The player is released whether or not it is playing, so its native resources are freed
		// with the activity.
		if(player != null)
		{
			player.release();
			player = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Maps a mode to a raw resource: 2 is audio16khz, 3 is audio20khz, 4 is audio22khz, 5 is
	 * audio12khz and 6 is audio14khz, while any other value plays audio10khz; the sound loops
	 * until it is stopped.
	 */
	public void playAudio(int mode)
	{
		//release previous player instance
		if(player != null && player.isPlaying()) 
		{
			player.stop();
			player.release();
			player = null;			
		}
		
		switch(mode){
		case 2: 
		player = MediaPlayer.create(MainActivity.this,R.raw.audio16khz);
		player.setLooping(true);
		player.start();
		break;
		case 3: 
		player = MediaPlayer.create(MainActivity.this,R.raw.audio20khz);
		player.setLooping(true);
		player.start();
		break;
		case 4: 
		player = MediaPlayer.create(MainActivity.this,R.raw.audio22khz);
		player.setLooping(true);
		player.start();
		break;
		case 5: 
		player = MediaPlayer.create(MainActivity.this,R.raw.audio12khz);
		player.setLooping(true);
		player.start();
		break;
		case 6: 
		player = MediaPlayer.create(MainActivity.this,R.raw.audio14khz);
		player.setLooping(true);
		player.start();
		break;		
		default: 
		player = MediaPlayer.create(MainActivity.this,R.raw.audio10khz);
		player.setLooping(true);
		player.start();
		
		}
	}
	
	public void playMedia(View v)
	{ 
		 // All tone buttons are cleared before the clicked view is marked, so only one stays
		 // selected.
		 frebutton1_jan.setSelected(false);
		 frebutton3_jan.setSelected(false);
		 frebutton5_jan.setSelected(false);
		 frebutton6_jan.setSelected(false);
		 frebutton12_jan.setSelected(false);
		 frebutton14_jan.setSelected(false);
		 
		v.setSelected(true);
    		// The view's tag must be an integer string: tag "4" plays audio22khz, and a
    		// non-numeric tag throws NumberFormatException.
    		int tag = Integer.parseInt(v.getTag().toString());
    		playAudio(tag);	    		
    		playbutton_jan.setSelected(true);
	}
	
	public void setScreenLight(float value)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// screenBrightness ranges from 0 to 1; BRIGHTNESS_OVERRIDE_NONE hands control back to the
		// user's setting.
		lp.screenBrightness = value;
		getWindow().setAttributes(lp);
	}
	
	public void showAds(View v)
	{
		// Works as a toggle: a playing tone is stopped and brightness and selections are reset;
		// otherwise mode 3 (audio20khz) starts, frebutton5_jan is selected and the screen is
		// dimmed to 0.02.
		if(player != null && player.isPlaying()) 
		{
			player.stop();
			player.release();
			player = null;	
			setScreenLight(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
			frebutton1_jan.setSelected(false);
			frebutton3_jan.setSelected(false);
			frebutton5_jan.setSelected(false);
			frebutton6_jan.setSelected(false);
			frebutton12_jan.setSelected(false);
			frebutton14_jan.setSelected(false);
			playbutton_jan.setSelected(false);
			
		}
		else
		{			
			playAudio(3);
			frebutton1_jan.setSelected(false);
			frebutton3_jan.setSelected(false);
			frebutton5_jan.setSelected(true);
			frebutton6_jan.setSelected(false);
			frebutton12_jan.setSelected(false);
			frebutton14_jan.setSelected(false);
			playbutton_jan.setSelected(true);
        	setScreenLight(0.02f);
    	}
	} 
	public void showFrame(View v)
	{
		// Every tag hides frame1, but only tag 2 shows frame2, so other tags leave frame2's
		// visibility unchanged.
		int tag = Integer.parseInt(v.getTag().toString());
		frame1.setVisibility(View.GONE);
		switch(tag)
		{
		case 2: frame2.setVisibility(View.VISIBLE);	break;
		
		}
		
	}
	
	
}
