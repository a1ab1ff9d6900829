precision mediump float;
varying vec2 vTextureCoord;
varying float vTextureIndex;
uniform sampler2D usTexture0;
uniform sampler2D usTexture1;
uniform sampler2D usTexture2;
uniform sampler2D usTexture3;
uniform sampler2D usTexture4;
uniform sampler2D usTexture5;
uniform sampler2D usTexture6;
uniform sampler2D usTexture7;
uniform sampler2D usTexture8;
uniform sampler2D usTexture9;
void main() {
    float i = floor(vTextureIndex + 0.5);
    if (i < 0.5) {
        gl_FragColor = texture2D(usTexture0, vTextureCoord);
    } else if (i < 1.5) {
        gl_FragColor = texture2D(usTexture1, vTextureCoord);
    } else if (i < 2.5) {
        gl_FragColor = texture2D(usTexture2, vTextureCoord);
    } else if (i < 3.5) {
        gl_FragColor = texture2D(usTexture3, vTextureCoord);
    } else if (i < 4.5) {
        gl_FragColor = texture2D(usTexture4, vTextureCoord);
    } else if (i < 5.5) {
        gl_FragColor = texture2D(usTexture5, vTextureCoord);
    } else if (i < 6.5) {
        gl_FragColor = texture2D(usTexture6, vTextureCoord);
    } else if (i < 7.5) {
        gl_FragColor = texture2D(usTexture7, vTextureCoord);
    } else if (i < 8.5) {
        gl_FragColor = texture2D(usTexture8, vTextureCoord);
    } else if (i < 9.5) {
        gl_FragColor = texture2D(usTexture9, vTextureCoord);
    } else {
        gl_FragColor = vec4(0.0);
    }
}
