/*
 * Adds nothing to PayResult; the constructor passes the raw map through unchanged.
 */
package com.telnenix.master.activity.purchase.util;

import java.util.Map;

/**
 * Same as PayResult.
 */
public class AlipayResult extends PayResult {

    public AlipayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
