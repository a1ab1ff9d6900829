/*
 * Draws the game map background as one textured rectangle centred on the origin, tiling a small
 * cell bitmap across it. The constructor must run in order: the shader program and its handles
 * first, then the texture (which records the bitmap size), then the buffers, whose texture
 * coordinates divide by that size. Texture coordinates are computed once; vertex positions are
 * rebuilt from the current camera extents and scale factor on every drawSelf call. All GLES20
 * calls here need a current GL context on the calling thread, so construction and drawing belong
 * on the render thread.
 */
package com.talvavia.snake.module.game.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.snake.GameConfig;
import com.talvavia.snake.module.game.util.CoordUtil;
import com.talvavia.snake.module.game.util.MatrixUtil;
import com.talvavia.snake.module.game.util.ResUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MapRect {
    /**
     * Direct, native-order float buffers reused for the life of the object; updateVertex rewrites
     * mVertexBuffer in place rather than allocating per frame.
     */
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    private int vCount ;
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    /**
     * Set by initTexture, which also fills bitmapWith and bitmapHeight; initTextureCoord reads
     * those two fields, so the texture must be created before the buffers.
     */
    private int mapTextureId;
    private int bitmapWith;
    private int bitmapHeight;
    /**
     * Divides the cell bitmap size when computing repeat counts: raising it to 2.0 halves the
     * number of tiles across the map, so each cell covers twice as much of it.
     */
    private float mapFactor = 1.0f;
    /**
     * Six vertices with two floats each, matching the six vertices of vertexArray in the same
     * order.
     */
    float textureCoordArray[] = new float[12];

    /**
     * Six vertices of x, y, z, forming two triangles that cover the rectangle.
     */
    float vertexArray[] = new float[18];

    public MapRect(Context context){
        initShader(context);
        mapTextureId = initTexture();
        initBuffer();
    }

    private void initShader(Context context){
        //加载顶点着色器的脚本内容
        String mVertexShader = ShaderUtil.loadFromAssetsFile("common_texture_vertex.glsl", context.getResources());
        //加载片元着色器的脚本内容
        String mFragShader =  ShaderUtil.loadFromAssetsFile("common_texture_frag.glsl", context.getResources());
        //基于顶点着色器与片元着色器创建程序
        mProgram = ShaderUtil.createProgram(mVertexShader, mFragShader);

        //获取程序中总变换矩阵引用id
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        //获取程序中顶点位置属性引用id
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        //获取程序中顶点纹理坐标属性引用id
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }

    /**
     * Allocates 4 bytes per float for both arrays, then fills them; vCount must stay 6 to match
     * the vertex order written by updateVertex and initTextureCoord.
     */
    private void initBuffer() {
        //顶点坐标数据
        vCount=6;

        //创建顶点坐标数据缓冲
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertexArray.length*4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();//转换为float型缓冲

        //创建纹理坐标数据缓冲
        ByteBuffer cbb = ByteBuffer.allocateDirect(textureCoordArray.length*4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mTexCoorBuffer= cbb.asFloatBuffer();//转换为float型缓冲

        initTextureCoord();
        updateVertex();
    }

    public void updateVertex() {
        // The rectangle is symmetric: right is the negation of left and bottom the negation of
        // top, so it is always centred at the origin with half-width camera_left*MAP_WIDTH*factor.
        float left = -CoordUtil.camera_left* GameConfig.MAP_WIDTH * GameConfig.factor;
        float top = CoordUtil.camera_top*GameConfig.MAP_HEIGHT* GameConfig.factor;
        float right = CoordUtil.camera_left*GameConfig.MAP_WIDTH* GameConfig.factor;
        float bottom = -CoordUtil.camera_top*GameConfig.MAP_HEIGHT* GameConfig.factor;
        // Triangles are (left,top),(left,bottom),(right,bottom) and
        // (right,bottom),(right,top),(left,top); all share z 2.0.
        int i = 0;
        vertexArray[i++] = left;
        vertexArray[i++] = top;
        vertexArray[i++] = 2.0f;

        vertexArray[i++] = left;
        vertexArray[i++] = bottom;
        vertexArray[i++] = 2.0f;

        vertexArray[i++] = right;
        vertexArray[i++] = bottom;
        vertexArray[i++] = 2.0f;

        vertexArray[i++] = right;
        vertexArray[i++] = bottom;
        vertexArray[i++] = 2.0f;

        vertexArray[i++] = right;
        vertexArray[i++] = top;
        vertexArray[i++] = 2.0f;

        vertexArray[i++] = left;
        vertexArray[i++] = top;
        vertexArray[i++] = 2.0f;


        // clear resets position and limit so the 18 floats go in from index 0; position(0)
        // afterwards lets glVertexAttribPointer read from the start.
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexArray);
        mVertexBuffer.position(0);

    }

    private void initTextureCoord(){
        // Values above 1 make the texture repeat, which works because initTexture sets GL_REPEAT
        // wrapping. Example: if screenHeight*MAP_HEIGHT is 3840 and the bitmap is 32 pixels high
        // with mapFactor 1, texBottom is 120, so the cell image repeats 120 times down the map.
        float texBottom = ScreenUtil.getScreenHeight() * GameConfig.MAP_HEIGHT/ (bitmapHeight*mapFactor);
        float texRight = ScreenUtil.getScreenWidth() * GameConfig.MAP_WIDTH/ (bitmapWith*mapFactor);

        // Order mirrors updateVertex: top-left gets (0,0), bottom-left (0,texBottom), bottom-right
        // (texRight,texBottom), and so on for the second triangle.
        textureCoordArray[0] = 0.0f;
        textureCoordArray[1] = 0.0f;

        textureCoordArray[2] = 0.0f;
        textureCoordArray[3] = texBottom;


        textureCoordArray[4] = texRight;
        textureCoordArray[5] = texBottom;

        textureCoordArray[6] = texRight;
        textureCoordArray[7] = texBottom;

        textureCoordArray[8] = texRight;
        textureCoordArray[9] = 0.0f;

        textureCoordArray[10] = 0.0f;
        textureCoordArray[11] = 0.0f;


        mTexCoorBuffer.clear();
        mTexCoorBuffer.put(textureCoordArray);
        mTexCoorBuffer.position(0);

    }

    //初始化纹理
    public int initTexture(){
        //生成纹理ID
        int[] textures = new int[1];
        GLES20.glGenTextures
                (
                        1,          //产生的纹理id的数量
                        textures,   //纹理id的数组
                        0           //偏移量
                );
        int textureId=textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,      //纹理类型
                GLES20.GL_TEXTURE_MIN_FILTER,   //纹理的过滤模式
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,      //纹理类型
                GLES20.GL_TEXTURE_MAG_FILTER,   //纹理的过滤模式
                GLES20.GL_LINEAR);

        // Repeat wrapping on both axes is what turns coordinates beyond 1 from initTextureCoord
        // into a tiled pattern instead of a stretched edge.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_REPEAT);
        //加载地图格子图片
        Bitmap bitmapTmp = ResUtil.getBitmapFromRes(R.drawable.bgcell_32x32);
        // Stored for initTextureCoord; if the constructor order changed, these would still be 0
        // and the repeat counts would divide by zero.
        bitmapWith = bitmapTmp.getWidth();
        bitmapHeight = bitmapTmp.getHeight();
        Log.i("999","----->MapRect initTexture bw="+bitmapWith+" bh="+bitmapHeight);
        GLUtils.texImage2D
                (
                        GLES20.GL_TEXTURE_2D,   //纹理类型，在OpenGL ES中必须为GL10.GL_TEXTURE_2D
                        0,                      //纹理的层次，0表示基本图像层，可以理解为直接贴图
                        bitmapTmp,              //纹理图像
                        0                      //纹理边框尺寸
                );
        return textureId;
    }

    public void drawSelf() {
        // Rebuilt every frame so changes to the camera extents or GameConfig.factor take effect
        // without recreating the object.
        updateVertex();
        //制定使用某套shader程序
        GLES20.glUseProgram(mProgram);
        //将最终变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        //为画笔指定顶点位置数据
        GLES20.glVertexAttribPointer
                (
                        maPositionHandle,
                        3,
                        GLES20.GL_FLOAT,
                        false,
                        3*4,
                        mVertexBuffer
                );
        //为画笔指定顶点纹理坐标数据
        GLES20.glVertexAttribPointer
                (
                        maTexCoorHandle,
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        2*4,
                        mTexCoorBuffer
                );
        //允许顶点位置数据数组
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        // Both attribute arrays are enabled on each draw because they share program state with
        // other objects that use the same shader files.
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        //绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds to unit 0, the unit the sampler reads when the shader does not set it otherwise.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTextureId);
        //绘制纹理矩形
        GLES20.glDrawArrays
                (
                        GLES20.GL_TRIANGLES,
                        0,
                        vCount
                );
    }
}
