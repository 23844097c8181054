/*
 * Lets the user pick a frame from a grid, then a photo, and saves the photo drawn under that frame
 * as a JPEG before opening it in ImageDetail. A tap stores the grid position in framePosition and
 * starts the system image picker. onActivityResult reads that field when the picker returns. It
 * stretches the photo to the frame's size, draws the frame over it and writes the result under a
 * name from createTempFile. It then passes only that file name on.
 */
package com.pridanor.locket.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.pridanor.locket.photo.frames.constant.Constant;
import com.pridanor.locket.photo.frames.gallery.ImageDetail;
import com.pridanor.locket.photo.frames.gallery.MyGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Frame picker: shows the frames as a three-column grid, asks for a photo when one is tapped, puts
 * the photo in that frame, saves it in the app folder and opens it.
 */
public class BackChangerActivity extends Activity 
{
	/**
	 * Request code checked in onActivityResult, so results from any other request are ignored.
	 */
	private static final int PICK_PHOTO = 1;
	/**
	 * Index into Constant.imageGallery; it is set on a tap and read only when the picker answers,
	 * because the tap and the result arrive in separate callbacks.
	 */
	private int framePosition;
	/**
	 * Appended to the external storage root, or to getFilesDir() when MyGallery.isSdPresent() is
	 * false.
	 */
	private String newFolder = "/BesLocketFrame/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// Each cell is given a third of the screen width, e.g. 1080 px wide gives 360.
		gridView.setAdapter(new GridViewAdapter(this, Constant.imageGallery, displayMetrics.widthPixels/3));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				framePosition = position;
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pick, PICK_PHOTO);
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result returns here, before any file or folder is touched,
		// and shows no toast.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null)
			return;
		try 
		{
			InputStream in = getContentResolver().openInputStream(data.getData());
			// BitmapFactory.decodeStream returns null for bytes that are not an image; the failure
			// surfaces one step later, in createScaledBitmap.
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			Bitmap frame = BitmapFactory.decodeResource(getResources(), Constant.imageGallery[framePosition]);
			// createScaledBitmap stretches the photo to the frame and throws when it could not be decoded
			Bitmap photo = Bitmap.createScaledBitmap(picked, frame.getWidth(), frame.getHeight(), true);
			Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(framed);
			// The photo goes down first and the frame is drawn on top, so the photo shows only
			// where the frame is transparent; swapping these two calls would hide the frame.
			canvas.drawBitmap(photo, 0, 0, null);
			canvas.drawBitmap(frame, 0, 0, null);
			
			File folder = new File(MyGallery.isSdPresent() ? extStorageDirectory + newFolder : getFilesDir() + newFolder);
			// The result of mkdirs is not checked; if the folder cannot be made, createTempFile
			// throws and the catch shows the error.
			folder.mkdirs();
			// Each save gets a fresh name starting with "frame" and ending in ".jpg", so earlier
			// results are never overwritten.
			File saved = File.createTempFile("frame", ".jpg", folder);
			FileOutputStream out = new FileOutputStream(saved);
			framed.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			
			Intent intent = new Intent(this, ImageDetail.class);
			// Only the bare name is sent, so ImageDetail has to resolve it against the same
			// folder.
			intent.putExtra("ImgUrl", saved.getName());
			startActivity(intent);
		} 
		catch (Exception e) 
		{
			// Any failure ends here, shown as the exception text in a long toast; the file is not
			// written and ImageDetail is not started.
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
