/*
 * JUnit makes a new instance for each test, so each test gets a freshly set-up activity and its
 * root RelativeLayout. field reads private members by reflection. send passes a handler code and
 * then drains the main looper, so the UI work it posts has run before the asserts that follow.
 */
package com.tallelin.aladin.aladdin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Android start under Robolectric, with the GL-capability shadow (robolectric.properties). */
@RunWith(RobolectricTestRunner.class)
public class ChickenWorldActivityTest {
	private ChickenWorldActivity activity = Robolectric.buildActivity(ChickenWorldActivity.class).setup().get();
	/**
	 * The content frame's first child is the activity's main layout.
	 */
	private RelativeLayout main = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		java.lang.reflect.Field f = ChickenWorldActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		// The cast is unchecked, so a wrong type only fails where the caller assigns the result.
		return (T) f.get(activity);
	}

	private void send(int code) {
		activity.sendMessage(code);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean rule(View v, int verb) {
		// getRules stores RelativeLayout.TRUE at the index of each verb that is set.
		return ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRules()[verb] == RelativeLayout.TRUE;
	}

	@Test
	public void startsWithGameViewInMainLayout() throws Exception {
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), main.getChildAt(0));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(activity.getString(R.string.interestrial_id), this.<InterstitialAd>field("interstitial").adUnitId);
		assertEquals(activity.getString(R.string.google_analytics), this.<Tracker>field("tracker").trackingId);
	}

	@Test
	public void handlerCodes() throws Exception {
		// Async tasks run inline, so their work finishes inside send.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		InterstitialAd interstitial = field("interstitial");

		send(111);
		assertTrue(ChickenWorld.bannerLoaded);
		// 111 shows the banner before it has loaded; the level list's 112 attaches it at the top
		send(112);
		View banner = main.getChildAt(1);
		AdView adView = (AdView) ((ViewGroup) banner).getChildAt(0);
		assertTrue(rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
		// 112, 117 and 118 each add one interstitial show, so the counts are 1, 2 and 3.
		assertEquals(1, interstitial.shown);

		send(114);
		// 114 and 113 each detach the banner, and the next code reattaches it at a new position.
		assertNull(banner.getParent());

		send(117);
		assertSame(main, banner.getParent());
		assertTrue(rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(2, interstitial.shown);

		send(113);
		assertNull(banner.getParent());
		send(118);
		assertTrue(rule(banner, RelativeLayout.CENTER_VERTICAL));
		assertEquals(3, interstitial.shown);
		// the banner refreshes: the ad loads again into the layout on screen
		adView.loadAd(new AdRequest.Builder().build());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(banner, adView.getParent());
		assertSame(main, banner.getParent());

		send(116);
		// 116 destroys the AdView itself.
		assertTrue(adView.isDestroyed());

		activity.trackScreen("Intro");
		// The screen name passed to trackScreen shows up in the last hit the tracker sent.
		assertEquals("Intro", this.<Tracker>field("tracker").lastSent.get(Fields.SCREEN_NAME));
	}
}
