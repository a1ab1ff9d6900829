package com.talvavia.snake.module.net.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The latest activity notice: data is the notice, or empty when there is none (null to the
 * callback).
 */
public class ActivityPlanningHandler extends BaseHandler {

    /**
     * type 1: a notice to read, 2: coins to claim, 3: coins claimed.
     */
    public static class NoticeInfo {
        public int type;
        @SerializedName("activity_id")
        public int activityId;
        public String title;
        @SerializedName("btn_text")
        public String btnText;
        @SerializedName("image_url")
        public String imageUrl;
        public int coin;
    }

    public interface Callback {
        void onSuccess(NoticeInfo noticeInfo);

        void onFail(String msg);
    }

    private final Callback callback;

    public ActivityPlanningHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject jsonObject) {
        JsonObject data = jsonObject.getAsJsonObject("data");
        boolean none = data == null || !data.has("activity_id");
        callback.onSuccess(none ? null : new Gson().fromJson(data, NoticeInfo.class));
    }

    @Override
    public void onFail(String msg, JsonObject jsonObject) {
        callback.onFail(msg);
    }
}
