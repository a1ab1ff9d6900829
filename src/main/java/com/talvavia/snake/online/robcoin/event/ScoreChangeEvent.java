package com.talvavia.snake.online.robcoin.event;

/**
 * The player's coin counts changed; an empty field means unchanged. happyCoin (rob-coin
 * balance) is also robCoinCount for the home screen's coin bar.
 */
public class ScoreChangeEvent {
    public String happyCoin = "";
    public String robCoinCount = "";
    public String todayWin = "";
    public String diamondCount = "";
    public String appleCount = "";

    public static ScoreChangeEvent create(String happyCoin, String diamondCount) {
        ScoreChangeEvent event = new ScoreChangeEvent();
        event.happyCoin = happyCoin;
        event.robCoinCount = happyCoin;
        event.diamondCount = diamondCount;
        return event;
    }
}
