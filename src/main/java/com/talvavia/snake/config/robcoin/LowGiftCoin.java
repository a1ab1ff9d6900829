/*
 * Gson target whose two fields bind by their own names, as strings.
 */
package com.talvavia.snake.config.robcoin;

public class LowGiftCoin {
	public String num;
	public String happycoin;
}
