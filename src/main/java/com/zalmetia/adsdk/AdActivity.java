/*
 * Shows a full-screen image ad with a close button, and opens the store page for the advertised
 * app when the ad area is tapped. The launching intent supplies two extras: an image file path,
 * which is decoded into a bitmap for the ImageView, and a package name. The package name is held
 * in a final local so the click listener can build the store URI from it. Either button ends the
 * activity.
 */
package com.zalmetia.adsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalmetia.util.MLog;

@SuppressLint("NewApi")
public class AdActivity extends Activity
{
	/**
	 * Extra key for the path of an image file; DataManager fills it with the downloaded image
	 * path, and Utils.createBitmapFromPath decodes it.
	 */
	public static final String KEY_IMAGE = "image-data";
	/**
	 * Extra key for the advertised app's package name, appended to the store URI on tap.
	 */
	public static final String KEY_ANDROID_PACKAGE = "android-package";

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MLog.v("On create");
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String imagePath = extras.getString(KEY_IMAGE);
		final String androidPackage = extras.getString(KEY_ANDROID_PACKAGE);
		MLog.v("image path =" + imagePath);
		
		Bitmap createBitmapFromPath = Utils.createBitmapFromPath(imagePath);
		
		setContentView(R.layout.ad_activity);
		Button btnClose = (Button) findViewById(R.id.close_btn);
		
		ImageView iv = (ImageView) findViewById(R.id.imageView1);
        iv.setImageBitmap(createBitmapFromPath);
        
        // StateListDrawable uses the first state set that matches, so the pressed image is added
        // first and the empty set, which matches any state, goes last as the fallback.
        StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed}, 
		    getResources().getDrawable(R.drawable.ad_cross_selected));
		states.addState(new int[] { }, 
		    getResources().getDrawable(R.drawable.ad_cross_normal));
		
		// setBackground exists only from API 16 (Jelly Bean); older devices use
		// setBackgroundDrawable, and @SuppressLint("NewApi") stops lint flagging the newer call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			btnClose.setBackgroundDrawable(states);
		}
		else
		{
			btnClose.setBackground(states);
		}
		
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				MLog.v("button close clicked");
				AdActivity.this.finish();
			}
		});
		
		FrameLayout ll = (FrameLayout) findViewById(R.id.frame_ll);
		// A tap anywhere on the frame opens the store listing, not just a tap on the image.
		ll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				MLog.v("move to the app @ " + androidPackage);
				try
				{
					// The market: scheme is handled by an installed store app; if none exists,
					// ActivityNotFoundException sends the user to the web store URL instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + androidPackage)));
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + androidPackage)));
				}
				// Finishing after either launch keeps the ad from staying on the back stack.
				AdActivity.this.finish();
			}
		});
		
	}
	
}
