/*
 * Checks the static Utils helpers against Robolectric's fake device: an AppActivity built in setUp
 * hands itself to Utils.init, and each test then sets a shadow (telephony, memory, storage, media,
 * audio) and compares what Utils returns or does. The private static recorder and player fields
 * are read and replaced by reflection, to see that they are cleared after stop, even when stop
 * fails. The audio tests check the music stream's level before, during and after playback.
 */
package com.belnevio.mmochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private static final String RECORD = "/sdcard/voice/0.amr";
	private AppActivity game;
	private AudioManager audio;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so AppActivity.onCreate has already passed this
		// activity to Utils.init before any test calls Utils.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// Robolectric's media player only plays data sources registered here; this gives the
		// record a 500 ms length, which the playback test idles through to reach completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RECORD), new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private int volume() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void deviceFacts() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460000000000001");
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 3 MiB is 3145728 bytes; the assertion below expects Utils to report it as 3072 KB.
		mi.availMem = 3 * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		assertEquals("860000000000001", Utils.getImei());
		assertEquals("460000000000001", Utils.getImsi());
		assertEquals("baidu_game", Utils.getChannelId());
		assertEquals(Environment.getExternalStorageDirectory().toString(), Utils.getSDPath());
		assertEquals(game.getApplicationInfo().sourceDir, Utils.getApkPath());
		assertEquals(3 * 1024, Utils.getmem_unused());
		assertFalse(Utils.IsDebug());
	}

	@Test
	public void sdPathIsEmptyWhenStorageIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", Utils.getSDPath());
	}

	@Test
	public void memTotalIsTheMeminfoTotalInKB() throws IOException {
		// Reads the test machine's own /proc/meminfo, whose first line is the MemTotal line;
		// stripping the non-digits from a line such as "MemTotal: 16318480 kB" leaves 16318480.
		String first = Files.readAllLines(Paths.get("/proc/meminfo")).get(0);
		assertEquals(Long.parseLong(first.replaceAll("\\D", "")), Utils.getmem_total());
	}

	@Test
	public void filesMakesFoldersAndInstallsApks() throws IOException {
		File dir = new File(Files.createTempDirectory("utils").toFile(), "a/b");
		// One call makes both b and its missing parent a.
		Utils.createDirectory(dir.getPath());
		assertTrue(dir.isDirectory());

		Utils.setupApk("/sdcard/update.apk");
		// The install is only captured: Robolectric records the started intent instead of acting
		// on it.
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void recordingStartsAndStops() throws Exception {
		Field recorder = Utils.class.getDeclaredField("mRecorder");
		recorder.setAccessible(true);
		assertTrue(Utils.startRecording(RECORD));
		ShadowMediaRecorder shadow = shadowOf((MediaRecorder) recorder.get(null));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(RECORD, shadow.getOutputPath());
		Utils.stopRecording();
		assertNull(recorder.get(null));
		// Stopped with no audio captured, a device's stop throws; the recorder is released anyway.
		recorder.set(null, new MediaRecorder() {
			@Override
			public void stop() {
				throw new RuntimeException("stop failed.");
			}
		});
		Utils.stopRecording();
		assertNull(recorder.get(null));
	}

	@Test
	public void playbackRaisesTheVolumeUntilCompletion() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		assertTrue(Utils.startPlayingRecord(RECORD, 50));
		// Starting with 50 from level 6 leaves the stream at 9.
		assertEquals(9, volume());
		// Completion stops, restores and calls the native deleteRecord(0), which would throw
		// UnsatisfiedLinkError here were the game's library not loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(6, volume());
	}

	@Test
	public void volumeIsCappedAndTheUsersLevelRestoredOnStop() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
		assertTrue(Utils.startPlayingRecord(RECORD, 50));
		// Starting with 50 from 12 would pass the stream's maximum, so the level stops at the
		// maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume());
		assertTrue(Utils.startPlayingRecord(RECORD, 10));
		// This start comes while the level is already at the maximum, yet 10 from the saved 12
		// gives 13, so the base is the user's level and not the raised one.
		assertEquals(13, volume());
		Utils.stopPlayingRecord();
		assertEquals(12, volume());
		Utils.stopPlayingRecord();
		// A second stop with nothing playing leaves the level where it is.
		assertEquals(12, volume());
	}

	@Test
	public void failedPlaybackReleasesThePlayerAndRestoresTheVolume() throws Exception {
		Field player = Utils.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// setDataSource on this path throws the given IOException, so start returns false and must
		// give back both the level and the player.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/voice/bad.amr"), new IOException("unreadable"));
		assertFalse(Utils.startPlayingRecord("/sdcard/voice/bad.amr", 50));
		assertEquals(6, volume());
		assertNull(player.get(null));

		assertTrue(Utils.startPlayingRecord(RECORD, 50));
		ShadowMediaPlayer shadow = shadowOf((MediaPlayer) player.get(null));
		// With END set and EMULATE on, the player acts as one in the end state would, yet stop
		// still restores 6 and clears the field.
		shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		shadow.setState(ShadowMediaPlayer.State.END);
		Utils.stopPlayingRecord();
		assertEquals(6, volume());
		assertNull(player.get(null));
	}

	@Test
	public void eventGoesToAnalytics() {
		Utils.eventLog("level_up");
		// The AnalyticsUmeng stub logs "event " and the id under its own tag.
		assertEquals("event level_up", ShadowLog.getLogsForTag("AnalyticsUmeng").get(0).msg);
	}
}
