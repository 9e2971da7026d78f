/*
 * Entry activity that makes sure the app may draw over other apps and then starts
 * EasyTouchService, with startForegroundService from API 26. If the permission is missing on API
 * 23 and later, it opens the system overlay settings screen. onActivityResult checks again when
 * the user returns and either starts the service or shows a toast. It also loads a banner ad and
 * six images with Picasso. Its options menu opens SettingActivity under the same permission check,
 * or opens store pages.
 */
package com.game.eightball;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import droidudes.eightballfree.R;

public class MainActivity extends AppCompatActivity
{


	/**
	 * Request code that ties the overlay-settings screen launched here and in the menu to the
	 * branch in onActivityResult.
	 */
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

	@SuppressLint("InlinedApi")
   @Override
   protected void onCreate(Bundle savedInstanceState) 
   {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_main);
       
       Toolbar toolbar = findViewById(R.id.toolbar);
       if (toolbar != null) 
       {
           setSupportActionBar(toolbar);
       }

	   // Before API 23 the overlay permission is granted at install, so the service is started
	   // directly.
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
	   {

		   if (!Settings.canDrawOverlays(this)) 
		   {
			   // The package: URI opens the settings page for this app only instead of the list of
			   // all apps.
			   startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					   Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
		   }else
		   {
			   // With startForegroundService the service must then call startForeground, which
			   // EasyTouchService does in onCreate.
			   if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O)
			   {
				   this.startForegroundService(new Intent(this,EasyTouchService.class));

			   }else
			   {
				   this.startService(new Intent(this,EasyTouchService.class));
			   }

		   }
	   }
	   else
	   {
			this.startService(new Intent(this,EasyTouchService.class));
	   }

       
       
       // Loads a banner ad into the layout's AdView with a default request.
       AdView mAdView = findViewById(R.id.adView1);
       AdRequest adRequest = new AdRequest.Builder().build();
       mAdView.loadAd(adRequest);
       
       // Picasso fetches each image and sets it into its ImageView asynchronously, so onCreate
       // doesn't wait for the downloads.
       Picasso.with(this).load("https://lh3.googleusercontent.com/-IvrBcZfs9Ec/VeXsnazk_0I/AAAAAAAAAYU/JF3J701fdbo/h912/top_left_img.png").into((ImageView)findViewById(R.id.topLeft));
       Picasso.with(this).load("https://lh3.googleusercontent.com/-w2I_D2udWi4/VeXwUObgr0I/AAAAAAAAAY0/48qnyMp8hNs/h912/bottom_right.png").into((ImageView)findViewById(R.id.bottomRight));
       Picasso.with(this).load("https://lh3.googleusercontent.com/-dMsuYg2dd0Y/VeXsThceyHI/AAAAAAAAAYE/-RFpXVFBC8c/h912/mid_img.png").into((ImageView)findViewById(R.id.mid));
       Picasso.with(this).load("https://lh3.googleusercontent.com/-t1E7HhIfwUQ/VeXsbu3vwUI/AAAAAAAAAYM/hpS33d7K_Y0/h912/straight_line1.png").into((ImageView)findViewById(R.id.straightLine1));
       Picasso.with(this).load("https://lh3.googleusercontent.com/-uT39fQC439c/VeXsHpmC7hI/AAAAAAAAAXs/2XkNy825dyo/h912/line_straight3.png").into((ImageView)findViewById(R.id.straightLine2));
       Picasso.with(this).load("https://lh3.googleusercontent.com/-q_3z6PqfnHk/VeXwRCZSPPI/AAAAAAAAAYs/-XmBpeVTnis/h912/angle_img1.png").into((ImageView)findViewById(R.id.angle));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) 
   {
       // Inflate the menu; this adds items to the action bar if it is present.
       getMenuInflater().inflate(R.menu.main, menu);
       return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) 
   {
	   
       int id = item.getItemId();
       if (id == R.id.action_settings)
       {

		   // SettingActivity opens only when overlays are allowed; otherwise the permission screen
		   // is shown again, and coming back from it may start the service.
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		   {
			   if (Settings.canDrawOverlays(this)) {
				   Intent intent = new Intent(this, SettingActivity.class);
				   startActivity(intent);
				   showInterstitial();
			   } else {
				   startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						   Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
			   }
		   }else{
			   Intent intent = new Intent(this, SettingActivity.class);
			   startActivity(intent);
			   showInterstitial();
		   }



           return true;
       }
       
       if(id == R.id.action_more_apps)
       {
    	   // The web store search is tried first; if starting it throws, the market: scheme search
    	   // is tried instead.
    	   try
    	   {
			   Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://market.android.com/search?q=pub:Home+of+Education"));
				startActivity(intent);
    	   }catch(Exception e)
    	   {
    		   e.printStackTrace();
    		   Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:Home+of+Education"));
				startActivity(intent);
    	   }
    	return true;
       }else if (id == R.id.action_rate)
	   {
           	// Opens the store page for this app's own package id; if no app handles market: URIs,
           	// a toast is shown instead.
           	Uri uri = Uri.parse("market://details?id=" + this.getBaseContext().getPackageName());
           	Intent notifyIntent = new Intent(Intent.ACTION_VIEW, uri);
           	try
           	{
               startActivity(notifyIntent);
           	} 
           	catch (ActivityNotFoundException e) 
           	{
               Toast.makeText(this.getBaseContext(),"Couldn't launch the market", Toast.LENGTH_LONG).show();
           	}
           
           return true;

       }else if (id == R.id.action_pro_version)
	   {
           	// Same as rating, but for a fixed package id other than this app's.
           	Uri uri = Uri.parse("market://details?id=" + "droidudes.eightball");
           	Intent notifyIntent = new Intent(Intent.ACTION_VIEW, uri);
           	try
           	{
               	startActivity(notifyIntent);
           	}catch (ActivityNotFoundException e)
           	{
               Toast.makeText(this.getBaseContext(),"Couldn't launch the market", Toast.LENGTH_LONG).show();
           	}
           	
          return true;
      }

       return super.onOptionsItemSelected(item);
   }
   
   @Override
   public void onBackPressed() 
   {
	  
	   super.onBackPressed();
   }


   /**
    * canDrawOverlays needs API 23; this request code is only issued from branches taken on API 23
    * and later.
    */
   @TargetApi(23)
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	   if (requestCode == OVERLAY_PERMISSION_REQ_CODE)
	   {
		   if (Settings.canDrawOverlays(this))
		   {
			   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			   {
				   this.startForegroundService(new Intent(this, EasyTouchService.class));

			   } else
			   {
				   this.startService(new Intent(this, EasyTouchService.class));
			   }

		   } else
		   {
			   Toast.makeText(this, "Please allow this to draw over other apps to use.", Toast.LENGTH_LONG).show();
		   }
	   }
   }
   private void showInterstitial()
   {
   }
	
}
