// TextureWindowShader (program 17): u_drawWindow (x, y, width, height) is the window in the
// target's pixels, counted from its bottom left corner as glScissor counts them; nothing is
// drawn outside it.
precision mediump float;

uniform sampler2D u_texture0;
uniform vec4 u_color;
uniform vec4 u_drawWindow;

varying vec2 v_texCoord0;

void main() {
	vec2 p = gl_FragCoord.xy - u_drawWindow.xy;
	if (p.x < 0.0 || p.y < 0.0 || p.x > u_drawWindow.z || p.y > u_drawWindow.w) {
		discard;
	}
	gl_FragColor = texture2D(u_texture0, v_texCoord0) * u_color;
}
