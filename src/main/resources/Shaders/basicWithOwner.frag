// Draws the interpolated vertex colour and writes the object's id to output 1.
in vec3 vertexColor;

uniform int identity;

layout(location = 0) out vec4 fragColor;
layout(location = 1) out int owner;

void main() {
    fragColor = fogFunction(vec4(vertexColor, 1.0));
    owner = identity;
}
