/*
 * Loads a texture description from the stream in a fixed order: texture images, vertex mode, four
 * frame-metric flags, raw vertex floats, then frame groups. A VertexArray is built from the vertex
 * floats. Every frame is built through FrameGroup using the frame class picked by the vertex mode,
 * and all frames share this texture's single vertexData array. The remaining methods resolve
 * groups and frames from stream indices and load, unload or swap the images. The nested enums are
 * each decoded from a single stored byte.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.ExtendedRunnable;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableArray;

public class Texture {
    public NSMutableArray<TextureImage> textureImages;
    public VertexArray vertexArray;

    /**
     * Raw vertex floats shared by every Frame and by vertexArray.
     */
    public float[] vertexData;
    
    public NSMutableArray<FrameGroup> frameGroups;
    
    /**
     * Read in the header and consulted by each Frame constructor to know which optional floats
     * follow; they must be set before frameGroups are read, as the constructor order ensures.
     */
    boolean frameRadiuses;
    boolean frameRealRadiuses;
    boolean frameAreas;
    boolean frameRealAreas;

    public Texture(final NSData data, final IntRef io, final String path) {
        textureImages = new NSMutableArray<TextureImage>(data, io, new ExtendedRunnable<TextureImage>() {
            @Override
            public TextureImage callback(IntRef ref) {
                return new TextureImage(data, ref, path);
            }
        });

        // indexed by VertexMode value
        final Class[] frameClasses = new Class[] {TriangleFanFrame.class, TriangleStripFrame.class};

        final VertexMode vertexMode = VertexMode.getFromData(data, io);
        frameRadiuses = data.getBoolean(io);
        frameRealRadiuses = data.getBoolean(io);
        frameAreas = data.getBoolean(io);
        frameRealAreas = data.getBoolean(io);

        // Only modes 0 and 1 have a class; vmCount (2) would index past the array, and an unknown
        // byte gives a null mode and a NullPointerException.
        final Class frameClass = frameClasses[vertexMode.getValue()];

        // The stored length is in bytes, so the array holds a quarter of it; e.g. 640 bytes give
        // 160 floats.
        int dataLength = data.getInt(io);
        vertexData = new float[dataLength/4];
        data.getBytes(vertexData, io);

        // The texture is passed into the runnable and read back as this.ref, so each FrameGroup
        // receives this texture.
        frameGroups = new NSMutableArray<FrameGroup>(data, io, new ExtendedRunnable<FrameGroup>(this) {
            @Override
            public FrameGroup callback(IntRef ref) {
                // Texture.this.vertexData hands every group the same array instead of a separate
                // one per group.
                return new FrameGroup(data, ref, (Texture)this.ref, frameClass, Texture.this.vertexData);
            }
        });

        vertexArray = new VertexArray(vertexData, dataLength, VertexArray.texture2DVertexAttributes.length, VertexArray.texture2DVertexAttributes, false);
    }

    public void dealloc() {
    }

    public TextureImage textureImageAtIndex(int index) {
        return textureImages.objectAtIndex(index);
    }
    public int textureImageCount() {
        return textureImages.count();
    }
    FrameGroup frameGroupAtIndex(int index) {
        return frameGroups.objectAtIndex(index);
    }
    public int frameGroupCount() {
        return frameGroups.count();
    }
    /**
     * A stored -1 means no group and yields null.
     */
    public FrameGroup frameGroupFromData(NSData data, IntRef io) {
        int index = data.getInt(io);
        return (index != -1) ? frameGroups.objectAtIndex(index) : null;
    }
    
    /**
     * Both indices are always read, even when the first is -1, so io stays aligned with the
     * stream; null results when either one is -1.
     */
    public Frame frameFromData(NSData data, IntRef io) {
        int frameGroupIndex = data.getInt(io);
        int frameIndex = data.getInt(io);
        return ((frameGroupIndex != -1) && (frameIndex != -1)) ? frameGroups.objectAtIndex(frameGroupIndex).frameAtIndex(frameIndex) : null;
    }
    public int indexOfFrameGroup(FrameGroup frameGroup) {
        return frameGroups.indexOfObject(frameGroup);
    }

    /**
     * Appends each image file name not yet in textures, so names shared by several images, or
     * already present, are added once.
     */
    public void addTextureImageFileNames(NSMutableArray<String> textures) {
        for (TextureImage textureImage : textureImages) {
            if (!textures.containsObject(textureImage.fileName)) {
                textures.addObject(textureImage.fileName);
            }
        }
    }
    
    /**
     * Runs two passes. The first loads eligible images whose file names are in
     * TextureController.bitmapsInSizeOrder. The second loads every eligible image whose name does
     * not contain "Splash.png", so an image that matches both is passed to load twice. With
     * isStaticOnly false every image is eligible; with it true only static ones are.
     */
    public void loadTextureImagesStaticOnly(boolean isStaticOnly) {
        for (TextureImage textureImage : textureImages) {
            if ((!isStaticOnly || textureImage.isStatic) && (TextureController.bitmapsInSizeOrder.contains(textureImage.fileName))) {
                textureImage.load();
            }
        }
        for (TextureImage textureImage : textureImages) {
            if ((!textureImage.fileName.contains("Splash.png")) && ((!isStaticOnly || textureImage.isStatic))) {
                textureImage.load();
            }
        }
    }
    
    /**
     * With isStaticOnly true only static images are unloaded, otherwise every image.
     */
    public void unloadTextureImagesStaticOnly(boolean isStaticOnly) {
        for (TextureImage textureImage : textureImages) {
            if (!isStaticOnly || textureImage.isStatic) {
                textureImage.unload();
            }
        }
    }
    
    /**
     * Static images are never touched. Non-static images with a negative loadCount are unloaded
     * first, freeNotUsedExcept(null) then runs, and only after that are non-static images with a
     * positive loadCount loaded.
     */
    public void exchangeTextureImages() {
        for (TextureImage textureImage : textureImages) {
            if ((!textureImage.isStatic) && (textureImage.loadCount < 0)) {
                textureImage.unload();
            }
        }
        TextureController.sharedTextureController().freeNotUsedExcept(null);
        for (TextureImage textureImage : textureImages) {
            if ((!textureImage.isStatic) && (textureImage.loadCount > 0)) {
                textureImage.load();
            }
        }
    }

    /**
     * Binds the vertex array built from vertexData in the constructor.
     */
    public void bindVertexArray() {
        vertexArray.bindArray();
    }

    public enum VertAlignment {
        vaTop(0),
        vaCenter(1),
        vaBottom(2);

        private final int value;
        private VertAlignment(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VertAlignment getFromData(NSData data, IntRef io) {
            return getItem(data.getByte(io));
        }

        /**
         * Any byte other than 0 to 2 maps to null; the other enums behave the same for values
         * outside their cases.
         */
        public static VertAlignment getItem(int value) {
            switch (value) {
                case 0: return vaTop;
                case 1: return vaCenter;
                case 2: return vaBottom;
                default: return null;
            }
        }
    };

    public enum HorzAlignment {
        haLeft(0),
        haCenter(1),
        haRight(2);

        private final int value;
        private HorzAlignment(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static HorzAlignment getFromData(NSData data, IntRef io) {
            return getItem(data.getByte(io));
        }

        public static HorzAlignment getItem(int value) {
            switch (value) {
                case 0: return haLeft;
                case 1: return haCenter;
                case 2: return haRight;
                default: return null;
            }
        }

    };

    public enum ImageWrap {
        iwClampToEdge(0),
        iwRepeat(1),
        iwMirroredRepeat(2),
        iwCount(3);

        private final int value;
        private ImageWrap(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ImageWrap getFromData(NSData data, IntRef io) {
            return getItem(data.getByte(io));
        }

        public static ImageWrap getItem(int value) {
            switch (value) {
                case 0: return iwClampToEdge;
                case 1: return iwRepeat;
                case 2: return iwMirroredRepeat;
                case 3: return iwCount;
                default: return null;
            }
        }

    };

    /**
     * Drives FrameGroupInst: fgtManual and fgtRandom are never advanced by its iterate methods,
     * the two animation types loop, and fgtAnimationOnce stops on the last frame.
     */
    public enum FrameGroupType {
        fgtManual(0),
        fgtRandom(1),
        fgtAnimation(2),
        fgtAnimationRandomStart(3),
        fgtAnimationOnce(4);

        private final int value;
        private FrameGroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static FrameGroupType getFromData(NSData data, IntRef io) {
            return getItem(data.getByte(io));
        }

        public static FrameGroupType getItem(int value) {
            switch (value) {
                case 0: return fgtManual;
                case 1: return fgtRandom;
                case 2: return fgtAnimation;
                case 3: return fgtAnimationRandomStart;
                case 4: return fgtAnimationOnce;
                default: return null;
            }
        }

    };

    /**
     * The value also indexes the frame class array in the constructor, which has entries only for
     * 0 and 1.
     */
    public enum VertexMode {
        vmTriangleFan(0),
        vmTriangleStrip(1),
        vmCount(2);

        private final int value;
        private VertexMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VertexMode getFromData(NSData data, IntRef io) {
            return getItem(data.getByte(io));
        }

        public static VertexMode getItem(int value) {
            switch (value) {
                case 0: return vmTriangleFan;
                case 1: return vmTriangleStrip;
                case 2: return vmCount;
                default: return null;
            }
        }

    };

}
