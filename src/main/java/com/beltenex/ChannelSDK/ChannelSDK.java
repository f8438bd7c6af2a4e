/*
 * Wraps the Huawei game SDK for one game. Init stores the app ids in GlobalParam and resolves an
 * area code from the SIM, falling back to an IP-based location lookup. It then asks a config
 * server whether channel pay applies and records the answer in the static IsChannelPay. The
 * network work runs on worker threads and reports back through mHandler, which chains message 100
 * (fetch config) to message 500 (dismiss the loading dialog). Pay checks the price and item name,
 * then starts Huawei pay with payHandler, which verifies the RSA signature and reports a code to
 * the stored PayCallBack. startLogin and ChannelLogin hand off to OpenSDK, and the lifecycle
 * methods show or hide the floating buoy windows.
 */
package com.beltenex.ChannelSDK;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gb.huawei.GameBoxUtil;
import com.huawei.gb.huawei.GlobalParam;
import com.huawei.gb.huawei.net.ReqTask;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;
import com.kgzsz.Pay.AndroidUtil;
import com.kgzsz.Pay.PayCallBack;
import com.kgzsz.Pay.Tools;
import com.kgzsz.Pay.kgzszPay;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @description 华为游戏sdk，封装华为登陆，支付，验证accessToken等功能
 */
public class ChannelSDK {
	
	  String s_GameId;
	  String s_ChannelId;
	  /**
	   * SIM card id from kgzszPay.GetCardID, sent as simId in the config request.
	   */
	  int sCardID;
	  String iccid;
      /**
       * Area code derived from the ICCID, or from the IP location when that yields "0"; sent as
       * provinceId.
       */
      String areaCode;
	  /**
	   * Replaced on each Pay call, so payHandler reports to whichever callback the latest Pay
	   * stored.
	   */
	  PayCallBack mPayCallback;
	  public static String TAG = "ChannelSDK";
	  public static ChannelSDK mPointer = null;
	  /**
	   * Becomes true only after the config server answers "sdk021"; Init sets it false when
	   * offline, and no other code in this class resets it.
	   */
	  public static boolean IsChannelPay = false;
	 
	 /**
	  * Creates the shared instance on the first call; later calls return the same object.
	  */
	 public static ChannelSDK GetInstance()
		{
		    if (mPointer == null)
		    {
		    	mPointer = new ChannelSDK();
		    }
			return mPointer;
		}
	
	 // 竖屏使用常量
	 public static final int Pay_Ui_Portrait = 1;
	 // 横屏使用常量
	 public static final int Pay_Ui_Landsspace = 2;
	 /**
	  * Activity given to Init; Pay, the toasts and the OpenSDK calls all use it, so Init must run
	  * before them.
	  */
	 Activity mActivity;
	 final String privateKeyCons = "";
	 /**
	     * 初始化支付参数，联网时查询所在地区并请求渠道配置
	     * 
	     * @param _activity
	     *            上下文
	     * @param _ap_id
	     *            游戏应用Id
	     * @param _cp_id
	     *            cpId
	     * @param _pay_id
	     *            支付Id
	     * @param _pay_ui
	     *            支付界面方向
	     * @param _gameID
	     *            游戏Id
	     * @param _channelID
	     *            渠道Id
	     */
	public void Init(Activity _activity, String _ap_id, String _cp_id, String _pay_id,
			int _pay_ui, String _gameID, String _channelID)
	{
		  // The ids go into the static GlobalParam, where ChannelLogin and startLogin read them
		  // back.
		  GlobalParam.APP_ID = _ap_id;
	      GlobalParam.CP_ID = _cp_id;
	      GlobalParam.PAY_ID = _pay_id;
	      // Any value other than Pay_Ui_Portrait becomes landscape, e.g. 0 or 3 both map to 2.
	      GlobalParam.PAY_ORI = (_pay_ui == Pay_Ui_Portrait) ? Pay_Ui_Portrait : Pay_Ui_Landsspace;
	      mActivity = _activity;
	      DebugConfig.setLog(true); 
	      s_GameId = _gameID;
	      s_ChannelId = _channelID;
	      sCardID = kgzszPay.GetInstance().GetCardID(mActivity);
	      // Offline there is no dialog and no config lookup, and channel pay is turned off.
	      if(AndroidUtil.isConnected(mActivity))
	      {
	    	  // The dialog cannot be cancelled and stays up until message 500 arrives after the
	    	  // config request.
	    	  p_dialog = ProgressDialog.show(mActivity, "loading", "数据加载中···", false);
	    	  p_dialog.show();
	    	  iccid = AndroidUtil.getIccid(mActivity);
	    	  AndroidUtil.log("iccid:" + iccid);
		      areaCode = Tools.getCMArea(iccid, sCardID);
		      // An area code of "0" moves the lookup to a worker thread, which finds the public
		      // IP, turns it into a location and derives the area code from that before posting
		      // 100; any other code posts 100 at once.
		      if(areaCode.equals("0"))
		  	  {
		  		  new Thread(new Runnable() {
					@Override
					public void run() 
					{
						String ip = AndroidUtil.GetNetIp(System.getProperty("game.iplookup.url", "http://city.ip138.com/ip2city.asp"));
						AndroidUtil.log("ip:" + ip);
						String _location = AndroidUtil.getLocateByBaiDuApi(ip);
						AndroidUtil.log("位置:" + _location);
						areaCode = Tools.getCMArea(_location);
						// areaCode is written before the post, so the config request built for
						// message 100 sees the new value.
						mHandler.sendEmptyMessage(100);
					}
				  }
			     ).start();
		  	  }else
		  	  {
		  		  mHandler.sendEmptyMessage(100);
		  	  }
	      }else
	      {
	    	  IsChannelPay = false;
	      }
	   
	}

    /**
     * Only the task-root activity releases the HwID resources and destroys the buoy, so finishing
     * an activity above it leaves them in place.
     */
    public void onDestroy(Activity _activity)
    {
    	if(_activity.isTaskRoot())
    	{
    		OpenHwID.releaseResouce();
			BuoyOpenSDK.getIntance().destroy(_activity);
    	}
    }

    /**
     * Hides both buoy windows; onResume brings back only the small one.
     */
    public void onPause(Activity _activity)
    {
        BuoyOpenSDK.getIntance().hideSmallWindow(_activity);
        BuoyOpenSDK.getIntance().hideBigWindow(_activity);
    }

    public void onResume(Activity _activity)
    {
        BuoyOpenSDK.getIntance().showSmallWindow(_activity);
    }

	/**
	 * Each failed check only shows a toast and returns without calling the callback; only input
	 * that passes every check reaches GameBoxUtil.startPay.
	 */
	public void Pay(int _price,String _itemName ,String _param, PayCallBack _callback)
	{
		mPayCallback = _callback;
		// The US locale keeps the timestamp digits fixed; the request id is this millisecond
		// timestamp followed by _param.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        String requestId = format.format(new Date()) + _param;
		// The price is in hundredths: 600 becomes 6.0f and formats as "6.00", and 5 becomes
		// "0.05".
		float t_float = (_price)/100.0f;
		String s = ""+ _price;
		String t_format = "##0.00";
		DecimalFormat fnum = new DecimalFormat(t_format);
		String t_price = fnum.format(t_float);
		// Needs digits, a dot and exactly two decimals, so a price of -100, formatted as "-1.00",
		// fails here.
		boolean priceChceckRet = Pattern.matches("^\\d+[.]\\d{2}$", t_price);
		if(!priceChceckRet){
			Toast.makeText(mActivity, "价格必填且精确到小数点后两位", Toast.LENGTH_SHORT).show();
		}else if(("").equals(_itemName))
		{
			Toast.makeText(mActivity, "道具名称必填", Toast.LENGTH_SHORT).show();	
		}else if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\?:].*", _itemName))
		{
			Toast.makeText(mActivity, "道具名称不能存在  #$^&*)=|\",/<>\\?:", Toast.LENGTH_LONG).show();
		}
		else if (("").equals(_itemName)) 
		{
			Toast.makeText(mActivity, "道具描述必填", Toast.LENGTH_SHORT).show();
			
		} else if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\"+"\\?\\^:].*", _itemName))
		{
			Toast.makeText(mActivity, "道具描述不能存在  #$^&*)=|\",/<>\\?:", Toast.LENGTH_LONG).show();
		}else {
			// The item name is sent as both name and description; the result comes back to
			// payHandler.
			GameBoxUtil.startPay(mActivity,t_price, _itemName, _itemName, requestId, payHandler);
		}
	}
	
	/**
	 * Maps the pay response to a PayCallBack code: 1 for a verified success, 3 for return code
	 * 30000, and 2 for every other failure or a failed signature check. Return code 30008 starts a
	 * new login and calls back nothing. A toast with the result text is shown at the end in every
	 * case.
	 */
	private IPayHandler payHandler = new IPayHandler()
	{
		@Override
		public void onFinish(Map<String, String> payResp)
		{
			String result = null;
			DebugConfig.d(TAG, "支付结束：payResp= " + payResp);
			result = "支付未成功！";
			DebugConfig.d(TAG, "支付结束，返回码：" + " returnCode=" + payResp.get("returnCode"));
			if ("0".equals(payResp.get("returnCode")))
			{
				// 调用成功，判断支付结果
				if ("success".equals(payResp.get("errMsg"))) 
				{
					// 验签
					if (payResp.containsKey("isCheckReturnCode")
							&& "yes".equals(payResp.get("isCheckReturnCode"))) 
					{
						payResp.remove("isCheckReturnCode");
					} else {
						payResp.remove("isCheckReturnCode");
						payResp.remove("returnCode");
					}
					// sign is taken out before the remaining fields are joined by getSignData and
					// checked against the embedded public key.
					String sign = payResp.remove("sign");
					String noSigna = HuaweiPayUtil.getSignData(payResp);
					boolean s = Rsa.doCheck(noSigna, sign, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzWvQ9JwGTBu4cdvQSQUFBtnB/qUJdmYlnBWrnVnaw0oEYOP4VIJeZPvtTCno97vTq+hx1T6H6j+EV7cey3K0Nxa0GS7lYFt5ZhHiCYeEpuxMOQA8pDu5bYZOKrmSAIXqh88P12/Emz6GUZEljpvs8DLsWta2BTGxJbsJvmI4a9ugBBy2M0+kY+SF0vdGlujpPvXUYQNStyTqMnL6APi0g3Aq1Tx5SGmyyNVCkPw5VMnofmdMkmn+RxkqzHB2b83bbhSfVhbNnCHJLReN9TSfucIh98N3+I6pDgR/wpBKKdIG3wojgmYpE22eVxqYBfY6iVdcKbw2eup2ymzFqAra8QIDAQAB");
					if (s) {
						result = "支付成功！";
						mPayCallback.PayCallback(1);
					} else {
						result = "支付成功，但验签失败！";
						mPayCallback.PayCallback(2);
					}
					DebugConfig.d(TAG, "支付结束：sign= " + sign + "，待验证字段：" + noSigna
							+ "，Rsa.doChec = " + s);
				} else {
					// 支付失败
					mPayCallback.PayCallback(2);
					DebugConfig.d(TAG, "支付失败 errMsg= " + payResp.get("errMsg"));
				}
			} 
			else if ("30000".equals(payResp.get("returnCode"))) 
			{
				// Code 30000 is the only case reported as 3.
				result = "支付结果查询超时！";
				mPayCallback.PayCallback(3);
			}
			else if ("30002".equals(payResp.get("returnCode"))) 
			{
				result = "支付结果查询超时！";
				// 30002 shares the timeout text but is reported as 2.
				mPayCallback.PayCallback(2);
			}
			else if ("30008".equals(payResp.get("returnCode"))) 
			{
				// 需要重新登录
				result = "用户需要重新登录！";
                // No PayCallback fires in this case; startLogin runs the login flow again.
                startLogin();
			} else 
			{
				// 其他错误
				mPayCallback.PayCallback(2);
			}
			DebugConfig.d(TAG, " 支付结果 result = " + result + " code:returnCode");
			Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();		
		}
	};
	/**
	 * Created only in Init's online branch; message 500, which follows only from that branch,
	 * dismisses it.
	 */
	ProgressDialog p_dialog;
	/**
	 * OpenSDK.asyncLogin runs inside the ReqTask delegate with APP_ID and PAY_ID from Init plus
	 * BUO_SECRET; the delegate's string argument and asyncLogin's return code are not used.
	 */
	public void ChannelLogin()
	{
		// 请求sdk配置后登录
		ReqTask getBuoyPrivate = new ReqTask(new ReqTask.Delegate(){
			@Override
			public void execute(String buoyPrivateKey) {
				OpenSDK.asyncLogin(mActivity, 
						 GlobalParam.APP_ID,
						 GlobalParam.PAY_ID,
						 GlobalParam.BUO_SECRET);
			}
		},null,System.getProperty("game.server.url", "http://203.0.113.10:8080") + "/gamePay2/common/sdk_app_config.php");
		getBuoyPrivate.execute();
		
	}
	/**
	 * A Handler built without a looper runs on the looper of the thread that created this
	 * instance, so the worker threads post 100 and 500 here and the dialog is dismissed on that
	 * thread.
	 */
	private Handler mHandler = new Handler()
	{
        public void handleMessage(Message msg)
        {
        	switch (msg.what) 
    	    {
                case 100:
                	new Thread(new Runnable(){
				    	@Override
				    	public void run()
				    	{
				    		// The request carries gameId, channelId, simId (sCardID) and
				    		// provinceId (areaCode); an IOException is only printed and leaves sdk
				    		// null.
				    		String _url = System.getProperty("game.payconfig.url", "http://payconfig.example") + "/gamePay2/common/sdk_config.php?"+"gameId="+s_GameId+"&channelId="+s_ChannelId+"&simId="+sCardID+"&provinceId="+areaCode;
				    		AndroidUtil.log("URL:" + _url);
				    		String sdk = null;
							try 
							{
								sdk = AndroidUtil.GetDataByURL(_url);
							} catch (IOException e) 
							{
								e.printStackTrace();
							}
				    		AndroidUtil.log("sdk:" + sdk);
				    		if(sdk != null)
				    		{
				    			sdk = sdk.trim();
				    		}
				    		// Only the trimmed reply "sdk021" turns channel pay on; any other
				    		// reply, or null, leaves IsChannelPay unchanged.
				    		if(sdk != null && sdk.equals("sdk021"))
				    		{
				    			IsChannelPay = true;
				    		}
				        	// 500 is posted whether or not the request succeeded, so the dialog is
				        	// dismissed either way.
				        	mHandler.sendEmptyMessage(500);
				    	}
				    }).start();
                	break;
                case 500:
                {
                	p_dialog.dismiss();
                }
                	break;
            default:
                	break;
    	    }
        }
	 };
	/**
	 * Also called when pay returns 30008. Inside the config request's delegate it stores the login
	 * setup with OpenSDK.init and, only on a return of 0, calls OpenSDK.start, which reaches
	 * OpenSDK.login through OpenSdkGameCallBack.
	 */
	protected void startLogin()
	{
		// 请求sdk配置后初始化并启动华为sdk
		ReqTask getBuoyPrivate = new ReqTask(new ReqTask.Delegate(){
			@Override
			public void execute(String buoyPrivateKey) {
				String _fubiaomiyue = GlobalParam.BUO_SECRET;
				int retCode = OpenSDK.init(mActivity,
								   GlobalParam.APP_ID,
								   GlobalParam.PAY_ID,
								   _fubiaomiyue,
			                       new UserInfo() {
			                           public void dealUserInfo(HashMap<String, String> userInfo) 
			                           {
			                               if (null == userInfo) 
			                               {
			                            	   Toast.makeText(mActivity, "用户信息为null", Toast.LENGTH_SHORT).show();
			                               } else 
			                               {
			                                   // 所有信息保存在userInfo中
			                                   // 例如登录状态：
			                                   String loginStatus = userInfo.get("loginStatus");
			                                   // On loginStatus "1" the token, read under the
			                                   // lowercase key "accesstoken", is sent as
			                                   // "accessToken"; only a server reply of "200" counts
			                                   // as a successful login.
			                                   if ("1".equals(loginStatus)) 
			                                   {	
			                                	   Map<String, String> param = new HashMap<String, String>();
			                                	   param.put("accessToken",userInfo.get("accesstoken"));
			                                	   //联运服务器验证登录正确性
			                                	   ReqTask checkAccessToken = new ReqTask(new ReqTask.Delegate(){

													@Override
													public void execute(String ret) 
													{
				                                    	if("200".equals(ret)){
				                                    		Toast.makeText(mActivity, "登录成功！", Toast.LENGTH_SHORT).show();
				                                    		
				                                    	}else{
				                                    		Toast.makeText(mActivity, "验证accessToken失败", Toast.LENGTH_SHORT).show();
				                                    	}
													}
			                                		},param,System.getProperty("game.server.url", "http://203.0.113.10:8080") + "/gamePay2/common/huawei/huaweiaccess.php");
			                                	   checkAccessToken.execute();
			                                   }
			                               }
			                           }
			                       }
		    	);
				// A nonzero retCode (10001 to 10005 from OpenSDK.init) is only logged, and start
				// is skipped.
				DebugConfig.d(TAG, "OpenSDK init retCode is:"+retCode);

				// 参数校验成功，启动sdk
				if (retCode == 0) 
				{
					OpenSDK.start();
				}
			}
		},null,System.getProperty("game.server.url", "http://203.0.113.10:8080") + "/gamePay2/common/sdk_app_config.php");
		getBuoyPrivate.execute();
	}
}
