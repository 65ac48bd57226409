// Draws the disc in its one lit colour.
flat in vec3 discColor;

uniform int identity;

layout(location = 0) out vec4 fragColor;
layout(location = 1) out int owner;

void main() {
    fragColor = fogFunction(vec4(discColor, 1.0));
    owner = identity;
}
