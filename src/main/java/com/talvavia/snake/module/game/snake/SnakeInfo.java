/*
 * Holds one snake's movement, body points, status, skin and the MultiNode that draws it. Each
 * frame, doMove advances the head by point_space, moves the body, and acts on the code from
 * SnakeStatus.updateMoveStatus by dropping food at the tail or removing a node. It then refreshes
 * or hides the protection shield. drawSelf packs tail, body, head and nick quads into bodyNode's
 * vertex array and draws them in one call. Eating and speed-up calls are forwarded to SnakeStatus,
 * and a node is added when a threshold is crossed. SnakeProtection reads protectionPoint, where an
 * x of -200 means no shield.
 */
package com.talvavia.snake.module.game.snake;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talvavia.snake.module.game.food.ExtraFactory;
import com.talvavia.snake.module.game.main.MultiNode;
import com.talvavia.snake.module.game.skin.SkinInfo;
import com.talvavia.snake.module.game.util.CoordUtil;

public class SnakeInfo {

    public MoveInfo moveInfo;
    public SnakeStatus snakeStatus;
    public BodyInfo bodyInfo;
    public SkinInfo skinInfo;
    public MultiNode bodyNode;

    public boolean isSnakeAi = false;
    public String name = "";


    //常量
    private static final int CACHE_V_COUNT = 200;

    /**
     * One node spans 4/5 of the body diameter, split evenly over that node's points.
     */
    public static float point_space = GameConfig.DEFAULT_BODY_RADIUS * 2 * 4 / 5 / GameConfig.PER_NODE_POINT_COUNT;//points 之间的距离

    private float nickW; //初始化的时候就定好长宽
    private float nickH;

    public SnakeInfo(String name,SkinInfo skinInfo) {
        doInit(name,skinInfo,null);
    }

    public SnakeInfo(String name,SkinInfo skinInfo,MultiNode multiNode) {
        doInit(name,skinInfo,multiNode);
    }

    /**
     * A null or empty name becomes "snake" before the texture is built. textures[0] is a Bitmap
     * used only to size the nick quad in GL units. It is recycled after bodyNode.initTextures, so
     * it must not be read after this method.
     */
    private void doInit(String name,SkinInfo skinInfo,MultiNode multiNode) {
        this.skinInfo = skinInfo;
        this.name = name;
        if(TextUtils.isEmpty(this.name)){
            this.name = "snake";
        }
        //bodyNode , name nick 共享1张纹理
        Object[] textures =  skinInfo.initBodyTextures(this.name,false);

        // Uses the supplied recycled node if there is one; otherwise creates a node with a cache
        // of 200.
        bodyNode = multiNode==null ? new MultiNode(CACHE_V_COUNT): multiNode;
        moveInfo = new MoveInfo();
        bodyInfo = new BodyInfo(this);
        snakeStatus = new SnakeStatus();
        Bitmap bitmap = (Bitmap)textures[0];
        nickW = CoordUtil.screenSize2GLSize(bitmap.getWidth());
        nickH = CoordUtil.screenSize2GLSize(bitmap.getHeight());

        bodyNode.initTextures(textures);
        bitmap.recycle();
    }

    /**
     * 依次更新尾部、身体、头部和名字的顶点后绘制
     */
    public void drawSelf() {

        // A dead snake gets zero dx/dy and nothing is drawn.
        if(!snakeStatus.isAlive) {
            //死掉重置数据不move
            moveInfo.dx = 0;
            moveInfo.dy = 0;
        }
        else {
            float bodyW = bodyInfo.bodyGlWith;

            // 画鱼身
            int nodeCount = bodyInfo.getBodyCount() - 1;
            int bodyCount = nodeCount + 1;//头+尾

            // Each quad is 6 vertices × 3 floats = 18 floats. The tail is quad 0, the body fills
            // from quad 1, the head is quad getBodyCount(), and the nick is quad getBodyCount()+1,
            // for getBodyCount()+2 quads in total. Example: with 10 nodes the head starts at float
            // 180 and the nick at 198.
            int curTotalCount = nodeCount + 1 + 1 +1;//头+尾+鱼身+名称

            // 更新body顶点纹理
            float[] vertexArray = bodyNode.getVertexArray(curTotalCount);

            // 更新尾部绘图
            PointInfo tailPoint = bodyInfo.getTailPoint();

            // Puts the tail quad behind the tail point along its direction, (0.9 + tailRateH) body
            // widths away.
            float tailx = (float) (tailPoint.x - (0.9f + skinInfo.tailRateH)* bodyW * Math.cos(tailPoint.direction));
            float taily = (float) (tailPoint.y - (0.9f + skinInfo.tailRateH) * bodyW * Math.sin(tailPoint.direction));

            BaseVertexInfo.updateVertexByDirection(vertexArray, 0, tailx, taily, skinInfo.tailRateW * bodyW, skinInfo.tailRateH*bodyW, tailPoint.direction, 3);

            // 更新鱼身
            bodyInfo.refreshVertexArray(vertexArray, 6 * 3);

            // 更新头部绘图
            PointInfo headPoint = bodyInfo.getHeadPoint();
            float headx = headPoint.x;
            float heady = headPoint.y;

            // Moves the head quad back along the first-two-point angle so the skin's anchor sits
            // on the head point. An anchor of 0.5 gives no shift; an anchor of 0.75 shifts it by
            // 0.5 × headRateW × bodyW.
            float shiftd = skinInfo.headRateW*bodyW*2*(skinInfo.snake_head_anchor_y_pos-0.5f);
            float diraad = bodyInfo.getFirstTwoPointAngle();

            double offetx_flyreal = shiftd * Math.cos(diraad);
            double offety_flyreal = shiftd * Math.sin(diraad);

            float goodx = (float) (headx - offetx_flyreal);
            float goody = (float) (heady - offety_flyreal);

            BaseVertexInfo.updateVertexByDirection(vertexArray, (bodyCount * 6) * 3, goodx, goody, skinInfo.headRateW*bodyW, bodyW*skinInfo.headRateH, diraad, 2);

            //名字
            float namex =  headx;
            // The nick sits 2.5 body widths above the head and is not rotated.
            float namey = heady + bodyW * 2.5f;

            BaseVertexInfo.updateVertexBySize(vertexArray, (bodyCount * 6 + 6) * 3, namex, namey, nickW, nickH, 1);

            //这里需要调用这部，不然顶点buffer为空
            bodyNode.refreshVertexBuffer();
            bodyNode.drawSelf();
        }
    }

    /**
     * 让snake向前移动point_space距离
     */
    public void doMove(ExtraFactory extraFactory) {
        if (!snakeStatus.isAlive)
            return;
        // 头部以point_space为单位移动
        moveInfo.moveByDirection(point_space);
        bodyInfo.moveBody(moveInfo.dx, moveInfo.dy, snakeStatus.speedRate, moveInfo.cur_direction);
        int code = snakeStatus.updateMoveStatus(bodyInfo.getBodyCount());

        if (code == SnakeStatus.CODE_DROP_FOOD) {
            addFood(extraFactory);
        } else if (code == SnakeStatus.CODE_DROP_NODE) {
            removeNode();
        }

        // While protection frames remain, the shield circle is recomputed after each move.
        // Otherwise x = -200 puts it below SnakeProtection's -100 cutoff, which hides it.
        if(snakeStatus.superFrameCount > 0){
            updateProtectionPoint();
        }else{
            protectionPoint.x = -200;
        }

    }

    private int visualDegree = 45;//deg 度
    /**
     * Half of the 45° view cone, in radians (22.5°).
     */
    private float halfVisualAngle = (float) Math.toRadians(visualDegree ) /2; //视角范围+-一半的度数，使用弧度而不是度
    public PointInfo protectionPoint = new PointInfo();//保护罩中心点x,y与半径

    public void doEatFood() {
        if (snakeStatus.eatFood2Increase(bodyInfo.getBodyCount())) {
            addNode();
        }
    }

    public void doEatWreck() {
        if (snakeStatus.eatWreck2Increase(bodyInfo.getBodyCount())) {
            addNode();
        }
    }


    public void doDie() {
       snakeStatus.doDie();
    }

    public void speedUp() {
        snakeStatus.speedUp(bodyInfo.getBodyCount());
    }

    private void addNode() {
        bodyInfo.addNode();
    }

    private void removeNode() {
        bodyInfo.removeNode();
    }

    /**
     * 身体的最末尾点
     */
    private void addFood(ExtraFactory extraFactory) {
        PointInfo foodPos = bodyInfo.getTailPoint();
        float rx = foodPos.x;
        float ry = foodPos.y;
        extraFactory.addDrop(this, rx, ry);
    }

    //这条蛇是否可见某点
    public boolean isPointVisual(float x,float y){
        boolean isvisual = false;

        if(!snakeStatus.isAlive){
            return false;
        }

        PointInfo pointInfo = bodyInfo.pointArray.get(0); //取头部
        float px = pointInfo.x;
        float py = pointInfo.y;

        float cx = (float)Math.cos(moveInfo.cur_direction);
        float cy = (float) Math.sin(moveInfo.cur_direction);
        float dx = x - px;
        float dy = y - py;

        float rad = CoordUtil.getVectorRadians(dx,dy,cx,cy);

        if(rad < halfVisualAngle){
            isvisual = true;
        }

        return isvisual;
    }




    //得到游戏判定的有效点数
    public int getLength(){
        int bodyCount = bodyInfo.getSafeBodyCount();
        int step = bodyCount/250;
        int ef = GameConfig.getEatFoodForIncreaseNode();
        int prefStepLen = ef*250*step*(step+1)/2;

        int curStepFoodCount = snakeStatus.getFoodCountForIncreaseNode(bodyCount);
        int curStepLen = (bodyCount - step*250) * curStepFoodCount;

        int sfood = snakeStatus.foodCount > curStepFoodCount + 100 ? curStepFoodCount + 100 : snakeStatus.foodCount;
        int len = prefStepLen + curStepLen + sfood;
        return len;
    }

    public void addKillNum(){
        snakeStatus.addKillNum();
    }

    private float maxX,maxY,minX,minY;

    /**
     * Takes the bounding box of every body point, places the shield centre at its middle, and sets
     * the radius to 1.2 × the box diagonal plus 6 body widths.
     */
    public void updateProtectionPoint(){
        maxX = -1000; maxY = -1000;
        minX = 1000; minY = 1000;
        for(int i=0;i<bodyInfo.pointArray.size();i++){
            PointInfo pointInfo = bodyInfo.pointArray.get(i);
            if(pointInfo.x > maxX){
                maxX = pointInfo.x;
            }
            if(pointInfo.x < minX){
                minX = pointInfo.x;
            }
            if(pointInfo.y > maxY){
                maxY = pointInfo.y;
            }
            if(pointInfo.y < minY){
                minY = pointInfo.y;
            }
        }
        protectionPoint.x = (maxX + minX) /2;
        protectionPoint.y = (maxY + minY) /2;
        protectionPoint.protectionRadius = (float)Math.sqrt( (maxX - minX) * (maxX - minX) + (maxY - minY ) * (maxY - minY) ) * 1.2f + bodyInfo.bodyGlWith*6;
    }

}
