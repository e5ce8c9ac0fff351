/*
 * Asks the game server to confirm a Tencent payment and reports the outcome through
 * Tencent_CheckPayCallback. checkPayInfo builds a JSON payload from the amounts, order number,
 * user id and the login fields held in extJson. It POSTs that payload as the data form field, with
 * Ver=1, to the pay-callback URL for the current app and channel. It then maps the asynchronous
 * response to onSuccess or onFail. A transport exception, an unparsable body and a result other
 * than success all end in onFail.
 */
package com.dj.game.handle;

import android.app.Activity;

import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.UrlRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验支付结果
 */
public class Tencent_CheckPay {

	 //TAG
    protected static final String TAG = "DJ";
    //请求上下文
    private Activity mActivity;
    //请求类
    private DJ_HttpUtils mHttpUtils;

    public Tencent_CheckPay(Activity activity){
        mActivity = activity;
        mHttpUtils = new DJ_HttpUtils();
    }
    
    /**
     * 校验支付结果
     * @param amount 支付金额
     * @param balance 余额
     * @param extJson 扩展数据
     * @param channelUserId 用户id
     * @param orderid 订单号
     * @param payCallback 支付回调
     */
    public void checkPayInfo(String amount,String balance,JSONObject extJson,String channelUserId,
    		String orderid,final Tencent_CheckPayCallback payCallback){
    	
        // The URL is the pay-callback base followed by the app id and the channel id as two path
        // segments.
        final String afterPayCallbackUrl = DJ_Constants.URL_PAY_CALLBACK + "/" + DJ_Constants.APP_ID + "/" + DJ_Constants.CHANNEL_ID;
        
        JSONObject dataJson = new JSONObject();
        // Note the mapping: balance goes out as amt and amount as payAmount. extJson must hold
        // debug, loginType, open_id, open_key, pay_token, pf, pf_key and zoneid. The first missing
        // or mistyped key throws, so it and every later field are left out, and the request is
        // still sent with whatever was filled.
        try {
			dataJson.put("amt", balance);
	        dataJson.put("payAmount", amount);
	        dataJson.put("billno", orderid);
	        dataJson.put("channelUserId", channelUserId);
	        dataJson.put("debug",extJson.getBoolean("debug"));
	        dataJson.put("loginType",extJson.getString("loginType"));
	        dataJson.put("open_id",extJson.getString("open_id"));
	        dataJson.put("open_key",extJson.getString("open_key"));
	        dataJson.put("pay_token",extJson.getString("pay_token"));
	        dataJson.put("pf",extJson.getString("pf"));
	        dataJson.put("pf_key",extJson.getString("pf_key"));
	        dataJson.put("zoneid",extJson.getString("zoneid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
       
        // 只记录键名，不记录令牌等敏感值
        DJ_Log.d(TAG, "extParam keys:"+extJson.names());
       
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", dataJson.toString());
        params.put("Ver", "1");

        //校验url
        DJ_Log.d(TAG, "支付回调地址: " + afterPayCallbackUrl);

        mHttpUtils.doPost(mActivity, afterPayCallbackUrl, params,
                new UrlRequestCallBack() {

                    @Override
                    public void urlRequestStart(DJ_CallBackResult result) {
                        DJ_Log.d(TAG, "DJ_CheckRePay-->urlRequestStart:" + result);
                    }

                    @Override
                    public void urlRequestException(DJ_CallBackResult result) {
                        payCallback.onFail();
                        DJ_Log.d(TAG, "DJ_CheckRePay-->urlRequestException:" + result);
                    }

                    @Override
                    public void urlRequestEnd(DJ_CallBackResult result) {
                        DJ_Log.d(TAG, "DJ_CheckRePay-->result.obj:" + result.obj);
                    	// The body in result.obj must be a JSON object whose result string equals
                    	// exactly "success" (case-sensitive). A missing key or a non-JSON body
                    	// throws and is treated as a failure.
                    	try{
                    		JSONObject jsonObject = new JSONObject(result.obj.toString());
                    		String paystatus = jsonObject.getString("result");
                            //判断是否支付成功
                            if(paystatus.equals("success")){
                            	DJ_Log.d(TAG,   "成功:" + result.backString);
                            	payCallback.onSuccess();
                            }else{
                            	DJ_Log.d(TAG,   "失败:" + result.backString+",result:"+result.obj);
                            	payCallback.onFail();
                            }
                        }catch (Exception e){
                        	payCallback.onFail();
                            DJ_Log.d(TAG,  "Exception-->afterFailed：" + result.backString);
                        }
                        
                    }
                },null
        );
    }
    
   
}
