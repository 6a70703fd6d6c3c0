/*
 * Follows a full-screen ad from start to end. AdLoader.show from a plain host activity starts
 * AdActivity with Action 3. That screen's AdSpace loads its ads, and drawing the first ad hides
 * the progress bar. The last child view then counts down, and the activity finishes by itself. The
 * test records each distinct text of that view until the view becomes enabled.
 */
package com.cyrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest extends TestPhone {

	@Test
	public void fullScreenAdCountsDownAndClosesByItself() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdLoader.show(host, 2, false);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("Action", 0));
		final Activity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		final AdSpace space = activity.findViewById(768123);
		TestPhone.loaded(space);
		// The progress bar stays visible after the load and goes only when the first ad is drawn.
		assertEquals(View.VISIBLE, AdActivity.getProgressBar((AdActivity) activity).getVisibility());

		TestPhone.draw(AdSpace.getFlipper(space).getChildAt(0));
		assertEquals(View.INVISIBLE, AdActivity.getProgressBar((AdActivity) activity).getVisibility());
		final TextView skip = (TextView) space.getChildAt(space.getChildCount() - 1);
		final List<String> texts = new ArrayList<String>();
		assertTrue(TestPhone.waitFor(() -> {
			String text = skip.getText().toString();
			if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text)) {
				texts.add(text);
			}
			return skip.isEnabled();
		}));
		// Five one-second steps, then the skip label once the view is enabled.
		assertEquals(Arrays.asList("广告剩余时间5秒", "广告剩余时间4秒", "广告剩余时间3秒", "广告剩余时间2秒",
				"广告剩余时间1秒", "跳过广告"), texts);
		assertTrue(!activity.isFinishing());
		assertTrue(TestPhone.waitFor(() -> activity.isFinishing()));
		// the countdown stops with the screen
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-2, AdActivity.getCloseDelay((AdActivity) activity));
		// Two ad file requests were made in all.
		assertEquals(2, TestPhone.server.requests("/file/ad/").size());
	}
}
