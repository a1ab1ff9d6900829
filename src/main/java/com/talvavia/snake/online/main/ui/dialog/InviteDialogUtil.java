/*
 * Keeps at most one invitation dialog per inviting user id, storing the dialog and its view in two
 * maps under the same key. A new invite from a user whose dialog is open updates that view in
 * place. Otherwise any stale entry is dropped and a new full-screen dialog is shown. Invites are
 * ignored while matching or in a game, and hideDialog closes them all.
 */
package com.talvavia.snake.online.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.talvavia.snake.R;
import com.talvavia.snake.helper.dialog.BaseFullScreenDialog;
import com.talvavia.snake.helper.dialog.CloseListener;
import com.talvavia.snake.online.main.GameStatus;

import java.util.HashMap;
import java.util.Map;

public class InviteDialogUtil {
    private Context mContext;
    private HashMap<String, Dialog> dialogMap;
    private HashMap<String, InviteDialogView> inviteViewMap;

    public InviteDialogUtil(Context context){
        this.mContext = context;
        this.dialogMap = new HashMap<>();
        this.inviteViewMap = new HashMap<>();
    }

    public void showInviteDialog(final String invite_uid, int group_id,  int game_mode){
        // No invitations while a match is pending or a game is running.
        if(GameStatus.gameInfo.hasMatchInfo() || GameStatus.isGaming()){
            return;
        }

        //已经显示了当前的dialog, 进行更新
        if(dialogMap.containsKey(invite_uid)){
            final Dialog dialog = dialogMap.get(invite_uid);
            final InviteDialogView view = inviteViewMap.get(invite_uid);
            // An entry whose dialog is no longer showing falls through and is replaced below.
            if(dialog.isShowing()){
                view.update(this, invite_uid, group_id, game_mode);
                return;
            }
        }
        // Drops a stale entry for this user, if any, before the new pair is stored.
        dialogMap.remove(invite_uid);
        inviteViewMap.remove(invite_uid);

        final Dialog dialog =  new BaseFullScreenDialog(mContext, R.style.dialog_style);
        final InviteDialogView view = new InviteDialogView(mContext);
        dialogMap.put(invite_uid, dialog);
        inviteViewMap.put(invite_uid, view);
        view.registerOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                // Closing removes both map entries so the next invite from this user builds a new
                // dialog.
                dialogMap.remove(invite_uid);
                inviteViewMap.remove(invite_uid);
            }
        });
        view.update(this, invite_uid, group_id, game_mode);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void hideDialog(){
        for (Map.Entry<String, Dialog> entry: dialogMap.entrySet()) {
            try {
                Dialog dialog = entry.getValue();
                if(dialog != null && dialog.isShowing() ){
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both maps are cleared together so they keep the same keys.
        dialogMap.clear();
        inviteViewMap.clear();
    }
}
