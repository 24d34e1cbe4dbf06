package com.evvitro.games.engine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector2;
import com.evvitro.games.engine.core.STVector3;
import com.evvitro.games.engine.core.STVector4;
import com.evvitro.games.engine.geometry.STRectangle;
import com.evvitro.games.engine.graphics.STModel;
import com.evvitro.games.lib.glutil.GLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * UI elements: placing by an align point, a menu screen's drawing and the 3D element's pixel test.
 */
@RunWith(RobolectricTestRunner.class)
public class UIElementTest {

	@Test
	public void alignPointLandsOnTheTarget() {
		// A 40 x 20 button: its top is 10 above its position.
		STButton b = STButton.createRectangleButton("b", 40.0f, 20.0f, null);
		b.SetPosition(100.0f, 100.0f, GLUtil.Align.Top);
		assertEquals(100.0f, b.getTop(), 0.0f);
		b.SetPosition(new STVector2(50.0f, 60.0f), GLUtil.Align.BottomLeft);
		assertEquals(60.0f, b.getBottom(), 0.0f);
		assertEquals(50.0f, b.getLeft(), 0.0f);
	}

	@Test
	public void menuScreenDrawsItsShownElements() {
		final List<String> drawn = new ArrayList<String>();
		STMenuScreen screen = new STMenuScreen("menu");
		for (String name : new String[] { "shown", "hidden" }) {
			screen.addElement(new STButton(name, new STRectangle(10.0f, 10.0f), null) {
				@Override
				public void draw(STMatrix4 parentTransformation, STVector4 parentRenderColor) {
					drawn.add(this.name);
				}
			});
		}
		screen.getElement("hidden").hide();
		screen.draw(null, null);
		assertEquals("[shown]", drawn.toString());
	}

	@Test
	public void touchOnThePixelOfTheSelectionColorHits() {
		// Nothing is drawn here, so the pixel read under the touch is black.
		ST3DUIElement e = new ST3DUIElement();
		e.model = new STModel();
		e.model.selectionColor = new STVector3(0.0f, 0.0f, 0.0f);
		assertTrue(e.isTouched(new STUITouch(0, 10.0f, 10.0f)));
	}
}
