// TextureMergeShader (program 16): a textured 2D frame blended with a second texture.
// u_texture1Rect (x, y, width, height) places the second texture: texture coordinate t of the
// first samples the second at xy + t * (width, height).
attribute vec2 a_position;
attribute vec2 a_texCoord0;

uniform mat4 u_modelViewProjectionMatrix;
uniform vec4 u_texture1Rect;

varying vec2 v_texCoord0;
varying vec2 v_texCoord1;

void main() {
	v_texCoord0 = a_texCoord0;
	v_texCoord1 = u_texture1Rect.xy + a_texCoord0 * u_texture1Rect.zw;
	gl_Position = u_modelViewProjectionMatrix * vec4(a_position, 0.0, 1.0);
}
