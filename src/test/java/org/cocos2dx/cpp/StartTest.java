/*
 * Checks the splash screen's window and its hand-off to AppActivity after three seconds, and that
 * the application object gives the channel and version facts the test expects from the manifest.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belnevio.mmochat.TheApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashShowsForThreeSecondsThenStartsTheGame() {
		FlushScreen splash = Robolectric.buildActivity(FlushScreen.class).setup().get();
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

		// Nothing starts before the clock moves: the hand-off is delayed, not immediate.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void appFactsComeFromTheManifest() {
		TheApp app = TheApp.getInstance();
		// The singleton must be the Application that Robolectric built, not a second instance.
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertSame(app.getApplicationContext(), TheApp.getAppContext());
		assertEquals("baidu", app.getChannelId());
		assertEquals(12, app.getVersionCode());
		assertEquals("1.2.0", app.getVersionName());
	}
}
