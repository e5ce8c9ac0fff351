/*
 * Carries no data: the receiver learns only which of the two outcomes occurred.
 */
package com.dj.game.handle;

/**
 * 服务器校验支付结果的回调。
 */
public interface Tencent_CheckPayCallback {
	void onSuccess();

	void onFail();
}
