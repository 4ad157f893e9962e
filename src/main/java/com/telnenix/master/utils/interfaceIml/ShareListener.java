/*
 * Umeng share listener under a local name, adding no methods.
 */
package com.telnenix.master.utils.interfaceIml;

import com.umeng.socialize.UMShareListener;

public interface ShareListener extends UMShareListener {
}
