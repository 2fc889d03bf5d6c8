// Stand-in for the WeChat SDK (not available here): only the members the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Pays nothing: a payment request sent with sendReq is answered, at the next handleIntent, as cancelled by
 * the user (errCode -2), unless a test's own call to {@link #answerPaid} says the next payments succeed.
 */
public class WXAPIFactory {

	private static boolean paid;

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private PayReq pending;

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				pending = (PayReq) req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (pending == null) {
					return false;
				}
				pending = null;
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
				resp.errStr = paid ? "" : "用户取消";
				handler.onResp(resp);
				return true;
			}
		};
	}
}
