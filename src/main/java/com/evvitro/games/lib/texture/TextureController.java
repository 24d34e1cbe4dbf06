/*
 * Turns image assets into OpenGL ES textures that are shared by asset name and counted by
 * reference. getTexture either returns a registered TextureControllerImage and raises its count,
 * or decodes the asset (or reuses a cached Bitmap), uploads it with the requested wrap and
 * filtering, and registers it in images. releaseTexture only lowers the count; freeNotUsedExcept
 * later deletes the GL textures whose count reached zero. Beside the texture table sits a static
 * Bitmap cache kept in size order, and releaseSomeCacheIfNeed recycles cached bitmaps before a
 * decode when heap use nears 85 percent. The GL calls assume a current GL context on the calling
 * thread.
 */
package com.evvitro.games.lib.texture;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.app.STMainActivity;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.interop.NSArray;
import com.evvitro.games.lib.interop.NSDictionary;
import com.evvitro.games.lib.interop.NSMutableArray;
import com.evvitro.games.lib.interop.NSMutableDictionary;

import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import static android.opengl.GLES20.*;

public class TextureController {
    /**
     * Single shared instance, created by sharedTextureController on its first call.
     */
    private static TextureController textureController = null;

    public static TextureController sharedTextureController() {
        if (textureController == null) {
            textureController = new TextureController();
        }
        return textureController;
    }

    /**
     * Looked up by Texture.ImageWrap.getValue(). Index 0 clamps, 1 repeats and 2 mirrors, so the
     * wrap values must stay within 0..2.
     */
    public static int[] imageWraps = {GL_CLAMP_TO_EDGE, GL_REPEAT, GL_MIRRORED_REPEAT};
    /**
     * Static, so every TextureController shares one bitmap cache. bitmapsInSizeOrder must list
     * exactly the keys of cachedBitmaps, and addToCache and removeFromCache keep the two in step.
     */
    public static NSDictionary<String, Bitmap> cachedBitmaps = new NSDictionary<String, Bitmap>();
    public static NSArray<String> bitmapsInSizeOrder = new NSArray<String>();

    /**
     * Live textures by asset name; one name maps to one GL texture, however many callers hold it.
     */
    NSMutableDictionary<String, TextureControllerImage> images;

    public TextureController() {
        this.images = new NSMutableDictionary<String, TextureControllerImage>();
    }

    /**
     * Deletes the GL texture of every registered image whatever its refCount, but leaves the
     * images table filled.
     */
    public void dealloc() {
        for (String key : images.keySet()) {
            TextureControllerImage image = images.get(key);
            IntBuffer tex = IntBuffer.allocate(1);
            tex.put(0, image.textureID);
            glDeleteTextures(1, tex);
            tex.get(0);
        }

    }

    public static void clearCache() {
        cachedBitmaps.clear();
        bitmapsInSizeOrder.clear();
    }

    /**
     * A key that is already cached is ignored, so an existing bitmap is never replaced.
     */
    public static void addToCache(String key, Bitmap image) {
        if (!cachedBitmaps.containsKey(key)) {
            cachedBitmaps.addObject(image, key);
            bitmapsInSizeOrder.add(key);
            STLog.e("--Addedto cache: " + key);
            // Orders by rowBytes*height, largest first. For example, a 100x100 ARGB_8888 bitmap
            // (400 row bytes, 40000 bytes) sorts before a 50x50 one (10000 bytes).
            if (bitmapsInSizeOrder.size() > 1) {
                // largest bitmaps first
                Collections.sort(bitmapsInSizeOrder, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return Integer.compare(cachedBitmaps.get(s2).getRowBytes() * cachedBitmaps.get(s2).getHeight(), cachedBitmaps.get(s1).getRowBytes() * cachedBitmaps.get(s1).getHeight());
                    }
                });
            }
            for (String entry : bitmapsInSizeOrder) {
                STLog.w("-------" + entry);
            }
        }
    }

    public static void removeFromCache(String key) {
        if (cachedBitmaps.containsKey(key)) {
            cachedBitmaps.remove(key);
            bitmapsInSizeOrder.remove(key);
            STLog.e("--Removed from cache: " + key);
        }

        for (String entry : bitmapsInSizeOrder) {
            STLog.w("-------" + entry);
        }
    }

    public static NSArray<String> getBitmapsFromCacheUntilSize(int size) {
        NSArray<String> result = new NSArray<String>();
        int currentSize = 0;
        for (int i = bitmapsInSizeOrder.size() - 1; i > 0; i--) {
            currentSize += cachedBitmaps.get(bitmapsInSizeOrder.get(i)).getRowBytes() * cachedBitmaps.get(bitmapsInSizeOrder.get(i)).getHeight();
            if (currentSize >= size) {
                break;
            }

        }
        return result;
    }

    public TextureControllerImage getTexture(String imageName, Texture.ImageWrap imageWrap, boolean useMipmapping) {
        // A hit shares the existing texture; the caller now holds one more reference and hands it
        // back through releaseTexture.
        TextureControllerImage image = images.get(imageName);
        if (image != null) {
            image.refCount++;
            return image;
        }

        try {

            AssetManager assetManager = STApplication.context.getAssets();

            int textureHandle = -1;

            Bitmap bitmap = null;
            // A cached Bitmap skips decoding and stays in the cache; it is uploaded again as a new
            // GL texture.
            if (cachedBitmaps.containsKey(imageName)) {
                bitmap = cachedBitmaps.get(imageName);
            } else {
                InputStream istr;
                istr = assetManager.open(imageName);
                // read only the dimensions first to estimate the memory needed
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(istr, null, options);
                int contentWidth = options.outWidth;
                int contentHeight = options.outHeight;
                // Megabytes at 4 bytes per pixel, truncated by integer division: 1024x1024 gives
                // 4, while 500x500 gives 0.
                int size = (contentWidth * contentHeight * 4) / 1024 / 1024;
                // The bounds-only decode has consumed the stream, so it is rewound and the full
                // decode starts at the first byte.
                istr.reset();

                // Room is made before the full decode, because that decode is the step that
                // allocates the pixel memory.
                releaseSomeCacheIfNeed(size);
                bitmap = BitmapFactory.decodeStream(istr);

                istr.close();
            }

            if (bitmap != null) {

                IntBuffer texturenames = IntBuffer.allocate(1);
                texturenames.put(0, 0);
                // The 0 placed in the buffer is overwritten by glGenTextures with a new texture
                // name.
                glGenTextures(1, texturenames);
                textureHandle = texturenames.get(0);


                glBindTexture(GL_TEXTURE_2D, textureHandle);
                // Keeps the engine's record of the bound texture in step with GL;
                // TextureControllerImage.bind updates the same field.
                G.currentTexture = textureHandle;

                GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

                // Mipmap minification is only chosen together with the glGenerateMipmap call
                // below, which builds the levels from the base image uploaded above.
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, useMipmapping ? GL_LINEAR_MIPMAP_LINEAR : GL_LINEAR);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, imageWraps[imageWrap.getValue()]);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, imageWraps[imageWrap.getValue()]);

                if (useMipmapping) {
                    glGenerateMipmap(GL_TEXTURE_2D);
                }

                // A new entry starts at refCount 1, which counts this caller.
                image = new TextureControllerImage(imageName, textureHandle);
                images.setObject(image, imageName);
            } else {
                STLog.e("Could not load texture image %s", imageName);
            }
            if (!cachedBitmaps.containsKey(imageName)) {
                if (STMainActivity.getUsedMemorySize() <= STMainActivity.getMaxHeapSize() * 0) {
                    addToCache(imageName, bitmap);
                } else {
                    STLog.w("Could not cache: " + imageName);
                    bitmap.recycle();
                    STLog.w("Call GC" + imageName);
                    System.gc();
                }
            }
            STLog.w("Memory Used: " + STMainActivity.getUsedMemorySize());

        } catch (Exception ex) {
            // Failures such as a missing asset are only logged. The method then returns whatever
            // image was registered before the failure, or null.
            STLog.e(ex);
        }
        return image;
    }

    /**
     * Every cached bitmap is recycled before the entries are dropped, so no caller may keep using
     * one afterwards.
     */
    public static void clearBitmapCache() {
        for (Bitmap entry : cachedBitmaps.values()) {
            entry.recycle();
        }
        clearCache();
        System.gc();
    }

    public static void releaseSomeCacheIfNeed(int size) {
        STLog.w("--Release some cache if needed " + size);
        long usedMemorySize = STMainActivity.getUsedMemorySize();
        // The threshold is 85 percent of the max heap size. With getMaxHeapSize() at 1000, release
        // starts once used memory plus size passes 850.
        if ((usedMemorySize + size) > STMainActivity.getMaxHeapSize() * 0.85f) {
            NSArray<String> cacheForRemove = new NSArray<String>();
            // Recycles in the dictionary's iteration order, not by size. It runs a GC after each
            // bitmap and stops as soon as the total falls under the threshold.
            for (Map.Entry<String, Bitmap> entry : cachedBitmaps.entrySet()) {
                entry.getValue().recycle();
                cacheForRemove.add(entry.getKey());
                System.gc();
                STLog.w("--Used: " + STMainActivity.getUsedMemorySize());

                if ((STMainActivity.getUsedMemorySize() + size) <= STMainActivity.getMaxHeapSize() * 0.85f) {

                    break;
                }

            }
            // Keys are removed only after the loop, so the dictionary is not changed while its
            // entries are being iterated.
            for (String key : cacheForRemove) {
                removeFromCache(key);
            }
        }
    }

    /**
     * Lowers the count but never below 0; the GL texture stays alive until freeNotUsedExcept finds
     * the count at 0.
     */
    public void releaseTexture(TextureControllerImage image) {
        image.refCount = M.MAX(image.refCount - 1, 0);
    }

    /**
     * Names in exceptions are kept even at refCount 0, and a null list excludes nothing. Removal
     * waits until the scan of keySet has finished.
     */
    public void freeNotUsedExcept(NSArray<String> exceptions) {
        NSMutableArray<String> texturesForRemove = new NSMutableArray<String>();
        for (String key : images.keySet()) {
            if ((exceptions != null) && exceptions.containsObject(key)) continue;
            TextureControllerImage image = images.get(key);
            if (image.refCount == 0) {
                IntBuffer tex = IntBuffer.allocate(1);
                tex.put(0, image.textureID);
                glDeleteTextures(1, tex);
                texturesForRemove.addObject(key);
            }
        }
        images.removeObjectsForKeys(texturesForRemove);
    }

    /**
     * Forgets every entry without calling glDeleteTextures, so later getTexture calls create new
     * textures for the same names.
     */
    public void reset() {
        images.clear();
    }
}
