/*
 * Drives BackChangerActivity through its real grid and result callback under Robolectric, with
 * native graphics so photos are really decoded, drawn and JPEG-compressed. tapFrame clicks a grid
 * cell and returns the picker intent. handBack writes photo bytes to a cache file and answers that
 * intent. Then the saved folder, the framed pixels and the next started activity are checked.
 */
package com.pridanor.locket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.pridanor.locket.photo.frames.gallery.ImageDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackChangerActivityTest {

	private BackChangerActivity activity;
	private File folder;

	@Before
	public void openPicker() {
		activity = Robolectric.buildActivity(BackChangerActivity.class).setup().get();
		// Internal-storage folder, the one the activity falls back to when MyGallery.isSdPresent()
		// is false.
		folder = new File(activity.getFilesDir(), "BesLocketFrame");
	}

	private Intent tapFrame(int position) {
		GridView grid = activity.findViewById(R.id.gridView);
		// A null view is fine because onItemClick uses only the position.
		grid.performItemClick(null, position, position);
		// Takes the picker intent off the started-activity queue, so a later
		// getNextStartedActivity sees only what follows.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void handBack(int resultCode, byte[] photo) throws Exception {
		File file = new File(activity.getCacheDir(), "photo");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(photo);
		}
		// Always taps position 4, which makes the frame resource sf_5; the result answers the
		// request that the tap started.
		shadowOf(activity).receiveResult(tapFrame(4), resultCode, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void pickerShowsTheSixtyFiveFramesAsSixthSizeThumbnails() {
		GridView grid = activity.findViewById(R.id.gridView);
		assertEquals(65, grid.getAdapter().getCount());
		// Position 64 is the last of the 65 cells.
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(64, null, grid);
		Bitmap thumb = ((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap();
		// With integer division the thumbnail is 300 / 6 = 50 by 400 / 6 = 66.
		assertEquals(300 / 6, thumb.getWidth());
		assertEquals(400 / 6, thumb.getHeight());
	}

	@Test
	public void tappingAFrameAsksForAPhoto() {
		Intent pick = tapFrame(10);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
	}

	@Test
	public void pickedPhotoIsSavedInTheFrameAndOpened() throws Exception {
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoded photo is still pure blue before it is stretched.
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		handBack(Activity.RESULT_OK, png.toByteArray());

		String[] saved = folder.list();
		// One save gives exactly one file, since createTempFile makes a new name each time.
		assertEquals(1, saved.length);
		Bitmap framed = BitmapFactory.decodeFile(new File(folder, saved[0]).getPath());
		Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sf_5);
		assertEquals(frame.getWidth(), framed.getWidth());
		assertEquals(frame.getHeight(), framed.getHeight());
		// At (150, 200) the frame is transparent and the stretched photo shows; at (5, 5) the
		// frame covers it.
		assertColor(Color.BLUE, framed.getPixel(150, 200));
		assertColor(frame.getPixel(5, 5), framed.getPixel(5, 5));

		// The picker intent was already taken in tapFrame, so this is the ImageDetail start.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(saved[0], detail.getStringExtra("ImgUrl"));
	}

	@Test
	public void cancelledOrUnreadablePhotoSavesNothing() throws Exception {
		handBack(Activity.RESULT_CANCELED, new byte[0]);
		// File.list returns null for a folder that does not exist, which shows it was never even
		// created.
		assertNull(folder.list());
		assertNull(ShadowToast.getTextOfLatestToast());

		// as on a device, bytes that are no image decode to null
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		handBack(Activity.RESULT_OK, "not an image".getBytes());
		assertNull(folder.list());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		// Decoding to null makes createScaledBitmap throw, so the toast appears and no ImageDetail
		// is queued.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// JPEG is lossy: each channel within a small margin
	private static void assertColor(int expected, int actual) {
		// A tolerance of 8 on each channel, in 0 to 255.
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}
}
