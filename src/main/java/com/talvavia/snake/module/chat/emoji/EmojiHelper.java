package com.talvavia.snake.module.chat.emoji;

import com.talvavia.snake.R;

/**
 * The chat's emoji faces: an emoji message's "emoji_id" is the face's index (1-based).
 */
public class EmojiHelper {
    private static final int[] FACES = {R.drawable.chat_emoji_1, R.drawable.chat_emoji_2, R.drawable.chat_emoji_3,
            R.drawable.chat_emoji_4, R.drawable.chat_emoji_5, R.drawable.chat_emoji_6};

    /**
     * The face's drawable; an unknown id shows the first face.
     */
    public static int getEmojiResId(int emojiId) {
        if (emojiId >= 1 && emojiId <= FACES.length) {
            return FACES[emojiId - 1];
        }
        return FACES[0];
    }

    public static int getEmojiRes(int emojiId) {
        return getEmojiResId(emojiId);
    }

    public static int getEmojiCount() {
        return FACES.length;
    }
}
