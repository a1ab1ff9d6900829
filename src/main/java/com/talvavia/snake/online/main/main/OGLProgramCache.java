/*
 * Singleton, created lazily, that links a shader program once and returns the same program id to
 * later requests, keyed only by the vertex shader source. clear deletes every cached program and
 * empties the map.
 */
package com.talvavia.snake.online.main.main;

import android.opengl.GLES20;

import com.talvavia.snake.online.main.util.OShaderUtil;

import java.util.HashMap;
import java.util.Map;

public class OGLProgramCache
{
    private static OGLProgramCache instance;
    private HashMap<String, Integer> programMap;

    private OGLProgramCache()
    {
        programMap = new HashMap<>();
    }

    public static OGLProgramCache getInstance()
    {
        if (instance == null)
        {
            instance = new OGLProgramCache();
        }
        return instance;
    }

    public int getProgram(String vertexShader, String fragShader)
    {
        // A later call with the same vertex source but a different fragment source gets the first
        // program back.
        if (!programMap.containsKey(vertexShader))
        {
            int program = OShaderUtil.createProgram(vertexShader, fragShader);
            programMap.put(vertexShader, program);
        }
        return programMap.get(vertexShader);
    }

    public void clear()
    {
        for (Map.Entry<String, Integer> entry : programMap.entrySet())
        {
            int program = entry.getValue();
            // Deletes each program on the GL side before the ids are forgotten.
            GLES20.glDeleteProgram(program);
        }
        programMap.clear();
    }
}
