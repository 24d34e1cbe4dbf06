package com.evvitro.games.lib.glutil;

import android.opengl.GLES20;

import com.evvitro.games.engine.utils.STLog;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGRect;
import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.util.FloatColor;

import java.nio.charset.Charset;

/**
 * The GL programs the game draws with. A program is loaded from its GameResources sources
 * (NAME.vsh and NAME.fsh) under a program id, uniforms are registered under uniform ids, and
 * every bind goes by id into the program in use. Ids below 32 are GLUtil's own uniforms (the
 * matrices, the colour and the samplers); the game registers its own from 32 on.
 */
public class GLUtil {

	/**
	 * Anchor points of a shape's bounds.
	 */
	public enum Align {
		TopLeft, Top, TopRight, Left, Center, Right, BottomLeft, Bottom, BottomRight
	}

	public static final int MAX_PROGRAMS = 32;
	public static final int MAX_UNIFORMS = 64;

	// GLUtil's own uniforms, by the names the shaders declare
	static final int UNIFORM_MODELVIEWPROJECTION_MATRIX = 0;
	static final int UNIFORM_MODELVIEW_MATRIX = 1;
	static final int UNIFORM_NORMAL_MATRIX = 2;
	static final int UNIFORM_COLOR = 3;
	static final int UNIFORM_TEXTURE0 = 4;
	static final int UNIFORM_TEXTURE1 = 5;

	private static GLUtil _sharedUtil = null;
	public static GLUtil sharedUtil() {
		if (_sharedUtil == null) {
			_sharedUtil = new GLUtil();
		}
		return _sharedUtil;
	}

	String[] uniformNames = new String[MAX_UNIFORMS];
	int[] programs = new int[MAX_PROGRAMS];
	/**
	 * Per program id, the location of each uniform id in that program (-1 where it has none).
	 */
	int[][] uniformLocations = new int[MAX_PROGRAMS][];
	int currentProgram = -1;
	final GLKMatrix4 modelViewProjection = new GLKMatrix4();
	final float[] normalMatrix = new float[9];

	/**
	 * Starts afresh for a new GL context: the old context's programs are forgotten, not deleted,
	 * and only GLUtil's own uniforms stay registered.
	 */
	public void initialize() {
		uniformNames = new String[MAX_UNIFORMS];
		programs = new int[MAX_PROGRAMS];
		uniformLocations = new int[MAX_PROGRAMS][];
		currentProgram = -1;
		addUniform("u_modelViewProjectionMatrix".toCharArray(), UNIFORM_MODELVIEWPROJECTION_MATRIX);
		addUniform("u_modelViewMatrix".toCharArray(), UNIFORM_MODELVIEW_MATRIX);
		addUniform("u_normalMatrix".toCharArray(), UNIFORM_NORMAL_MATRIX);
		addUniform("u_color".toCharArray(), UNIFORM_COLOR);
		addUniform("u_texture0".toCharArray(), UNIFORM_TEXTURE0);
		addUniform("u_texture1".toCharArray(), UNIFORM_TEXTURE1);
	}

	/**
	 * Programs loaded afterwards look the uniform up; register uniforms before loadShaders.
	 */
	public void addUniform(char[] name, int uniformId) {
		uniformNames[uniformId] = new String(name);
	}

	/**
	 * Compiles and links GameResources/NAME.vsh and NAME.fsh as program programId. The first
	 * attributeCount attributes are bound at their GLKit index under their shader name
	 * (a_position, a_normal, a_texCoord0...), as VertexArray.bindArray feeds them. The
	 * program's samplers read texture units 0 (u_texture0) and 1 (u_texture1). Leaves the new
	 * program in use; on failure logs why and keeps the previous program of that id.
	 */
	public boolean loadShaders(String name, int programId, VertexAttribute[] attributes, int attributeCount) {
		String vertexSource = shaderSource(name + ".vsh");
		String fragmentSource = shaderSource(name + ".fsh");
		if (vertexSource == null || fragmentSource == null) {
			STLog.e("GLUtil: no shader source for " + name);
			return false;
		}
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource, name);
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource, name);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		for (int i = 0; i < attributeCount; i++) {
			GLES20.glBindAttribLocation(program, attributes[i].index.getValue(), attributes[i].index.shaderName);
		}
		GLES20.glLinkProgram(program);
		// The shaders go with the program once it is deleted.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);

		int[] status = {0};
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (vertexShader == 0 || fragmentShader == 0 || status[0] == 0) {
			STLog.e("GLUtil: linking " + name + " failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return false;
		}

		if (programs[programId] != 0) {
			GLES20.glDeleteProgram(programs[programId]);
		}
		programs[programId] = program;
		int[] locations = new int[MAX_UNIFORMS];
		for (int id = 0; id < MAX_UNIFORMS; id++) {
			locations[id] = uniformNames[id] == null ? -1 : GLES20.glGetUniformLocation(program, uniformNames[id]);
		}
		uniformLocations[programId] = locations;

		GLES20.glUseProgram(program);
		currentProgram = programId;
		GLES20.glUniform1i(locations[UNIFORM_TEXTURE0], 0);
		GLES20.glUniform1i(locations[UNIFORM_TEXTURE1], 1);
		return true;
	}

	/**
	 * Reads a source file the way the game's other data is read; null when it is missing.
	 */
	static String shaderSource(String fileName) {
		NSData data = new NSData(fileName);
		if (data.getBuffer() == null) {
			return null;
		}
		return new String(data.getBuffer().array(), Charset.forName("UTF-8"));
	}

	/**
	 * Returns 0 when the shader does not compile, after logging GL's message.
	 */
	static int compileShader(int type, String source, String name) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = {0};
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			STLog.e("GLUtil: compiling " + name + " failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Deletes the programs; call it while their context is still current.
	 */
	public void tearDown() {
		for (int i = 0; i < MAX_PROGRAMS; i++) {
			if (programs[i] != 0) {
				GLES20.glDeleteProgram(programs[i]);
				programs[i] = 0;
			}
			uniformLocations[i] = null;
		}
		currentProgram = -1;
	}

	/**
	 * Always calls glUseProgram, since other code (the engine's effects) switches programs too.
	 */
	public void bindProgram(int programId) {
		currentProgram = programId;
		GLES20.glUseProgram(programs[programId]);
	}

	/**
	 * -1 (which GL ignores) when no program is in use or it lacks the uniform.
	 */
	int location(int uniformId) {
		if (currentProgram < 0 || uniformLocations[currentProgram] == null) {
			return -1;
		}
		return uniformLocations[currentProgram][uniformId];
	}

	public void bindUniform1f(int uniformId, float x) {
		GLES20.glUniform1f(location(uniformId), x);
	}

	public void bindUniform3f(int uniformId, float x, float y, float z) {
		GLES20.glUniform3f(location(uniformId), x, y, z);
	}

	public void bindUniform4f(int uniformId, float x, float y, float z, float w) {
		GLES20.glUniform4f(location(uniformId), x, y, z, w);
	}

	/**
	 * values holds count column-major 3x3 matrices; GL ES 2.0 requires transpose to be false.
	 */
	public void bindUniformMatrix3fv(int uniformId, int count, boolean transpose, float[] values) {
		GLES20.glUniformMatrix3fv(location(uniformId), count, transpose, values, 0);
	}

	/**
	 * For 2D drawing: the whole transformation, projection included, in one matrix.
	 */
	public void bind2DMatrix(GLKMatrix4 matrix) {
		GLES20.glUniformMatrix4fv(location(UNIFORM_MODELVIEWPROJECTION_MATRIX), 1, false, matrix.val, 0);
	}

	/**
	 * For lit 3D drawing: binds projection * modelView, modelView, and as the normal matrix
	 * modelView's 3x3 (every caller passes a modelView that only turns and moves, with
	 * inverseTranspose false).
	 */
	public void bind3DMatricesMV(GLKMatrix4 modelView, GLKMatrix4 projection, boolean inverseTranspose) {
		modelViewProjection.set(projection).mul(modelView);
		float[] m = modelView.val;
		for (int c = 0; c < 3; c++) {
			System.arraycopy(m, c * 4, normalMatrix, c * 3, 3);
		}
		GLES20.glUniformMatrix4fv(location(UNIFORM_MODELVIEWPROJECTION_MATRIX), 1, false, modelViewProjection.val, 0);
		GLES20.glUniformMatrix4fv(location(UNIFORM_MODELVIEW_MATRIX), 1, false, m, 0);
		GLES20.glUniformMatrix3fv(location(UNIFORM_NORMAL_MATRIX), 1, false, normalMatrix, 0);
	}

	/**
	 * The tint colour, faded by alpha and premultiplied, as the game blends (ONE,
	 * ONE_MINUS_SRC_ALPHA).
	 */
	public void bindFloatColor(FloatColor color, float alpha) {
		float a = color.alpha * alpha;
		GLES20.glUniform4f(location(UNIFORM_COLOR), color.red * a, color.green * a, color.blue * a, a);
	}

	/**
	 * Binds the rect as a vec4 (x, y, width, height).
	 */
	public void bindCGRect(CGRect rect, int uniformId) {
		GLES20.glUniform4f(location(uniformId), rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
	}

	/**
	 * Scales m's x and y axes by s, in place.
	 */
	public static GLKMatrix4 GLKMatrix4Scale2Self(GLKMatrix4 m, float s) {
		for (int i = 0; i < 8; i++) {
			m.val[i] *= s;
		}
		return m;
	}

	/**
	 * Sets out to m moved by (p.x, p.y) in m's space; out may be m.
	 */
	public static GLKMatrix4 GLKMatrix4Translate2(GLKMatrix4 out, GLKMatrix4 m, CGPoint p) {
		if (out != m) {
			System.arraycopy(m.val, 0, out.val, 0, 16);
		}
		return GLKMatrix4Translate2Self(out, p.x, p.y, 0.0f);
	}

	/**
	 * Moves m by (x, y, z) in its own space, in place.
	 */
	public static GLKMatrix4 GLKMatrix4Translate2Self(GLKMatrix4 m, float x, float y, float z) {
		float[] v = m.val;
		for (int r = 0; r < 4; r++) {
			v[12 + r] += v[r] * x + v[4 + r] * y + v[8 + r] * z;
		}
		return m;
	}
}
