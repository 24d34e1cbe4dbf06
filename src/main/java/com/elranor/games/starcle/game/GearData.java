/*
 * Layout data for a gear window: its alignment, a window rectangle with its frame index, and an
 * array of gear items with a count. copy() goes back through the constructor.
 */
package com.elranor.games.starcle.game;

import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.texture.Texture;

public class GearData {
    Texture.HorzAlignment horzAlignment;
    Texture.VertAlignment vertAlignment;
    CGRect window;
    int windowFrameIndex;
    int count;
    GearDataItem[] items;

    public GearData(Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment,
              CGRect window, int windowFrameIndex,
              int count, GearDataItem[] items) {
        this.horzAlignment = horzAlignment;
        this.vertAlignment = vertAlignment;
        // The window is copied, but the items array is stored as given, so an instance and its
        // copy() share the same array.
        this.window = window.copy();
        this.windowFrameIndex = windowFrameIndex;
        this.count = count;
        this.items = items;
    }

    public GearData copy() {
        return new GearData(horzAlignment, vertAlignment,
                window, windowFrameIndex,
                count, items);
    }
}
