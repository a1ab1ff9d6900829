package com.talvavia.snake.model.entity.social.wedding;

import java.util.ArrayList;

/**
 * A red-packet game's result: each player's score.
 */
public class RedPacketModel {
    public ArrayList<String> uids = new ArrayList<>();
    public ArrayList<Integer> scores = new ArrayList<>();
}
