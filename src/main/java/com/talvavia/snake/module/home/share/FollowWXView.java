/*
 * Shows the follow-the-official-account reward panel: a QR code image fetched from the reward
 * config, a button that saves that image to the photo album, and a code field plus claim button
 * that redeems a code for coins. update() must run before the panel is useful, since it fills the
 * text, starts the QR image load and sets the claim button state. Claiming sends the code to the
 * reward API. On success it stores the new coin balance and the claimed flag in the saved login
 * user, then tells an optional DotCallback to hide its dot. Saving runs on a worker thread and
 * reports its result through a toast.
 */
package com.talvavia.snake.module.home.share;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.DialogUtil;
import com.talvavia.snake.helper.imageloader.ImageLoaderUtil;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.friend.FriendManager;
import com.talvavia.snake.module.home.friend.VisitorFriendView;
import com.talvavia.snake.module.home.rank.InviteCoinView;
import com.talvavia.snake.module.login.LoginHelper;
import com.talvavia.snake.entity.UserInfo;
import com.talvavia.snake.module.manager.ConfigManager;
import com.talvavia.snake.module.net.api.RewardApi;
import com.talvavia.snake.module.net.handler.GetWechatRewardHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关注公众号领取金币页面
 */

public class FollowWXView extends LinearLayout {
    private static String TAG = FollowWXView.class.getSimpleName();
    private ImageView qrcodeImg;
    private TextView saveQrcodeBt;
    private WxEditText codeEditText;
    private TextView gainCoinBt;
    private TextView wxText;
    private Context mContext;

    /**
     * Set only when the QR image finishes loading and null until then, so a save tapped before
     * that reports failure.
     */
    private Bitmap qrcodeBitmap;
    /**
     * Worker thread of the latest save; while it is alive, a second save tap only shows a busy
     * toast.
     */
    private Thread thread;
    /**
     * Holds the most recent scanner connection; the scan callbacks do not read this field.
     */
    private MediaScannerConnection msc;
    /**
     * Time the last claim request was sent, in milliseconds; taps within 3000 ms of it are
     * refused, and the initial zero lets the first tap through.
     */
    private long lastTouchTime = 0;

    /**
     * Optional listener set by the host; when it is null the notification is simply skipped.
     */
    private DotCallback dotCallback;


    public FollowWXView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FollowWXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view and wires the save and claim buttons; both constructors
     * call it, so the child views exist before update() runs.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.follow_wx_view, this);
        qrcodeImg = (ImageView) findViewById(R.id.follow_wx_rqcode_img);
        saveQrcodeBt = (TextView) findViewById(R.id.follow_wx_save_qrcode_bt);
        codeEditText = (WxEditText) findViewById(R.id.follow_wx_code_edittext);
        gainCoinBt = (TextView) findViewById(R.id.follow_wx_gain_bt);
        wxText = (TextView) findViewById(R.id.follow_wx_tx);

        saveQrcodeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrcode();
            }
        });

        gainCoinBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gainCoin();
            }
        });
    }


    /**
     * Fills the panel from the config's WeChat reward info, e.g. friend_num 3 and reward_coin 50
     * give a line saying three friends earn fifty coins. The QR image loads asynchronously: only a
     * completed load stores and shows the bitmap, while failure or cancel leaves the previous
     * image and bitmap in place. The claim button is refreshed last.
     */
    public void update() {
        wxText.setText("拥有" + ConfigManager.getInstance().getWxRewardInfo().friend_num + "个好友，关注后即可获取" + ConfigManager.getInstance().getWxRewardInfo().reward_coin + "金币");

        ImageLoaderUtil.loadBitmap(ConfigManager.getInstance().getWxRewardInfo().qr_code_url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                qrcodeBitmap = loadedImage;
                qrcodeImg.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        refreshGainBt();
    }

    /**
     * Reward state 1 means already claimed, so the button turns grey, unclickable and reads
     * claimed; any other value makes it yellow, clickable and ready to claim.
     */
    private void refreshGainBt() {
        if (LoginHelper.getLoginUser().wechat_reward_state == 1) {
            gainCoinBt.setClickable(false);
            gainCoinBt.setBackgroundResource(R.drawable.sel_d8d8d8_corners4);
            gainCoinBt.setText("已领取");
        } else {
            gainCoinBt.setClickable(true);
            gainCoinBt.setBackgroundResource(R.drawable.sel_ffc102_corners4);
            gainCoinBt.setText("领取");
        }
    }

    /**
     * Checks run in this order: rate limit, visitor account, empty code, then friend count, and
     * the request is sent only when all pass. A visitor gets a prompt dialog instead of a request.
     */
    private void gainCoin() {
        if ((System.currentTimeMillis() - lastTouchTime) < 3000) {
            ToastUtil.show("领取太频繁");
        } else if (LoginHelper.isVisitor()) {
            VisitorFriendView visitorFriendView = new VisitorFriendView(getContext());
            visitorFriendView.setText(1);
            DialogUtil.showCommonView(getContext(), visitorFriendView, 1);
        } else {
            String code = codeEditText.getText().toString();

            if ("".equals(code)) {
                ToastUtil.show("兑换码不能为空");
            } else if (FriendManager.getInstance().getFiendInfos().size() < ConfigManager.getInstance().getWxRewardInfo().friend_num) {
                ToastUtil.show("好友少于" + ConfigManager.getInstance().getWxRewardInfo().friend_num + "人");
            } else {
                //从粘贴内容中提取10位兑换码
                Pattern pattern = Pattern.compile("[a-zA-Z0-9]{10}");
                // find() takes the first run of ten letters or digits, so pasted text like "code:
                // AB12cd34EF!" sends AB12cd34EF, and a longer run is cut to its first ten
                // characters. If no such run exists, the whole entered text is sent unchanged.
                Matcher matcher = pattern.matcher(code);

                if (matcher.find()) {
                    Log.i("111", "onTextContextMenuItem: " + matcher.group(0));
                    code = matcher.group(0);
                }
                // The timestamp is recorded when the request is sent, not when it answers, so a
                // failed claim also starts the 3000 ms wait.
                lastTouchTime = System.currentTimeMillis();
                RewardApi.getWechatReward(code, new GetWechatRewardHandler.Callback() {
                    @Override
                    public void onSuccess(int remain_coin) {

                        // Shows the new balance together with the configured reward amount, then
                        // updates the local user so refreshGainBt() greys the button without
                        // another server call.
                        InviteCoinView inviteCoinView = new InviteCoinView(getContext());
                        inviteCoinView.refresh(remain_coin, ConfigManager.getInstance().getWxRewardInfo().reward_coin);
                        DialogUtil.showCommonView(getContext(), inviteCoinView, 1);

                        //更新状态
                        LoginHelper.setCoin(remain_coin);
                        UserInfo userInfo = LoginHelper.getLoginUser();
                        userInfo.wechat_reward_state = 1;
                        LoginHelper.saveLoginUser(userInfo);
                        refreshGainBt();

                        // false asks the host to hide its unclaimed-reward dot.
                        if (dotCallback != null) {
                            dotCallback.onChange(false);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failure only shows the server message; the stored state and the button
                        // stay as they were.
                        ToastUtil.show(msg);
                    }
                });
            }
        }
    }

    /**
     * Formats the current date as an eight-digit yyyyMMdd string for the image title. It then
     * saves on a new thread unless the previous save thread is still alive.
     */
    private void saveQrcode() {
        //格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String Date = sdf.format(new Date());
        if (thread != null && thread.isAlive()) {
            ToastUtil.show("正在保存");
        } else {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String saveFinishText = saveBitMapToAlbum(qrcodeBitmap, Date);
                    ToastUtil.show(saveFinishText);
                }
            });
            thread.start();
        }
    }

    /**
     * Returns the toast text to show. The bitmap is inserted through MediaStore, and the returned
     * content URI is queried for its DATA file path. That file is then announced both by a scan
     * broadcast and by a MediaScannerConnection that scans it once connected and disconnects when
     * the scan completes.
     */
    public String saveBitMapToAlbum(Bitmap bitmap, String Date) {
        String msg;
        // A null bitmap means the QR image never finished loading, so nothing is written.
        if (bitmap == null) {
            msg = "图片保存失败";
        } else {

            Cursor cursor = null;
            try {
                String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, Date, null);
                Uri contentUri = Uri.parse(url);
                // Get the cursor
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = mContext.getContentResolver().query(contentUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                final String filePath = cursor.getString(columnIndex);
                Log.i(TAG, "saveBitMapToAlbum: filePath  " + filePath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                // The callbacks use a local holder, which is filled before connect(), so they
                // reach this connection even if a later save replaces the msc field.
                final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
                scanner[0] = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                        Log.i(TAG, "onMediaScannerConnected: " + filePath);
                        scanner[0].scanFile(filePath,
                                "image/jpeg");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i(TAG, "scan completed");
                        scanner[0].disconnect();
                    }
                });
                msc = scanner[0];
                scanner[0].connect();
                msg = "图片已保存在手机相册";
            } catch (Exception e) {
                e.printStackTrace();
                msg = "图片保存失败";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return msg;

    }

    /**
     * Replaces any earlier callback; ShareDialogView sets it each time the follow tab opens.
     */
    public void setDotCallback(DotCallback dotCallback) {
        this.dotCallback = dotCallback;
    }

    /**
     * The only call this view makes is onChange(false), after a successful claim.
     */
    public interface DotCallback {
        void onChange(boolean isShow);
    }
}
