/*
 * Static helpers around one shared Context: device identifiers, manifest channel, APK install,
 * storage paths, memory figures, and voice-clip recording and playback. init must run first, since
 * most methods dereference ctx or audioMgr. Playback and volume are coupled: starting a clip saves
 * the music-stream volume once and scales it, and stopping restores it, with hasSaveVolume guarded
 * by a lock on ctx so each save pairs with one restore. A clip that plays to its end is stopped
 * and index 0 is passed to a native delete routine.
 */
package com.belnevio.mmochat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.plugin.AnalyticsUmeng;

public class Utils {

	private static Context ctx = null;
	private static MediaRecorder mRecorder = null;
	private static MediaPlayer mPlayer = null;
	private static AudioManager audioMgr = null;
	private static int maxVolume = 100;
	private static int curVolume = 0;
	/**
	 * True between saving the volume at playback start and restoring it, so a second clip cannot
	 * overwrite curVolume with the already scaled level.
	 */
	private static boolean hasSaveVolume = false;

	public static void init(Context c) {
		ctx = c;
		audioMgr = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		// Upper bound that setVolume later clamps scaled volumes to.
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getImsi() {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getChannelId() {
		String s = "";

		ApplicationInfo ai;
		try {
			ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the channel_id meta-data; any exception is swallowed and leaves the
			// empty-string default.
			s = ai.metaData.getString("channel_id");
		} catch (Exception e) {}

		return s;
	}

	/**
	 * Hands the APK at apk_file to the system installer through an ACTION_VIEW intent with the
	 * package-archive MIME type.
	 */
	public static void setupApk(String apk_file) {
		// ************************************安装应用*****************//
		Uri uri = Uri.fromFile(new File(apk_file));
		Log.i("URI", uri.toString());
		Intent update_intent = new Intent(Intent.ACTION_VIEW);

		update_intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		Log.i(" to startActivity(intent);", "start");
		ctx.startActivity(update_intent);
		Log.i("finish update", "finish update");

	}

	/**
	 * Returns the external storage root only while it is mounted, otherwise an empty string, so
	 * callers must check for empty before building paths.
	 */
	public static String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return "";
		}
	}

	public static String getApkPath() {
		ApplicationInfo applicationInfo = ctx.getApplicationInfo();
		return applicationInfo.sourceDir;
	}

	public static void createDirectory(String path) {
		File file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
	}

	public static void saveCurVolume() {
		curVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static void setVolume(double percent) {
		// percent is a change relative to the saved level: with curVolume 10, 50 gives 10*150/100
		// = 15 and -50 gives 5, and any result above maxVolume is clamped to it.
		int newVolume = (int)(curVolume *(100+percent)/100);
		if (newVolume > maxVolume) {
			newVolume = maxVolume;
		}
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
	
	public static void resetVolume() {
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
				curVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
	
	public static boolean startPlayingRecord(String recordFile,int volumePercent) {
		boolean bRet = true;
		try {
			// Stopping any current clip first also restores the volume, so the save below captures
			// the unscaled level rather than a boosted one.
			Utils.stopPlayingRecord();
			synchronized (ctx) {
				if (!hasSaveVolume) {
					Utils.saveCurVolume();
					Utils.setVolume(volumePercent);
					hasSaveVolume = true;
				}
			}
			
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(recordFile);
			try {
				mPlayer.prepare();
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				// When prepare or start fails, the player is released and the volume restored
				// before returning false, so no half-built player stays in mPlayer.
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
				synchronized (ctx) {
					if (hasSaveVolume) {
						Utils.resetVolume();
						hasSaveVolume = false;
					}
				}
				return false;
			}
			
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{
				@Override
				public void onCompletion(MediaPlayer arg0) {
					try {
						Utils.stopPlayingRecord();
						// Runs only when playback finishes; a clip stopped early through
						// stopPlayingRecord is not deleted here.
						Utils.deleteRecord(0);
					}catch(Exception e) {
						Log.e("MediaPlayer onCompletion", e.getMessage());
					}
				}  
			});  
		} catch (IOException e) {
			Log.e("", "MediaPlayer prepare() failed!" + e.getMessage());
			// An IOException from setDataSource or prepare takes the full stop path, which
			// releases any player and restores the volume.
			Utils.stopPlayingRecord();
			bRet = false;
		}

		return bRet;
	}
	
	public static void stopPlayingRecord() {
		try {
			if (mPlayer != null) {
				try {
					mPlayer.stop();
				} catch (IllegalStateException e) {
					Log.e("", "MediaPlayer stop() failed!" + e.getMessage());
				}
				mPlayer.release();
				mPlayer = null;
			}
			
			synchronized (ctx) {
				if (hasSaveVolume) {
					Utils.resetVolume();
					hasSaveVolume = false;
				}
			}
		}catch(Exception e) {
			Log.e("", e.getMessage());
		}
	}

	public static void eventLog(String eventId) {
		AnalyticsUmeng.directLogEvent(eventId);
	}

	public static boolean IsDebug() {
		return false;
	}

	/**
	 * Reuses the existing recorder after a reset, configures a 3GPP AMR-NB microphone recording
	 * into mFileName and starts it, returning false on any failure.
	 */
	public static boolean startRecording(String mFileName) {
		boolean bRet = true;
		try {
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
			} else {
				mRecorder.reset();
			}
			
			// MediaRecorder requires source, then format, then encoder and output file before
			// prepare; another order throws IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFileName);
			try {
				mRecorder.prepare();
			} catch (IOException e) {
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
				Log.e("", "MediaRecorder prepare() failed:" + e.getMessage());
				return false;
			}
			mRecorder.start();
		} catch (IllegalStateException e) {
			Log.e("", e.getMessage());
			bRet = false;
		} catch (Exception e) {
			Log.e("", e.getMessage());
			bRet = false;
		}

		return bRet;
	}

	public static void stopRecording() {
		try {
			if (mRecorder != null) {
				try {
					// stop throws a RuntimeException when called too soon after start with no data
					// captured; it is logged and the recorder is still reset and released.
					mRecorder.stop();
				} catch (RuntimeException e) {
					Log.e("", "MediaRecorder stop() failed:" + e.getMessage());
				}
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (IllegalStateException e) {
			Log.e("", e.getMessage());
		}
	}
	
	public static long getmem_unused() {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 gives kilobytes, the same unit getmem_total
		// returns.
		return mi.availMem / 1024;
	}

	@SuppressWarnings("null")
	public static long getmem_total() {
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		long mTotal = 0;
		try {
			br = new BufferedReader(new FileReader(path), 8);    
			String line = null;
			if ((line = br.readLine()) != null) {
				content = line;
			}    
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
		// Parses the first line of /proc/meminfo as the number between the colon and the first
		// 'k', so "MemTotal:  2048000 kB" yields 2048000.
		int begin  = content.indexOf(':');
		int end    = content.indexOf('k');
		mTotal = Integer.parseInt(content.substring(begin + 1, end).trim());
		return mTotal;
	}

	private native static void deleteRecord(int recordIndex);
	
}
