/*
 * Describes one sprite frame read from a binary stream: the texture image it samples, its range in
 * the texture's shared vertex data, its on-screen rect and texture rect, an optional shape and
 * optional size metrics. The constructor reads these fields in a fixed order and advances io, and
 * the owning Texture's flags decide which trailing floats are present, so the read order must
 * match the stream layout. A built frame binds its image, maps points between screen space and
 * texture space, and draws its vertex range with glDrawArrays.
 */
package com.evvitro.games.lib.texture;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.PointeredFloatArray;

public class Frame {
    /**
     * Index of the frame's first vertex in the texture's shared vertex data; it is the first
     * argument of glDrawArrays and also places the vertexData pointer.
     */
    public int vertexOffset;
    public int vertexLength;
    public CGRect textureRect;
    public CGRect rect;
    public Shape shape;
    public TextureImage textureImage;
    public float radius;
    public float realRadius;
    public float area;
    public float realArea;

    PointeredFloatArray vertexData;

    public Frame(NSData data, IntRef io, Texture texture, float[] vertexData) {
        textureImage = texture.textureImageAtIndex(data.getInt(io));
        vertexOffset = data.getInt(io);
        vertexLength = data.getInt(io);
        this.vertexData = new PointeredFloatArray(vertexData);
        // The pointer moves four array slots per vertex, so vertexOffset 10 puts it at 40.
        this.vertexData.setPointer(0+vertexOffset*4);
        rect = CGRect.CGRectMake(data, io);
        textureRect = CGRect.CGRectMake(data, io);
        // A stored boolean marks whether a shape follows; without it shape stays null.
        if (data.getBoolean(io)) {
            shape = new Shape(data, io);
        }
        // Each optional float is in the stream only when the texture's matching flag is set, and
        // an absent value stays 0.
        if (texture.frameRadiuses) {
            radius = data.getFloat(io);
        }
        if (texture.frameRealRadiuses) {
            realRadius = data.getFloat(io);
        }
        if (texture.frameAreas) {
            area = data.getFloat(io);
        }
        if (texture.frameRealAreas) {
            realArea = data.getFloat(io);
        }
    }
    /**
     * Maps a point linearly from rect to textureRect; e.g. rect (0,0,100,50), textureRect
     * (0.5,0,0.25,0.5) and p (50,25) give (0.625, 0.25).
     */
    public CGPoint texCoordOfPosition(CGPoint p) {
        return CGPoint.CGPointMake(
                textureRect.origin.x + (p.x - rect.origin.x)/rect.size.width*textureRect.size.width,
                textureRect.origin.y + (p.y - rect.origin.y)/rect.size.height*textureRect.size.height);
    }
    /**
     * Inverse of texCoordOfPosition, mapping textureRect back onto rect.
     */
    public CGPoint positionOfTexCoord(CGPoint p) {
        return CGPoint.CGPointMake(
                rect.origin.x + (p.x - textureRect.origin.x)/textureRect.size.width*rect.size.width,
                rect.origin.y + (p.y - textureRect.origin.y)/textureRect.size.height*rect.size.height);
    }

    /**
     * True only when the whole rect, moved by position, lies inside iRect, so a partly visible
     * frame gives false.
     */
    public boolean isVisibleInRect(CGRect iRect, CGPoint position) {
        return CGRect.CGRectContainsRect(iRect, CGRect.CGRectOffset(rect, position.x, position.y));
    }

    /**
     * Binds the image before uploading the rect; a factor of exactly 1 sends a copy of
     * textureRect, and any other factor sends CGRectScale of it.
     */
    public void bindTextureWithRectIntoUniform(int rectUniform, float textureIncMulti) {
        textureImage.bind();
        CGRect r;
        if (textureIncMulti == 1.0f) {
            r = textureRect.copy();
        } else {
            r = CGRect.CGRectScale(textureRect, textureIncMulti);
        }
        GLUtil.sharedUtil().bindCGRect(r, rectUniform);
    }
    /**
     * Expresses this frame's texture rect relative to another frame's: origins are subtracted,
     * sizes divided; e.g. (0.5,0.25,0.25,0.25) against (0.5,0,0.5,0.5) gives (0,0.25,0.5,0.5).
     */
    public void bindTextureWithRectIntoUniform(int rectUniform, Frame frame) {
        textureImage.bind();

        CGRect r = CGRect.CGRectMake(
            textureRect.origin.x - frame.textureRect.origin.x,
            textureRect.origin.y - frame.textureRect.origin.y,
            textureRect.size.width / frame.textureRect.size.width,
            textureRect.size.height / frame.textureRect.size.height);

        GLUtil.sharedUtil().bindCGRect(r, rectUniform);
    }

    /**
     * Draws vertexLength vertices starting at vertexOffset, using whatever vertex attribute state
     * is current, such as that set by Texture.bindVertexArray.
     */
    public void drawWithVertexMode(int vertexMode) {
        textureImage.bind();
        GLES20.glDrawArrays(vertexMode, vertexOffset, vertexLength);
    }

    public void draw() {
    }
}
