/*
 * Event holder carrying the uploaded image's URL, stored unchecked.
 */
package com.talvavia.snake.module.main.event.upload;

/** 图片上传完成 */
public class ImageUploadedEvent {
    public String imageUrl;

    public ImageUploadedEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
