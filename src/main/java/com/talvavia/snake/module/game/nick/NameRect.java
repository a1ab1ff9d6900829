/*
 * Renders a nickname as a textured rectangle: the name is drawn into a bitmap with Android's
 * Canvas, uploaded as a GL texture, and shown on a quad the same size as that bitmap in GL units.
 * The constructor's order matters: the name must be assigned before initTexture, which builds the
 * bitmap and records its size, and initVertexData then sizes the quad from that recorded size.
 * Drawing never changes the vertices, so the quad is placed only by the matrix from
 * MatrixUtil.getFinalMatrix.
 */
package com.talvavia.snake.module.game.nick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;
import android.util.Log;

import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.module.game.util.CoordUtil;
import com.talvavia.snake.module.game.util.MatrixUtil;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NameRect {
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    private int vCount ;
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    /**
     * Texture holding the rendered name; its size lives in bitmapWith and bitmapHeight, set by
     * getMapBitmap.
     */
    private int mapTextureId;
    private int bitmapWith;
    private int bitmapHeight;
    private Context mContext;
    /**
     * Overwritten in the constructor; getMapBitmap needs at least one character because it
     * measures bounds over the range 0 to 1.
     */
    String name = " ";

    /**
     * Must run on the GL thread, since initShader and initTexture issue GLES20 calls.
     */
    public NameRect(String name){
        initShader();
        // Assigned after initShader but before initTexture, because initTexture renders this name
        // into the texture bitmap.
        this.name = name;
        mapTextureId = initTexture();
        initVertexData();
    }

    private void initShader(){
        //加载顶点着色器的脚本内容
        String mVertexShader = ShaderUtil.loadFromAssetsFile("common_texture_vertex.glsl", SkApplication.getInstance().getResources());
        //加载片元着色器的脚本内容
        String mFragShader =  ShaderUtil.loadFromAssetsFile("common_texture_frag.glsl", SkApplication.getInstance().getResources());
        //基于顶点着色器与片元着色器创建程序
        mProgram = ShaderUtil.createProgram(mVertexShader, mFragShader);

        //获取程序中总变换矩阵引用id
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        //获取程序中顶点位置属性引用id
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        //获取程序中顶点纹理坐标属性引用id
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }

    private void initVertexData() {
        //顶点坐标数据
        vCount=6;
        // Converts the pixel size of the name bitmap to GL units so the text appears at its bitmap
        // pixel size on screen.
        float width = CoordUtil.screenSize2GLSize(bitmapWith);
        float height = CoordUtil.screenSize2GLSize(bitmapHeight);

        float width_half = width/2;
        float height_half = height/2;

        // Quad centred on the origin with z 2.0; vertex order matches the texture coordinates
        // below, two triangles sharing the top-left and bottom-right corners.
        float vertices[] = new float[]{
                -width_half,height_half,2.0f,
                -width_half,-height_half,2.0f,
                width_half,-height_half,2.0f,

                width_half,-height_half,2.0f,
                width_half,height_half,2.0f,
                -width_half,height_half,2.0f
        };

        //创建顶点坐标数据缓冲
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mVertexBuffer = vbb.asFloatBuffer();//转换为float型缓冲
        mVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据
        mVertexBuffer.position(0);//设置缓冲区起始位置

        //纹理坐标数据初始化
        float[] textureCoorVertices=new float[]
                {
                        0,0,
                        0,1,
                        1,1,
                        1,1,
                        1,0,
                        0,0
                };
        //创建纹理坐标数据缓冲
        ByteBuffer cbb = ByteBuffer.allocateDirect(textureCoorVertices.length*4);
        cbb.order(ByteOrder.nativeOrder());//设置字节顺序
        mTexCoorBuffer= cbb.asFloatBuffer();//转换为float型缓冲
        mTexCoorBuffer.put(textureCoorVertices);//向缓冲区中放入顶点着色数据
        mTexCoorBuffer.position(0);//设置缓冲区起始位置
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

        // Edge clamping stops the sampler from wrapping the text's edge pixels onto the opposite
        // side.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        //生成名字图片
        Bitmap bitmapTmp = getMapBitmap();
        Log.i("999","----->nameRect initTexture bw="+bitmapWith+" bh="+bitmapHeight);
        GLUtils.texImage2D
                (
                        GLES20.GL_TEXTURE_2D,   //纹理类型，在OpenGL ES中必须为GL10.GL_TEXTURE_2D
                        0,                      //纹理的层次，0表示基本图像层，可以理解为直接贴图
                        bitmapTmp,              //纹理图像
                        0                      //纹理边框尺寸
                );
        return textureId;
    }

    /**
     * Unlike the map, no vertices are rebuilt here; all placement comes from the current final
     * matrix, so callers set the model transform before calling this.
     */
    public void drawSelf() {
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
        // Re-enabled every draw because other objects using the same shader files share this
        // attribute state.
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        //绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTextureId);
        //绘制纹理矩形
        GLES20.glDrawArrays
                (
                        GLES20.GL_TRIANGLES,
                        0,
                        vCount
                );
    }

    /**
     * 获取名字Bitmap
     */
    public Bitmap getMapBitmap(){
        // Vertical placement uses bounds of the first character only.
        Paint paint = new Paint();
        paint.setTextSize(ScreenUtil.dip2px(10));
        paint.setStrokeWidth(10);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        Rect bound = new Rect();
        paint.getTextBounds(name, 0, 1, bound);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(ScreenUtil.dip2px(10));
        // Width comes from a separate TextPaint at the same text size, plus 10 pixels of padding.
        float len = textPaint.measureText(name);
        // 目标高与宽
        bitmapWith = (int)len+10;
        bitmapHeight = ScreenUtil.dip2px(20);
        // bound.top is negative above the baseline, so (bottom+top)/2 is the glyph centre's offset
        // from the baseline. Example: bitmap height 40, top -14, bottom 0 gives 7; the baseline
        // sits at 20+7=27 and the glyph spans rows 13 to 27, centred on row 20.
        int iNeedScrollHei = Math.abs((bound.bottom + bound.top)/2);
        int iNameWid = (int)paint.measureText(name);
        // Centres horizontally. Example: len 60 gives width 70; with iNameWid 60, iLeft is 5,
        // leaving 5 pixels each side.
        int iLeft = (bitmapWith-iNameWid)/2;
        int iTop = bitmapHeight/2+iNeedScrollHei;
        Bitmap bmap = Bitmap.createBitmap(bitmapWith, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmap);
        canvas.drawText(name, iLeft, iTop, paint);
        return bmap;
    }
}
