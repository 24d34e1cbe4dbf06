/*
 * Game sound manager built on the engine's: it registers the sound effects under integer ids in
 * the pool map and streams looping background music through the media player. createInstance
 * builds one shared instance on its first call and returns that same instance afterwards. Music
 * starts silent and prepares asynchronously. Once prepared, it starts, loops and takes the current
 * music volume times the multiplier. The target volumes for effects and music are both full.
 */
package com.elranor.games.starcle;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.evvitro.games.engine.media.STSound;
import com.evvitro.games.engine.media.STSoundManager;

import java.io.IOException;

public class SoundManager extends STSoundManager {
	
	/**
	 * The ids are spaced by 10 and serve as keys in the sparse array. They must stay distinct,
	 * because putting a duplicate key replaces the earlier sound.
	 */
	public static int Button = 10;
	public static int LevelComplete = 20;
	public static int Music = 30;
	public static int SidePanel1 = 40;
	public  static int SidePanel2 = 50;
	public static int TileLock1 = 60;
	public static int TileLock2 = 70;
	
	@Override
	public void initSoundPool() throws IOException {
    	mSoundPoolMap = new SparseArray<STSound>();
		mSoundPoolMap.put(Button, new STSound(1.0f, "GameResources/Sounds/Button.wav", Application.context, mSoundPool, false));
		mSoundPoolMap.put(LevelComplete, new STSound(1.0f, "GameResources/Sounds/LevelComplete.wav", Application.context, mSoundPool, false));
		mSoundPoolMap.put(Music, new STSound(1.0f, "GameResources/Sounds/Music.wav", Application.context, mSoundPool, false));
		mSoundPoolMap.put(SidePanel1, new STSound(1.0f, "GameResources/Sounds/SidePanel1.wav", Application.context, mSoundPool, false));
		mSoundPoolMap.put(SidePanel2, new STSound(1.0f, "GameResources/Sounds/SidePanel2.wav", Application.context, mSoundPool, false));
		mSoundPoolMap.put(TileLock1, new STSound(1.0f, "GameResources/Sounds/TileLock1.wav", Application.context, mSoundPool, false));
		mSoundPoolMap.put(TileLock2, new STSound(1.0f, "GameResources/Sounds/TileLock2.wav", Application.context, mSoundPool, false));
	}    	


	public static STSoundManager createInstance() {
		if (STSoundManager.instance == null) {
			STSoundManager.instance = new SoundManager();
		}
		return STSoundManager.instance;
	}
	
	public SoundManager getInstance() {
		return (SoundManager)STSoundManager.instance;
	}
	
	
	protected SoundManager() {
		
	}
	
	@Override
	public void initMusic() throws IOException {
		// try-with-resources closes the descriptor once setDataSource returns, which MediaPlayer
		// allows.
		try (AssetFileDescriptor descriptor = Application.context.getAssets().openFd("GameResources/Sounds/Music.mp3")) {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		}
		// A volume of 0 keeps the track silent until onPrepared sets the real level.
		mediaPlayer.setVolume(0, 0);
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer player) {
				player.start();
				player.setLooping(true);
				// For example, a music volume of 0.8 with a multiplier of 0.5 plays at 0.4 on both
				// channels.
				player.setVolume(currentMusicVolume * volumeMultiplier, currentMusicVolume * volumeMultiplier);
			}
		});
	}
    
	@Override
	public float getTargetSFXVolume() {
		return 1.0f;
	}
    	
	@Override
	public float getTargetMusicVolume() {
		return 1.0f;
	}
}
