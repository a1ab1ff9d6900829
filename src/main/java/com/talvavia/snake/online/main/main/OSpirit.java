/*
 * Batches many textured sprites into one draw call. The constructor builds the shader program,
 * uploads the bitmap as a texture and sizes the vertex and texture-coordinate buffers for a
 * starting sprite count, with each sprite taking two triangles of three vertices. Each frame the
 * code needs this order: getVertexArray with the current sprite count, then the caller's writes
 * into that array, then refreshVertexBuffer, then drawSelf. drawSelf reads only the direct buffer
 * and draws the vCount set by the last capacity check. Texture coordinates are fixed when the
 * buffers are allocated and repeat one full-image quad per sprite.
 */
package com.talvavia.snake.online.main.main;

import android.content.Context;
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

public class OSpirit{
	private int mProgram;// 自定义渲染管线程序id
	private int muMVPMatrixHandle;// 总变换矩阵引用

	private int maPositionHandle; // 顶点位置属性引用
	private int maTexCoorHandle; // 顶点纹理坐标属性引用
	private int textureId;//内置贴图id

	/**
	 * Capacity in vertices, six per sprite; it only grows.
	 */
	private int initVCount;//顶点容量
	/**
	 * Number of vertices drawn by drawSelf, set by the last checkCapacity call; it stays zero
	 * until getVertexArray is first called, so drawing before that draws nothing.
	 */
	private int vCount;

	private FloatBuffer mVertexBuffer;// 顶点坐标数据缓冲
	ByteBuffer vbb;
	private float[] vertexArray; // 顶点坐标数据数组

	private FloatBuffer mTexCoorBuffer;// 顶点纹理数据缓冲
	float[] textureCoordArray;//纹理坐标数组
	ByteBuffer cbb;

	public OSpirit(int res_id, int initSpiritCount) {
		// Example: 10 sprites give 60 vertices, so 180 position floats and 120 texture floats.
		this.initVCount = initSpiritCount * 3 * 2;
		initShader();
		initTexture(res_id);
		initVertexArray(initVCount);
		initTexCoorArray(initVCount);
	}

	/**
	 * 初始化shader
	 *
	 */
	private void initShader() {
		Context context = SkApplication.getInstance();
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

	/**
	 * 加载纹理
	 */
	public int initTexture(int res_id){
		//生成纹理ID
		int[] textures = new int[1];
		GLES20.glGenTextures
		(
				1,          //产生的纹理id的数量
				textures,   //纹理id的数组
				0           //偏移量
		);
		textureId = textures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// Nearest sampling when shrinking and linear when enlarging; clamp to edge keeps samples
		// near 0 or 1 from blending with the opposite border.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		//x方向 拉伸
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		//y方向 拉伸
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

		//根据以上指定的参数，生成一个2D纹理
		Bitmap bitmap = OResUtil.getBitmapFromRes(res_id);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return textureId;
	}

	/**
	 * Returns the array the caller fills with three floats per vertex. After a growth this is a
	 * new array, so a reference kept from an earlier call no longer feeds the buffer.
	 */
	public float[] getVertexArray(int curSpiritCount) {
		checkCapacity(curSpiritCount);
		return this.vertexArray;
	}

	/**
	 * 检查容量，不够会扩容
	 * @param curSpiritCount
	 */
	private void checkCapacity(int curSpiritCount) {
		int curVCount = curSpiritCount * 3 * 2;
		// Growth adds the requested count to the capacity rather than doubling it: capacity 60
		// with 15 sprites (90 vertices) becomes 150. Both arrays are replaced with fresh ones, so
		// positions written before are not carried over.
		if(curVCount > initVCount){
			initVCount += curVCount;
			initTexCoorArray(initVCount);
			initVertexArray(initVCount);
		}
		// Set even when no growth happens, so a smaller count draws only the first vertices of the
		// array.
		this.vCount = curVCount;
	}

	/**
	 * 刷新vertexBuffer数组中的顶点位置信息
	 */
	public void refreshVertexBuffer() {
		//更新顶点坐标数据
		mVertexBuffer.clear();
		// Copies the whole array, used or not, then rewinds so the attribute pointer starts at
		// vertex 0.
		mVertexBuffer.put(vertexArray);
		mVertexBuffer.position(0);
	}


	public void drawSelf() {
		// 制定使用某套shader程序
		GLES20.glUseProgram(mProgram);
		// 将最终变换矩阵传入shader程序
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
		// Rebinding on every draw matters because other objects, such as the map rectangle, bind
		// their own texture to the same unit and target.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		//绘制
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
	}

	/**
	 * 初始化顶点坐标与着色数据
	 */
	private void initVertexArray(int vcount) {
		//顶点坐标数据的初始化================begin============================
		this.vertexArray = new float[vcount * 3];
		// 创建顶点坐标数据缓冲
		// vertices.length*4是因为一个浮点数四个字节
		vbb = ByteBuffer.allocateDirect(vertexArray.length* 4);
		// GL reads the floats from direct, native-order memory; the buffer is left empty here and
		// filled by refreshVertexBuffer.
		vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
		mVertexBuffer = vbb.asFloatBuffer();// 转换为float型缓冲
		//顶点坐标数据的初始化================end============================
	}

	/**
	 * 初始化纹理数组
	 */
	private void initTexCoorArray(int vcount){
		textureCoordArray = new float[vcount * 2];
		// 顶点纹理坐标数据
		float t = 1.0f;
		float s = 1.0f;
		int coorlen = textureCoordArray.length;
		// The array length is vertices times two, and the vertex count is always a multiple of
		// six, so the length is a multiple of 12 and i+11 never overruns.
		for(int i=0;i<coorlen; i=i+12)
		{
			// One quad's coordinate pairs in vertex order: (0,0), (0,1), (1,1), (1,1), (1,0),
			// (0,0), covering the whole texture once with two triangles.
			textureCoordArray[i]=0;
			textureCoordArray[i+1]=0;
			textureCoordArray[i+2]=0;
			textureCoordArray[i+3]=t;
			textureCoordArray[i+4]=s;
			textureCoordArray[i+5]=t;
			textureCoordArray[i+6]=s;
			textureCoordArray[i+7]=t;
			textureCoordArray[i+8]=s;
			textureCoordArray[i+9]=0;
			textureCoordArray[i+10]=0;
			textureCoordArray[i+11]=0;
		}
		//创建纹理坐标数据缓冲
		cbb = ByteBuffer.allocateDirect(textureCoordArray.length*4);
		cbb.order(ByteOrder.nativeOrder());//设置字节顺序
		mTexCoorBuffer = cbb.asFloatBuffer();//转换为Float型缓冲
		mTexCoorBuffer.put(textureCoordArray);//向缓冲区中放入纹理坐标数据
		mTexCoorBuffer.position(0);//设置缓冲区起始位置
	}
}
