#version 430
// Fog prelude, compiled in front of every fragment source.

struct FogProperties {
    float distanceWhereNoFog;
    float distanceWhereOnlyFog;
    vec3 fogColor;
};
uniform FogProperties fog;

subroutine vec4 Fog(vec4 color);
subroutine uniform Fog fogFunction;

// Mixes in the fog colour by the fragment's depth, -1 at the near plane and 1 at the far one.
subroutine(Fog) vec4 fogEnabled(vec4 color) {
    float depth = gl_FragCoord.z * 2.0 - 1.0;
    float amount = clamp((depth - fog.distanceWhereNoFog) / (fog.distanceWhereOnlyFog - fog.distanceWhereNoFog), 0.0, 1.0);
    return vec4(mix(color.rgb, fog.fogColor, amount), color.a);
}

subroutine(Fog) vec4 fogDisabled(vec4 color) {
    return color;
}
