/*
 * Home screen: it hides the title bar, starts the StartApp SDK, and adds an AdMob banner to the
 * adlayout container. Its three buttons all route to onClick, which opens BackChangerActivity,
 * opens the MyGallery activity, or shows a share chooser with a text link to the app. A back press
 * is passed to StartAppAd before the normal finish.
 */
package com.pridanor.locket.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridanor.locket.photo.frames.gallery.MyGallery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener {

	// button //
	private Button startBtn, myWork, share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// StartApp ads //
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		// banner ad //
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		// Created in code, so the size and unit id are set here and must both be set before
		// loadAd.
		AdView adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER); // set the ad size
		adview.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		adLayout.addView(adview);
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest.Builder().build();

		adview.loadAd(request);

		startBtn = (Button) findViewById(R.id.startBtn);
		myWork = (Button) findViewById(R.id.myWork);
		// The moreBtn view is held as share and leads to btnShareOnClick, not to a separate
		// screen.
		share = (Button) findViewById(R.id.moreBtn);

		startBtn.setOnClickListener(this);
		myWork.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.startBtn:

			Intent back = new Intent(MainActivity.this,
					BackChangerActivity.class);
			startActivity(back);

			break;
		case R.id.myWork:

			Intent mygallery = new Intent(MainActivity.this, MyGallery.class);
			startActivity(mygallery);

			break;

		case R.id.moreBtn:

			btnShareOnClick();

			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Runs before super so the ad SDK sees the back press while the activity is still alive.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	
	private void btnShareOnClick() {
		final String AppUrl = "https://play.google.com/store/apps/details?id=com.pridanor.locket.photo.frames";

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// When the task is reset from the launcher, the activity that receives the share is
		// cleared from it.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Locket Photo Frames");

		// Checking to add Google Play's link //

		String sharenow = "Check out Locket Photo Frames"  + " for Photos. Download it today from\n" + AppUrl;

		share.putExtra(Intent.EXTRA_TEXT, sharenow);

		// createChooser shows the app picker every time, even if the user set a default for
		// text/plain.
		startActivity(Intent.createChooser(share, "Share this app via"));

	}

}
