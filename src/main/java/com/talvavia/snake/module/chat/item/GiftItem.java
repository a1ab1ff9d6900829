/*
 * Renders one gift-sending chat message as a bubble row, using the sender-side or receiver-side
 * layout chosen at construction. bindMessage takes bubble colours from BubbleManager, with fixed
 * defaults when it returns none. It parses the message content as JSON and uses the local gift
 * configuration to build the text, which differs by chat type. For a message still at STATUS_OK
 * whose gift is known, it writes status 4 to the store for that chat type and posts a GiftEvent,
 * 330 ms later if an animation is playing. onLayout sizes a rectangle from the reward line to the
 * bottom, and onDraw tints that band inside the bubble's shape while the reward line is visible.
 */
package com.talvavia.snake.module.chat.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.snake.R;
import com.talvavia.snake.config.gift.GiftNumberConfig;
import com.talvavia.snake.helper.gift.GiftAnimHelper;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.model.manager.article.bubble.BubbleManager;
import com.talvavia.snake.module.manager.gift.GiftManager;
import com.talvavia.snake.model.manager.chat.store.ClanChatStore;
import com.talvavia.snake.model.manager.chat.store.FriendChatStore;
import com.talvavia.snake.model.manager.chat.store.WeddingChatStore;
import com.talvavia.snake.model.manager.chat.store.WorldChatStore;
import com.talvavia.snake.module.chat.ui.ChatTextHelper;
import com.talvavia.snake.module.home.main.event.gift.GiftEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天中送礼物消息的cell
 */
public class GiftItem extends RelativeLayout {

    private boolean isSelf;
    private TextView giftTextView;
    private TextView rewardTextView;
    private View rootView;

    private String textColor;
    private String highlightColor;

    public GiftItem(Context context, boolean self) {
        super(context);
        isSelf = self;
        inflateLayout();
    }

    private void inflateLayout() {
        if (isSelf) {
            inflate(getContext(), R.layout.chat_self_gift_item, this);
        } else {
            inflate(getContext(), R.layout.chat_friend_gift_item, this);
        }
        findViews();
    }

    public void bindMessage(final ChatMsg msg) {

        //外观设置
        highlightColor = BubbleManager.getInstance().getBubbleColor(msg.getBubbleId(), isSelf, true);
        // When the bubble has no highlight colour, both sides fall back to the same fixed blue.
        highlightColor = TextUtils.isEmpty(highlightColor) ? (isSelf ? "#0069ff" : "#0069ff") : highlightColor;
        textColor = BubbleManager.getInstance().getBubbleColor(msg.getBubbleId(), isSelf, false);
        // Default body text is white on the sender's own bubble and gray on others.
        textColor = TextUtils.isEmpty(textColor) ? (isSelf ? "#ffffff" : "#666666") : textColor;
        giftTextView.setTextColor(Color.parseColor(textColor));
        BubbleManager.getInstance().setBubbleBackground(this , msg.getBubbleId() , isSelf);

        //文案设置
        JsonParser jsonParser = new JsonParser();
        // The content must be a JSON object holding "gift_id" and "count". "index" is optional and
        // defaults to 0.
        JsonObject jsObj = jsonParser.parse(msg.getContent()).getAsJsonObject();
        int chatType = msg.getChatType();
        int giftId = jsObj.get("gift_id").getAsInt();
        int giftCount = jsObj.get("count").getAsInt();
        int giftIndex = jsObj.has("index") ? jsObj.get("index").getAsInt() : 0;

        // The reward line shows only when "reward_desc" exists and is non-empty. Hiding it also
        // turns off the tinted band in onDraw.
        if (jsObj.has("reward_desc")){
            if (TextUtils.isEmpty(jsObj.get("reward_desc").getAsString())){
                rewardTextView.setVisibility(GONE);
            }else {
                rewardTextView.setVisibility(VISIBLE);
                ChatTextHelper.setHighlightText(rewardTextView , jsObj.get("reward_desc").getAsString() , highlightColor , textColor);
            }
        }else {
            rewardTextView.setVisibility(GONE);
        }



        GiftModel giftConfig = GiftManager.getInstance().getGiftModel(giftId);
        // These placeholders stay in place when the gift id has no local configuration.
        String typeName = "礼物（未知礼物类型，请重启游戏查看）";
        String typeUnit = "个";
        String txtContent = "";//简短的内容
        if(giftConfig != null) {
            typeName = giftConfig.name;
            typeUnit = giftConfig.unit;
            GiftNumberConfig config = giftConfig.getNumberConfig(giftCount);
            if(config != null) {
                // An index past the end of textList falls back to 0. With 3 texts and index 5,
                // textList.get(0) is used.
                int index = giftIndex > config.textList.size() - 1 ? 0 : giftIndex;
                txtContent = config.textList.get(index);
            }
        }

        // Private chat text names no receiver. World, clan and wedding chats name the receiver
        // through buildGiftText. Any other chat type leaves the text view as it was.
        switch (chatType) {
            case 1://私聊
                String txtSelf = TextUtils.isEmpty(txtContent) ? "送给你" + giftCount + typeUnit + typeName : "送给你" + giftCount + typeUnit + typeName + "，" + txtContent;
                giftTextView.setText(txtSelf);
                break;
            case 2://世界聊天
            case 5://战队聊天
            case 6://婚礼聊天
                SpannableString span = buildGiftText(jsObj, giftCount, typeName, typeUnit, txtContent);
                giftTextView.setText(span);
                break;
            default:
                break;
        }

        //未播放的礼物消息标记为已播放，并发送礼物事件
        if (msg.getStatus() == ChatMsg.STATUS_OK && giftConfig != null){
            // Maps chat type to the event's type: private 1→3, world 2→2, clan 5→4, wedding 6→11.
            // Other chat types keep 0 and touch no store.
            int convertType = 0;
            switch (chatType){
                case 1:convertType = 3;
                    FriendChatStore.getInstance().updateStatus(msg.getMid() , 4);
                    break;
                case 2:convertType = 2;
                    WorldChatStore.getInstance().updateStatus(msg.getMid() , 4);
                    break;
                case 5:convertType = 4;
                    // The clan store's update also takes the message time.
                    ClanChatStore.getInstance().updateStatus(msg.getMid() , 4 , msg.getTime());
                    break;
                case 6:convertType = 11;
                    WeddingChatStore.getInstance().updateStatus(msg.getMid() , 4);
                    break;
            }


            // GiftAnimHelper.isPlaying is read only here. The delayed post after 330 ms does not
            // check it again.
            if (!GiftAnimHelper.isPlaying){
                EventBus.getDefault().post(new GiftEvent(giftConfig , convertType , false , giftCount));
            }else {
                //有礼物动画播放时延迟发送
                final int finalConvertType = convertType;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new GiftEvent(giftConfig , finalConvertType , false , giftCount));
                    }
                } , 330);


            }
        }
    }

    @NonNull
    private SpannableString buildGiftText(JsonObject jsObj, int giftCount, String typeName, String typeUnit, String txtContent) {
        String receiverName = jsObj.get("receiver").getAsString();
        String txtValue = TextUtils.isEmpty(txtContent) ? "送给" + receiverName + giftCount + typeUnit + typeName : "送给" + receiverName + giftCount + typeUnit + typeName + "，" + txtContent;
        SpannableString span = new SpannableString(txtValue);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), 2, 2 + receiverName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Drawing objects are created once in findViews and reused by each onDraw call.
     */
    private Paint paint;
    private Rect clipRect;
    private PorterDuffXfermode xferMode;
    private int transparentColor;
    private int saveLayerId;

    private void findViews() {

        giftTextView = (TextView) findViewById(R.id.gift_txt_tv);
        rootView = findViewById(R.id.chat_root_gift);
        rewardTextView = (TextView) findViewById(R.id.gift_reward_tv);

        paint = new Paint();
        clipRect = new Rect();
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        transparentColor = getResources().getColor(R.color.color_transparent5);

        // A RelativeLayout skips onDraw unless this flag is cleared, so the tint would never be
        // drawn.
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        if(rewardTextView.getVisibility() == VISIBLE){
            // Drawing the background into a separate layer lets SRC_IN keep the tint only where
            // the background has pixels. restoreToCount then merges the layer onto the canvas.
            saveLayerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            getBackground().draw(canvas);
            paint.setXfermode(xferMode);
            paint.setColor(transparentColor);
            canvas.drawRect(clipRect, paint);
            // Clears the transfer mode so the shared paint starts plain the next time.
            paint.setXfermode(null);
            canvas.restoreToCount(saveLayerId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        clipRect.left = 0;
        clipRect.right = getWidth();
        // The band starts at the reward line's top plus the top padding and reaches the full width
        // and bottom. With a reward top of 40 and padding of 8, it starts at y = 48.
        clipRect.top = rewardTextView.getTop() + getPaddingTop();
        clipRect.bottom = getHeight();
    }
}
