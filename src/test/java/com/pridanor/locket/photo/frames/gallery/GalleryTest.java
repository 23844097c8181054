/*
 * Tests MyGallery and ImageDetail against real JPEG files in the app's internal BesLocketFrame
 * folder, filled before each test with one wide and one tall image. MyGallery loads the list in an
 * AsyncTask whose work runs at once here. Its result is posted to the main looper, and loadedGrid
 * idles that looper before reading the grid. ImageDetail is opened with just the file name, as
 * BackChangerActivity sends it. The tests cover deleting, mailing, sharing, reloading after a
 * delete, and the banner when online and offline.
 */
package com.pridanor.locket.photo.frames.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.pridanor.locket.photo.frames.R;
import com.pridanor.locket.photo.frames.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the tests marked NATIVE decode real pixels; the rest use Robolectric's default graphics.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private File folder;

	@Before
	public void saveTwoImages() throws Exception {
		// the gallery's loading task runs where it is started; its result is posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Same folder that BackChangerActivity writes to when there is no SD card.
		folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "BesLocketFrame");
		folder.mkdirs();
		// Opposite orientations let a thumbnail's shape tell which file it came from.
		save("wide.jpg", 420, 280);
		save("tall.jpg", 280, 420);
	}

	private void save(String name, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static GridView loadedGrid(MyGallery gallery) {
		// Runs the posted result, which sets the adapter and dismisses the loading dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery.findViewById(R.id.gridView);
	}

	private static ImageDetail openDetail(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetail.class).putExtra("ImgUrl", name);
		return Robolectric.buildActivity(ImageDetail.class, intent).setup().get();
	}

	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs the work that the button click posted, such as the delete and the finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the activities see being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void galleryShowsTheSavedImagesAndATapOpensThatImage() {
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
		// Read right after setup, before the looper idles, so the loading dialog is still the
		// latest one.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading ...", shadowOf(loading).getMessage());
		GridView grid = loadedGrid(gallery);
		assertFalse(loading.isShowing());
		assertEquals(2, grid.getAdapter().getCount());

		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
		Bitmap thumb = ((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap();
		grid.performItemClick(cell, 0, 0);
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
		// sampled down to 105x70 or 70x105, then a sixth of that
		assertEquals(thumb.getWidth() > thumb.getHeight() ? "wide.jpg" : "tall.jpg", detail.getStringExtra("ImgUrl"));
		// 420x280 is sampled to 105x70, then a sixth of that is 17x11; the tall image gives 11x17,
		// so the shorter side is 11 either way.
		assertEquals(11, Math.min(thumb.getWidth(), thumb.getHeight()));
	}

	@Test
	public void deleteYesRemovesTheFileAndTheGalleryReloadsWithOneFewer() {
		ActivityController<MyGallery> controller = Robolectric.buildActivity(MyGallery.class).setup();
		assertEquals(2, loadedGrid(controller.get()).getAdapter().getCount());
		// Stopping the gallery lets the later restart show whether it reloads on return.
		controller.pause().stop();

		ImageDetail detail = openDetail("wide.jpg");
		detail.findViewById(R.id.delButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(folder, "wide.jpg").exists());
		// A successful delete closes the detail screen.
		assertTrue(detail.isFinishing());

		controller.restart().resume();
		assertEquals(1, loadedGrid(controller.get()).getAdapter().getCount());
		controller.pause().stop();

		openDetail("tall.jpg").findViewById(R.id.delButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		controller.restart().resume();
		// With both files gone the grid holds no cells.
		assertEquals(0, loadedGrid(controller.get()).getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the default canvas decodes any file as an image
	public void aFileThatIsNoImageGetsAnEmptyCell() throws Exception {
		// An empty non-image file still counts as a gallery entry.
		new File(folder, "notes.txt").createNewFile();
		GridView grid = loadedGrid(Robolectric.buildActivity(MyGallery.class).setup().get());
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// The only check is that building a cell for each entry, including the unreadable one,
			// does not throw.
			grid.getAdapter().getView(i, null, grid);
		}
	}

	@Test
	public void galleryOpenedAfterADeleteElsewhereListsEachImageOnce() throws Exception {
		openDetail("wide.jpg").findViewById(R.id.delButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Same name saved again, so the folder once more holds two images.
		save("wide.jpg", 420, 280);
		// loading tasks that start only once the gallery is on screen, as a busy device may run them
		List<Runnable> pending = new ArrayList<>();
		// Tasks are held back and run only after setup, once the gallery is already on screen.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
		pending.forEach(Runnable::run);
		// Two, not three or four: each file appears once even when loading finishes late.
		assertEquals(2, loadedGrid(gallery).getAdapter().getCount());
	}

	@Test
	public void deleteCancelKeepsTheFileAndAFailedDeleteShowsError() {
		ImageDetail detail = openDetail("tall.jpg");
		detail.findViewById(R.id.delButton).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(folder, "tall.jpg").exists());
		// Cancel leaves the detail screen open.
		assertFalse(detail.isFinishing());

		// No file of this name was saved, so the delete fails.
		detail = openDetail("gone.jpg");
		detail.findViewById(R.id.delButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		// After a failed delete the screen stays open and shows the "error" toast.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void mailSendsTheImageWithTheLinkedAppUrl() {
		ImageDetail detail = openDetail("wide.jpg");
		detail.findViewById(R.id.mailButton).performClick();
		// Mail also goes through a chooser; the send intent is its EXTRA_INTENT.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/JPEG", mail.getType());
		// The stream Uri joins the folder with the received name, which shows that ImageDetail
		// looks the name up in the same folder.
		assertEquals(Uri.fromFile(new File(folder, "wide.jpg")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("mymail@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Sample mail", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned text = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		// The app link travels as a URLSpan in the styled body text.
		assertEquals(Constant.AppUrl, links[0].getURL());
	}

	@Test
	public void shareSendsTheAppLink() {
		ImageDetail detail = openDetail("wide.jpg");
		detail.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.AppUrl));
	}

	@Test
	public void bannerShowsOnlineAndItsContainerIsGoneOffline() {
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.AddRelativeLayout).getVisibility());
		assertTrue(((ViewGroup) gallery.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

		offline();
		// Connectivity is read when the activity is created, so a new gallery is built after going
		// offline.
		gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
		assertEquals(View.GONE, gallery.findViewById(R.id.AddRelativeLayout).getVisibility());
		ImageDetail detail = openDetail("wide.jpg");
		// ImageDetail hides its banner container in the same way.
		assertEquals(View.GONE, detail.findViewById(R.id.AddRelativeLayout).getVisibility());
	}
}
