package com.pridanor.locket.photo.frames.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridanor.locket.photo.frames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the images saved in the app folder as a three-column grid and opens one on tap.
 */
public class MyGallery extends Activity 
{
	private GridView gridView;
	private ImageAdapter imageAdapter;
	private String[] imageFileList; 
	private String _location;
	private LinearLayout adLayout;
	private AdView adview;
	private String newFolder = "/BesLocketFrame/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	/**
	 * Decoded images in the same order as imageFileList, which the click handler relies on.
	 */
	private ArrayList<Bitmap> photo=new ArrayList<Bitmap>();
	/**
	 * Scaled thumbnails keyed by grid position.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);	
		
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.AddRelativeLayout);

		// banner ad //

		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER); // set the ad size
		adview.setAdUnitId(getString(R.string.adMobId));
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest.Builder().build();

		adview.loadAd(request);
		
		if (isOnline() == true) {
			adContainer.setVisibility(View.VISIBLE);
		} else {
			adContainer.setVisibility(View.GONE);

		}
		
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Intent intent=new Intent(MyGallery.this,ImageDetail.class);
				// Passes only the file name; ImageDetail rebuilds the full path from the same
				// folder.
				intent.putExtra("ImgUrl", imageFileList[position]);
				startActivity(intent);
			}			
			
		});
		// This first load reads the folder as it is, so a delete made before the gallery opened
		// (from the frame picker's detail screen) must not start a second load in onStart.
		ImageDetail.deleted=false;
		new MyGalleryAsy().execute();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads only after a delete, so returning without deleting keeps the current grid.
		if(ImageDetail.deleted==true)
		{
			// A fresh list is used rather than clearing, since the running adapter reads photo
			// directly; the grid lets go of that adapter while the background load refills photo
			// and imageFileList, and gets a new one when the load ends.
			photo=new ArrayList<Bitmap>();
			gridView.setAdapter(null);
			// thumbnails are cached by position, so they are stale after a deletion
			cache.clear();
			new MyGalleryAsy().execute();
			ImageDetail.deleted=false;
		}
	}
	
	// check network
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	
	// Loads the saved images in the background and then fills the grid
	public class MyGalleryAsy extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog dialog; 
		Bitmap mBitmap;

		@Override
		protected void onPreExecute()
		{
			dialog = ProgressDialog.show(MyGallery.this, "", "Loading ...", true);
			// ProgressDialog.show already displays the dialog; this second call leaves it showing.
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			readImage();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			dialog.dismiss();
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
			// A third of the screen width, used as each cell's height to fit three columns.
			int columnWidth = displayMetrics.widthPixels/3;
		
			// With no photos no adapter is set, so after deleting the last image the grid,
			// emptied when the reload started, stays empty.
			if(photo.size()>0)
			{			
			imageAdapter=new ImageAdapter(MyGallery.this,columnWidth);
			gridView.setAdapter(imageAdapter);
			}
		}
	}
	
	private void readImage()
	{
		try 
		{
			if (isSdPresent()) 
			{
				 _location = extStorageDirectory + newFolder;
			} 
			else 
			{
				_location = this.getFilesDir() + newFolder;
			}
			
			File folder = new File(_location);			
				
			if (folder.isDirectory()) 
			{	
				// folder.list gives names in no set order, and imageFileList is replaced before
				// photo is refilled.
				imageFileList = folder.list();
				if (imageFileList!=null)
				{						
				  for(int i=0;i<imageFileList.length;i++)
				   {
					try 
					{ 
						// A file that fails to decode adds null to photo without throwing here,
						// which keeps positions aligned with imageFileList; cacheImage leaves that
						// cell empty.
						photo.add(decodeFile(new File(_location+imageFileList[i].trim())));
					} 
					catch (Exception e) 
					{
					}
				 }		
				}	
			}
			
		} 
		catch (Exception e) {
		}
	}

	
	// Check that Card  Is Available or not
	public static boolean isSdPresent()
	{
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	
// Grid adapter showing the scaled saved images
	
	public class ImageAdapter  extends BaseAdapter
	{
		private Context context;
		private LayoutInflater layoutInflater;
		private int width;
		
		public ImageAdapter(Context c)
		{
			context = c;		
		}
		
		public ImageAdapter(Context c, int width) 
		{
			context = c;
			this.width=width;
		}
		
		@Override
		public int getCount()
		{
			return photo.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			return null;
		}
		
		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.galleryadapter, null);
			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, width));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, width));
			imageView.setImageBitmap(cacheImage(position));
			return v;
		}
		
		public void updateItemList(ArrayList<Bitmap> newItemList) 
		{
		  // Swapping the list does not clear the position cache, so stale thumbnails can show.
		  photo = newItemList;
	      notifyDataSetChanged();
		}	
	}
	
	// Scales a loaded photo down to one sixth of its size and caches it
			@SuppressWarnings("deprecation")
			private Bitmap cacheImage(final Integer position) 
			{
				Bitmap captureBitmap = null;
				
				try 
				{
					
					if (cache.containsKey(position))
						captureBitmap = cache.get(position);
					else 
					{
						 
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;
						
						captureBitmap  = photo.get(position);
						// Integer division: a 420x280 decoded image becomes 70x46.
						if (captureBitmap != null)
						captureBitmap = Bitmap.createScaledBitmap(photo.get(position), captureBitmap.getWidth() /6, captureBitmap.getHeight() /6, true);
							
						cache.put(position, captureBitmap);
					}
				} 
				
				catch (OutOfMemoryError e) 
				{
					// On out-of-memory all thumbnails are dropped and the cell gets the full-size
					// photo if it was already read, or null.
					cache.clear();
				}
				
				return captureBitmap;
			}
			
	private Bitmap decodeFile(File f)
	{
    Bitmap b = null;   
	try 
	{
	    //Decode image size
	    BitmapFactory.Options o = new BitmapFactory.Options();
	    // Reads only the image size, without allocating pixels.
	    o.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(f);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		
	    // halve the sample size while both sides stay at least 70 px
	    int scale;
	    // Doubles the power-of-two scale while halving again keeps both sides at least 70 px; a
	    // 1000x600 image stops at scale 8, decoding to 125x75.
	    for (scale = 1; o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70; scale *= 2) 
	    {
	    }
	    //Decode with inSampleSize
	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	    o2.inSampleSize = scale;
	    // A second stream is opened because the first was consumed by the size pass.
	    in = new FileInputStream(f);
	    b = BitmapFactory.decodeStream(in, null, o2);
	    in.close();
	} 
	
	catch (IOException e) 
	{
	}
    // Null when the file is missing or cannot be decoded.
    return b;
	}
}
