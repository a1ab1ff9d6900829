/*
 * Holds the shapes of the preview path. prepare passes each shape, at the state's phase, to the
 * mesh renderer and records whether the crawl has reached the end; needsRedraw then reports that.
 */
package com.talvavia.snake.module.home.preview.skin.scene;

import com.talvavia.snake.module.home.preview.skin.SkinShape;
import com.talvavia.snake.module.home.preview.skin.mesh.SkinMeshRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览场景：要画的路径，蛇爬到路径尽头时要求重建（重新爬一遍）
 */
public class SkinScene {
    private final List<SkinShape> shapes = new ArrayList<>();
    private int frames;
    private boolean finished;

    public void addShape(SkinShape shape) {
        shapes.add(shape);
    }

    public void prepare(SkinRenderState state, SkinMeshRenderer mesh) {
        for (SkinShape shape : shapes) {
            mesh.addShape(shape, state.phase);
        }
        // A phase of 1 or more means the whole path is crawled; needsRedraw returns this value as
        // of the last prepare.
        finished = state.phase >= 1f;
    }

    public void step() {
        frames++;
    }

    public int getFrames() {
        return frames;
    }

    public void draw(SkinDrawer drawer) {
        drawer.draw();
    }

    public boolean needsRedraw() {
        return finished;
    }
}
