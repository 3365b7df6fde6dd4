package com.torrenex.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 功能：声音处理工具类
 */
@SuppressLint("UseSparseArrays")
public class SoundUtil {
	// 音频存储池
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private Context context;
	// 音频音量, 0.0 to 1.0
	private float streamVolume;
	private boolean on;
	private static SoundUtil instance;

	/**
	 * 单例模式
	 */
	public static SoundUtil getInstance(Context context) {
		if (null == instance) {
			instance = new SoundUtil(context);
		}
		return instance;
	}

	private SoundUtil(Context context) {
		this.context = context;
		this.initSounds();
	}

	/**
	 * 加载音频资源
	 * 
	 * @param resId
	 * @return
	 */
	public SoundUtil load(int resId) {
		// Keys are raw resource ids and values are SoundPool sound ids, so each resource is loaded
		// only once.
		if (soundPoolMap.isEmpty() || soundPoolMap.get(resId) == null) {
			int soundID = soundPool.load(context, resId, 1);
			soundPoolMap.put(resId, soundID);
		}
		return this;
	}

	public void setPlayOn(boolean on) {
		this.on = on;
	}

	/**
	 * 播放一次音频
	 * 
	 * @param resId
	 * @return
	 */
	public int play(int resId) {
		return play(resId, 0);
	}

	/**
	 * 
	 * @param resId
	 * @param loop
	 *            负数表示循环播放，0表示播放一次，正数表示循环次数
	 * @return
	 */
	public int play(int resId, int loop) {
		int streamID = 0;
		// When playback is off, nothing is loaded and 0 is returned. stop ignores 0, so the result
		// can always be passed to it.
		if (on) {
			if (soundPoolMap.isEmpty() || soundPoolMap.get(resId) == null) {
				final int soundID = soundPool.load(context, resId, 1);
				soundPoolMap.put(resId, soundID);
				// Loading is asynchronous, so the play below finds the sample not ready; it is
				// played once loaded.
				soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool pool, int sampleId, int status) {
						if (sampleId == soundID && status == 0) {
							pool.play(sampleId, streamVolume, streamVolume, 1, loop, 1F);
						}
					}
				});
			}
			streamID = soundPool.play(soundPoolMap.get(resId), streamVolume,
					streamVolume, 1, loop, 1F);
		}
		return streamID;
	}

	public void stop(int streamID) {
		if (streamID != 0) {
			soundPool.stop(streamID);
		}
	}

	private void initSounds() {
		// 最大音频流
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The volume is read once, at construction, as a share of the music stream's maximum.
		streamVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
