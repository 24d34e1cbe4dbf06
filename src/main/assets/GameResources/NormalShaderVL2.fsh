// NormalShaderVL2 (program 2): the texture tinted by the premultiplied colour, lit by the
// light the vertices gathered.
precision mediump float;

uniform sampler2D u_texture0;
uniform vec4 u_color;

varying vec2 v_texCoord0;
varying vec3 v_diffuse;
varying vec3 v_specular;

void main() {
	vec4 color = texture2D(u_texture0, v_texCoord0) * u_color;
	gl_FragColor = vec4(color.rgb * v_diffuse + v_specular * color.a, color.a);
}
