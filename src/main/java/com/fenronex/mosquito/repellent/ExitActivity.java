/*
 * Exit screen that, when the network is up, downloads an XML feed on a background thread and shows
 * up to four featured apps as pulsing tiles, each with a name, an image and a store link.
 * GetAppTask parses the feed in doInBackground into the shared name, link and image fields. Its
 * onPostExecute then posts message 0 to listHandler, which runs on the main thread and copies
 * those fields into the text and image views. A tile opens its link only once the task has set it.
 * The yes button and the back key kill the app process, while the no button returns to
 * MainActivity.
 */
package com.fenronex.mosquito.repellent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * App featured your app detail fetch from server.
 * 
 * @see Activity
 * */
public class ExitActivity extends Activity
{
	/**
	 * Default feed address; doInBackground uses the feed.url system property instead when that
	 * property is set.
	 */
	static final String URL = "https://feeds.example/featured/mosquito.xml";
	/**
	 * Tag of each featured entry; the next three keys name the child values read from each of the
	 * first four such entries.
	 */
	static final String KEY_WALLPAPER = "hdwallpaper";
	static final String KEY_NAME = "name";
	static final String KEY_LINK = "applink";
	static final String KEY_IMAGE = "images";
	
	DisplayImageOptions  image_loader_options;
	GetAppTask get_app_task;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/** Variable */
	String url, name1, link1, im1, name2, link2, im2, name3, link3, im3, name4, link4, im4;
	/**
	 * Tile views: img1/txt1 show im1/name1 and so on; the string fields above are written by
	 * GetAppTask in the background and read by listHandler on the main thread.
	 */
	ImageView img1, img2, img3, img4;
	TextView txt1, txt2, txt3, txt4;
	Button slider, home;
	/**
	 * appimage, appimage1, appimage2 and appimage3 are the tappable tiles that open link1, link2,
	 * link3 and link4 in that order.
	 */
	RelativeLayout appimage, appimage1, appimage2, appimage3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exit);

       // The image loader is initialised here because the displayImage calls in listHandler need
       // it set up first.
       imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// The loading drawable stands in while loading, for a null or empty URI and on failure;
		// bitmaps are cached in memory and on disk as RGB_565.
		image_loader_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sample_loading) // resource or
																// drawable
		.showImageForEmptyUri(R.drawable.sample_loading) // resource or
															// drawable
		.showImageOnFail(R.drawable.sample_loading) // resource or drawable
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		appimage=(RelativeLayout)findViewById(R.id.secondlayout);
		appimage2=(RelativeLayout)findViewById(R.id.thirdlayout);
		
		appimage1=(RelativeLayout)findViewById(R.id.secondlayout1);
		appimage3=(RelativeLayout)findViewById(R.id.thirdlayout1);
		
		 // One ScaleAnimation object is shared by all four tiles, scaling each between 100% and
		 // 90% about its centre; the setters after each start adjust that same object to a 600 ms
		 // linear back-and-forth that never stops.
		 Animation pulse = new ScaleAnimation(1f, 0.90f, 1f, 0.90f,
                 Animation.RELATIVE_TO_SELF, 0.5f,
                 Animation.RELATIVE_TO_SELF, 0.5f);
     appimage.startAnimation(pulse);
     pulse.setDuration(600);
     pulse.setInterpolator(new LinearInterpolator());
     pulse.setRepeatCount(Animation.INFINITE);
     pulse.setRepeatMode(Animation.REVERSE);
		
		
     appimage1.startAnimation(pulse);
     pulse.setDuration(600);
     pulse.setInterpolator(new LinearInterpolator());
     pulse.setRepeatCount(Animation.INFINITE);
     pulse.setRepeatMode(Animation.REVERSE);
     
 appimage2.startAnimation(pulse);
     pulse.setDuration(600);
     pulse.setInterpolator(new LinearInterpolator());
     pulse.setRepeatCount(Animation.INFINITE);
     pulse.setRepeatMode(Animation.REVERSE);
 
     
 appimage3.startAnimation(pulse);
     pulse.setDuration(600);
     pulse.setInterpolator(new LinearInterpolator());
     pulse.setRepeatCount(Animation.INFINITE);
     pulse.setRepeatMode(Animation.REVERSE);
		
		/** Images */
		img1=(ImageView)findViewById(R.id.img1);
		txt1=(TextView)findViewById(R.id.txt1);
		
		img2=(ImageView)findViewById(R.id.img2);
		txt2=(TextView)findViewById(R.id.txt2);
		
		img3=(ImageView)findViewById(R.id.img3);
		txt3=(TextView)findViewById(R.id.txt3);
		
		img4=(ImageView)findViewById(R.id.img4);
		txt4=(TextView)findViewById(R.id.txt4);
		
		
		Button homeBtn = (Button) findViewById(R.id.yes);
		Button noBtn = (Button) findViewById(R.id.no);

		homeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Sends the task to the background and finishes this screen, then kills the app's
				// own process, so MainActivity beneath it ends as well.
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);

			}
		});
		
		
		/** Go Back and main screen */
		noBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity in the task,
				// including this exit screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	
		
		// The feed is fetched only when isOnline reports a connection; otherwise a dialog appears
		// and the link fields stay null, so tile taps do nothing.
		if (isOnline())
        {
            get_app_task=new GetAppTask();
            get_app_task.execute();
        }
        
        else
        {
			dialog_message("Please Check Internet Connection!!!!");
        }
		
		appimage.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// link1 stays null until GetAppTask has parsed a first entry, so an early tap or a
				// failed fetch is ignored rather than parsing a null URI.
				if (link1 == null) return;
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(link1));
				startActivity(goToMarket);
				
			}
		});
		
		appimage1.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if (link2 == null) return;
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(link2));
				startActivity(goToMarket);
				
			}
		});
		
		appimage2.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if (link3 == null) return;
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(link3));
				startActivity(goToMarket);
				
				
			}
		});
		
		appimage3.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				if (link4 == null) return;
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(link4));
				startActivity(goToMarket);
			}
		});
		
	}

	/** Call the main Screen at onBackPress */
	@Override
	public void onBackPressed()
	{
		// Back quits the whole app in the same way as the yes button, rather than returning to
		// MainActivity.
		moveTaskToBack(true);
		finish();
		int pid = android.os.Process.myPid();
		
		/** Kill the Process */
		android.os.Process.killProcess(pid);
		System.exit(0);
		
	}
	
	/** Handler of featured app */
	private Handler listHandler = new Handler() 
	{
		// Because it is built with the no-argument constructor while the activity is constructed,
		// this handler is bound to the main thread's looper, so handleMessage may touch views.
		// Message 0 fills the tiles from the parsed fields; message 1 only logs.
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:
				Log.e("Handler List ::" , "Succeed...");
				try
				{
					
					// A null name from a missing entry leaves that text view empty.
					txt1.setText(name1);
					txt2.setText(name2);
					txt3.setText(name3);
					txt4.setText(name4);
					
					
					// Spaces in image URLs are percent-encoded before loading, so "my app.png"
					// becomes "my%20app.png"; a null URL stays null, and displayImage then shows
					// the empty-URI drawable.
					if (im1 != null) im1 = im1.replaceAll(" ", "%20");
					if (im2 != null) im2 = im2.replaceAll(" ", "%20");
					if (im3 != null) im3 = im3.replaceAll(" ", "%20");
					if (im4 != null) im4 = im4.replaceAll(" ", "%20");
					
					imageLoader.displayImage(im1, img1, image_loader_options);
					
					imageLoader.displayImage(im2, img2, image_loader_options);
					
					imageLoader.displayImage(im3, img3, image_loader_options);
					
					imageLoader.displayImage(im4, img4, image_loader_options);
					
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 1:
				Log.e("Handler List ::" , "Failed...");
				break;
			}
		}
	};
	
	/** GetAppTask Class */
	public class GetAppTask extends AsyncTask<String, Void, String> 
	{
        
        protected void onPreExecute()
        {

        }
        
        /**
         * Runs off the main thread and fills the shared fields for up to four entries; entries
         * past the fourth are ignored, and missing ones leave their fields null. Any Exception is
         * caught here, so the method returns null normally and onPostExecute still runs.
         */
        @Override
		public String doInBackground(String... args) 
		{
			
			try
			{
				
				/** Create new XMLParse Class Object */
				XMLParser parser = new XMLParser();
				
				/** Get a Xml document from url */
				if(!URL.equals(""))
				{
					// The feed.url system property overrides URL when it is set.
					String xml = parser.getXmlFromUrl(System.getProperty("feed.url", URL));
					
					// A null result, or a body containing the text "404 Not Found", skips parsing
					// and leaves every field null.
					if(xml != null && !xml.contains("404 Not Found"))
					{
						/** Parse Document */
						Document doc = parser.getDomElement(xml);
					
						/** Apply node by these tag name */
						NodeList nl = doc.getElementsByTagName(KEY_WALLPAPER);
				
						/** Execute while from here */
						for (int i = 0; i < nl.getLength(); i++) 
						{
							// Index i picks the slot: i=0 fills name1/link1/im1, i=1 fills the
							// second set, and so on up to i=3.
							Element e = (Element) nl.item(i);
							
							if(i == 0)
							{
								/** Get Name */
								name1 = parser.getValue(e, KEY_NAME); 
								link1 = parser.getValue(e, KEY_LINK);
								im1 = parser.getValue(e, KEY_IMAGE);
							}
							else if(i == 1)
							{
								/** Get Name */
								name2 = parser.getValue(e, KEY_NAME); 
								link2 = parser.getValue(e, KEY_LINK);
								im2 = parser.getValue(e, KEY_IMAGE);
							}
							else if(i == 2)
							{
								/** Get Name */
								name3 = parser.getValue(e, KEY_NAME); 
								link3 = parser.getValue(e, KEY_LINK);
								im3 = parser.getValue(e, KEY_IMAGE);
							}
							else if(i == 3)
							{
								/** Get Name */
								name4 = parser.getValue(e, KEY_NAME); 
								link4 = parser.getValue(e, KEY_LINK);
								im4 = parser.getValue(e, KEY_IMAGE);
							}
						}
					}
				}
			} 
			catch (Exception e)	
			{
				// Message 1 only logs; the method still returns afterwards, so onPostExecute later
				// posts message 0 as well.
				listHandler.sendMessage(listHandler.obtainMessage(1));
				e.printStackTrace();
			}
			
			return null;
			
		}

		
        /**
         * Runs on the main thread after doInBackground and hands off to listHandler, which fills
         * the views with whatever fields were set.
         */
        protected void onPostExecute(String result) 
        {
			listHandler.sendMessage(listHandler.obtainMessage(0));
		}
	}
	
	/** This technique applies the Network Status */
	public boolean isOnline() 
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports connecting-or-connected, available
		// and connected; getActiveNetworkInfo returns null when there is no default network.
		if (netInfo != null && netInfo.isConnectedOrConnecting()&& cm.getActiveNetworkInfo().isAvailable()&& cm.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		return false;
	}
	
	/** Show The Dialog Message */
	public void dialog_message(String msg)
	{
			
		// The dialog is non-cancelable, so back presses and outside taps leave it open and only OK
		// dismisses it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Title
		alertDialog.setTitle("Alert !");
		// Setting Dialog Message
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(false);
		
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			alertDialog.dismiss();
			            			
			  		}
			    });
		// Showing Alert Message
			    alertDialog.show();		
	}
}
