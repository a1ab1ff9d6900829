/*
 * A plain holder of share content that ShareInfoBuilder fills field by field.
 */
package com.talvavia.snake.lib.plugin;

import android.graphics.Bitmap;

/** What a share carries: title, description, link and an image. */
public class ShareInfo {
    public String title;
    public String desc;
    public String link;
    public Bitmap image;

    public static class ShareInfoBuilder {
        /**
         * Each builder owns one instance, and build returns that same object, so setters called
         * after build still change it.
         */
        private final ShareInfo info = new ShareInfo();

        public ShareInfoBuilder title(String title) {
            info.title = title;
            // Each setter returns the builder so that calls can be chained.
            return this;
        }

        public ShareInfoBuilder desc(String desc) {
            info.desc = desc;
            return this;
        }

        public ShareInfoBuilder link(String link) {
            info.link = link;
            return this;
        }

        public ShareInfoBuilder image(Bitmap image) {
            info.image = image;
            return this;
        }

        public ShareInfo build() {
            return info;
        }
    }
}
