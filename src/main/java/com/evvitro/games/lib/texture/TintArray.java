/*
 * Holds a fixed set of colors and passes one of them to setTintColor0 on G.currentEffect, which
 * must be an STColorEffect.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.effects.STColorEffect;
import com.evvitro.games.lib.util.FloatColor;

public class TintArray {
    FloatColor[] tints;
    int tintCount;
    int defaultTintIndex;

    public TintArray(FloatColor[] initialTints, int count) {
        // The first count references are taken from initialTints, so count must not exceed its
        // length; defaultTintIndex is not set here and stays 0.
        tintCount = count;
        tints = new FloatColor[tintCount];
        for (int i = 0; i < tintCount; i++)
            tints[i] = initialTints[i];
    }

    public FloatColor defaultTint() {
        return tints[defaultTintIndex];
    }

    public void bindTint(int idx) {
        ((STColorEffect) G.currentEffect).setTintColor0(tints[idx].red, tints[idx].green, tints[idx].blue, tints[idx].alpha);
    }

    /**
     * Multiplies all four components by alpha, e.g. (1, 0.5, 0, 1) at 0.5 becomes (0.5, 0.25, 0,
     * 0.5).
     */
    public void bindTint(int idx, float alpha) {
        ((STColorEffect) G.currentEffect).setTintColor0(tints[idx].red * alpha, tints[idx].green * alpha, tints[idx].blue * alpha, tints[idx].alpha * alpha);
    }

    public void bindDefaultTint() {
        bindTint(defaultTintIndex);
    }

    public void bindDefaultTintWithAlpha(float alpha) {
        bindTint(defaultTintIndex, alpha);
    }

    public void dealloc() {
    }
}
