/*
 * Adds only getResultMessage, which returns the same text as parseMessage for the same status.
 */
package com.telnenix.master.activity.purchase.util;

/**
 * Same as PayResultParser.
 */
public class PayResultMessageParser extends PayResultParser {

    public String getResultMessage(String resultStatus) {
        return parseMessage(resultStatus);
    }
}
