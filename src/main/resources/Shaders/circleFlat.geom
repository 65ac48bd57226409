#version 430
// Flat circle: the disc is lit once, at its centre.
// The two vertices of a line are the centre and a point on the rim; the disc is a strip of
// triangleCount triangles in the plane of the radius and the z axis (or the y axis).
layout(lines) in;
layout(triangle_strip, max_vertices = 64) out;

uniform mat4 modelView;
uniform mat4 projection;
uniform int triangleCount;

flat out vec3 discColor;

struct MaterialProperties {
    vec3 Ka;
    vec3 Kd;
    vec3 Ks;
    float Shininess;
};
uniform MaterialProperties Material;

struct LightSource {
    vec4 position;
    vec4 intensity;
};
layout(std430, binding = 1) buffer Lights {
    LightSource lights[];
};

// Eye-space lighting: the material's ambient part, then the diffuse and specular parts of each
// light; the side that faces the eye is lit.
vec3 lighting(vec3 position, vec3 normal) {
    vec3 n = faceforward(normalize(normal), position, normal);
    vec3 toEye = normalize(-position);
    vec3 color = Material.Ka;
    for (int i = 0; i < lights.length(); i++) {
        vec3 toLight = normalize(lights[i].position.xyz - position);
        float diffuse = max(dot(n, toLight), 0.0);
        float specular = diffuse > 0.0 ? pow(max(dot(reflect(-toLight, n), toEye), 0.0), Material.Shininess * 128.0) : 0.0;
        color += lights[i].intensity.rgb * (Material.Kd * diffuse + Material.Ks * specular);
    }
    return color;
}

vec3 centre;
vec3 radius;
vec3 side;
vec3 normal;
vec3 faceColor;

// Emits the centre, or with rim the point on the rim at the angle.
void emitDiscVertex(bool rim, float angle) {
    vec3 position = rim ? centre + radius * cos(angle) + side * sin(angle) : centre;
    vec4 eye = vec4(position, 1.0) * modelView;
    discColor = faceColor;
    gl_Position = eye * projection;
    EmitVertex();
}

void main() {
    centre = gl_in[0].gl_Position.xyz;
    radius = gl_in[1].gl_Position.xyz - centre;
    side = cross(vec3(0.0, 0.0, 1.0), radius);
    if (length(side) < 1e-6) {
        side = cross(vec3(0.0, 1.0, 0.0), radius);
    }
    side = normalize(side) * length(radius);
    normal = (vec4(cross(radius, side), 0.0) * modelView).xyz;
    faceColor = lighting((vec4(centre, 1.0) * modelView).xyz, normal);
    int count = clamp(triangleCount, 3, 31);
    for (int i = 0; i <= count; i++) {
        float angle = 6.28318531 * float(i) / float(count);
        emitDiscVertex(true, angle);
        emitDiscVertex(false, angle);
    }
    EndPrimitive();
}
