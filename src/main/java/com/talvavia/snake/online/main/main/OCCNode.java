/*
 * Draws one textured rectangle with OpenGL ES 2.0. The constructor links a shader program, creates
 * direct float buffers for six vertices and their texture coordinates, and computes an initial
 * quad. setPosition recomputes the quad at a new centre in GL units, setTexture uploads a bitmap
 * and adopts its pixel size, and drawSelf binds all of this and draws two triangles. setSize,
 * setzOrder and setTexture only store the size or depth, and the quad reflects them at the next
 * setPosition, since that is the only caller of updateVertex after construction.
 */
package com.talvavia.snake.online.main.main;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.online.main.util.OCoordUtil;
import com.talvavia.snake.online.main.util.OMatrixUtil;
import com.talvavia.snake.online.main.util.OResUtil;
import com.talvavia.snake.online.main.util.OShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OCCNode
{
    private int muMVPMatrixHandle;// 总变换矩阵引用id
    private int maPositionHandle; // 顶点位置属性引用id
    private int maTexCoorHandle; // 顶点纹理坐标属性引用id

    private FloatBuffer mVertexBuffer; // 顶点坐标数据缓冲
    private FloatBuffer mTexCoorBuffer;// 顶点纹理坐标数据缓冲

    private int mProgram; // 自定义渲染管线程序id
    private int mTextureId; // 纹理id

    /**
     * Six vertices of x, y and z, laid out like OBaseVertexInfo's axis-aligned quads.
     */
    private float[] mVertexArray = new float[18];

    /**
     * Size in screen pixels; updateVertex converts it to GL units through OCoordUtil.
     */
    private int mWidth = 100;
    private int mHeight = 100;
    private int zOrder = 2;

    /**
     * Centre in GL units, used without conversion.
     */
    private float cx = 0f;
    private float cy = 0f;

    public OCCNode()
    {
        // 初始化着色器
        initShader();
        // 初始化顶点坐标数据
        initBuffer();
        // 计算顶点坐标
        updateVertex();
    }

    // 初始化着色器
    private void initShader()
    {
        // 加载顶点着色器的脚本内容
        String mVertexShader = OShaderUtil.loadFromAssetsFile("common_texture_vertex.glsl",
                SkApplication.getInstance().getResources());

        // 加载片元着色器的脚本内容
        String mFragShader = OShaderUtil.loadFromAssetsFile("common_texture_frag.glsl",
                SkApplication.getInstance().getResources());

        // 基于顶点着色器与片元着色器创建程序
        mProgram = OShaderUtil.createProgram(mVertexShader, mFragShader);

        // 获取程序中总变换矩阵引用id
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        // 获取程序顶点位置属性引用id
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");

        // 获取程序顶点纹理坐标属性引用id
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }

    // 初始化顶点坐标数据
    private void initBuffer()
    {
        // 顶点坐标缓冲初始化，每个顶点3个坐标：X、Y、Z
        ByteBuffer vbb = ByteBuffer.allocateDirect(mVertexArray.length * 4);
        vbb.order(ByteOrder.nativeOrder()); // 设置字节顺序为本地操作系统顺序
        mVertexBuffer = vbb.asFloatBuffer();

        // 纹理坐标数据数组
        // 与顶点坐标相对应
        // 每行两个坐标分别代表该点在图片中的相对位置
        // 范围为(0,0)~(1,1)
        float tRange = 1f;
        float sRange = 1f;
        // Entries pair one-to-one with the vertices written in updateVertex, so the image's
        // top-left lands on the quad's top-left.
        float[] textureCoordArray =
                {
                        0f, 0f, // 左上角
                        0f, tRange, // 左下角
                        sRange, tRange, // 右下角

                        sRange, tRange, // 右下角
                        sRange, 0f, // 右上角
                        0f, 0f // 左上角

                };

        // 纹理坐标缓冲初始化
        ByteBuffer cbb = ByteBuffer.allocateDirect(textureCoordArray.length * 4);
        cbb.order(ByteOrder.nativeOrder());// 设置字节顺序为本地操作系统顺序
        mTexCoorBuffer = cbb.asFloatBuffer();
        mTexCoorBuffer.put(textureCoordArray);
        // Rewinds to the start so GL reads from the first float.
        mTexCoorBuffer.position(0);
    }

    /**
     * Only stored; the vertices change at the next setPosition.
     */
    public void setSize(int w, int h)
    {
        this.mWidth = w;
        this.mHeight = h;
    }

    public void setzOrder(int zOrder)
    {
        this.zOrder = zOrder;
    }

    public void setTexture(int res_id)
    {
        Bitmap bitmap = OResUtil.getBitmapFromRes(res_id);
        setTexture(bitmap);

    }

    /**
     * Replaces the stored size with the bitmap's pixel size and leaves the new texture bound on
     * the current unit.
     */
    public void setTexture(Bitmap bitmap)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        this.mWidth = w;
        this.mHeight = h;

        // Release the previous texture before making a new one.
        if (mTextureId != 0)
        {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }

        // 实例化纹理ID数组
        int[] textures = new int[1];
        // 创建纹理
        GLES20.glGenTextures(1, textures, 0);
        // 保存纹理ID
        mTextureId = textures[0];

        // 绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);

        // 设置纹理过滤参数（放大、缩小）
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        // Nearest filtering when shrinking and linear when enlarging; clamping keeps the edges
        // from sampling the opposite side.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // 设置纹理包装参数（水平方向、垂直方向）
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);

        // 创建并绑定至纹理ID所引用的纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, // 目标类型
                0,
                bitmap, // 图片
                0 // 边界宽度
        );
    }

    /**
     * Recomputes and uploads the vertices, picking up any earlier size or depth change.
     */
    public void setPosition(float cx, float cy)
    {
        this.cx = cx;
        this.cy = cy;
        updateVertex();
    }

    /**
     * With mWidth 100, rx is half of 100 pixels in GL units; z is taken from zOrder.
     */
    private void updateVertex()
    {
        // 计算顶点坐标值 单位：GL坐标
        float rx =
                OCoordUtil.screenSize2GLSize(mWidth) / 2f;
        float ry = OCoordUtil.screenSize2GLSize(mHeight) / 2f;

        float z = zOrder;

        float x1 = cx - rx;
        float x2 = cx + rx;
        float y1 = cy + ry;
        float y2 = cy - ry;

        // 每行3个一组来表示顶点的一个坐标：X、Y、Z
        mVertexArray[0] = x1;
        mVertexArray[1] = y1;
        mVertexArray[2] = z;
        mVertexArray[3] = x1;
        mVertexArray[4] = y2;
        mVertexArray[5] = z;
        mVertexArray[6] = x2;
        mVertexArray[7] = y2;
        mVertexArray[8] = z;
        mVertexArray[9] = x2;
        mVertexArray[10] = y2;
        mVertexArray[11] = z;
        mVertexArray[12] = x2;
        mVertexArray[13] = y1;
        mVertexArray[14] = z;
        mVertexArray[15] = x1;
        mVertexArray[16] = y1;
        mVertexArray[17] = z;

        // clear resets position and limit, put copies all 18 floats, and position(0) lets
        // glVertexAttribPointer read from the start.
        mVertexBuffer.clear();
        mVertexBuffer.put(mVertexArray);
        mVertexBuffer.position(0);

    }

    /**
     * 自定义渲染管线（绘制）方法
     */
    public void drawSelf()
    {
        // 指定使用某套着色器程序
        GLES20.glUseProgram(mProgram);

        // 将最终变换矩阵传入着色器程序
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, // 总变换矩阵的引用id
                1, // 传入的矩阵个数
                false, // 不需要转置
                OMatrixUtil.getFinalMatrix(), // 将原数组调整为适合OpenGL ES的矩阵数组,并传入
                0 // 起始偏移量
        );

        /**为画笔指定顶点位置数据、顶点纹理坐标数据的方法*/
        GLES20.glVertexAttribPointer(maPositionHandle,  // 顶点位置属性引用id
                3, // 每个顶点的坐标数量为3
                GLES20.GL_FLOAT, // 顶点坐标值的类型为GL_FLOAT
                false, // 不需要归一化处理
                3 * 4, // 顶点坐标值数组中每个顶点的坐标值占用的字节数量
                mVertexBuffer // 顶点坐标数据
        );
        GLES20.glVertexAttribPointer(maTexCoorHandle,  // 顶点纹理坐标属性引用id
                2, // 每个顶点的纹理坐标数量为2
                GLES20.GL_FLOAT, // 顶点纹理坐标值的类型为GL_FLOAT
                false, // 不需要归一化处理
                2 * 4, // 顶点纹理坐标值数组中每个顶点的纹理坐标值占用的字节数量
                mTexCoorBuffer // 纹理坐标数据
        );

        // 允许顶点位置数据数组
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        // Both attribute arrays must be enabled, or the shader reads constant values instead of
        // the buffers.
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);

        // 激活纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        {
            // 绑定纹理ID所引用的纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            {
                // 绘制矩形组成的三角形
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
            }
        }
    }
}
