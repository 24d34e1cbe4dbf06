/*
 * Global static state shared across the engine: frame rate, current texture and buffer ids, shader
 * effects, design and screen sizes, fonts, and three precomputed random tables. init() must run
 * before any getNextRandom* call, or the getters return zeros or null directions. Each getter
 * walks its own table with its own cursor and wraps, so values repeat after 1023 calls.
 */
package com.evvitro.games.engine.core;

import com.evvitro.games.engine.effects.STBaseEffect;
import com.evvitro.games.engine.effects.STColorEffect;
import com.evvitro.games.engine.effects.STFullEffect;
import com.evvitro.games.engine.effects.STTextureBCEffect;
import com.evvitro.games.engine.effects.STTextureEffect;
import com.evvitro.games.lib.texture.FrameGroup;
import com.evvitro.games.lib.texture.Texture;
import com.evvitro.games.lib.texture.TextureFont;
import com.evvitro.games.lib.util.STUtil;

import java.util.Map;

public class G {
	public static float fps;
	/**
	 * Starts at -1, meaning no id is recorded yet.
	 */
	public static int currentTexture = -1;
	public static int currentBuffer = -1;

	public static STBaseEffect currentEffect, baseEffect;
	public static STColorEffect colorEffect;
	public static STTextureEffect textureEffect;
	public static STTextureBCEffect textureBCEffect;
	public static STFullEffect fullEffect;
	public static STBaseEffect previousEffect;
	
	public static Texture texture;
	public static float designedWidth = 2048, designedHeight = 1536;
	
	public static TextureFont scoreFont;
	public static Map<String, FrameGroup> itemsByName;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float dwr = 1.0f;

	// AdMob Banner parameters
	public static STVector2 admobBannerSize = new STVector2();

	public static final String resourceFolder = "GameResources";
	
	/**
	 * The arrays below are sized from this when the class loads, so changing it afterwards leaves
	 * the arrays at their old length.
	 */
	public static int NUMBER_OF_RANDOM_NUMBER = 1024;
	public static float[] randomFloatValues = new float[NUMBER_OF_RANDOM_NUMBER];
	public static int[] randomIntValues = new int[NUMBER_OF_RANDOM_NUMBER];
	public static STVector2[] randomDirection2D = new STVector2[NUMBER_OF_RANDOM_NUMBER];

	public static int nextRandomFloatValue = 0;
	public static int nextRandomIntValue = 0;
	public static int nextRandomDir = 0;

	public static boolean init() {
		float angle;
		float stepAngle = M.PI2 / NUMBER_OF_RANDOM_NUMBER;
		for(int i = 0; i < NUMBER_OF_RANDOM_NUMBER; i++) {
			// Evenly spaced values i/1024 in [0, 1), e.g. i = 512 gives 0.5; the shuffles below
			// only reorder them.
			randomFloatValues[i] = (i * 1)/(float)NUMBER_OF_RANDOM_NUMBER;
			randomIntValues[i] = M.abs(M.rnd.nextInt());
			// Negative angles step clockwise, giving 1024 unit vectors spaced 2π/1024 apart.
			angle = -i * stepAngle;
			randomDirection2D[i] = new STVector2(M.cosf(angle), M.sinf(angle));
		}

		// Only the float and direction tables are reordered; randomIntValues is already random.
		STUtil.shuffleArray(randomFloatValues);
		STUtil.shuffleArray(randomFloatValues);
		STUtil.shuffleArray(randomFloatValues);
		STUtil.shuffleArray(randomFloatValues);
		STUtil.shuffleArray(randomFloatValues);
		STUtil.shuffleArray(randomDirection2D);
		STUtil.shuffleArray(randomDirection2D);
		STUtil.shuffleArray(randomDirection2D);
		STUtil.shuffleArray(randomDirection2D);
		STUtil.shuffleArray(randomDirection2D);
		return true;
	}

	public static float getNextRandomFloat() {
		// The cursor is reset before it is incremented, so slots 1 to 1023 are returned: at 1022
		// it returns slot 1023, and the next call resets to 0 and returns slot 1.
		if(nextRandomFloatValue >= (NUMBER_OF_RANDOM_NUMBER - 1)) {
			nextRandomFloatValue = 0;
		}
		nextRandomFloatValue++;
		return randomFloatValues[nextRandomFloatValue];
	}

	public static int getNextRandomInt() {
		if(nextRandomIntValue >= (NUMBER_OF_RANDOM_NUMBER - 1)) {
			nextRandomIntValue = 0;
		}
		nextRandomIntValue++;
		return randomIntValues[nextRandomIntValue];
	}

	/**
	 * Returns the table's own STVector2, not a copy, so a caller that changes it alters later
	 * results.
	 */
	public static STVector2 getNextRandomDirection() {
		if(nextRandomDir >= (NUMBER_OF_RANDOM_NUMBER - 1)) {
			nextRandomDir = 0;
		}
		nextRandomDir++;
		return randomDirection2D[nextRandomDir];
	}
}
