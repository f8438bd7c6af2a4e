/*
 * Starts a Cocos2d-x game activity that configures native game code through JniTestHelper setters
 * and a billing layer, then answers native requests posted to one Handler. onCreate reads version
 * data, SIM data and optional string resources and applies them as flags in sequence, so later
 * calls win over earlier ones. It then fills the billing code maps and posts message 1000 to load
 * exchange codes. The Handler runs purchases, nickname and exchange-code dialogs, loading and exit
 * dialogs, and a background server query that sets the SDK type; purchase results go back to
 * native code through mPayCallBack. Lifecycle methods forward resume, pause and destroy to the
 * wake lock, the analytics agent, data_collect and the channel SDK.
 */
package com.beltenex.lszj_fkmm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.zhifu.bm_zhifu_code;
import com.bm.zhifu.bm_zhifu_define;
import com.bm.zhifu.data_collect;
import com.game.jni.DialogMessage;
import com.game.jni.Exchange;
import com.game.jni.JniTestHelper;
import com.game.jni.SIMCardInfo;
import com.game.jni.Tools;
import com.beltenex.ChannelSDK.ChannelSDK;
import com.kgzsz.Pay.PayCallBack;
import com.kgzsz.Pay.kgzszPay;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class lszj extends Cocos2dxActivity{

    static {
        // The native library must be loaded before any JniTestHelper call reaches native code, so
        // it is loaded in the static initializer when the class is first used.
        System.loadLibrary("cocos2dcpp");
    }

    PowerManager powerManager = null;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so the screen is held on
     * only while the activity is in front.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * These defaults are kept only if the package lookup in onCreate fails, and they are then what
     * native code receives.
     */
    String mVersionName = "1.0.0";
    int mVersionCode = 1;

    /**
     * Static handle to the activity, set at the start of onCreate; the Handler, its dialogs and
     * the billing calls use it as their Context, so it always refers to the most recently created
     * instance.
     */
    public static lszj mPointer;

    public boolean isAppForeground = true;

    static final boolean _isPayMode = true;
    static final boolean _isFirstGiftShow = true;

    /**
     * Static because the static SendToUrl posts them as PhoneNum and SimID; onCreate overwrites
     * both from the SIM info.
     */
    static String mPhoneNum = "0";
    /**
     * Operator code from SIMCardInfo; onCreate uses 2 and 3 to choose which prices and counts the
     * game shows, and the GET_SDK_TYPE case maps 1 to SDK type 2 and any other value to 1.
     */
    protected static int provider_code = 5;

    SIMCardInfo siminfo;

    String unicomSign = "C02";
    String wimiSign = "008";

    //兑换的物品
    int i_exchange_wudi = 5;
    /**
     * Quantities granted by a successful exchange code; onCreate may replace each from an integer
     * resource, and the SHOW_EXCHANGE case passes them to addForExchange and to the success tip.
     */
    int i_exchange_bisha = 3;
    int i_exchange_gold = 25000;

    boolean b_isSdkPay = true;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPointer = this;

        powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; with reference counting off, the single release in
        // onPause undoes any number of acquire calls from repeated onResume.
        wakeLock = this.powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Lock");
        wakeLock.setReferenceCounted(false);

        // Gives the Handler to JniTestHelper; requests from native code arrive as messages whose
        // what values match the case labels in mHandler.
        JniTestHelper.init(mHandler);

        //获得版本号与版本名

        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            this.mVersionName = pi.versionName;
            this.mVersionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        siminfo = new SIMCardInfo(this);

        JniTestHelper.setVersionCode(mVersionName, mVersionCode);

        JniTestHelper.setGameName(getString(R.string.app_name));

        //是否首刀免费
        JniTestHelper.setIsFirstGiftShow(_isFirstGiftShow);
        JniTestHelper.setIsShowInfoForIGame(false);
        //隐藏活动按钮
        JniTestHelper.setHuoDong(false);

        JniTestHelper.setIsSmallPackage(true);
        JniTestHelper.setIsShowExchange(false);
        JniTestHelper.setIsHideCardViewInfo(true);//屏蔽次数信息
        JniTestHelper.setIsSendNowByArray(true);
        JniTestHelper.setSendStateArrayById(1,true);
        JniTestHelper.setIsCardViewButtonGetAll(true);
        JniTestHelper.setIsShowPayTip(false);//屏蔽payTip


        // A result below zero from Tools.getId is treated as a missing resource; when the rank key
        // exists, ranking mode, the QQ display and the device IMEI as player name are all switched
        // on together.
        int _id = Tools.getId(this,"string","rank_game_key");
        if(_id>=0){
            String RankGameKey = getString(_id);
            JniTestHelper.setGameKey(RankGameKey);
            JniTestHelper.setIsMMZhengBa(true);
            JniTestHelper.setIsShowQQ(true);
            JniTestHelper.setImeiName(siminfo.getImei());  //设为手机的imei串
            Log.v("bm_code", "RankGameKey:"+RankGameKey);
        }
        // 是否显示支付提示框
        _id = Tools.getId(this,"string","pay_tip_show");
        if(_id>=0){
            String _state = getString(_id);
            if(_state.equals("0")) {
                JniTestHelper.setIsShowPayTip(false);
            }
        }
        //接收资源文件决定是否显示兑换码
        _id = Tools.getId(this,"string","exchange_state");
        // The three prize quantities are read only when exchange_state exists; an id of -1 keeps
        // the field default, so without exchange_gold the gold stays 25000.
        if(_id>=0){
            String _exchagne_state = getString(_id);
            if(_exchagne_state.equals("1")){
                JniTestHelper.setIsShowExchange(true);
            }else{
                JniTestHelper.setIsShowExchange(false);
            }

            _id = Tools.getId(this,"integer","exchange_prop_wudi");
            i_exchange_wudi = _id==-1?i_exchange_wudi:Integer.parseInt(getString(_id));

            _id = Tools.getId(this,"integer","exchange_prop_bisha");
            i_exchange_bisha = _id==-1?i_exchange_bisha:Integer.parseInt(getString(_id));

            _id = Tools.getId(this,"integer","exchange_gold");
            i_exchange_gold = _id==-1?i_exchange_gold:Integer.parseInt(getString(_id));
        }

        // Provider code and phone number are read after the flags above, and the branches below
        // override some of those flags per operator.
        provider_code = siminfo.getProvidersCode();
        mPhoneNum = siminfo.getNativePhoneNumber();

        //运营商代码为2或3时屏蔽小包,其他情况显示购买价格和次数信息
        if((provider_code!=2)&&(provider_code!=3)){
            JniTestHelper.setIsShowPriceInGame(true);
            JniTestHelper.setIsHideCardViewInfo(false);
        }else{
            JniTestHelper.setIsShowSmallGift(false);
        }
        //运营商代码为3时显示购买次数
        if(provider_code==3){
            JniTestHelper.setIsHideCardViewInfo(false);
        }

        Log.v("log", getString(R.string.channelname));

        Log.v("log", "igame_id:" + getString(R.integer.igame_channel_id));
        // An igame_channel_id of 0 disables billing channel 3 before init; the igame_state
        // resource below can disable the same channel.
        if(Integer.parseInt(getString(R.integer.igame_channel_id)) == 0){
            kgzszPay.GetInstance().SetPayUsing(3,false);
        }


        //计费代码的设置,
        Map<Integer,String> mmCode = new HashMap<Integer,String>();
        Map<Integer,String> iGameCode = new HashMap<Integer,String>();
        Map<Integer,String> WoShopCode = new HashMap<Integer,String>();
        Map<Integer,String> jidiCode = new HashMap<Integer,String>();

        // Every map is keyed by position 0 to mm_pay_code.length - 1, so each of the other code
        // arrays must be at least that long or this loop throws ArrayIndexOutOfBoundsException.
        for(int i = 0;i < bm_zhifu_code.mm_pay_code.length;i++){
            mmCode.put(i, bm_zhifu_code.mm_pay_code[i]);
            jidiCode.put(i, bm_zhifu_define.jd_code[i]);

            iGameCode.put(i, bm_zhifu_define.Igame_pay_code[i]);
            WoShopCode.put(i, bm_zhifu_define.WoShop_pay_code[i]);
        }
        kgzszPay.GetInstance().init(this,getString(R.string.app_name),getString(R.string.gameid),
                getString(R.string.channelid),jidiCode,WoShopCode,iGameCode);

        kgzszPay.GetInstance().setDebugMode(false);

        // Message 1000 carries no obj, so the Handler's cast yields null; its case only starts
        // Exchange.init on a worker thread and never reads dm.
        mHandler.sendEmptyMessage(1000);

        //如果游戏资源文件中，woshop_state为false，则停掉woshop计费
        _id = Tools.getId(mPointer,"string","woshop_state");
        // These checks need an id above zero, unlike the earlier ones that accept zero; only the
        // exact value "false" stops the channel, and any other value leaves it running.
        if(_id>0){
            if(getString(_id).equals("false")){
                kgzszPay.GetInstance().SetPayUsing(2,false);
            }
        }

        //如果游戏资源文件中，igame_state为false，则停掉igame计费
        _id = Tools.getId(mPointer,"string","igame_state");
        if(_id>0){
            if(getString(_id).equals("false")){
                kgzszPay.GetInstance().SetPayUsing(3,false);
            }
        }

        //如果游戏资源文件中，is_lt_normal的字段为true，并且运营商代码为2，显示购买的点
        _id = Tools.getId(mPointer,"string","is_lt_normal");
        // Applies only for operator code 2 and undoes the hidden prices and counts set for that
        // operator above.
        if((_id>0)&&(provider_code==2)){
            if(getString(_id).equals("true")){
                JniTestHelper.setIsShowPriceInGame(true);
                JniTestHelper.setIsHideCardViewInfo(false);
            }
        }

        //如果游戏资源文件中，is_dx_normal的字段为true，并且运营商代码为3，显示购买的点
        _id = Tools.getId(mPointer,"string","is_dx_normal");
        // Same override as the previous block, applied for operator code 3.
        if((_id>0)&&(provider_code==3)){
            if(getString(_id).equals("true")){
                JniTestHelper.setIsShowPriceInGame(true);
                JniTestHelper.setIsHideCardViewInfo(false);
            }
        }

        //如果游戏资源文件中，is_show_sg的字段为true，显示小礼包
        //如果游戏资源文件中，is_show_sg的字段为false，不显示小礼包
        _id = Tools.getId(mPointer,"string","is_show_sg");
        // Any value other than "false" turns the small gift on.
        if(_id>0){
            if(getString(_id).equals("false")){
                JniTestHelper.setIsShowSmallGift(false);
            }else{
                JniTestHelper.setIsShowSmallGift(true);
            }
        }

        //如果配置了该字段，值为false则关闭该功能，否则开启
        _id = Tools.getId(mPointer,"string","is_clearly_close");
        if(_id>0){
            if(getString(_id).equals("false")){
                JniTestHelper.setIsClearlyClose(false);
            }else{
                JniTestHelper.setIsClearlyClose(true);
            }
        }

        // These three calls run after the resource checks, so whatever is_clearly_close and
        // is_show_sg hold, the final state is clearly-close on, price on button on and small gift
        // off.
        JniTestHelper.setIsClearlyClose(true);
        JniTestHelper.setIsShowPriceOnButton(true);
        JniTestHelper.setIsShowSmallGift(false);

        //如果配置了font_size，则设置计费点的字体大小
        _id = Tools.getId(mPointer,"string","font_size");
        // font_size must hold a decimal integer; otherwise parseInt throws NumberFormatException
        // and onCreate stops here.
        if(_id>0){
            String _num = getString(_id);
            JniTestHelper.setPayFontSize(Integer.parseInt(_num));
        }

        data_collect.initTK(this, getString(R.string.channelname));

        // The channel SDK gets the same game and channel ids as the billing layer, and login is
        // requested right after init.
        ChannelSDK.GetInstance().Init(this, "CHANNEL_APP_ID",
                "CHANNEL_CP_ID", "CHANNEL_CP_ID", 1,
                getString(R.string.gameid),getString(R.string.channelid));
        ChannelSDK.GetInstance().ChannelLogin();
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5,6,5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        wakeLock.acquire();
        MobclickAgent.onResume(this);
        data_collect.onResume(this);
        ChannelSDK.GetInstance().onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Releasing on every pause lets the screen turn off once the activity is no longer in
        // front.
        wakeLock.release();

        MobclickAgent.onPause(this);
        data_collect.onPause(this);
        ChannelSDK.GetInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing layer and channel SDK are shut down only after the activity's own onDestroy
        // has run.
        kgzszPay.GetInstance().onDestory();

        ChannelSDK.GetInstance().onDestroy(this);
    }


    //回调到消息对话框
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The cast runs for every message; dm is null for messages without obj, so only cases
            // that read dm need a DialogMessage attached.
            DialogMessage dm = (DialogMessage)msg.obj;
            switch (msg.what) {

                case JniTestHelper.SMS_MM:{

                    // price is in hundredths, and the pattern keeps as many decimals as the digit
                    // count needs. Example: 600 gives pattern "##0" and text "6"; 50 gives "##0.0"
                    // and "0.5"; 5 gives "##0.00" and "0.05".
                    float t_float = dm.price / 100.0F;

                    String t_format = "" + dm.price;
                    if (t_format.length() > 2) {
                        t_format = "##0";

                    } else if (t_format.length() == 2) {
                        t_format = "##0.0";

                    } else if (t_format.length() == 1) {
                        t_format = "##0.00";
                    }
                    DecimalFormat fnum = new DecimalFormat(t_format);
                    String t_price = fnum.format(t_float);

                    Log.v("lszj_sms", "id:" + dm.id);
                    // dm.id indexes itemName, so an id outside that array throws here before any
                    // payment starts.
                    Log.v("lszj_sms", "itemName:" + bm_zhifu_define.itemName[dm.id]);
                    Log.v("lszj_sms", "price:" + t_price);
                    Log.v("lszj_sms", "t_float:" + t_float);

                    // With the channel flag set, payment goes through ChannelSDK by price and item
                    // name; otherwise kgzszPay also receives the item index. Both report to
                    // mPayCallBack.
                    if (ChannelSDK.IsChannelPay){
                        String channelTag = "_1_" + mPointer.getString(R.string.gameid) + "_"
                                + mPointer.getString(R.string.channelid);
                        ChannelSDK.GetInstance().Pay(dm.price, bm_zhifu_define.itemName[dm.id], "",
                                mPayCallBack);
                    }else {

                    kgzszPay.GetInstance().Pay(mPointer, dm.id, bm_zhifu_define.itemName[dm.id],
                            dm.price, mPayCallBack);
                    }
                }

                break;

                //自动取名回调
                case JniTestHelper.INPUT_NAME:
                    // The dialog cannot be cancelled, so it stays until a valid nickname is
                    // confirmed.
                    AlertDialog.Builder builder	 = new AlertDialog.Builder(mPointer);

                    final View textEntryView = LayoutInflater.from(mPointer).inflate(R.layout.input_dialog, null);
                    builder.setTitle("请输入昵称");
                    builder.setView(textEntryView);
                    builder.setCancelable(false);
                    builder.setPositiveButton("随机昵称", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //让弹出框保持显示
                            try {
                                // Setting the Dialog's private mShowing to false makes the
                                // automatic dismiss after a button click see the dialog as already
                                // hidden, so it stays on screen; this depends on that internal
                                // field name, and a failure only prints a stack trace.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);

                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //生成昵称
                            Random r = new Random();
                            // Length 4 to 6: the absolute value modulo 3 gives 0 to 2, plus 4.
                            int len = Math.abs(r.nextInt()) % 3 + 4;
                            Log.v("lszj", "len:" + len);

                            String t_str = "";
                            // The first character comes from indices 0 to 25 of word_list and the
                            // rest from 26 to 51. The absolute value of a remainder by 26 stays
                            // within 0 to 25. Example: len 5 gives one uppercase letter, then four
                            // lowercase ones.
                            t_str = t_str + word_list.charAt(Math.abs(r.nextInt() % 26));
                            for (int i = 0; i < len - 1; i++) {
                                t_str = t_str + word_list.charAt(Math.abs(r.nextInt() % 26) + 26);
                            }

                            Log.v("lszj", "name:" + t_str);

                            EditText userEdit = (EditText) textEntryView.findViewById(R.id.etUserName);
                            userEdit.setText(t_str);
                        }
                    });

                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            //让弹出框保持显示
                            try {
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);

                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EditText userEdit = (EditText) textEntryView.findViewById(R.id.etUserName);
                            String userName = userEdit.getText().toString();

                            String sRet = "输入成功!";

                            // Checks run in sequence: empty, length outside 3 to 12, any Chinese
                            // character. Only a name passing all of them reaches native code, and
                            // the toast shows the outcome in every case.
                            boolean is_ok = false;
                            if (userName == null) {
                                sRet = "昵称不能为空!";
                            } else if (userName.length() == 0) {
                                sRet = "昵称不能为空!";
                            } else {
                                if ((userName.length() > 12) || (userName.length() < 3)) {
                                    sRet = "请保持昵称长度在3到12个字符之间!";
                                } else {
                                    if (JniTestHelper.isContainChinese(userName)) {
                                        sRet = "昵称不合法,请输入字母或数字!";
                                    } else {
                                        is_ok = true;
                                    }
                                }
                            }

                            Toast.makeText(mPointer, sRet, Toast.LENGTH_SHORT).show();

                            Log.v("lszj", "is_ok:" + is_ok);

                            if (is_ok) {
                                JniTestHelper.inputNameOver(userName);

                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                    field.setAccessible(true);

                                    // Restoring mShowing to true lets the dismiss that follows
                                    // this click close the dialog, which happens only after a
                                    // valid name.
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // mDialog holds whichever input or exchange dialog was created last.
                    mDialog = builder.create();
                    mDialog.show();
                    break;
                //兑换码回调
                case JniTestHelper.SHOW_EXCHANGE:
                    AlertDialog.Builder _ds = new AlertDialog.Builder(mPointer);
                    final View t_view = LayoutInflater.from(mPointer).inflate(R.layout.exchange_dialog, null);
                    _ds.setTitle("邀请码兑换");
                    _ds.setView(t_view);
                    // This dialog can be cancelled and has only one button, so backing out grants
                    // nothing.
                    _ds.setCancelable(true);
                    _ds.setNegativeButton("确定",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            EditText et = (EditText)t_view.findViewById(R.id.et_exchange_code);
                            String _str = et.getText().toString();
                            if(_str==null){
                                _str="";
                            }

                            // Result 0 consumes the code and grants the items, 1 means already
                            // used, 2 means unknown; -1 and any other value close the dialog
                            // without a tip.
                            int checkResult = Exchange.GetInstance().checkCode(_str);

                            switch(checkResult){
                                case 0:
                                    Exchange.GetInstance().change_and_save(_str);
                                    JniTestHelper.addForExchange(i_exchange_wudi,i_exchange_bisha,i_exchange_gold);
                                    JniTestHelper.showTip("恭喜您兑换成功!获得了"+i_exchange_bisha+"个必杀,"+i_exchange_wudi+"个无敌和"+i_exchange_gold+"金币!");
                                    break;
                                case 1:
                                    JniTestHelper.showTip("邀请码已经兑换！");
                                    break;
                                case 2:
                                    JniTestHelper.showTip("邀请码不存在！");
                                    break;
                                case -1:
                                default:

                                    break;
                            }

                        }
                    });

                    mDialog = _ds.create();
                    mDialog.show();
                    break;

                //设置SDK类型并向服务器查询
                case JniTestHelper.GET_SDK_TYPE:
                    // A default SDK type is set at once: 2 for provider 1 and 1 otherwise. A
                    // parseable server reply in SendToUrl then replaces it.
                    if(provider_code==1){
                        JniTestHelper.setSDKType(2);
                    }else{
                        JniTestHelper.setSDKType(1);
                    }

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The HTTP request runs on a new thread to stay off the main
                                // thread. The base address comes from the game.server.url system
                                // property, with a fixed fallback.
                                SendToUrl(System.getProperty("game.server.url", "http://203.0.113.10:8080") + "/sms_server/SmsServer");
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                //显示对话框
                case JniTestHelper.Show_loading:
                    // The progress dialog cannot be cancelled by the user and shows dm.msg; it is
                    // kept so unShow_loading can dismiss it, and a second Show_loading replaces
                    // the reference.
                    mProgressDialog = ProgressDialog.show(mPointer, "提示", dm.msg, false);
                    break;
                //关闭对话框
                case JniTestHelper.unShow_loading:
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    // Clearing the reference makes a repeated unShow_loading do nothing.
                    mProgressDialog = null;
                    break;
                //吐司
                case JniTestHelper.SHOW_TIP:
                    Toast.makeText(mPointer, dm.msg, Toast.LENGTH_SHORT).show();
                    break;
                //争霸入口，需要网络连接
                case JniTestHelper.ZhengBaEnter:
                    // The callback is queued to the GL thread, where native game code runs;
                    // without a connection only a tip is shown.
                    if(Tools.checkInternet(mPointer)){
                        Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceViewForJni.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                JniTestHelper.ZhengBaEnterCallback();
                            }
                        });
                    }else{
                        JniTestHelper.showTip("无法连接到网络，请检查配置。");
                    }
                    break;
                //退出确认
                case JniTestHelper.SHOW_DIALOG:
                    String t_str = getString(R.string.app_name);
                    // Falls back to a fixed title when app_name is empty.
                    if((t_str==null)||(t_str.equals(""))){
                        t_str = "提示";
                    }
                    new AlertDialog.Builder(mPointer)
                            .setTitle(t_str)
                            .setIcon(R.drawable.info) //提示图标
                            .setMessage("确定退出游戏？")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // exitApp is queued to the GL thread, like the other
                                            // calls into native code from this Handler.
                                            Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceViewForJni.queueEvent(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JniTestHelper.exitApp();
                                                }
                                            });
                                        }
                                    }).create().show();
                    break;
                case JniTestHelper.SHOW_SMS:
                    int payType = dm.payType;
                    break;
                //初始化兑换码
                case 1000:
                    // Exchange.init runs on a worker thread so loading codes does not block the
                    // Handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Exchange.GetInstance().init(mPointer);
                        }
                    }).start();

                    break;
                default:
            }
        }
    };

    /**
     * Result codes: 1 reports success with a tip, 3 is passed on as 3 with no tip, and every other
     * code is reported as 2 with a failure tip. Code 5 names the SIM operator in that tip.
     */
    PayCallBack mPayCallBack = new PayCallBack() {
        @Override
        public void PayCallback(int _payRet) {
            if(_payRet == 1){
                JniTestHelper.SucessCallBack(1);
                JniTestHelper.showTip("计费成功!");

                Log.v("lszj_sms", "enter the success");
            }else if(_payRet == 3){
                JniTestHelper.SucessCallBack(3);
            }else{
                String t_str = "计费失败!";
                if(_payRet==5){
                    t_str = "暂时不支持"+siminfo.getProvidersName()+"的话费支付，请移动或者联通卡进行支付。";
                }
                JniTestHelper.SucessCallBack(2);
                JniTestHelper.showTip(t_str);
                Log.v("lszj_sms", "enter the fail");
            }
        }
    };

    AlertDialog mDialog;
    protected ProgressDialog mProgressDialog;


    /**
     * The first 26 characters are uppercase and the next 26 lowercase; the nickname generator
     * relies on this order and on the length of 52.
     */
    String word_list = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";


    //向服务器提交信息，并根据返回值设置SDK类型
    static int SendToUrl(String _url) throws ClientProtocolException, IOException{
        HttpPost httpRequest=new HttpPost(_url);
        List <NameValuePair> params=new ArrayList <NameValuePair>();

        String tGameID = "1";
        String tChannelID = "2";

        //判断前值是否为0
        if(tGameID.substring(0, 1).equals("0")){
            tGameID = tGameID.substring(1, tGameID.length());
        }
        if(tChannelID.substring(0, 1).equals("0")){
            tChannelID = tChannelID.substring(1, tChannelID.length());
        }


      params.add(new BasicNameValuePair("GameID",tGameID));
      params.add(new BasicNameValuePair("ChannelID",tChannelID));
      params.add(new BasicNameValuePair("SimID",""+provider_code));
      params.add(new BasicNameValuePair("PhoneNum",mPhoneNum));

      Log.v("print log", "the url:"+_url);
      Log.v("print log", "the url:"+tGameID);
      Log.v("print log", "the url:"+tChannelID);
      Log.v("print log", "the url:"+provider_code);
      Log.v("print log", "the url:"+mPhoneNum);

      HttpEntity httpentity= new UrlEncodedFormEntity(params, "utf-8");
      httpRequest.setEntity(httpentity);
      HttpClient httpclient=new DefaultHttpClient();
      HttpResponse httpResponse=httpclient.execute(httpRequest);


      // The connection manager is shut down in both branches, on success only after the entity has
      // been read.
      if(httpResponse.getStatusLine().getStatusCode() == 200){
           String strResult=EntityUtils.toString(httpResponse.getEntity());
           httpclient.getConnectionManager().shutdown();
           Log.v("print log", "the server return is :"+strResult);

           String t_ss = "1";
           if((strResult==null)||(strResult.equals(""))){
               t_ss = "1";
           }else{
               // The text after the first "=" is used: "type=2" gives "2". With no "=", indexOf
               // returns -1, plus 1 gives 0, so the whole reply is used; an empty reply means type
               // "1".
               t_ss = strResult.substring(strResult.indexOf("=") + 1, strResult.length());
           }
           int t_type;
           try {
               // trim removes surrounding whitespace and line breaks; a non-numeric value returns
               // -1 and leaves the type set in GET_SDK_TYPE.
               t_type = Integer.parseInt(t_ss.trim());
           } catch (NumberFormatException e) {
               return -1;//失败
           }

           JniTestHelper.setSDKType(t_type);
      }else{
          httpclient.getConnectionManager().shutdown();
          Log.v("print log", "submit order get error");
          return -1;//失败
      }
      return 0;
    }


}
