/*
 * Compiles GLES 2.0 shaders, links them into a program, and reads shader source text from assets.
 * createProgram compiles both stages through loadShader and then links them. At each step a
 * failure is logged, the GL object is deleted and 0 is returned, so callers test for 0 instead of
 * catching exceptions. The GL calls need a thread with a current GL context.
 */
package com.talvavia.snake.module.game.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 着色器加载与编译
 */
public class ShaderUtil {

    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // The info log is read before the delete, because it goes away with the shader.
            if (compiled[0] == 0) {
                Log.e("999", "----->ShaderUtil compile error " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either stage failed to compile, returns 0 without creating a program.
        if (vertexShader == 0 || pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // glLinkProgram reports nothing by itself, so the link status has to be read back
            // explicitly.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("999", "----->ShaderUtil link error: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    public static String loadFromAssetsFile(String fname, Resources r) {
        String result = null;
        try {
            InputStream in = r.getAssets().open(fname);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int ch;
            // Reads in 1 KB chunks until read returns -1 at the end of the stream.
            while ((ch = in.read(buf)) != -1) {
                baos.write(buf, 0, ch);
            }
            in.close();
            result = new String(baos.toByteArray(), "UTF-8");
            // Windows line endings are turned into plain newlines so the returned source is
            // uniform.
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the asset is missing or unreadable, because the exception is only
        // printed.
        return result;
    }
}
