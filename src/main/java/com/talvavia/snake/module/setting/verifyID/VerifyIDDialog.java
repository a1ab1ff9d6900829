/*
 * Asks the user to complete real-name verification before paying and reports the outcome to a
 * CertifyListener. Confirm opens a web page whose URL template is filled with the user's uid and
 * sid. Cancel or the close button report failure and close the dialog. Success is learned only
 * from a LoginSuccessEvent on EventBus, received while the dialog is attached to a window, which
 * reports success and closes it.
 */
package com.talvavia.snake.module.setting.verifyID;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talvavia.snake.app.activity.WebViewActivity;
import com.talvavia.snake.helper.dialog.base.DialogBuilder;
import com.talvavia.snake.helper.dialog.v1dialog.DialogCustomSize;
import com.talvavia.snake.helper.dialog.v1dialog.DialogSmallChoose;
import com.talvavia.snake.lib.error.ErrorReporter;
import com.talvavia.snake.lib.util.common.ActivityUtil;
import com.talvavia.snake.model.event.login.LoginSuccessEvent;
import com.talvavia.snake.model.manager.config.AppConfigManager;
import com.talvavia.snake.module.net.callback.CertifyCallbacks;
import com.talvavia.snake.module.login.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyIDDialog extends DialogSmallChoose {

    public VerifyIDDialog(@NonNull Context context) {
        super(context);

        setTextConfirm("立即实名认证");
        setTextCancel(null);
        setTextTitle("实名认证");
        setTextContent("依照文化部规定，您需要先实名认证才能继续支付哦。");
        setButtonClickListener(new DialogSmallChoose.DialogButtonListener() {
            @Override
            public void onConfirm(DialogCustomSize dialog, View btn) {
                try {
                    // Any exception while building the URL or starting the page, such as a null
                    // template or a null id passed to String.replace, is reported and leaves the
                    // dialog open.
                    String url = AppConfigManager.getInstance().config.userConfig.certifyUrl;
                    // Every placeholder occurrence is replaced: template a={uid}&b={sid} with uid
                    // 42 and sid xy gives a=42&b=xy.
                    url = url.replace("{uid}", LoginManager.getUid())
                            .replace("{sid}", LoginManager.getSid());

                    // The dialog is not closed here; it waits for the success event.
                    WebViewActivity.start(ActivityUtil.getActivity(context), url);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }

            @Override
            public void onCancel(DialogCustomSize dialog, View btn) {
                notifyFailure(); // 用户直接取消，则认为认证失败
                dialog.close();
            }
        });
        setOnClickCloseCallBack(new DialogCustomSize.DialogCloseListener() {
            @Override
            public void onClose(DialogCustomSize dialog) {
                notifyFailure(); // 用户直接关闭，则认为认证失败
                dialog.close();
            }
        });
    }

    /**
     * Any LoginSuccessEvent counts as verification success; MAIN mode delivers it on the main
     * thread, where close can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyIDSuccessEvent(LoginSuccessEvent event) {
        notifySuccess();
        close();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment and is undone on detach, so events posted while
        // detached are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void notifyFailure() {
        // With no callback set, the outcome is dropped.
        if (callback != null) {
            callback.onFail("实名认证未成功");
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess(null, "实名认证成功");
        }
    }

    CertifyCallbacks.CertifyListener callback;

    public void setCallback(CertifyCallbacks.CertifyListener callback) {
        this.callback = callback;
    }

    public static void showDialog(Context context, CertifyCallbacks.CertifyListener callback) {
        VerifyIDDialog dialog = new VerifyIDDialog(context);
        dialog.setCallback(callback);
        // setCallback runs before show, so an early outcome still finds the listener; cancelable
        // and cancel-on-outside-touch are both turned off.
        DialogBuilder.create().setDialog(dialog).setCancelable(false).setCanceledOnTouchOutside(false).setAnimType(1).show();
    }
}
