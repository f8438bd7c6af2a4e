/*
 * Bridges the Java UI and the native game. Static helpers turn requests into Messages on the
 * Handler given to init, with a code in what and any text, id or price in a DialogMessage obj.
 * SucessCallBack passes pay results back to native methods on the GL thread. The native
 * declarations let Java push settings such as version, IMEI, date and pay mode into native code.
 * init must be called before any helper that posts, since each one reads mHandler.
 */
package com.game.jni;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class JniTestHelper
{
	/**
	 * Messages are obtained from this handler, so they are handled on whatever thread owns its
	 * Looper.
	 */
	private static Handler mHandler;
	
	public static final int	SHOW_DIALOG    		= 0;// 提示信息
	public static final int	SHOW_TIP	   		= 1;// 显示一般提示
	public static final int	SHOW_LOCATION  		= 2;
	public static final int	SHOW_SMS       		= 3;
	public static final int INPUT_NAME	  		= 60;//输入玩家姓名
	public static final int SHOW_91_PauseView	= 50;//显示91暂停界面
	/**
	 * These pay-result states reuse the numbers 1 to 3 that SHOW_TIP, SHOW_LOCATION and SHOW_SMS
	 * also use, but they reach SucessCallBack as states, not as Message what codes.
	 */
	public static final int	SMS_Ok         		= 1;// 计费成功
	public static final int	SMS_Fail	   		= 2;// 计费失败
	public static final int	SMS_Cancel     		= 3;// 取消计费
	/**
	 * SMS_MM is also the what code that sendSms posts, so the handler sees pay requests under 10.
	 */
	public static final int SMS_MM				= 10;//MM计费
	public static final int SMS_UUC				= 11;
	public static final int SMS_91				= 12;//91计费
	
	public static final int	GET_SDK_TYPE		= 200; //获取SDK类型
	
	public static final int Show_loading		= 211; //显示网络加载
	public static final int unShow_loading		= 212; //显示网络加载成功，取消显示网络加载界面
	
	public static final int ZhengBaEnter		= 301; 
	
	public static final int SHOW_EXCHANGE		= 70; //显示兑换码界面
	//---------- 变量  ----------
	//支持短信计费点，对应的boolean项为true
	public static final boolean smsType[]={
		true,
		false,
		false,
		true,
		true,
		true,
		true,
		true,
	};
	

	/**
	 * Written by SucessCallBack and read inside its queued Runnable, so the Runnable sees the
	 * value at the moment it runs, not the one passed when it was queued.
	 */
	static 	int i_PayState   ;// 计费状态
	/*
	 * 当channel是mm时，为true
	 * */
	public static native void setChannelIsMM(boolean _isMM);
	
	public static native void smsSuccessed();
	public static native void smsFail();
	public static native void smsCancel();
	public static native void ZhengBaEnterCallback();
	public static native void setVersionCode(String _vName, int _vCode);
	
	public static native void setGps(String _gps);
	public static native void setImeiName(String _imei);
	public static native void setGameKey(String _gameKey);
	public static native void setGameName(String _str);
	public static native void setTimeGiftPrice(int _price);
	public static native void setPayFontSize(int _fontSize);//设置计费界面文本的字体大小
	public static native void setIsPayButtonBuy(boolean _isPayButtonBuy);
	public static native void setIsCardViewButtonGetAll(boolean _isShowButton);
	public static native void setPayMode(int _mode);
	public static native void addInfoItem(String _info);
	public static native void setIsShowPriceOnButton(boolean _isShow);//设置是否在按钮上显示价格
	public static native void setIsShowInfoForIGame(boolean _isShow);//设置是否为IGame增加中间信息
	public static native void setIsHideCardViewInfo(boolean _isHide);
	public static native void setIsShowPriceInGame(boolean _isShow);
	public static native void setIsSendNowByArray(boolean _isSend);//设置是否立刻发送标志的数组
	public static native void setSendStateArrayById(int _id, boolean _isSend);
	public static native void setIsClearlyClose(boolean _isClose);
	public static native void setIsShowQQ(boolean _isShow);
	public static native void setIsShowPayTip(boolean _isShow);
	public static native void setRankServerIp(String _rankServerIp);
	public static native void setIsIGame(boolean _isOk);
	public static native void setNowDate(int _md,int _month, int _year);
	public static native void setIsFirstGiftShow(boolean _isFirstGiftButtonShow);
	
	public static native void setHuoDong(boolean _isHuodong);
	
	public static native void setIsSmallPackage(boolean _isSmall);
	
	public static native void setIsShowSmallGift(boolean _isShow);
	
	/*
	 * 设置是否显示兑换码
	 * */
	public static native void setIsShowExchange(boolean _isShow);
	
	public static native void addForExchange(int _payId, int _payType, int _index);
	
	
	public static native void setIsForRace(boolean _isForRace);//是否为比赛包
	public static native void setIsMMZhengBa(boolean _isMMZhengBa);
	
	public static native void inputNameOver(String _name);
	
	public static native void exitApp();
	
	public static native void missingOrder(int _payType);
	
	public static void init(Handler _han){mHandler = _han;}
	/**
	 * Show_loading carries the tip text in DialogMessage.msg; dismissProgress later clears it with
	 * unShow_loading and no obj.
	 */
	private static void showProgress(String _tip)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = Show_loading;
		DialogMessage _disMsg = new DialogMessage();
		_disMsg.msg = _tip;
		msg.obj = _disMsg;
		msg.sendToTarget();
	}
	private static void dismissProgress()
	{
		sendMsgToHandler(unShow_loading);
	}
	private static void EnterZhengBa()
	{
		sendMsgToHandler(ZhengBaEnter);
	}
	/**
	 * The handler receives SHOW_DIALOG with title and msg set, while id, payType and price stay at
	 * 0.
	 */
	private static void showTipDialog(String title,String text)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = SHOW_DIALOG;
		DialogMessage _disMsg = new DialogMessage();
		_disMsg.title = title;
		_disMsg.msg 	= text;
		msg.obj = _disMsg;
		msg.sendToTarget();
	}
	/**
	 * SHOW_EXCHANGE is posted with obj left null, like INPUT_NAME below.
	 */
	private static void ShowExchange()
	{
		Message msg = mHandler.obtainMessage();
		msg.what = SHOW_EXCHANGE;
		msg.sendToTarget();
	}
	
	private static void inputName()
	{
		Message msg = mHandler.obtainMessage();
		msg.what = INPUT_NAME;
		msg.sendToTarget();
	}

	private static void startGps()
	{
		getGPSInfo("ee", "ee");
	}
	
	public static void showTip(String text)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = SHOW_TIP;
		DialogMessage _disMsg = new DialogMessage();
		_disMsg.msg = text;
		msg.obj = _disMsg;
		msg.sendToTarget();
	}
	/**
	 * Posts a bare code with obj left null, so the handler must not read obj for codes sent this
	 * way.
	 */
	public static void sendMsgToHandler(int _type)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = _type;
		msg.sendToTarget();
	}
	
	private static void sendSmSMsgToHandler(int _type,int _id)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = _type;
		DialogMessage _disMsg = new DialogMessage();
		_disMsg.id = _id;
		msg.obj = _disMsg;
		msg.sendToTarget();
	}
	static void getGPSInfo(String title,String text)
	{
		getLocation();
	}
	
	public static boolean openGPSSettings() 
	{         
		return false;
       
    }
	public static void getLocation()
	{
		
	}
	/**
	 * Only id and price are filled, so payType stays 0 in the DialogMessage that the SMS_MM
	 * handler receives.
	 */
	private static void sendSms(int _id,int _price)
	{
		Log.v("lszj_sms", "enter");
		Message msg = mHandler.obtainMessage();
		msg.what = SMS_MM;
		DialogMessage _disMsg = new DialogMessage();
		_disMsg.id = _id;
		_disMsg.price = _price;
		msg.obj = _disMsg;
		msg.sendToTarget();
	}
	private static void GetNowDate()
	{
		Calendar _now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, and the +1 turns it into a calendar month: in March get
		// returns 2 and setNowDate gets 3, with arguments in day, month, year order.
		setNowDate(_now.get(Calendar.DAY_OF_MONTH), _now.get(Calendar.MONTH) + 1, _now.get(Calendar.YEAR));
	}
	private static void sendingSms(){}; 
	private static void moreGame(){};
	private static void goBBS(){ sendMsgToHandler(SHOW_91_PauseView);};
	
	public static int sdk_type = 1;
	/**
	 * Keeps the type in Java and passes the same number to native setPayMode; sdk_type starts at
	 * 1, which equals SDK_ZhanHong.
	 */
	public static void setSDKType(int _type)
	{
		sdk_type = _type;
		setPayMode(sdk_type);
	}
	public static final int SDK_ZhanHong = 1;
	public static final int SDK_WeiMi = 2;
	public static final int SDK_ZhanSai = 3;
	
	/**
	 * Queues the result onto the Cocos2d-x GL thread with queueEvent, so the native callbacks run
	 * there; states other than SMS_Ok, SMS_Fail and SMS_Cancel fall through the switch and call
	 * nothing.
	 */
	public static void SucessCallBack(int _state)
	{
		i_PayState = _state;
		Log.i("cocos2d-x debug info", "java enter callback");
		Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceViewForJni.queueEvent(new Runnable() 
		{ 
			@Override public void run()
			{ 
				switch (i_PayState) 
				{
				case SMS_Ok:
					smsSuccessed();
					break;
				case SMS_Fail:
					smsFail();
					break;
				case SMS_Cancel:
					smsCancel();
					break;	
				}
			}
		});
	}
	
	/**
	 * Returns true as soon as one character in U+4E00 to U+9FA5 is found, e.g. "abc中" gives true
	 * and "abc" gives false; the pattern is compiled on every call, and a null str throws
	 * NullPointerException.
	 */
	public static boolean isContainChinese(String str)
	{ 
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]"); 
        Matcher m = p.matcher(str); 
        return m.find(); 
    } 
}
