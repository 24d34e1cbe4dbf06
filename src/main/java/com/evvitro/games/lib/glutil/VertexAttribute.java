package com.evvitro.games.lib.glutil;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.NSData;

/**
 * One attribute of an interleaved vertex layout (VertexArray): which GL attribute it feeds, how
 * many components it has and their GL type.
 */
public class VertexAttribute {
	/**
	 * The attribute's own number as the layout or the data gives it (position 0, normal 1,
	 * texture coordinate 2, colour 3); GL uses index instead.
	 */
	public int name;
	/**
	 * The GL attribute index: VertexArray.bindArray points it at the data, and GLUtil.loadShaders
	 * binds the shader's attribute of that kind to it.
	 */
	public GLKVertexAttribType index;
	public int size;
	public int type;

	public VertexAttribute(int name, GLKVertexAttribType index, int size, int type) {
		this.name = name;
		this.index = index;
		this.size = size;
		this.type = type;
	}

	/**
	 * GLKit's attribute indices, each with the attribute name the shaders declare for it.
	 */
	public enum GLKVertexAttribType {
		GLKVertexAttribPosition(0, "a_position"),
		GLKVertexAttribNormal(1, "a_normal"),
		GLKVertexAttribColor(2, "a_color"),
		GLKVertexAttribTexCoord0(3, "a_texCoord0"),
		GLKVertexAttribTexCoord1(4, "a_texCoord1");

		private final int value;
		public final String shaderName;
		private GLKVertexAttribType(int value, String shaderName) {
			this.value = value;
			this.shaderName = shaderName;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Stored as an int, like the other fields of an attribute descriptor.
		 */
		public static GLKVertexAttribType getFromData(NSData data, IntRef io) {
			return getItem(data.getInt(io));
		}

		/**
		 * Unknown values return null.
		 */
		public static GLKVertexAttribType getItem(int value) {
			for (GLKVertexAttribType t : values()) {
				if (t.value == value) {
					return t;
				}
			}
			return null;
		}
	}
}
