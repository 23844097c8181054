/*
 * Checks MainActivity's start screen: a banner view sits in its ad container, and three buttons
 * start the frame picker, the saved-images gallery and a share chooser. The share text must end
 * with Constant.AppUrl. A second test checks that back finishes the screen.
 */
package com.pridanor.locket.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.pridanor.locket.photo.frames.constant.Constant;
import com.pridanor.locket.photo.frames.gallery.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startScreenShowsBannerAndItsButtonsLeadToPickerGalleryAndShare() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup adLayout = activity.findViewById(R.id.adlayout);
		// The banner is added in code as the first child of the layout.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);

		activity.findViewById(R.id.startBtn).performClick();
		// Each getNextStartedActivity removes one intent, so the clicks and checks must stay in
		// this order.
		assertEquals(BackChangerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.myWork).performClick();
		assertEquals(MyGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.moreBtn).performClick();
		// The share intent is wrapped in a chooser and travels as its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// endsWith leaves room for any text placed before the link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.AppUrl));
	}

	@Test
	public void backFinishesTheStartScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Called directly; the back hook of the ad library does nothing here, so the finish comes
		// from the activity itself.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
