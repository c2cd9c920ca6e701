/*
 * Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): base of the requests sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
