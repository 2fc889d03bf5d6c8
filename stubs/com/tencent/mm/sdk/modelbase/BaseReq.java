// Stand-in for the WeChat SDK (not available here): only the members the app calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
