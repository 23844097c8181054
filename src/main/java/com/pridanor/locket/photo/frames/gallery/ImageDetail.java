/*
 * Shows one saved image from the BesLocketFrame folder, under external storage when it is mounted
 * or under the app's files directory otherwise. The file name comes from the ImgUrl extra, which
 * MyGallery sets from its folder listing. A bottom menu offers delete, mail and share. A confirmed
 * delete sets the static deleted flag and finishes, and MyGallery.onStart reads that flag to
 * reload its grid.
 */
package com.pridanor.locket.photo.frames.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridanor.locket.photo.frames.R;
import com.pridanor.locket.photo.frames.constant.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageDetail extends Activity implements View.OnClickListener {

	
	/**
	 * Brought to front in onCreate so the menu draws above the full-size image.
	 */
	RelativeLayout rlMenu;	
	/**
	 * Holds the bare file name from the extra at first, then the full path that the later delete
	 * and mail steps use.
	 */
	private String imgUrl = null;
	private ImageView mainImageView, delButton, mailButton, shareButton;
	private LinearLayout adLayout;
	private AdView adview;
	/**
	 * The slashes on both sides join the storage root to the file name; for a.jpg the path becomes
	 * root + /BesLocketFrame/a.jpg.
	 */
	private String newFolder = "/BesLocketFrame/";
	private String extStorageDirectory = Environment
	.getExternalStorageDirectory().toString();
	/**
	 * Set true only after a successful delete; MyGallery.onStart reloads when it sees true and
	 * sets it back to false.
	 */
	public static boolean deleted=false;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		
		rlMenu=(RelativeLayout)findViewById(R.id.menuBottom);
		rlMenu.bringToFront();
		
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
		
		// Any exception in setup is shown as a toast, and the steps after the throw are skipped,
		// so buttons may be left without listeners.
		try{
			
			
			// banner ad initialization //
			
			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER); // set the ad size
			adview.setAdUnitId(getString(R.string.adMobId));
			adLayout = (LinearLayout) findViewById(R.id.adLayout);
			adLayout.addView(adview);
			// Initiate a generic request to load it with an ad
			AdRequest request = new AdRequest.Builder().build();

			adview.loadAd(request);
			
			// The ad is requested either way; only its container is hidden when there is no
			// network.
			if (isOnline() == true) {
				adContainer.setVisibility(View.VISIBLE);
			} else {
				adContainer.setVisibility(View.GONE);

			}
			
			mainImageView = (ImageView)findViewById(R.id.mainImageView);
			delButton = (ImageView)findViewById(R.id.delButton);
			mailButton = (ImageView)findViewById(R.id.mailButton);
			shareButton = (ImageView)findViewById(R.id.shareButton);
						
			Bundle exBundle = this.getIntent().getExtras();
			if (exBundle != null) {
				imgUrl = exBundle.getString("ImgUrl");
			}

			// Uses the same mounted-state choice as MyGallery, so this resolves to the folder the
			// name was listed from.
			if (isSdPresent()) {
				imgUrl = extStorageDirectory + newFolder + imgUrl;
			} else {
				imgUrl = this.getFilesDir() + newFolder + imgUrl;
			}
			
			if (imgUrl != null) {
				// Decodes at full size; if the file cannot be decoded, the bitmap is null and the
				// view stays empty.
				Bitmap bi = BitmapFactory.decodeFile(imgUrl);
				mainImageView.setImageBitmap(bi);
			}
				
			
			delButton.setOnClickListener(this);
			mailButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);

		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	// Check that Card  Is Available or not
	public static boolean isSdPresent() {
		// Only MEDIA_MOUNTED counts, so read-only or removed storage falls back to the internal
		// files directory.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.delButton:
			confirmDelete();				
			break;
			
		case R.id.mailButton: sendemail();
			 break;
			 
		case R.id.shareButton: 
			btnShareOnClick();
		break;	 
		
		}
	}	
	
	
	// check network
	public boolean isOnline() {
		// A network that is still connecting counts as online.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	private void sendemail() 
	{
		try
		{	
		
			File photo=new File(imgUrl);
		    Uri imageuri=Uri.fromFile(photo);			
		    String url=Constant. AppUrl;
		    SpannableStringBuilder builder = new SpannableStringBuilder();			
			builder.append("Natural Frames For Photos App Available here..Play Link");

            // start and end bracket only the appended link, so the URLSpan covers the URL and not
            // the lead-in text.
            int start = builder.length();
            builder.append(url);
            int end = builder.length();
           
            builder.setSpan(new URLSpan(url), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		
		    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			String[] recipients = new String[]{"mymail@mail.example", "",};
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample mail");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,imageuri);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,builder);
			emailIntent.setType("text/html");	
		    // This second setType replaces text/html, so the intent goes out as image/JPEG with
		    // the photo attached as EXTRA_STREAM.
		    emailIntent.setType("image/JPEG");
			
			startActivity(Intent.createChooser(emailIntent, "Send mail client :"));
		}
		catch (Exception e) 
		{
		   Toast.makeText(getApplicationContext(), e.toString(),Toast.LENGTH_LONG).show();
		}
		
	}
	
	// Asks for confirmation, then deletes the image //
	
	private void confirmDelete() 
	{
		
				// Nothing is deleted until Yes is tapped; Cancel only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Remove Option!");
				builder.setMessage("Are You sure to want to deleted ?");

				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

						
								File fileDel = new File(imgUrl);
								// delete returns false if the file is missing or cannot be
								// removed; the screen then stays open with an error toast.
								boolean isDeleted = fileDel.delete();

								if (isDeleted) {
									deleted=true;
									// Finishing returns to the gallery, whose onStart sees deleted
									// set and reloads the folder.
									finish();
								}

								else {
									Toast.makeText(getApplicationContext(), "error",
											Toast.LENGTH_LONG).show();
								}

							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});

				Dialog dialog = builder.create();
				dialog.show();
			
	}
	
	
	/**
	 * Shares only text with the store link; the image itself is attached only in sendemail.
	 */
	private void btnShareOnClick() {
		final String AppUrl = Constant. AppUrl;

		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Natural Frames For Photos App");

		// Checking to add Google Play's link //

		String sharenow = "Natural Frames For Photos Available here..Play Link "
				+ AppUrl;
		share.putExtra(Intent.EXTRA_TEXT, sharenow);

		startActivity(Intent.createChooser(share, "Share this app via"));

	}
	
	// check network
		private boolean isNetworkConnected() {
			// Unlike isOnline, any active network info counts, even one that is not connected.
			final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			final NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni != null;
		}	

}
