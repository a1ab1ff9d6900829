/*
 * Runs the friend-search panel: a text search, a scanned-user dialog, shortcuts for adding friends
 * and a QR code of the current user. Three sibling containers (add, found, not found) are switched
 * so one shows at a time, and foundUid tracks the user shown in the found container. Enter in the
 * input queues a message on the main-looper handler, which debounces it and runs a rate-limited
 * search through UserApi. The result fills the found container, and bindAddButton wires the follow
 * flow through FriendManager. The QR code is built off the main thread by QrCodeTask, which places
 * a rounded copy of the user's avatar in its centre.
 */
package com.talvavia.snake.module.home.friend;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.talvavia.snake.R;
import com.talvavia.snake.config.RankConfig;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.helper.bitmap.BitmapCache;
import com.talvavia.snake.helper.loading.LoadingDialog;
import com.talvavia.snake.helper.image.ImageLoader;
import com.talvavia.snake.helper.click.ClickListener;
import com.talvavia.snake.helper.thread.ThreadHelper;
import com.talvavia.snake.helper.util.ContextUtil;
import com.talvavia.snake.module.game.util.DensityUtil;
import com.talvavia.snake.module.user.UserManager;
import com.talvavia.snake.module.game.util.ScreenUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.user.area.AreaFormatter;
import com.talvavia.snake.module.main.action.dispatch.ActionSender;
import com.talvavia.snake.module.main.action.event.OpenSocialEvent;
import com.talvavia.snake.module.net.api.UserApi;
import com.talvavia.snake.module.net.api.friend.callback.FollowCallback;
import com.talvavia.snake.module.net.callback.user.UserInfoCallback;
import com.talvavia.snake.module.qualifying.GradeManager;
import com.talvavia.snake.module.qualifying.StarView;
import com.talvavia.snake.widget.HeadIconView;
import com.talvavia.snake.zxing.activity.CaptureActivity;
import com.talvavia.snake.zxing.encode.QrCodeBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Handler.Callback so this view can be the callback of its own handler, which receives
 * the debounced search messages.
 */
public class FriendSearchView extends FrameLayout implements Handler.Callback {
    private EditText inputEdit;
    private View foundContainer;
    private View inputClear;
    private View addContainer;
    private View unexistContainer;

    private HeadIconView headIcon;
    private ImageView genderIcon;
    private TextView nameText;
    private TextView ageAreaText;
    private View addButton;
    private View alreadyFocusView;

    private QrCodeBuilder qrCodeBuilder;
    private TextView userNameText;
    private QrCodeTask qrTask;

    private FriendActionListener listener;

    /**
     * Both timestamps start at 0, so the first search and first follow always pass the 5000 ms
     * check.
     */
    private long lastSearchTime = 0;
    private long lastAddTime = 0;

    /**
     * Holds the uid shown in the found container; showAddView sets it back to null so
     * refreshAddButton does nothing while no user is shown.
     */
    private String foundUid; // 当前展示用户的uid

    /**
     * Bound to the main looper, so work posted here from background threads (the finished QR
     * bitmap) runs on the UI thread; it also carries the what=1 search messages.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);

    public FriendSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public FriendSearchView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The listener must be set before the WeChat or QQ shortcuts are tapped or a follow succeeds,
     * because those paths call it without a null check.
     */
    public void setFriendView(FriendActionListener aListener) {
        this.listener = aListener;
    }

    /**
     * Inflates the layout into this view first, so every later findViewById call can resolve; it
     * ends on the add container as the starting state.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.friend_search_view, this);
        this.unexistContainer = findViewById(R.id.friend_search_unexist_container);
        this.foundContainer = findViewById(R.id.friend_search_found_container);
        this.addContainer = findViewById(R.id.friend_search_add_container);
        initInputViews();
        initActionButtons();
        initQrCode();
        showAddView();
    }

    private void initInputViews() {
        // 搜索框
        inputEdit = (EditText) findViewById(R.id.friend_search_input);
        headIcon = (HeadIconView) findViewById(R.id.friend_search_found_head_icon);
        genderIcon = (ImageView) findViewById(R.id.friend_search_found_gender);
        nameText = (TextView) findViewById(R.id.friend_search_found_name);
        ageAreaText = (TextView) findViewById(R.id.friend_search_found_age_and_area);
        inputClear = findViewById(R.id.friend_search_input_clear);
        addButton = findViewById(R.id.friend_search_found_add);
        alreadyFocusView = findViewById(R.id.friend_search_found_already_focus);

        // The editor action does not search directly. It posts a what=1 message so handleMessage
        // can drop searches that are queued behind newer ones; returning true consumes the action.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Log.i("222", "onEditorAction: actionId = " + actionId + "  event = " + event);
                Editable text = inputEdit.getText();
                Message msg = Message.obtain(handler, 1, text.toString());
                handler.sendMessage(msg);

                // Empty input still queues a message, but searchFriend returns early on it; only
                // the view reset happens here.
                if (text.toString().trim().isEmpty()) {
                    showAddView();
                }
                return true;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the trimmed text is non-empty, and clearing
                // the text returns the panel to the add view.
                inputClear.setVisibility(s.toString().trim().isEmpty() ? GONE : VISIBLE);
                if (s.toString().trim().isEmpty()) {
                    showAddView();
                }
            }
        });

        findViewById(R.id.friend_search_found_close).setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                showAddView();
            }
        });

        inputClear.setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and switches
                // back to the add view.
                inputEdit.setText("");
            }
        });
    }

    private void initQrCode() {
        userNameText = (TextView) findViewById(R.id.friend_search_user_name);
        // Error correction level H is the highest ZXing level, so the code still decodes with the
        // avatar drawn over its centre. Width and height are 142 dp converted to pixels.
        qrCodeBuilder = new QrCodeBuilder.Builder()
                .backgroundColor(0xffffff)
                .foregroundColor(0xff000000)
                .margin(0)
                .width(DensityUtil.dp2px(getContext(), 142))
                .height(DensityUtil.dp2px(getContext(), 142))
                .errorCorrectionLevel(ErrorCorrectionLevel.H)
                .build();
    }

    /**
     * Sets the nickname at once, but starts QR generation 500 ms later on this view's message
     * queue.
     */
    public void refreshQrCode() {
        userNameText.setText(UserManager.getNickname());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                generateQrCode();
            }
        }, 500);
    }

    /**
     * Each call starts a new AsyncTask and keeps only the latest in qrTask; the payload is a fixed
     * prefix followed by the current user's uid.
     */
    final void generateQrCode() {
        qrTask = new QrCodeTask();
        qrTask.execute(new String[]{"http://game.example?uid=" + UserManager.getUid()});
    }

    /**
     * Rate limit: lastAddTime changes only on success, so a failed follow can be retried at once.
     * After a success at t=20000, a tap at t=23000 gives 3000 < 5000 and only shows a toast.
     */
    private void addFriend(String uid, final View addButton, final View alreadyFocus) {
        if (System.currentTimeMillis() - lastAddTime < 5000) {
            ToastUtil.show("关注好友太频繁，稍后再试");
            return;
        }

        final LoadingDialog waitDialog = new LoadingDialog();
        waitDialog.show(getContext(), null, true);

        // On success the friend list held by the listener is refreshed, and the passed-in pair of
        // views is flipped to the followed state. That pair can be the found container's or the
        // scan dialog's.
        FriendManager.getInstance().follow(uid, new FollowCallback() {
            @Override
            public void onSuccess(UserInfo s) {
                lastAddTime = System.currentTimeMillis();
                waitDialog.dismiss();
                listener.friendList.refresh();
                alreadyFocus.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);

                ToastUtil.show("关注成功");
            }

            @Override
            public void onFail(String info) {
                waitDialog.dismiss();
                ToastUtil.show(info);
            }
        });
    }

    /**
     * Entry point for a uid obtained by scanning; the result opens showScanDialog instead of
     * filling the found container. The loading dialog is dismissed on both outcomes.
     */
    public void searchByUid(String uid) {
        final LoadingDialog waitDialog = new LoadingDialog();
        waitDialog.show(getContext(), null, true);

        UserApi.getUserByUid(uid, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo s) {
                waitDialog.dismiss();

                showScanDialog(s);
            }

            @Override
            public void onFail(String info, JsonObject errorObject) {
                waitDialog.dismiss();
                ToastUtil.show(info);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (!handler.hasMessages(msg.what)) {
                searchFriend((String) msg.obj);
                return true;
            }
        }
        // Returning false for skipped or unknown messages lets the Handler fall through to its own
        // handleMessage, which does nothing by default.
        return false;
    }

    private void searchFriend(@NonNull String content) {
        // Spaces are stripped from inside the text as well, so "ab c" is searched as "abc"; text
        // made only of spaces ends the search here.
        content = content.replaceAll(" ", "").replaceAll("   ", "");
        if (content.isEmpty()) {
            return;
        }

        // Same 5000 ms window as following: lastSearchTime is set only on success, so a failed or
        // not-found search can be repeated at once.
        if (System.currentTimeMillis() - lastSearchTime < 5000) {
            ToastUtil.show("搜索太频繁，稍后再试");
            return;
        }

        // The search term may be a uid or a nickname; the server decides which matched.
        final LoadingDialog waitDialog = new LoadingDialog();
        waitDialog.show(getContext(), null, true);

        // 网络请求搜索uid或者名字
        UserApi.searchUser(content, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo s) {
                lastSearchTime = System.currentTimeMillis();
                waitDialog.dismiss();

                setFoundFriendContainerAndShow(s);
            }

            @Override
            public void onFail(String info, JsonObject errorObject) {
                waitDialog.dismiss();

                // An error object with code 500 is treated as no such user and shows the not-found
                // container; any other failure shows the message and goes back to the add view.
                if (errorObject != null && errorObject.has("code") && errorObject.get("code").getAsInt() == 500) {
                    showUnexistView();
                } else {
                    ToastUtil.show(info);
                    showAddView();
                }
            }
        });
    }

    /**
     * Wires the four shortcuts. Scanning starts CaptureActivity for a result with request code 103
     * on the activity that hosts this view. WeChat and QQ hand off to the listener, and nearby
     * people is posted as an OpenSocialEvent(1) on the default EventBus.
     */
    private void initActionButtons() {
        // 扫描
        findViewById(R.id.friend_search_add_scan).setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                CaptureActivity.startForResult(ContextUtil.getActivity(getContext()), 103);
            }
        });

        // 微信
        findViewById(R.id.friend_search_add_wechat).setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                listener.addFromWechat();
            }
        });

        // qq
        findViewById(R.id.friend_search_add_qq).setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                listener.addFromQQ();
            }
        });

        // 附近的人
        findViewById(R.id.friend_search_nearby).setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                // 发出点击"附近的人"事件
                EventBus.getDefault().post(new OpenSocialEvent(1));
            }
        });
    }

    public void onSearchReset() {
    }

    // 重置关注弹窗
    private void showAddView() {
        // Each show* method checks the target container first, so repeat calls are no-ops. This
        // one alone clears foundUid, and only when it actually switches.
        if (addContainer.getVisibility() != VISIBLE) {
            addContainer.setVisibility(View.VISIBLE);
            foundContainer.setVisibility(View.GONE);
            unexistContainer.setVisibility(GONE);
            foundUid = null;
        }
    }

    /**
     * Does not clear foundUid, so a uid from an earlier found result stays set while the not-found
     * container shows.
     */
    private void showUnexistView() {
        if (unexistContainer.getVisibility() != VISIBLE) {
            addContainer.setVisibility(View.GONE);
            unexistContainer.setVisibility(VISIBLE);
            foundContainer.setVisibility(View.GONE);
        }
    }

    // 重置自主输入搜索弹窗
    private void showFoundView() {
        if (foundContainer.getVisibility() != VISIBLE) {
            addContainer.setVisibility(View.GONE);
            foundContainer.setVisibility(View.VISIBLE);
            unexistContainer.setVisibility(GONE);
        }
    }

    /**
     * Raw AsyncTask: doInBackground encodes the QR code off the main thread, and onPostExecute, on
     * the UI thread, starts loading the avatar.
     */
    class QrCodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return generateBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showDecoratedQr((Bitmap) o);
        }

        protected Bitmap generateBitmap(String... params) {
            return qrCodeBuilder.encode(params[0]);
        }

        /**
         * When the avatar fails or is cancelled, the bare QR code is shown. On success, decorate
         * and overlay run on a background thread and the combined bitmap is posted back through
         * the main-looper handler.
         */
        protected void showDecoratedQr(final Bitmap bitmap) {
            // 设置头像路径
            ImageLoader.loadHeadImage(UserManager.getUid(), UserManager.getAvatarUrl(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    setQrImage(bitmap);
                }

                @Override
                public void onLoadingComplete(String s, View view, final Bitmap loadedBitmap) {
                    ThreadHelper.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap header = decorate(loadedBitmap);
                            final Bitmap combined = overlayBitmap(bitmap, header);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setQrImage(combined);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    setQrImage(bitmap);
                }
            });
        }

        // 给头像添加圆角边框
        final Bitmap decorate(Bitmap src) {
            // Three passes at the avatar's size: bg is the avatar over a solid backdrop, mask
            // keeps only a rounded rectangle of bg (10 dp corners), and out is a white rounded
            // rectangle with the masked avatar scaled in. Any exception returns the undecorated
            // source.
            try {
                Bitmap header = src;
                // 头像框
                Bitmap bg = BitmapCache
                        .createBitmap(src.getWidth(), src.getHeight(),
                                Bitmap.Config.ARGB_8888);
                Canvas cbg = new Canvas(bg);
                cbg.drawColor(Color.parseColor("#ebecf4"));
                cbg.drawBitmap(header, 0, 0, null);

                // 圆角遮罩层
                Bitmap mask = BitmapCache
                        .createBitmap(src.getWidth(), src.getHeight(),
                                Bitmap.Config.ARGB_8888);
                Canvas cmask = new Canvas(mask);
                Paint paint = new Paint();
                float roundPx = DensityUtil.dp2px(getContext(), 10);
                paint.setAntiAlias(true);
                cmask.drawRoundRect(new RectF(new Rect(0, 0, bg.getWidth(), bg
                        .getHeight())), roundPx, roundPx, paint
                );

                // 圆角边框
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // With SRC_IN, bg survives only where the rounded rectangle was drawn on the mask,
                // which cuts off its corners.
                cmask.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()),
                        new Rect(0, 0, bg.getWidth(), bg.getHeight()), paint);

                Bitmap out = BitmapCache
                        .createBitmap(src.getWidth(), src.getHeight(),
                                Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(out);
                Paint paintBorder = new Paint();
                float round = DensityUtil.dp2px(getContext(), 10);

                paintBorder.setAntiAlias(true);
                paintBorder.setColor(Color.WHITE);
                c.drawRoundRect(new RectF(new Rect(0, 0, out.getWidth(), bg
                        .getHeight())), round, round, paintBorder);
                // 圆角头像
                float scale = 0.85f;
                // The masked avatar is drawn at 85% size and centred, leaving a white rim of 7.5%
                // on each side. For a 100 px avatar the target is 7.5..92.5 on both axes.
                c.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()),
                        new RectF((1 - scale) * mask.getWidth() / 2f, (1 - scale) * mask.getHeight() / 2f, ((
                                1 - scale) / 2f + scale) * mask.getWidth(), ((1 -
                                scale) / 2f + scale) * mask.getHeight()), null);
                return out;
            } catch (Exception e) {
                return src;
            }
        }

        /**
         * Returns null only for a null QR bitmap. A null avatar or any zero dimension returns the
         * QR bitmap itself.
         */
        private Bitmap overlayBitmap(Bitmap bgBitmap, Bitmap fgBitmap) {
            if (null == bgBitmap) {
                return null;
            }
            if (null == fgBitmap) {
                return bgBitmap;
            }
            int bgWidth = bgBitmap.getWidth();
            int bgHeight = bgBitmap.getHeight();
            int fgWidth = fgBitmap.getWidth();
            int fgHeight = fgBitmap.getHeight();
            if (0 == bgWidth || 0 == bgHeight || 0 == fgWidth || 0 == fgHeight) {
                return bgBitmap;
            }

            // The avatar is scaled to one fifth of the QR width. With a 426 px QR and a 100 px
            // avatar the scale is 0.852, so it is drawn about 85 px wide.
            float fgScale = bgWidth / 5f / fgWidth;

            //复制底图
            Bitmap mBmp = BitmapCache.createBitmap(bgWidth, bgHeight,
                    Bitmap.Config.ARGB_8888);

            // Any failure while drawing makes the result null, and setQrImage then clears the
            // image view.
            try {
                Canvas canvas = new Canvas(mBmp);
                // Scaling around the canvas centre and then drawing the avatar at its unscaled
                // centred offset keeps the shrunken avatar centred on the QR code.
                canvas.drawBitmap(bgBitmap, 0, 0, null);
                //缩放绘制
                canvas.scale(fgScale, fgScale, bgWidth / 2, bgHeight / 2);
                //居中绘制
                canvas.drawBitmap(fgBitmap, (bgWidth - fgWidth) / 2,
                        (bgHeight - fgHeight) / 2, null);
                canvas.save(android.graphics.Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } catch (Exception e) {
                mBmp = null;
                e.getStackTrace();
            }
            return mBmp;
        }

        /**
         * Runs only on the UI thread: either from the image loader's callbacks or from the
         * runnable posted through the main-looper handler.
         */
        final void setQrImage(Bitmap bmp) {
            ((ImageView) findViewById(R.id.friend_search_user_QRcode)).setImageBitmap(bmp);
        }
    }

    /**
     * Records the uid first, so refreshAddButton can rebind later, then switches to the found
     * container and fills it.
     */
    private void setFoundFriendContainerAndShow(final com.talvavia.snake.entity.UserInfo user) {
        this.foundUid = user.uid;
        showFoundView();

        headIcon.loadUserAvatar(user);
        genderIcon.setVisibility(VISIBLE);
        // Users who are neither male nor female get no gender icon.
        if (user.isMale()) {
            genderIcon.setImageResource(R.drawable.gender_boy_with_background);
        } else if (user.isFemale()) {
            genderIcon.setImageResource(R.drawable.gender_girl_with_background);
        } else {
            genderIcon.setVisibility(GONE);
        }
        nameText.setText(user.nickname);

        // An age of 0 is left out. Age 20 gives the prefix "20岁 / ", followed by the area text
        // from AreaFormatter.
        String age = user.age == 0 ? "" : (user.age + "岁 / ");
        String area = AreaFormatter.format(user.area.province, user.area.city);
        ageAreaText.setText(age + area);
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSender.showUserInfo(3, user.uid);
            }
        });

        bindAddButton(user.uid, addButton, alreadyFocusView);
    }

    /**
     * Shared by the found container and the scan dialog, so the follow state is read from
     * FriendManager each time. When already followed, only visibility changes and the old click
     * listener stays on the hidden button.
     */
    private void bindAddButton(final String uid, final View addButton, final View alreadyFocus) {
        if (FriendManager.getInstance().isFollowing(uid)) {
            alreadyFocus.setVisibility(VISIBLE);
            addButton.setVisibility(GONE);
        } else {
            alreadyFocus.setVisibility(GONE);
            addButton.setVisibility(VISIBLE);
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend(uid, addButton, alreadyFocus);
                }
            });
        }
    }

    /**
     * Re-reads the follow state for the user in the found container, so it updates after a follow
     * or unfollow made elsewhere; it does nothing when no user is shown.
     */
    public void refreshAddButton() {
        if (!TextUtils.isEmpty(foundUid)) {
            bindAddButton(foundUid, addButton, alreadyFocusView);
        }
    }

    private void showScanDialog(final com.talvavia.snake.entity.UserInfo user) {
        // A new dialog is built on each call and is not kept in a field, so its views and
        // listeners live only as long as that dialog.
        final Dialog scanDialog = new Dialog(getContext(), R.style.dialog_full_70_tran);
        scanDialog.setContentView(R.layout.friend_scan_user_view);

        TextView nickname = (TextView) scanDialog.findViewById(R.id.friend_search_scan_nickname);
        TextView ageAndArea = (TextView) scanDialog.findViewById(R.id.friend_search_scan_age_and_area);
        TextView gradeName = (TextView) scanDialog.findViewById(R.id.friend_search_scan_grade_text);
        HeadIconView iconView = (HeadIconView) scanDialog.findViewById(R.id.friend_search_scan_avatar);
        ImageView gender = (ImageView) scanDialog.findViewById(R.id.friend_search_scan_gender);
        ImageView gradeIcon = (ImageView) scanDialog.findViewById(R.id.friend_search_scan_grade_icon);
        StarView starView = (StarView) scanDialog.findViewById(R.id.friend_search_scan_star);
        Button closeButton = (Button) scanDialog.findViewById(R.id.friend_search_scan_close);
        View scanAddButton = scanDialog.findViewById(R.id.friend_search_scan_add);
        View scanAlreadyFocus = scanDialog.findViewById(R.id.friend_search_scan_already_focus);

        nickname.setText(user.nickname);
        gender.setVisibility(VISIBLE);
        if (user.isMale()) {
            gender.setImageResource(R.drawable.gender_boy_with_background);
        } else if (user.isFemale()) {
            gender.setImageResource(R.drawable.gender_girl_with_background);
        } else {
            gender.setVisibility(GONE);
        }

        String age = user.age == 0 ? "" : (user.age + "岁 / ");
        String area = AreaFormatter.format(user.area.province, user.area.city);
        ageAndArea.setText(age + area);

        // Gives the avatar a 40 dp mask border, width 1, in the colour 0xFFFF5758.
        iconView.setMaskBorder(ScreenUtil.dpToPx
                        (40f),
                1, 0xFFFF5758);
        iconView.loadUserAvatar(user);

        // 设置段位
        RankConfig.LevelInfo level = GradeManager.getInstance().getLevelInfo(user.uid, user.grade_info.star, user.grade_info.isChallenger());
        // The grade icon is cleared before the async load, so an icon from an earlier load is not
        // shown while the new one arrives.
        gradeIcon.setImageDrawable(null);
        ImageLoader.displayImage(level.url, gradeIcon);
        gradeName.setText(level.name);
        starView.setLevel(level, user.grade_info.star, user.grade_info.isChallenger());

        // The dialog's own add and followed views are bound, so a follow from here flips these
        // views and not the found container's.
        bindAddButton(user.uid, scanAddButton, scanAlreadyFocus);

        iconView.setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                // Dismissal is delayed by 100 ms and the user-info screen is opened at once, so
                // the new screen is requested before the dialog closes.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanDialog.dismiss();
                    }
                }, 100);
                ActionSender.showUserInfo(3, user.uid);
            }
        });

        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClickView(View view) {
                // The close button dismisses the dialog, as tapping the avatar does.
                scanDialog.dismiss();
            }
        });

        scanDialog.show();
    }
}
