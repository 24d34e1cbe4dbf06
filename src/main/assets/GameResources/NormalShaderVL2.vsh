// NormalShaderVL2 (program 2): the level's lit, textured 3D tiles, lit per vertex.
// Each column of u_lightPositions, u_lightDiffuses and u_lightSpeculars is one light, its
// position in model-view space. u_texture0Transform is (offset x, offset y, sin, cos): the
// texture coordinate is turned by that angle, then moved by the offset. u_glitterRange is
// (position, half width, strength) of a bright band across the screen, along x + y of the
// clip space.
attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_texCoord0;

uniform mat4 u_modelViewProjectionMatrix;
uniform mat4 u_modelViewMatrix;
uniform mat3 u_normalMatrix;
uniform vec3 u_ambientLight;
uniform float u_materialShininess;
uniform mat3 u_lightPositions;
uniform mat3 u_lightDiffuses;
uniform mat3 u_lightSpeculars;
uniform vec4 u_texture0Transform;
uniform vec3 u_glitterRange;

varying vec2 v_texCoord0;
varying vec3 v_diffuse;
varying vec3 v_specular;

void main() {
	vec3 position = (u_modelViewMatrix * vec4(a_position, 1.0)).xyz;
	vec3 normal = normalize(u_normalMatrix * a_normal);
	v_diffuse = u_ambientLight;
	v_specular = vec3(0.0);
	for (int i = 0; i < 3; i++) {
		vec3 toLight = normalize(u_lightPositions[i] - position);
		vec3 halfway = normalize(toLight + vec3(0.0, 0.0, 1.0));
		v_diffuse += u_lightDiffuses[i] * max(dot(normal, toLight), 0.0);
		v_specular += u_lightSpeculars[i] * pow(max(dot(normal, halfway), 0.0), u_materialShininess);
	}

	gl_Position = u_modelViewProjectionMatrix * vec4(a_position, 1.0);
	float band = abs(gl_Position.x / gl_Position.w + gl_Position.y / gl_Position.w - u_glitterRange.x);
	v_specular += vec3(u_glitterRange.z * max(1.0 - band / max(u_glitterRange.y, 0.0001), 0.0));

	vec2 t = a_texCoord0;
	v_texCoord0 = u_texture0Transform.xy + vec2(t.x * u_texture0Transform.w - t.y * u_texture0Transform.z, t.x * u_texture0Transform.z + t.y * u_texture0Transform.w);
}
