// Draws one lit colour per face.
flat in vec3 litColor;

uniform int identity;

layout(location = 0) out vec4 fragColor;
layout(location = 1) out int owner;

void main() {
    fragColor = fogFunction(vec4(litColor, 1.0));
    owner = identity;
}
