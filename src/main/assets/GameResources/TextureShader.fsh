// TextureShader (program 1): the texture tinted by the premultiplied colour.
precision mediump float;

uniform sampler2D u_texture0;
uniform vec4 u_color;

varying vec2 v_texCoord0;

void main() {
	gl_FragColor = texture2D(u_texture0, v_texCoord0) * u_color;
}
