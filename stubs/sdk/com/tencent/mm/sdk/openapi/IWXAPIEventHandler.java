/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): receives WeChat's answers (WXPayEntryActivity).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
