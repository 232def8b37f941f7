/*
 * Process-wide mutable static fields shared by the app: login and session details, the user's
 * chosen address, server and version values, push client ids, MQTT settings, fixed key names and
 * shared lists. Nothing is synchronized, and values last only while the process lives. Most
 * strings start empty rather than null, so callers can test them with isEmpty without a null
 * check.
 */
package com.privinex.integralusermanager.utils;

import android.net.Uri;

import com.privinex.integralusermanager.bean.AddressBean;
import com.privinex.integralusermanager.manager_agent.bean.JoinAddressBean;
import com.privinex.integralusermanager.selectorpicker.bean.ProvincesData;

import java.util.ArrayList;
import java.util.List;

public class AppValue {
    /**
     * 是否登录
     */
    public static boolean isLogin;
    public static String serverUrl = "";//服务器地址
    public static int localVersion;//当前版本
    public static int serverVersion;//服务器版本
    public static String versionUrl = "";//版本更新地址

    public static String account = "";
    public static String account_login = "";
    public static String accountId = "";
    public static String refreshToken = "";
    public static String parentId = "";
    public static String passWord = "";
    public static String phone = "";
    /**
     * Unlike the surrounding strings this has no initializer, so it starts null.
     */
    public static String email;
    public static String headImg = "";
    public static String shopId = "";
    public static String userId = "";
    public static String shopName = "";
    public static String payId = "";
    public static String token = "";
    public static int gender = 1;//1男 0女
    public static boolean isMaster = true;//主帐号
    public static String userName = "";
    public static String roleType = "USER";
    public static boolean isUserPhone = true; //是否需要验证手机
    public static boolean isUserAddress = true; //是否绑定收货地址
    /**
     * The lists are created once when the class loads. Because the fields are not final, code can
     * replace them as well as fill them.
     */
    public static List<AddressBean> provinceList=new ArrayList<>();
    public static List<AddressBean> cityList=new ArrayList<>();
    public static List<AddressBean> areaList=new ArrayList<>();
    public static List<JoinAddressBean> joinList=new ArrayList<>();



    //用户填写的地址
    public static double userHomeLat = 0;//纬度
    public static double userHomeLon = 0;//经度
    public static String cellId = "";//小区id
    public static String cellName = "";//小区名称
    public static String areaCode = "";//区域编码
    public static String areaName = "";//区域名称

    /**
     * These header-style values are ordinary mutable fields, so any code may overwrite them at
     * runtime.
     */
    public static String x_api_version = "1.0";
    public static String x_mark = "yyming";
    public static String keyValue = "YOUR_KEY_VALUE";
    public static String keyEncryption = "";
    public static String packageName = "com.privinex.integralusermanager";//包名
    public static String appVersion = "";//当前版本号

    /**
     * Boxed Integer starting at -1; comparing two instances with == checks identity, so equals or
     * unboxing is needed when comparing it.
     */
    public static Integer finish = -1;//整数类型ID 页面刷新使用

    /**
     * Only this group is final; each value is the same text as its constant's name.
     */
    public static final String systemCodeData = "systemCodeData";//系统代码表
    public static final String systemData = "systemData";//系统地区
    public static final String loginInputData = "loginInputData";//输入的登录账号
    public static final String loginData = "loginData";//登录账号信息
    public static final String loginTypeList = "loginTypeList";//本地保存的登录列表
    public static final String shopBeans = "shopBeans";//帐号列表
    public static final String userShopListData = "userShopListData";//商家列表

    //小米推送
    //开发者中心获取(应用信息-->小米推送)
    public static String MI_APP_ID = "YOUR_MI_APP_ID";
    public static String MI_APP_KEY = "YOUR_MI_APP_KEY";
    //小米推送客户端id
    public static String MIpushId = "";
    //华为推送客户端访问令牌
    public static String HWpushId = "";
    //OPPO推送客户端id
    public static String OPPOpushId = "";
    //VIVO推送客户端id
    public static String VIVOpushId = "";

    /**
     * Shared list for the address picker data, mutable in place like the lists above.
     */
    public static List<ProvincesData> optionsProvinces = new ArrayList<>();

    /**
     * The MQTT connection settings all start empty until assigned elsewhere.
     */
    public static String mqttServerURI = "";
    public static String mqttUserName = "";
    public static String mqttPassword = "";
    public static String mqttTopic = "";

    public static boolean isQuery = true;

    public static List<Uri> uriToImageList = new ArrayList<>();
    //是否分享图片不分享文件
    public static boolean isShareImage = false;

    /**
     * These first-run names are held in non-final fields, unlike the final key group above.
     */
    public static String saveCAMERA = "FIRST_RUN_CAMERA";
    public static String saveEXTERNAL = "FIRST_RUN_EXTERNAL";
    public static String saveFirstLocation = "FIRST_RUN_Location";


}
