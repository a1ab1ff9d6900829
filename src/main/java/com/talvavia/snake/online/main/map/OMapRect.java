/*
 * Draws the map background as one rectangle of two triangles covered by a tiled grid texture. The
 * constructor loads the common textured shader, picks and uploads a cell bitmap by screen height,
 * allocates fixed six-vertex buffers and fills the texture coordinates once from the map size
 * rates. Vertex positions come from the OGameConfig map size and scale factor and are rebuilt on
 * every drawSelf, so changes to those values show on the next frame. The tiling count stays at the
 * value computed during construction.
 */
package com.talvavia.snake.online.main.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.talvavia.snake.R;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.online.main.controller.OGameConfig;
import com.talvavia.snake.online.main.util.OMatrixUtil;
import com.talvavia.snake.online.main.util.OResUtil;
import com.talvavia.snake.online.main.util.OShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * @Description: 地图背景矩形
 */
public class OMapRect {

    private int mProgram;// 自定义渲染管线程序id
    private int muMVPMatrixHandle;// 总变换矩阵引用
    private int maPositionHandle; // 顶点位置属性引用
    private int maTexCoorHandle; // 顶点纹理坐标属性引用
    /**
     * Always six: two triangles, with no index buffer.
     */
    private int vCount;//当前顶点数

    private int mapTextureId;//内置贴图id

    private FloatBuffer mVertexBuffer;// 顶点坐标数据缓冲
    float[] vertexArray; // 顶点坐标数据数组

    private FloatBuffer mTexCoorBuffer;// 顶点纹理数据缓冲
    float[] textureCoordArray;//纹理坐标数组

    /**
     * 初始化地图背景
     */
    public OMapRect(Context context) {
        // Six vertices, two texture floats and three position floats each.
        textureCoordArray = new float[12];
        vertexArray = new float[18];
        initShader(context);
        // The GL calls here require the constructor to run on a thread with a current GL context.
        mapTextureId = initTexture();
        initBuffer();
    }

    /**
     * 初始化shader
     *
     */
    private void initShader(Context context) {
        String mVertexShader = OShaderUtil.loadFromAssetsFile("common_texture_vertex.glsl", context.getResources());
        String mFragShader = OShaderUtil.loadFromAssetsFile("common_texture_frag.glsl", context.getResources());
        //基于shader代码的创建程序
        mProgram = OShaderUtil.createProgram(mVertexShader, mFragShader);
        // 获取程序中总变换矩阵引用
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // 获取程序中的顶点位置属性引用id
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        // 获取程序中的顶点纹理坐标属性引用id
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }

    private void initBuffer() {
        vCount = 6;
        ////初始化顶点坐标与着色数据---创建顶点坐标数据缓冲---------begin--------------
        // vertices.length*4是因为一个浮点数四个字节
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertexArray.length * 4);
        vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();// 转换为float型缓冲
        //--------------end-------------------

        ///初始化纹理数组---------begin--------------
        ByteBuffer cbb = ByteBuffer.allocateDirect(textureCoordArray.length * 4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mTexCoorBuffer = cbb.asFloatBuffer();//转换为Float型缓冲
        //--------------------end-------------------
        initTextureCoord();//初始化纹理坐标buffer
        // Positions are filled here as well, so the buffers hold data before the first draw;
        // initTextureCoord runs only at this point.
        updateVertex();//初始化顶点坐标buffer
    }

    /**
     * 设置顶点
     */
    public void updateVertex() {
        // 顶点坐标数据的初始化================begin============================
        float x = (float)(OGameConfig.map_w / 2.0 * OGameConfig.factor);
        // x and y are half extents, so the rectangle is centred on the origin: map_w 2000 with
        // factor 0.01 gives x = 10, and the quad spans -10 to 10.
        float y = (float)(OGameConfig.map_h / 2.0 * OGameConfig.factor);
        // Fixed depth for the whole background.
        float z = 2;
        // 矩形由两个三角形组成   每个个三角形顶点数为 3
        vertexArray[0] = -x; //左上  A1
        vertexArray[1] = y;
        vertexArray[2] = z;
        vertexArray[3] = -x; //左下
        vertexArray[4] = -y;
        vertexArray[5] = z;
        vertexArray[6] = x;//右下
        vertexArray[7] = -y;
        vertexArray[8] = z;
        //----------------------------------------
        vertexArray[9] = x;//右下 A2
        vertexArray[10] = -y;
        vertexArray[11] = z;
        vertexArray[12] = x;//右上
        vertexArray[13] = y;
        vertexArray[14] = z;
        vertexArray[15] = -x;//左上
        vertexArray[16] = y;
        vertexArray[17] = z;

        //将顶点坐标数据添加到缓冲里=========begin===============
        mVertexBuffer.clear();
        // Clear, put and then position(0) leave the buffer readable from the first vertex; without
        // the rewind the attribute pointer would start past the data.
        mVertexBuffer.put(vertexArray);
        mVertexBuffer.position(0);
    }

    /**
     * 刷新纹理数组
     */
    private void initTextureCoord() {
        // 顶点纹理坐标数据
        float t = OGameConfig.ol_map_size_height_rate * 16;//表示纵向重复贴图的次数
        // Values above 1 tile the cell texture because the wrap mode is GL_REPEAT: a width rate of
        // 2 gives s = 32 copies across the map.
        float s = OGameConfig.ol_map_size_width_rate * 16;//表示横向重复贴图的次数
        // Pairs follow the vertex order, with t growing downward: top-left (0,0), bottom-left
        // (0,t), bottom-right (s,t), top-right (s,0).
        textureCoordArray[0] = 0;
        textureCoordArray[1] = 0;
        textureCoordArray[2] = 0;
        textureCoordArray[3] = t;
        textureCoordArray[4] = s;
        textureCoordArray[5] = t;
        textureCoordArray[6] = s;
        textureCoordArray[7] = t;
        textureCoordArray[8] = s;
        textureCoordArray[9] = 0;
        textureCoordArray[10] = 0;
        textureCoordArray[11] = 0;

        // =======将纹理数据添加进入纹理buff========begin=======
        mTexCoorBuffer.clear();
        mTexCoorBuffer.put(textureCoordArray);//向缓冲区中放入纹理坐标数据
        mTexCoorBuffer.position(0);//设置缓冲区起始位置
        // ===================顶点纹理坐标数据初始化================end============================
    }

    /**
     * 根据屏幕高度选择16x16或32x32的格子贴图并生成纹理
     * @return 纹理id
     */
    public int initTexture(){
        //生成纹理ID
        int[] textures = new int[1];
        GLES20.glGenTextures
                (
                        1,          //产生的纹理id的数量
                        textures,   //纹理id的数组
                        0           //偏移量
                );
        int textureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureId);
        // Repeat wrapping is what lets coordinates up to s and t tile, and nearest sampling when
        // shrinking keeps the cell edges hard.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_REPEAT);
        int h = ScreenUtil.getScreenHeight();
        Log.e("999", "------->initTexture h="+ h);
        int res;
        // Screens under 1024 pixels high get the 16x16 cell bitmap and taller ones the 32x32
        // bitmap; for example, 720 gives 16x16 and 1080 gives 32x32.
        if(h < 1024){
            res = R.drawable.bgcell_16x16;
        }else {
            res = R.drawable.bgcell_32x32;
        }
        Bitmap bitmap = OResUtil.getBitmapFromRes(res);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }


    /**
     * 画自己
     */
    public void drawSelf(){
        // Rebuilding the positions every frame picks up any change to the map size or factor.
        updateVertex();
        // 指定使用某套shader程序
        GLES20.glUseProgram(mProgram);
        //将最终变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, OMatrixUtil.getFinalMatrix(), 0);
        // 为画笔指定顶点位置数据
        GLES20.glVertexAttribPointer
        (
                maPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                3 * 4,
                mVertexBuffer
        );
        // 为画笔指定顶点纹理坐标数据
        GLES20.glVertexAttribPointer
        (
                maTexCoorHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                2 * 4,
                mTexCoorBuffer
        );
        // 允许顶点位置数据数组
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        //初始化纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Rebound on every draw because other objects bind their own textures to unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTextureId);
        //绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

}
