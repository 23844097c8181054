/*
 * Shows a fixed set of frame drawables as grid cells, one cell per entry of the images array. Each
 * cell is a newly inflated galleryadapter layout holding an ImageView that fills the cell's width
 * and is exactly width pixels tall. The bitmap for a cell comes from cacheImage, which decodes the
 * drawable at the same position in Constant.imageGallery and shrinks it to a sixth of its size.
 * Results are kept per position in a HashMap, so scrolling back to a cell reuses the scaled bitmap
 * instead of decoding again.
 */
package com.pridanor.locket.photo.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridanor.locket.photo.frames.constant.Constant;

import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter 
{
	Context context;
	/**
	 * Used as the height in pixels of both the image and its cell, so the caller picks the row
	 * height.
	 */
	int width;
	// To cache bitmap
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private int[] images;
	
	public GridViewAdapter(Context con,int[] images,int  wid) {
		context = con;
		this.images=images;
		width=wid;
	}

	public int getCount() 
	{
		return images.length;
	}

	public Object getItem(int position) 
	{
		return images[position];
	}

	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * convertView is ignored, so every call builds a new view tree; only the bitmap is reused,
	 * through the cache.
	 */
	public View getView(int pos, View convertView, ViewGroup viewGroup) 
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = layoutInflater.inflate(R.layout.galleryadapter, null);
		
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.galleryLayout);
		
		ImageView imageView = new ImageView(context);
		layout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,width));
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The cell's own list params must also carry the height, or the grid would size the row
		// from the layout's content.
		layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,width));
		imageView.setImageBitmap(cacheImage(pos));
		
		return v;
	}
	
	// Decodes a gallery drawable at one sixth of its size and caches it
		@SuppressWarnings("deprecation")
		private Bitmap cacheImage(Integer position) 
		{
			Bitmap captureBitmap = null;
			
			try 
			{
				// A cache hit skips both the decode and the scale, and returns the same Bitmap
				// object for that position.
				if (cache.containsKey(position))
					captureBitmap = cache.get(position);
				else 
				{
					 
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					
					captureBitmap  = BitmapFactory.decodeResource(context.getResources(), Constant.imageGallery[position], options);
					
					// Integer division by 6: a 600x900 drawable is decoded and then scaled to
					// 100x150 before caching.
					captureBitmap = Bitmap.createScaledBitmap(captureBitmap, captureBitmap.getWidth() /6, captureBitmap.getHeight() /6, true);
						
					cache.put(position, captureBitmap);
				}
			} 
			
			catch (OutOfMemoryError e) 
			{
				// The cache is emptied to free memory, and the method returns whatever
				// captureBitmap held when the error hit: null if the decode failed, or the
				// unscaled bitmap if scaling failed, which is then not cached.
				cache.clear();
			}
			
			return captureBitmap;
		}
}
