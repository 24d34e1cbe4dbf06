/*
 * Contract for anything drawn with a model matrix and a color.
 */
package com.evvitro.games.engine.graphics;

import com.evvitro.games.engine.core.STMatrix4;
import com.evvitro.games.engine.core.STVector4;

public interface ISTDrawable {

	public abstract void draw(STMatrix4 modelMatrix, STVector4 color);
}
