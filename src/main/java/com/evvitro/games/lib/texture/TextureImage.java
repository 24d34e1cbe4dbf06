/*
 * Describes one texture file read from packed data and loads it on demand through the shared
 * TextureController. load fetches the shared texture once and keeps it until unload gives that
 * reference back; bind loads first if needed.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.NSData;

public class TextureImage {
    public String fileName;
    public TextureControllerImage image;
    public FixedPoint size;
    public Texture.ImageWrap imageWrap;
    public boolean useMipmapping;
    public boolean isStatic;
    public int loadCount;

    public TextureImage(NSData data, IntRef idx, String path) {
        // Reads the name, fixed-point size, wrap byte and mipmap flag in that order from idx, so
        // this order must match the data layout.
        fileName = path + "/" + data.getStringAtIndex(idx);
        image = null;
        size = FixedPoint.FixedPointMake(data, idx);
        imageWrap = Texture.ImageWrap.getItem(data.getByte(idx));
        useMipmapping = data.getBoolean(idx);
        isStatic = false;
        loadCount = 0;
    }

    public void dealloc() {
        unload();
    }

    public void prepareLoad() {
        loadCount++;
    }

    public void prepareUnload() {
        loadCount--;
    }

    public int load() {
        if (image == null) {
            image = TextureController.sharedTextureController().getTexture(fileName, imageWrap, useMipmapping);
        }
        // Pending counts from prepareLoad and prepareUnload are reset whether or not the texture
        // was already loaded.
        loadCount = 0;
        return image.textureID;
    }

    public void unload() {
        if (image != null) {
            TextureController.sharedTextureController().releaseTexture(image);
            image = null;
        }
        loadCount = 0;
    }

    public void bind() {
        load();
        image.bind();
    }

}
