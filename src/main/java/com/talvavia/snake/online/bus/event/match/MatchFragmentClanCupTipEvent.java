package com.talvavia.snake.online.bus.event.match;

/**
 * The clan cup tip of the match room should show.
 */
public class MatchFragmentClanCupTipEvent {
}
