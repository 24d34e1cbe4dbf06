package com.evvitro.games.engine.ui;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.geometry.STRectangle;
import com.evvitro.games.engine.geometry.STShape;
import com.evvitro.games.engine.graphics.STModel;
import com.evvitro.games.lib.texture.Frame;

public class STButton extends STUIElement {

	public boolean toggle = false;

	public STModel model;

	/**
	 * The shape drives hit testing in isTouched; the model is only used when drawing.
	 */
	public STButton(String name, STShape shape, STModel model) {
		super(name, shape);

		this.model = model;
	}

	/**
	 * Generate from bounds.
	 * 
	 * @param name
	 * @param f
	 * @param borderWidth
	 * @return
	 */
	public static STButton createButton(String name, Frame f,
			float borderWidth) {
		// X is inset by borderWidth, while y is extended on both sides. For example, origin
		// (10,20), size 100x40 and border 5 pass 15, 15, 105, 65.
		return new STButton(name, new STRectangle(
				f.rect.origin.x + borderWidth, f.rect.origin.y - borderWidth,
				f.rect.origin.x + f.rect.size.width - borderWidth,
				f.rect.origin.y + f.rect.size.height + borderWidth),
				new STModel(f));
	}

	/**
	 * Generate given an area rectangle.
	 * 
	 * @param name
	 * @param width
	 * @param height
	 * @param model
	 * @return
	 */
	public static STButton createRectangleButton(String name, float width,
			float height, STModel model) {
		return new STButton(name, new STRectangle(width, height), model);
	}

	/**
	 * Generate a square button.
	 * 
	 * @param name
	 * @param size
	 * @param model
	 * @return
	 */
	public static STButton createSquareButton(String name, float size,
			STModel model) {
		return new STButton(name, new STRectangle(size, size), model);
	}

	/**
	 * A null model or parent transformation means nothing to draw, so the method returns early.
	 */
	@Override
	public void draw(STMatrix4 parentTransformation,
			STVector4 parentRenderColor) {
		// return if nothing to draw
		if (model == null || parentTransformation == null)
			return;

		tmpMatrix.set(parentTransformation).mul(GetTransformation());
		model.draw(tmpMatrix, parentRenderColor);
	}

}
