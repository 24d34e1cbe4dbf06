/*
 * Holds one sound loaded into a SoundPool, with its base volume, the stream it last played and
 * whether a new play must stop that stream first.
 */
package com.evvitro.games.engine.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

public class STSound {
    public int id;
    public float volume;
    public int prevStream = -1;
    public boolean singleton = false;

    public STSound(float volume, String path, Context context, SoundPool soundPool, boolean singleton) {
        this.singleton = singleton;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            // The descriptor's offset and length pick this sound's bytes out of the packaged
            // asset; the final 1 is the load priority.
            this.id = soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
            afd.close();
        } catch (java.lang.Exception e) {
        }
        this.volume = volume;
    }
}
