/*
 * Runs the game's start once and prints what happens: the splash hands off to AppActivity, then
 * the code plays the game's native side, setting up both Baidu plugins, logging in, buying one
 * product, leaving and coming back, reading the device facts, recording and replaying a voice
 * clip, logging an event and exiting. Log calls from the stubs go to standard output beside the
 * printed lines, so the run reads as one story.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belnevio.mmochat.Utils;

import java.time.Duration;
import java.util.Hashtable;

import org.cocos2dx.plugin.IAPBaidu;
import org.cocos2dx.plugin.UserBaidu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start, run by the README's command: Robolectric does Android's part (the launcher, the
 * activity it asks for, the device) and this class the game's native code's part.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * Runs everything posted to the main looper, where the stubs' PluginWrapper and BDGameSDK.pay
	 * put their work; without it those answers never arrive.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		FlushScreen splash = Robolectric.buildActivity(FlushScreen.class).setup().get();
		// The splash waits three seconds before starting the game, so the clock is moved that far.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("FlushScreen started " + next.getComponent().getClassName() + ", finishing " + splash.isFinishing());
		// Building AppActivity from the splash's own intent plays Android's part of launching what
		// the splash asked for.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();

		// The game's native code: both plugins, set up, login, session, one product, exit.
		UserBaidu user = new UserBaidu(game.get());
		IAPBaidu iap = new IAPBaidu(game.get());
		Hashtable<String, String> developer = new Hashtable<String, String>();
		developer.put("appid", "1234567");
		developer.put("appkey", "example-app-key");
		user.configDeveloperInfo(developer);
		// Both plugins get the same key; only the first setup runs, as BaiduPluginsTest checks.
		iap.configDeveloperInfo(developer);
		idle();
		user.login();
		idle();
		System.out.println("session " + user.getSessionID());
		Hashtable<String, String> product = new Hashtable<String, String>();
		// 6.5 is charged as 650 cents; with no result set, the SDK stub answers unpaid and the
		// payment ends in an error.
		product.put("price", "6.5");
		product.put("orderId", "order-1");
		product.put("orderInfo", "{\"exchangeRatio\":\"10\",\"strGamebiName\":\"gold\"}");
		iap.payForProduct(product);
		idle();

		// The player leaves the game and comes back.
		game.pause().stop().restart().start().resume();

		// The device: a SIM and a mounted SD card.
		TelephonyManager phone = (TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460000000000001");
		// The mounted card gives the SD path that the voice folder below is built on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.out.println("imei " + Utils.getImei() + ", imsi " + Utils.getImsi() + ", channel " + Utils.getChannelId()
				+ ", sd " + Utils.getSDPath() + ", apk " + Utils.getApkPath() + ", free " + Utils.getmem_unused()
				+ " KB, total " + Utils.getmem_total() + " KB, debug " + Utils.IsDebug());
		String voice = Utils.getSDPath() + "/voice";
		Utils.createDirectory(voice);
		System.out.println("recording " + Utils.startRecording(voice + "/0.amr"));
		Utils.stopRecording();
		// Robolectric's player needs to be told the record's length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice + "/0.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		AudioManager audio = (AudioManager) game.get().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// Level 6 with 50 becomes 9, as UtilsTest expects.
		System.out.println("playing " + Utils.startPlayingRecord(voice + "/0.amr", 50) + ", volume 6 raised to "
				+ audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		System.out.println("played, volume back to " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Utils.eventLog("start_example");

		user.exit();
		idle();
		// Confirming the exit dialog destroys the ad page and the SDK and sends the exit result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
