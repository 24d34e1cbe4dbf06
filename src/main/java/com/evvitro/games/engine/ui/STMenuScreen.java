/*
 * Groups UI elements into a full-screen menu screen that updates, draws and routes touches to its
 * children. Elements are kept twice: in a sparse map keyed by the id resolved from a name, used
 * for lookup and for touch move and release forwarding, and in an insertion-ordered list that sets
 * update and draw order and the reverse order for hit tests. Showing or hiding adds or removes the
 * screen in the manager's active list, which drives its update, draw and touch calls.
 */
package com.evvitro.games.engine.ui;

import android.util.SparseArray;

import com.evvitro.games.engine.app.STApplication;
import com.evvitro.games.engine.core.G;
import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.geometry.STRectangle;
import com.evvitro.games.lib.texture.Frame;

import java.util.ArrayList;
import java.util.List;

public class STMenuScreen extends STUIElement {

	public String name;

	public int id;

	public SparseArray<STUIElement> elementsMap;

	public List<STUIElement> elementsList;

	public STMenuScreen(String name) {
		super(name);

		// The screen-sized rectangle is the area the inherited hit test in TryTouchBegan checks
		// before any child is tried.
		shape = new STRectangle(G.screenWidth,
				G.screenHeight);

		this.name = name;
		this.id = STApplication.ResolveStringId(this.name);

		this.elementsMap = new SparseArray<STUIElement>();
		this.elementsList = new ArrayList<STUIElement>();
	}

	/**
	 * A second element whose name resolves to the same id replaces the first in the map, but both
	 * stay in the list, so both are still updated and drawn while only the later one receives move
	 * and release forwarding.
	 */
	public int addElement(STUIElement element) {
		elementsMap.put(STApplication.ResolveStringId(element.name), element);
		elementsList.add(element);

		return STApplication.ResolveStringId(element.name);
	}

	/**
	 * Keys by the given name rather than the element's own, so getElement must be called with this
	 * name.
	 */
	public int addElement(String name, STUIElement element) {
		elementsMap.put(STApplication.ResolveStringId(name), element);
		elementsList.add(element);

		return STApplication.ResolveStringId(name);
	}

	public STUIElement getElement(String name) {
		int resolvedId = STApplication.ResolveStringId(name);
		return elementsMap.get(resolvedId);
	}

	public STUIElement getElement(int resolved) {
		return elementsMap.get(resolved);
	}

	@Override
	public void update(float dt) {
		super.update(dt);

		for (int i = 0; i < elementsList.size(); ++i) {
			STUIElement element = elementsList.get(i);
			if (!(element.isHidden())) {
				element.update(dt);
			}
		}
	}

	@Override
	public void draw(STMatrix4 parentTransformation,
			STVector4 parentRenderColor) {
		// don't draw if hidden
		if (isHidden())
			return;

		// prepare the current transformation matrix
		if (parentTransformation == null)
			tmpMatrix.set(GetTransformation());
		else
			tmpMatrix.set(parentTransformation).mul(GetTransformation());

		// Children receive this screen's combined matrix as their parent, so their positions are
		// relative to the screen; with no parent, the screen's own transformation is the root.
		for (int i = 0; i < elementsList.size(); ++i) {
			STUIElement element = elementsList.get(i);
			if (!(element.isHidden())) {
				element.draw(tmpMatrix, parentRenderColor);
			}
		}
	}

	@Override
	public void show() {
		// The containment check keeps the active list free of duplicates, so a repeated show
		// neither fires onShow again nor makes the manager update and draw the screen twice.
		if (!(STUIManager.getInstance().activeScreens.contains(this))) {
			super.show();
			STUIManager.getInstance().activeScreens.add(this);
		}
	}

	@Override
	public void hide() {
		if (STUIManager.getInstance().activeScreens.contains(this)) {
			super.hide();
			STUIManager.getInstance().activeScreens.remove(this);
		}
	}

	@Override
	public boolean TryTouchBegan(STUITouch t) {

		boolean isTouched = super.TryTouchBegan(t);
		if (isTouched) {
			// try to touch begun all elements inside the stack.
			for (int i = 0; i < elementsList.size(); ++i) {
				// Walks the list from last to first so later-added elements, drawn on top, are hit
				// first; with three elements the order is index 2, 1, 0.
				STUIElement element = elementsList.get(elementsList.size() - i
						- 1);

				// only hit not hidden elements
				if (!(element.isHidden())) {
					boolean hit = element.TryTouchBegan(t);

					// break if the hit isn't click through enabled
					if (hit && !element.isClickThroughEnabled()) {
						// A click-through element lets elements beneath it also take the touch;
						// any other hit ends the search.
						break;
					}
				}
			}
		}

		return isTouched;
	}

	@Override
	public boolean TryTouchMove(STUITouch t) {
		boolean isTouched = super.TryTouchMove(t);

		// forward all touches to all elements.
		for (int i = 0; i < elementsMap.size(); ++i) {
			STUIElement element = elementsMap.get(elementsMap.keyAt(i));
			element.TryTouchMove(t);
		}
		return isTouched;
	}

	@Override
	public boolean TryTouchRelease(STUITouch t) {
		boolean isTouched = super.TryTouchRelease(t);

		// forward all touches to all elements
		for (int i = 0; i < elementsMap.size(); ++i) {
			STUIElement element = elementsMap.get(elementsMap.keyAt(i));
			element.TryTouchRelease(t);
		}

		return isTouched;
	}

	public STButton createButton(String name, Frame f, float margin) {
		STButton btn = STButton.createButton(name, f, margin);
		addElement(btn);
		return btn;
	}
}
