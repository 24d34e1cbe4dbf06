/*
 * Drawable entity that pairs a texture id with a list of meshes and draws them all under one model
 * matrix. Texture binds are cached in G.currentTexture, so models drawn one after another with the
 * same texture skip the bind. Other code that binds textures has to update that field as well, as
 * STTexture's loading does.
 */
package com.evvitro.games.engine.graphics;

import android.opengl.GLES20;

import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STEntity;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.lib.texture.Frame;
import com.evvitro.games.lib.texture.VertexArray;

import java.util.ArrayList;
import java.util.List;

public class STModel extends STEntity implements ISTDrawable {

	public List<STMesh> meshes;
	public Frame frame;
	public STVector3 selectionColor;
	public STVector4 tint;
	public int state = 0;
	public int texture;

	public STModel() {
		state = 0;
		meshes = new ArrayList<STMesh>();
		tint = new STVector4(1, 1, 1, 1);
	}

	public STModel(STMesh _mesh, int _texture) {
		this();
		meshes.add(_mesh);
		texture = _texture;
	}

	public STModel(Frame _frame) {
		this();
		frame = _frame;
		// The image is loaded before its id is read; the mesh draws this frame's vertex range from
		// the shared G.texture vertex array.
		frame.textureImage.load();
		texture = frame.textureImage.image.textureID;
		meshes.add(new STMesh(G.texture.vertexArray, frame));
	}

	public void set(VertexArray _vertexArray, Frame _frame) {
		_frame.textureImage.load();
		this.set(new STMesh(_vertexArray, _frame), _frame.textureImage.image.textureID);
	}

	public void set(STMesh _mesh, int _texture) {
		// Replaces any existing meshes with the single given one.
		meshes.clear();
		meshes.add(_mesh);
		texture = _texture;
	}

	@Override
	public void draw(STMatrix4 modelMatrix, STVector4 color) {


		// Skips the bind when the cached current texture already matches.
		if (G.currentTexture != texture) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			G.currentTexture = texture;
		}
		if (modelMatrix != null) {
			// Combines the caller's matrix with this entity's own transform; with a null matrix the
			// meshes are drawn with this entity's own transform alone.
			tmpMatrix.set(modelMatrix).mul(GetTransformation());
		}
		// Every mesh gets the same matrix and color; tmpMatrix comes from STEntity and is
		// overwritten on each draw that passes a non-null matrix.
		for (STMesh mesh : meshes) {
			mesh.draw(modelMatrix != null ? tmpMatrix : GetTransformation(), color);
		}
	}
}
