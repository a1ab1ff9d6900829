/*
 * Plain holder for the server's prepay fields; PrepayResponseHandler leaves any absent optional
 * field as an empty string.
 */
package com.talvavia.snake.module.pay.order;

public class PrepayInfo {

    public String orderId;
    public String prepayId;
    public String otherOpenid;
    public String url;
    public String transId;

}
