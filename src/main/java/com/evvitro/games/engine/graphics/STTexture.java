/*
 * Texture loaded from an asset image. The constructor only records the file name; load creates a
 * GL texture, binds it, sets filtering and uploads the decoded bitmap. Binding also updates
 * G.currentTexture, which keeps STModel's bind cache in step. Width and height are known only
 * after load, and destroy deletes the texture by its id.
 */
package com.evvitro.games.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.elranor.games.starcle.Application;
import com.evvitro.games.engine.core.G;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class STTexture {
	public String fileName;
	public int width = 0;
	public int height = 0;
	public int textureId;

	public STTexture(String _fileName) {
		InitWithFile(_fileName);
	}

	public void InitWithFile(String _fileName) {
		fileName = _fileName;
	}

	/**
	 * Needs a current GL context, and each call generates a fresh texture id that replaces
	 * textureId.
	 */
	public void load() {
		LoadTexture();
	}

	public void destroy() {
		int[] textures = new int[1];
		// Deletes by the current id and leaves textureId itself unchanged.
		textures[0] = textureId;
		GLES20.glDeleteTextures(1, textures, 0);
	}

	private void TexImage2D() {
		try (InputStream fis = Application.context.getAssets().open(this.fileName)) {
			// A file that cannot be decoded gives a null bitmap here; the upload goes to whatever
			// texture LoadTexture has just bound, and recycle frees the bitmap's pixels once GL
			// has copied them.
			Bitmap bmp = BitmapFactory.decodeStream(fis);

			width = bmp.getWidth();
			height = bmp.getHeight();

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private int GenTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		return textures[0];
	}

	private void LoadTexture() {
		textureId = GenTexture();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		G.currentTexture = textureId;

		// Nearest filtering when shrinking and linear when enlarging; neither uses mipmaps, and
		// none are generated.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		TexImage2D();
	}
}
