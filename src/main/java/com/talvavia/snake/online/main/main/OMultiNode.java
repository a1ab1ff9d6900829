/*
 * Draws a batch of textured rectangles in one draw call, with up to ten textures bound to
 * consecutive texture units. The constructor sizes vertex and texture-coordinate storage for
 * initSpiritCount quads of six vertices each. A caller takes the array from getVertexArray, which
 * grows storage when needed and records how many vertices to draw, fills it, then calls
 * refreshVertexBuffer to copy it into the direct buffer before drawSelf. initTextures supplies the
 * texture ids and sampler locations that drawSelf binds.
 */
package com.talvavia.snake.online.main.main;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.online.main.util.OMatrixUtil;
import com.talvavia.snake.online.main.util.OResUtil;
import com.talvavia.snake.online.main.util.OShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OMultiNode
{
    private int muMVPMatrixHandle;      // 总变换矩阵引用id
    private int maPositionHandle;       // 顶点位置属性引用id
    private int maTexCoorHandle;        // 顶点纹理坐标属性引用id

    ByteBuffer cbb;                     // 纹理坐标字节缓冲
    public FloatBuffer mVertexBuffer;     // 顶点坐标数据缓冲
    private FloatBuffer mTexCoorBuffer; // 顶点纹理坐标数据缓冲

    private int mProgram;               // 自定义渲染管线程序id

    /**
     * The table has ten units, so at most ten textures fit, and mTexHandlerArray has the same
     * length.
     */
    private int[] mGLTexUnitArray = {GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7,
            GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9};       // 纹理单元数组
    private int[] mTexHandlerArray = new int[10];                     // 纹理采样器引用数组
    private int[] mTexIdArray = new int[10];                          // 纹理ID数组

    ByteBuffer vbb;
    private float[] vertexArray; // 矩形顶点数组
    float[] textureCoordArray;
    /**
     * Vertices drawn by drawSelf, set to six per quad on each getVertexArray call.
     */
    private int vCount;
    /**
     * Current capacity in vertices, always a multiple of 6.
     */
    private int initVCount;// 初始化创建的顶点数

    /**
     * OMultiNode 初始化
     */
    public OMultiNode(int initSpiritCount)
    {
        // 点数
        initVCount = initSpiritCount * 6;

        initShader();       // 初始化着色器
        initVertexArray(initVCount);   // 初始化顶点数据
        initTexCoorArray(initVCount);  // 初始化纹理坐标属性
    }


    /**
     * 初始化着色器
     */
    private void initShader()
    {
        // 加载顶点着色器的脚本内容
        String mVertexShader = OShaderUtil.loadFromAssetsFile("multi_texture_vertex.glsl", SkApplication.getInstance().getResources());

        // 加载片元着色器的脚本内容
        String mFragShader = OShaderUtil.loadFromAssetsFile("multi_texture_frag.glsl", SkApplication.getInstance().getResources());

        // 基于顶点着色器与片元着色器创建程序
        mProgram = OShaderUtil.createProgram(mVertexShader, mFragShader);

        // 获取程序中总变换矩阵引用id
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // 获取程序中顶点位置属性引用id
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        // 获取程序中顶点纹理坐标属性引用id
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");

    }

    /**
     * Each entry is either a Bitmap or an Integer resource id; texture i is bound to unit i and
     * sampled through the uniform named usTexture followed by i.
     */
    public void initTextures(Object[] textures)
    {
        int len = textures.length;
        // Frees the previous ids first; the initial all-zero ids are ignored by glDeleteTextures.
        GLES20.glDeleteTextures(mTexIdArray.length, mTexIdArray, 0);
        mTexIdArray = new int[len];

        for (int i = 0; i < len; i++)
        {
            Object obj = textures[i];

            if (obj instanceof Bitmap)
            {
                mTexIdArray[i] = initTexture((Bitmap) obj);
            }
            else
            {
                // Anything that is neither a Bitmap nor an Integer throws ClassCastException here.
                int res_id = (int) obj;
                mTexIdArray[i] = initTexture(res_id);
            }

            mTexHandlerArray[i] = GLES20.glGetUniformLocation(mProgram, "usTexture" + i);
        }

    }

    // 纹理初始化
    private int initTexture(int res_id)
    {
        // 实例化纹理ID数组
        int[] textures = new int[1];
        // 创建纹理
        GLES20.glGenTextures(1, textures, 0);
        // 保存纹理ID
        int textureId = textures[0];
        // 绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // 设置纹理过滤参数（放大、缩小）
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // 设置纹理包装参数（水平方向、垂直方向）
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // 创建并绑定至纹理ID所引用的纹理
        Bitmap bitmap = OResUtil.getBitmapFromRes(res_id);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, // 目标类型
                0, // 级别偏移量
                bitmap, // 纹理图
                0 // 边界宽度
        );

        return textureId;
    }

    private int initTexture(Bitmap bitmap)
    {
        // 实例化纹理ID数组
        int[] textures = new int[1];
        // 创建纹理
        GLES20.glGenTextures(1, textures, 0);
        // 保存纹理ID
        int textureId = textures[0];
        // 绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // 设置纹理过滤参数（放大、缩小）
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // 设置纹理包装参数（水平方向、垂直方向）
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // 创建并绑定至纹理ID所引用的纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, // 目标类型
                0, // 级别偏移量
                bitmap, // 纹理图
                0 // 边界宽度
        );

        return textureId;
    }

    /**
     * 获取顶点数组，容量不足时扩容
     */
    public float[] getVertexArray(int curSpiritCount)
    {
        checkCapacity(curSpiritCount);
        return vertexArray;
    }

    private void checkCapacity(int curSpiritCount)
    {
        // 如果操作的个数超过了当前的容量，扩展
        int curVCount = curSpiritCount * 6;
        // Growth adds the requested size to the old capacity: a capacity of 60 vertices (10 quads)
        // with 15 quads requested becomes 60 + 90 = 150.
        if (curVCount > initVCount)
        {
            initVCount = initVCount + curVCount;
            // Both buffers are rebuilt together so texture coordinates cover every vertex slot.
            initTexCoorArray(initVCount);
            initVertexArray(initVCount);
        }

        // Set even without growth, so drawing fewer quads shrinks the draw count.
        vCount = curVCount;
    }

    /**
     * Copies the whole array, including the unused tail; after growth the new buffer stays empty
     * until this runs.
     */
    public void refreshVertexBuffer()
    {
        // 把顶点数组写入顶点缓冲
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexArray);
        mVertexBuffer.position(0);
    }

    public void drawSelf()
    {
        GLES20.glUseProgram(mProgram);        // 指定使用某套着色器程序

        // 将最终变换矩阵传入着色器程序
        GLES20.glUniformMatrix4fv(
                muMVPMatrixHandle, // 总变换矩阵引用id
                1,                 // 传入的矩阵个数
                false,             // 不需要转置
                OMatrixUtil.getFinalMatrix(), // 将原数组调整为适合OpenGL ES的矩阵数组,并传入
                0                  // 起始偏移量
        );

        // 为画笔指定顶点位置数据
        // 为画笔指定顶点纹理坐标数据
        GLES20.glVertexAttribPointer(
                maPositionHandle,   // 顶点位置属性引用
                3,            // 每个顶点的坐标数量为3  xyz
                GLES20.GL_FLOAT,    // 顶点坐标值的类型为GL_FLOAT
                false,              // 不需要归一化处理
                3 * 4,              // 顶点坐标值数组中每个顶点的坐标值占用的字节数量
                mVertexBuffer       // 顶点坐标数据
        );
        GLES20.glVertexAttribPointer(
                maTexCoorHandle,    // 顶点纹理坐标属性引用
                2,            // 每个顶点的纹理坐标数量为2  st
                GLES20.GL_FLOAT,    // 顶点纹理坐标值的类型为GL_FLOAT
                false,              // 不需要归一化处理
                2 * 4,              // 顶点纹理坐标值数组中每个顶点的纹理坐标值占用的字节数量
                mTexCoorBuffer      // 纹理坐标数据
        );

        // 允许顶点位置数据数组
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);

        // Every texture is rebound on each draw, since other nodes may have changed the units in
        // between.
        actTexture();

        // 绘制纹理矩形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    private void actTexture()
    {
        // 遍历每一个纹理
        for (int i = 0; i < mTexIdArray.length; i++)
        {
            // Unit i and the sampler value i must match, or the shader samples the wrong texture.
            GLES20.glActiveTexture(mGLTexUnitArray[i]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexIdArray[i]);
            GLES20.glUniform1i(mTexHandlerArray[i], i);
        }
    }

    /**
     * Three floats per vertex and four bytes per float.
     */
    private void initVertexArray(int vcount)
    {
        // 顶点坐标数据数组
        vertexArray = new float[vcount * 3];
        // 顶点坐标缓冲初始化
        vbb = ByteBuffer.allocateDirect(vertexArray.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        // 设置字节顺序为本地操作系统顺序
        mVertexBuffer = vbb.asFloatBuffer();
    }

    private void initTexCoorArray(int vcount)
    {
        textureCoordArray = new float[vcount * 2];

        // 纹理坐标数据数组
        // 与顶点坐标相对应
        // 每行两个坐标分别代表该点在图片中的相对位置
        // 范围为(0,0)~(1,1)
        float tRange = 1f;
        float sRange = 1f;

        int coorlen = textureCoordArray.length;
        // Each pass fills one quad's six (s, t) pairs, 12 floats, in the same corner order as
        // OBaseVertexInfo.updateVertexBySize; the length is always a multiple of 12 because the
        // capacity is a multiple of 6.
        for (int i = 0; i < coorlen; i += 12)
        {
            textureCoordArray[i] = 0f; // 左上角
            textureCoordArray[i + 1] = 0f;

            textureCoordArray[i + 2] = 0f; // 左下角
            textureCoordArray[i + 3] = tRange;

            textureCoordArray[i + 4] = sRange; // 右下角
            textureCoordArray[i + 5] = tRange;


            textureCoordArray[i + 6] = sRange; // 右下角
            textureCoordArray[i + 7] = tRange;

            textureCoordArray[i + 8] = sRange; // 右上角
            textureCoordArray[i + 9] = 0f;

            textureCoordArray[i + 10] = 0f; // 左上角
            textureCoordArray[i + 11] = 0f;
        }

        // 纹理坐标缓冲初始化
        cbb = ByteBuffer.allocateDirect(textureCoordArray.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        // 设置字节顺序为本地操作系统顺序
        mTexCoorBuffer = cbb.asFloatBuffer();
        mTexCoorBuffer.put(textureCoordArray);
        // Rewinds so GL reads the coordinates from the start.
        mTexCoorBuffer.position(0);
    }
}
