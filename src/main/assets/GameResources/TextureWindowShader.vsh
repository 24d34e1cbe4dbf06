// TextureWindowShader (program 17): textured 2D frames drawn only inside a window.
attribute vec2 a_position;
attribute vec2 a_texCoord0;

uniform mat4 u_modelViewProjectionMatrix;

varying vec2 v_texCoord0;

void main() {
	v_texCoord0 = a_texCoord0;
	gl_Position = u_modelViewProjectionMatrix * vec4(a_position, 0.0, 1.0);
}
