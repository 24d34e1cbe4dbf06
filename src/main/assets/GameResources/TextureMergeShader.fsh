// TextureMergeShader (program 16): u_texture1MergeRatio 0 shows the first texture (unit 0),
// 1 the second (unit 1); the result is tinted by the premultiplied colour.
precision mediump float;

uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform float u_texture1MergeRatio;
uniform vec4 u_color;

varying vec2 v_texCoord0;
varying vec2 v_texCoord1;

void main() {
	gl_FragColor = mix(texture2D(u_texture0, v_texCoord0), texture2D(u_texture1, v_texCoord1), u_texture1MergeRatio) * u_color;
}
