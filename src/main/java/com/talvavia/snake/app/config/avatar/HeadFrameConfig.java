/*
 * Gson-mapped model of a head-frame configuration: a list of frame boxes and a list of tags, with
 * SerializedName binding snake_case JSON keys to camelCase fields. Boxes refer to tags through a
 * shared tag id, but nothing here resolves that link.
 */
package com.talvavia.snake.app.config.avatar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HeadFrameConfig {

    @SerializedName("box_list")
    public ArrayList<HeadBox> headBoxes;

    @SerializedName("tag_list")
    public ArrayList<HeadBoxTag> headBoxTags;

    public static class HeadBoxTag{
        @SerializedName("tag_name")
        public String tagName;
        @SerializedName("tag_id")
        public int tagId;
    }

    public static class HeadBox{
        @SerializedName("box_id")
        public int boxId;
        @SerializedName("tag_id")
        public int tagId;
        /**
         * Fields from here down without an annotation are read from JSON keys of the same name,
         * such as display and imgurl.
         */
        public int display;
        public String imgurl;
        public String name;
        public String desc;
        public String animate;
        @SerializedName("gray_imgurl")
        public String grayImgurl;
        @SerializedName("gray_animate")
        public String grayAnimate;
    }

    public ArrayList<HeadBox> getHeadBoxes() {
        return headBoxes;
    }

    public void setHeadBoxes(ArrayList<HeadBox> headBoxes) {
        this.headBoxes = headBoxes;
    }

    public ArrayList<HeadBoxTag> getHeadBoxTags() {
        return headBoxTags;
    }

    public void setHeadBoxTags(ArrayList<HeadBoxTag> headBoxTags) {
        this.headBoxTags = headBoxTags;
    }
}
