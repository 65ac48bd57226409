#version 430
// Circle with colours: the colour runs from the centre's to the rim's.
// The two vertices of a line are the centre and a point on the rim; the disc is a strip of
// triangleCount triangles in the plane of the radius and the z axis (or the y axis).
layout(lines) in;
layout(triangle_strip, max_vertices = 64) out;

uniform mat4 modelView;
uniform mat4 projection;
uniform int triangleCount;

in vec3 vertexColor[];
out vec3 discColor;

vec3 centre;
vec3 radius;
vec3 side;

// Emits the centre, or with rim the point on the rim at the angle.
void emitDiscVertex(bool rim, float angle) {
    vec3 position = rim ? centre + radius * cos(angle) + side * sin(angle) : centre;
    vec4 eye = vec4(position, 1.0) * modelView;
    discColor = rim ? vertexColor[1] : vertexColor[0];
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
    int count = clamp(triangleCount, 3, 31);
    for (int i = 0; i <= count; i++) {
        float angle = 6.28318531 * float(i) / float(count);
        emitDiscVertex(true, angle);
        emitDiscVertex(false, angle);
    }
    EndPrimitive();
}
