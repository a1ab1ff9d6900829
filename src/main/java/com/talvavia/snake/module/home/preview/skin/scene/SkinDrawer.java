/*
 * Draws the frame's triangle strip with the GameRenderer program, the current MVP matrix and the
 * skin texture, reading interleaved vertices from SkinBuffer. The first call tells the listener
 * once that loading is done and the view is ready, even if nothing was drawn. Every call then
 * reports whether the crawl is still running.
 */
package com.talvavia.snake.module.home.preview.skin.scene;

import android.opengl.GLES20;

import com.talvavia.snake.module.game.gl.GameRenderer;
import com.talvavia.snake.module.game.gl.GlResources;
import com.talvavia.snake.module.game.util.GlMatrix;
import com.talvavia.snake.module.home.preview.skin.SkinPreview;
import com.talvavia.snake.module.home.preview.skin.buffer.SkinBuffer;
import com.talvavia.snake.module.home.preview.skin.mesh.SkinMeshRenderer;
import com.talvavia.snake.module.home.preview.skin.texture.SkinTextureLoader;

import java.nio.FloatBuffer;

/**
 * 用贴图着色器把一帧的三角带画出来；第一次画完告诉监听者
 */
public class SkinDrawer {
    private final SkinRenderState state;
    private final SkinMeshRenderer mesh;
    private final SkinBuffer buffer;
    private final SkinPreview.SkinStateListener listener;
    private final float[] mvp = new float[16];
    private boolean reported;

    public SkinDrawer(SkinRenderState state, SkinMeshRenderer mesh, SkinBuffer buffer, SkinPreview.SkinStateListener listener) {
        this.state = state;
        this.mesh = mesh;
        this.buffer = buffer;
        this.listener = listener;
    }

    public void draw() {
        GameRenderer r = GameRenderer.getInstance();
        // A strip needs at least three vertices to form a triangle. With fewer, nothing is drawn,
        // but the listener is still notified.
        if (state.count > 2) {
            GLES20.glUseProgram(r.program);
            GlMatrix.getMvp(mvp);
            GLES20.glUniformMatrix4fv(r.uMvp, 1, false, mvp, 0);
            GLES20.glUniform1f(r.uAlpha, 1f);
            Integer texture = GlResources.getTexture(SkinTextureLoader.TEXTURE);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // If the texture is not loaded yet, texture 0 is bound instead.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture == null ? 0 : texture);
            GLES20.glUniform1i(r.uTexture, 0);
            FloatBuffer data = buffer.getBuffer();
            data.position(0);
            // A stride of 16 bytes is one x, y, u, v vertex. Positions start at float 0 and
            // texture coordinates at float 2 of the same buffer.
            GLES20.glVertexAttribPointer(r.aPosition, 2, GLES20.GL_FLOAT, false, 16, data);
            GLES20.glEnableVertexAttribArray(r.aPosition);
            data.position(2);
            GLES20.glVertexAttribPointer(r.aTexCoord, 2, GLES20.GL_FLOAT, false, 16, data);
            GLES20.glEnableVertexAttribArray(r.aTexCoord);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, state.count);
        }
        // The one-time result reports success only if this first frame had a drawable strip.
        if (!reported) {
            reported = true;
            listener.onSkinLoaded(new SkinLoadResult(state.count > 2, state.count));
            listener.onReady();
        }
        // The listener gets true while phase is below 1, meaning the snake is still crawling.
        listener.onStateChanged(state.phase < 1f);
    }
}
