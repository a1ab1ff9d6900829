/*
 * Shows a five-slot team lineup with avatars, nicknames and a kick icon per slot, a start-match
 * button, and a one-line preview of the latest team chat message. Slots are filled asynchronously:
 * refreshTeamMembers or fillTeamSlots ask UserInfoManager for each member, and the callback either
 * binds the slot or resets it to the default avatar. Binding decides, from group ownership,
 * whether the kick icon and the match button are shown. While attached, the view listens on
 * EventBus for pushed and sent team messages and renders them into rankDescText and emojiView,
 * which showChatHint resets.
 */
package com.talvavia.snake.online.main.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.snake.R;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.click.OnSingleClickListener;
import com.talvavia.snake.helper.emoji.EmojiTextHelper;
import com.talvavia.snake.helper.prefs.PrefsManager;
import com.talvavia.snake.module.chat.emoji.EmojiHelper;
import com.talvavia.snake.module.event.TeamMessagePushEvent;
import com.talvavia.snake.module.event.TeamSendMessageEvent;
import com.talvavia.snake.module.game.util.DimenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.model.user.cache.UserInfoManager;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.online.main.GameStatus;
import com.talvavia.snake.online.main.OnlineGameState;
import com.talvavia.snake.online.main.manager.OnlineFriendManager;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.widget.HeadIconView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupViewNew extends LinearLayout {
    /**
     * Index i of headViews, nicknameViews and deleteIcons is the same slot. All three arrays must
     * stay at length 5 to match the five layout ids.
     */
    private HeadIconView[] headViews = new HeadIconView[5];
    private TextView[] nicknameViews = new TextView[5];
    private ImageView[] deleteIcons = new ImageView[5];
    private TextView matchButton;
    private TextView rankDescText;
    private ImageView emojiView;
    private LinearLayout chatTeamLayout;

    /**
     * Set through setTeamPlayed. A successful match request stores have_play_team only when this
     * is true.
     */
    private boolean teamPlayed = false;

    public GroupViewNew(Context context) {
        super(context);
        initViews();
    }

    public GroupViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.online_group_view_new, this);

        headViews[0] = (HeadIconView) findViewById(R.id.group_head1);
        headViews[1] = (HeadIconView) findViewById(R.id.group_head2);
        headViews[2] = (HeadIconView) findViewById(R.id.group_head3);
        headViews[3] = (HeadIconView) findViewById(R.id.group_head4);
        headViews[4] = (HeadIconView) findViewById(R.id.group_head5);

        nicknameViews[0] = (TextView) findViewById(R.id.group_nickname_tx1);
        nicknameViews[1] = (TextView) findViewById(R.id.group_nickname_tx2);
        nicknameViews[2] = (TextView) findViewById(R.id.group_nickname_tx3);
        nicknameViews[3] = (TextView) findViewById(R.id.group_nickname_tx4);
        nicknameViews[4] = (TextView) findViewById(R.id.group_nickname_tx5);
        deleteIcons[0] = (ImageView) findViewById(R.id.group_delete_ic1);
        deleteIcons[1] = (ImageView) findViewById(R.id.group_delete_ic2);
        deleteIcons[2] = (ImageView) findViewById(R.id.group_delete_ic3);
        deleteIcons[3] = (ImageView) findViewById(R.id.group_delete_ic4);
        deleteIcons[4] = (ImageView) findViewById(R.id.group_delete_ic5);



        matchButton = (TextView) findViewById(R.id.group_match_tv);
        rankDescText = (TextView)findViewById(R.id.tv_team_rank_desc);
        emojiView = (ImageView)findViewById(R.id.chat_emoji_iv);


        // 跳转到聊天界面
        chatTeamLayout = (LinearLayout)findViewById(R.id.chat_team_group_lay);

        // 开始匹配开黑模式
        matchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the group id and action held in OnlineGameState at click time, not at
                // setup time.
                OnlineFriendManager.getInstance().startTeamMatch(OnlineGameState.TeamGroup.groupId,
                        OnlineGameState.TeamAction.matchAction, new WriteCallback() {
                            @Override
                            public void onWriteSuccess() {
                                // 记录已玩过组队
                                if(teamPlayed) {
                                    PrefsManager.getInstance().putBoolean("have_play_team", true);
                                }
                            }

                            @Override
                            public void onWriteFailed() {
                                ToastUtil.show("网络未连接");
                            }
                        });
            }
        });

        int selfWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(263);
        Log.e("999", "-------->GroupViewNew init selfWidth=" + selfWidth);

        // Example: if dpToPx(55) is 110 and dpToPx(20) is 40, totalSlotWidth is 550 + 240 = 790. A
        // selfWidth of 700 is narrower, so each avatar becomes (700 - 240) / 5 = 92 square, which
        // keeps the six 20dp gaps. A wider selfWidth leaves the layout sizes untouched.
        if(selfWidth < totalSlotWidth) {
            // 如果提供的宽度比我们已经计算的宽度要窄就进行宽度的修改
            int itemWidth = (selfWidth - DimenUtil.dpToPx(20) * 6) / 5;
            for (HeadIconView view : headViews) {
                // The cast requires each head view's parent in online_group_view_new to be a
                // RelativeLayout. Only width and height change; the margins stay as laid out.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.width = itemWidth;
                params.height = itemWidth;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Also resets the chat preview to the hint text.
     */
    public void setTeamPlayed(boolean teamPlayed) {
        this.teamPlayed = teamPlayed;

        showChatHint();
    }


    /**
     * Hides emojiView so that an emoji from an earlier message does not stay next to the hint.
     */
    public void showChatHint(){
        rankDescText.setText("点击开始聊天");
        emojiView.setVisibility(GONE);
    }

    /**
     * Slot 0 is filled asynchronously, while the other four are reset at once. The match button
     * shown here is set again by bindMemberSlot whenever a slot is bound, according to whether the
     * user owns the group.
     */
    public void fillTeamSlots() {
        // 把自己填上去
        loadMemberAvatar(UserManager.getUid(), 0);
        for(int i = 1; i < headViews.length; i++) {
            clearSlot(i);
        }
        matchButton.setVisibility(VISIBLE);
    }

    /**
     * Member i goes to slot i, so getMemberIds must return at most five ids, and slots past the
     * member count are reset. Each slot is filled by its own callback, so slots can update in any
     * order.
     */
    public void refreshTeamMembers() {
        ArrayList<String> memberUids = OnlineGameState.TeamGroup.getMemberIds();
        int count = memberUids.size();

        for(int i = 0; i < count; i++) {
            final String uid = memberUids.get(i);
            final int slot = i;
            loadMemberAvatar(uid, slot);
        }

        for(int i = count; i < headViews.length; i++) {
            // 当前群成员上限为5
            final int slot = i;
            clearSlot(slot);
        }
    }

    /**
     * A failed lookup resets the slot to its empty, default-avatar state instead of showing stale
     * data.
     */
    private void loadMemberAvatar(String uid, final int slot) {
        UserInfoManager.getInstance().getUserInfo(uid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo data) {
                bindMemberSlot(data, slot);
            }

            @Override
            public void onFail(String errorMsg) {
                clearSlot(slot);
            }
        });
    }


    /**
     * Clears only the nickname, the kick icon's visibility and the avatar. The head view's
     * visibility and the icon's click listener from an earlier bind stay as they were.
     */
    private void clearSlot(int slot) {
        HeadIconView headView = headViews[slot];
        TextView nicknameView = nicknameViews[slot];
        ImageView deleteIcon = deleteIcons[slot];

        nicknameView.setText("");
        deleteIcon.setVisibility(INVISIBLE);
        headView.setDefaultBg(R.drawable.match_head_default);
    }

    /**
     * Computed once, when the class is initialized: five 55dp avatars plus six 20dp gaps.
     */
    private static final int totalSlotWidth = DimenUtil.dpToPx(55) * 5 + DimenUtil.dpToPx(20) * 6;
    /**
     * Runs from a user-info callback and reads group ownership at bind time, so a change of owner
     * shows only after the slot is bound again.
     */
    private void bindMemberSlot(final UserInfo info, int slot) {
        HeadIconView headView = headViews[slot];
        TextView nicknameView = nicknameViews[slot];
        ImageView deleteIcon = deleteIcons[slot];


        // 是否显示删除按钮
        boolean hasDeleteIcon = false;

        // 判断自己是不是队长
        boolean isLeader = GameStatus.groupInfo.isGroupOwner(UserManager.getUid());
        // 判断是否是自己
        boolean isSelf = UserManager.getUid().equals(info.uid);

        // The delete icon shows on every slot except the user's own when the user owns the group,
        // or has none. The match button below follows the same result.
        if(isLeader && !isSelf) {
            hasDeleteIcon = true;
        }

        headView.setVisibility(VISIBLE);
        headView.setAvatar(info.avatar);
        nicknameView.setText(info.nickname);
        deleteIcon.setVisibility(hasDeleteIcon ? View.VISIBLE : INVISIBLE);
        // The listener is replaced on every bind and captures this slot's info, so it targets the
        // member last bound into this slot.
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求挪出群
                OnlineFriendManager.getInstance().kickTeamMember(OnlineGameState.TeamGroup.groupId, info.uid, new WriteCallback() {
                    @Override
                    public void onWriteSuccess() {
                        // Only a successful write records the kicked uid in OnlineGameState. A
                        // failed write shows a toast and leaves the value unchanged.
                        OnlineGameState.TeamGroup.selectedUid = info.uid;
                    }

                    @Override
                    public void onWriteFailed() {
                        ToastUtil.show("请求失败");
                    }
                });

            }
        });

        // 队长才可点击
        matchButton.setVisibility(isLeader ? VISIBLE : INVISIBLE);
    }

    /**
     * Tapping the chat area runs the listener passed in; the view does not open the chat screen
     * itself.
     */
    public void setOnGoToChatTeamCallback(View.OnClickListener listener){
        chatTeamLayout.setOnClickListener(listener);
    }


    /**
     * Registration is tied to attachment, so the two team message handlers run only while the view
     * is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Messages pushed from others and the user's own sent messages both go through
     * showTeamMessage, so both are rendered the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamMessagePush(TeamMessagePushEvent event) {
        showTeamMessage(event.message);
    }

    /**
     * A null message is ignored. The emoji image is hidden before the sender lookup, so it stays
     * hidden unless the message is type 4. Types other than 1, 2 and 4 leave the text as it was,
     * and a failed lookup changes nothing further.
     */
    private void showTeamMessage(final ChatMsg chatMsg){
        if(chatMsg != null){
            emojiView.setVisibility(GONE);

            UserInfoManager.getInstance().getUserInfo(chatMsg.getSend_uid(), new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo data) {
                    switch (chatMsg.getMediaType()){
                        case 1:
                            // Type 1 content is rendered by EmojiTextHelper, with the sender's
                            // nickname in brackets before it.
                            EmojiTextHelper.getInstance().showEmojiText(getContext(),rankDescText,"[" + data.nickname + "]: " + chatMsg.getContent());
                            break;
                        case 2:
                            rankDescText.setText(data.nickname + "发送了一段语音");
                            break;
                        case 4:
                            rankDescText.setText("[" + data.nickname + "]: ");
                            // Type 4 content is a JSON object whose integer emoji_id selects the
                            // image through EmojiHelper. The text shows only the sender's name.
                            JsonObject content = new JsonParser().parse(chatMsg.getContent()).getAsJsonObject();
                            int emojiID = content.get("emoji_id").getAsInt();
                            emojiView.setImageResource(EmojiHelper.getEmojiResId(emojiID));
                            emojiView.setVisibility(VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
        }
    }

    /**
     * 发送的聊天信息(说话说表情)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTeamSendMessage(TeamSendMessageEvent event) {
        showTeamMessage(event.message);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
