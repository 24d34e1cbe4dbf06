/*
 * Plays short effects through a SoundPool and background music through a MediaPlayer, while
 * subclasses load the content and supply target volumes. init builds each player once and calls
 * the subclass hooks. play looks sounds up in mSoundPoolMap and multiplies the per-sound, caller,
 * effects and global volumes. It records each stream in a ring so that mute and unmute can adjust
 * streams already playing. The static wrappers go through the shared instance, which must be
 * assigned before they are called; soundNeedToPlay queues ids that update plays once per frame.
 */
package com.evvitro.games.engine.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;

import com.evvitro.games.engine.core.IntRef;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class STSoundManager {
    public static final int maxSounds = 10;
    public static STSoundManager instance;
    public SoundPool mSoundPool;
    public SparseArray<STSound> mSoundPoolMap;
    public int[] streamIds;
    public STSound[] sounds;
    public static float currentMusicVolume;
    public static float currentSfxVolume;
    public static float volumeMultiplier = 1;
    public MediaPlayer mediaPlayer = null;
    public int streamIdPointer = 0;

    public static float targetMusicVolume = 1;

    public static float targetSfxVolume = 1;

    /**
     * Each player is built only while its field is null, so a repeat call keeps the existing
     * players and a call after release builds new ones.
     */
    public void init(Context ctx) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                this.initMusic();
            } catch (java.lang.Exception e) {
            }
        }

        if (mSoundPool == null) {
            streamIds = new int[maxSounds * 2];
            sounds = new STSound[maxSounds * 2];
            // At most maxSounds streams play at once; the last argument is the sample-rate
            // conversion quality.
            mSoundPool = new SoundPool(maxSounds, AudioManager.STREAM_MUSIC, 0);
            try {
                this.initSoundPool();
            } catch (java.lang.Exception e) {
            }
        }
    }

    /**
     * mSoundPoolMap is never created in this class, so play, stop, pause and clear rely on this
     * hook having filled it.
     */
    public abstract void initSoundPool() throws IOException;

    public abstract void initMusic() throws IOException;

    /**
     * These two values are what unMuteMusic and unMuteSounds restore.
     */
    public abstract float getTargetMusicVolume();

    public abstract float getTargetSFXVolume();

    public static List<IntRef> soundsNeedToPlay = new ArrayList<IntRef>();

    /*
     * HOW TO USE
     * soundId         - id of sound to play
     * volume          - sound volume ranged from 0 to 1
     * loop            - if 0 - will not repeat, if -1, will repeat forever
     * stopPrevious    - stop the previously played stream of this sound
     * return value    - stream id of the played sound
     * stopSound(int)  - will stop the last stream of the given sound id
     * pauseSound(int) - will pause the last stream of the given sound id
     */
    public int play(int soundId, float volume, int loop, boolean stopPrevious) {
        // Returns -1 when there is no pool, that is before init or after release.
        if (mSoundPool == null) return -1;
        STSound sound = mSoundPoolMap.get(soundId);
        // A singleton sound stops its previous stream whatever stopPrevious says; prevStream stays
        // -1 until the sound's first play.
        if (stopPrevious || sound.singleton) {
            if (sound.prevStream != -1) {
                mSoundPool.stop(sound.prevStream);
            }
        }
        // Example: sound volume 0.5, caller 0.8, effects 1 and multiplier 1 give 0.4 on both
        // channels; while effects are muted the result is 0.
        float resultingVolume = sound.volume * volume * currentSfxVolume * volumeMultiplier;
        // Priority 1, the caller's loop count and normal playback rate 1f.
        int result = mSoundPool.play(sound.id, resultingVolume, resultingVolume, 1, loop, 1f);
        sound.prevStream = result;
        // The stream and its sound go into the slot at streamIdPointer, which wraps at maxSounds;
        // with maxSounds 10 the eleventh play overwrites slot 0.
        streamIds[streamIdPointer] = result;
        sounds[streamIdPointer] = sound;
        streamIdPointer = (streamIdPointer + 1) % maxSounds;
        return result;
    }

    public void stop(int soundId) {
        if (mSoundPool != null) {
            STSound sound = mSoundPoolMap.get(soundId);
            // Only the latest stream of this sound is stopped; earlier overlapping streams keep
            // playing.
            mSoundPool.stop(sound.prevStream);
        }
    }

    public void pause(int soundId) {
        if (mSoundPool != null) {
            STSound sound = mSoundPoolMap.get(soundId);
            mSoundPool.pause(sound.prevStream);
        }
    }

    public void pauseAll() {
        if (mSoundPool != null) {
            // autoPause pauses every active stream so that resumeAll can continue them all with
            // autoResume.
            mSoundPool.autoPause();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void unMuteAll() {
        unMuteMusic();
        unMuteSounds();
    }

    public void unMuteSounds() {
        currentSfxVolume = getTargetSFXVolume();
        if (mSoundPool != null) {
            // Recorded streams get back the sound's base volume times the effects volume and
            // multiplier; the volume passed to play is not kept.
            for (int i = 0; i < streamIds.length; i++) {
                if (sounds[i] != null) {
                    float resultingVolume = sounds[i].volume * currentSfxVolume * volumeMultiplier;
                    mSoundPool.setVolume(streamIds[i], resultingVolume, resultingVolume);
                }
            }
        }
    }

    public void unMuteMusic() {
        currentMusicVolume = getTargetMusicVolume();
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(currentMusicVolume * volumeMultiplier, currentMusicVolume * volumeMultiplier);
        }
    }


    public void muteSounds() {
        // An effects volume of 0 also makes later plays silent until unMuteSounds runs.
        currentSfxVolume = 0.0f;
        if (mSoundPool != null) {
            for (int i = 0; i < streamIds.length; i++) {
                // Every recorded slot is silenced, including slots never filled, which still hold
                // 0.
                mSoundPool.setVolume(streamIds[i], 0.0f, 0.0f);
            }
        }
    }

    public void muteMusic() {
        currentMusicVolume = 0.0f;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(currentMusicVolume * volumeMultiplier, currentMusicVolume * volumeMultiplier);
        }
    }

    public void muteAll() {
        muteMusic();
        muteSounds();
    }


    public void resumeAll() {
        if (mSoundPool != null) {
            mSoundPool.autoResume();
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void clear() {
        if (mSoundPool != null) {
            // Each sample is unloaded by its pool id before the map is emptied; reset leaves the
            // MediaPlayer idle, so music must be set up again before it plays.
            for (int i = 0; i < mSoundPoolMap.size(); i++) {
                int key = mSoundPoolMap.keyAt(i);
                mSoundPool.unload(mSoundPoolMap.get(key).id);
            }
            mSoundPoolMap.clear();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        if (mSoundPool != null) {
            // clear runs first because it needs the pool and the map that are dropped right after.
            clear();
            mSoundPool.release();
            mSoundPool = null;
            mSoundPoolMap = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * These static wrappers dereference instance and only pass their arguments on.
     */
    public static int playSound(int soundId, float volume, int loop, boolean stopPrevious) {
        return instance.play(soundId, volume, loop, stopPrevious);
    }

    public static void stopSound(int soundId) {
        instance.stop(soundId);
    }

    public static void pauseSound(int soundId) {
        instance.pause(soundId);
    }

    public static void pauseAllSound() {
        instance.pauseAll();
    }

    public static void muteAllSound() {
        instance.muteAll();
    }

    public static void resumeAllSound() {
        instance.resumeAll();
    }

    public static void soundNeedToPlay(int soundId) {
        IntRef soundRef = new IntRef(soundId);
        // Whether a repeated id is skipped depends on how IntRef defines equality.
        if (!soundsNeedToPlay.contains(soundRef)) {
            soundsNeedToPlay.add(soundRef);
        }
    }

    /**
     * Plays each queued id at caller volume 1, with no loop and without stopping earlier streams,
     * then empties the queue; frame is not used. While instance is null the queue is kept for a
     * later call.
     */
    public static void update(float frame) {
        if (instance != null) {
            for (IntRef soundId : soundsNeedToPlay) {
                playSound(soundId.value, 1, 0, false);
            }
            soundsNeedToPlay.clear();
        }
    }

}
