/*
 * Compiles each vertex and fragment source pair once and reuses the program id, keyed by the two
 * sources joined.
 */
package com.talvavia.snake.module.game.main;

import android.opengl.GLES20;

import com.talvavia.snake.module.game.util.ShaderUtil;

import java.util.HashMap;

/**
 * 着色器程序缓存，新的GL上下文创建时需清空
 */
public class GLProgramCache {

    private static GLProgramCache instance;
    private HashMap<String, Integer> programMap = new HashMap<>();

    public static GLProgramCache getInstance() {
        if (instance == null) {
            instance = new GLProgramCache();
        }
        return instance;
    }

    public int getProgram(String vertexShader, String fragShader) {
        String key = vertexShader + fragShader;
        Integer program = programMap.get(key);
        // A miss compiles on the calling thread, which needs a current GL context.
        if (program == null) {
            program = ShaderUtil.createProgram(vertexShader, fragShader);
            programMap.put(key, program);
        }
        return program;
    }

    /**
     * Deletes every cached program, so it must run while their GL context is current; afterwards
     * getProgram compiles afresh.
     */
    public void clear() {
        for (int program : programMap.values()) {
            GLES20.glDeleteProgram(program);
        }
        programMap.clear();
    }
}
