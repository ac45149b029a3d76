/*
 * Central store of app-wide constants and shared mutable state. Most String constants are the
 * exact key names for SPUtils preferences or Intent extras. Several static fields are filled from
 * preferences when the class is first initialized. getUrl and getGroupUrl build MD5 request
 * signatures by sorting parameters by key, putting a secret first and hashing the joined values.
 */
package com.example.a53kf.android53.manager;

import com.example.a53kf.android53.util.MD5Util;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance members; every value and both signature helpers are static.
 */
public class Configs {

    public static final String APP_DIRS = "/KF";//APP目录

    /***
     * [工作 TCP 服务地址]
     */
    public static final String TCP_serviceAdress_New = "TCP_ServiceAdress";

    /**
     * [工作 HTTP 服务地址]
     */
    public static final String HTTP_serviceAdress_New = "HTTP_ServiceAdress";

    /**
     * [服务地址partner 端口]
     */
    public static final String ServiceACC_Port = "ServiceACC_Port";

    /***
     * 服务地址-ACC新版
     */
    public static final String ACC_ServiceAdress_New = "ACC_ServiceAdress_New";

    /**
     * ACC地址
     */
    public static final String ACC_HTTP = "ACC_HTTP";

    /**
     * TCP 端口
     */
    public static final String cloud_host_Tcp_port = "cloud_host_tcp_port";

    /**
     * These strings are the keys under which settings are stored, so renaming one makes values
     * saved under the old name unreachable.
     */
    public static final String VistorPermission = "VistorPermission";  /*访客权限*/
    public static final String WorkVistorPermission = "WorkVistorPermission";  /*工作台访客*/
    public static final String New_Vistor_CH = "New_Vistor_CH";/*新访客*/
    public static final String New_Vistor = "New_Vistor"; /*新访客提醒*/
    public static final String Receive_Message_state = "Receive_Message_state"; /*接收消息*/
    public static final String Set_talk_name_state = "Set_talk_name_state";/*设置粉线*/

    /**
     * Notification toggle keys; each *_SHOCK key pairs with the key of the same name without that
     * suffix.
     */
    public static final String NOTION_TALK_CREATE = "notion_talk_create";
    public static final String NOTION_TALK_CREATE_SHOCK = "notion_talk_create_shock";
    public static final String OPEN_TALK_NOTIFY = "open_talk_notify";
    public static final String OPEN_TALK_NOTIFY_SHOCK = "open_talk_notify_shock";
    public static final String OPEN_VISTOR_NOTIFY = "open_vistor_notify";
    public static final String OPEN_VISTOR_NOTIFY_SHOCK = "open_vistor_notify_shock";

    /**
     * http 端口
     */
    public static final String cloud_host_http_port = "cloud_host_http_port";
    //    关于项目的一些信息，打开文件命名相关命名
    public static final String INTENT_URL = "intent_url";
    /**
     * Extra names shared by sending and receiving screens; a lookup only matches when both sides
     * use these constants.
     */
    public static final String INTENT_NAME = "name";
    public static final String INTENT_FILE_NAME = "file_name";
    public static final String INTENT_FILE_SIZE = "file_size";
    public static final String INTENT_FILE_URL = "file_url";
    public static final String INTENT_VISITOR_NAME = "visitor_name";
    public static final String INTENT_PHONE_HEAD = "visitor_phone_header";
    public static final String INTENT_VISITOR_ID = "visitor_id";
    public static final String INTENT_VISITOR_IP = "visitor_ip";
    public static final String INTENT_VISITOR_HEADER = "visitor_header";
    /**
     * Must equal the authority given to the FileProvider in the manifest, or
     * FileProvider.getUriForFile fails for it.
     */
    public static final String FILE_PROVIDER = "com.example.a53kf.android53.fileprovider";

    public static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "SHARE_PREFERENCE_SOFT_INPUT_HEIGHT";

    /**
     * Written with a leading slash so they can be appended directly to a directory path.
     */
    public static final String FILE_IMAGE = "/picture";
    public static final String FILE_VIDEO = "/videos";
    public static final String FILE_AUDIO = "/audio";

    /**
     * 文件接收的路径
     */
    public static final String FILE_RECEIVE = "/FileRecv";

    //    注册登录界面，返回值相关信息
    public static final String headerUrl = "headerUrl";  //用户头像url
    public static final String nickName = "nickName";   //用户昵称
    public static final String Account = "Account";    //用户账号
    public static final String Account_header = "Account_header";
    public static final String Alias = "Alias";
    public static final String Password = "password";
    public static final String ManagerName = "ManagerName";
    public static final String ManagerNumber = "ManagerNumber";
    public static final String isLoginNet = "isLoginNet";  //后台登录联网标识
    public static final String Token = "Token";         //用户auth
    /**
     * Same key string as ID6D below, so UserID and ID6D read and write one preference entry.
     */
    public static final String UserID = "UserId";    //用户id
    public static final String CompanyId = "CompanyId";     //公司id
    public static final String isFirstIn = "isFirstIn";     //是否是首次登录
    public static final String isLogin = "isLogin";       //当前是不是登录网络
    public static final String tipIsOn = "tipIsOn";       //红点标记
    public static final String isExitApp = "isExitApp";   // 退出网络
    public static final String isQrScanLogin = "isQrScanLogin";   //标记是不是 二维码登录
    public static final String chatID = "chat_id";                //对话界面，从什么界面进入的
    //    设置界面
    public static final String Saas_Token = "Saas_Token";
    public static final String NAVIGATION_IS_EXIT = "NAVIGATION_IS_EXIT";
    public static final String LOGIN_PATTERN = "login_pattern"; //登录方式
    //    封禁相关
    public static final String AllowedToLeave = "AllowedToLeave";       //允许别人解封的
    public static final String ProhibitionToTalk = "ProhibitionToTalk"; //禁止访客发言，关键字屏蔽

    //    设置大小
    public static final String Setting_FontSize = "Setting_FontSize";

    /**
     * 禁用禁访客权限
     */
    public static final String AllowLookIPPermission = "AllowLookIPPermission";    /*允许看IP地址*/
    public static final String ShowVisitorsLocated = "ShowVisitorsLocated";    /*显示访客所在地*/
    public static final String VisitorsDetailsSwitch = "VisitorsDetailsSwitch";    /*访客详情开关*/
    public static final String ShowKeyWordContnet = "ShowKeyWordContnet";    /*显示关键字内容*/
    public static final String InvitationTalk = "InvitationTalk";    /*邀请对话*/
    public static final String ShowVisitorsFrom = "ShowVisitorsFrom";    /*显示访客来源*/
    public static final String TalkToTransfer = "TalkToTransfer";    /*对话转接*/
    public static final String HidePhoneNumber = "HidePhoneNumber";    /*隐藏电话号码*/
    public static final String VisitorPrevent = "VisitorPrevent";    /*访客蹭号预防*/
    public static final String MandatoryTalk = "MandatoryTalk";    /*强制对话*/
    public static final String ReminderofVisitorsExceedingNumber = "ReminderofVisitorsExceedingNumber";    /*访客·访客超过数提醒*/

    public static final String STRING_CLIENT_ID = "client_id";//SP登录id


    /**
     * 记录activity的层级关系，倘如在访客界面，信息的刷新，对话和访客的刷新
     */

    public static int pageTag = 0;
    /**
     * Plain mutable statics shared by every component in the process; of these globals only
     * isPhone below is volatile.
     */
    public static boolean isIpInDetailsPage = false;
    public static boolean isIpInLoginRecord = false;
    public static int visitorPageTag = 0;
    public static boolean pageVisitorshow = false;

    /**
     * Each reconnect counter is paired with its limit: 8 for the socket and 10 for the ACC socket.
     */
    public static int socketReonnectCount = 0;
    public static int socketMaxCount = 8;

    public static int accSocketReonnectCount = 0;
    public static int accSocketMaxCount = 10;

    //是否退出线程
    public static boolean isQuit = false;

    /**
     * 手机横屏标识
     */
    public static boolean isPhoneTran = false;


    /**
     * 手机号码
     */
    public static final String phoneNumber = "phoneNumber";

    public static final String phraseSwitch = "phraseSwitch";

    //SP登录id
    public static String clientID = (String) SPUtils.get(Configs.STRING_CLIENT_ID, "");
    //群组接口签名秘钥
    public static String secretKey = "YOUR_GROUP_SIGN_KEY";

    public static String desKey = "YOUR_DES_KEY";

    /**
     * 推送token
     */
    public static final String HUAWEI_PUTH_TOKEN = "HUAWEI_PUTH_TOKEN";
    /**
     * XIAOMI_PUTH_TOKEN and MEIZU_PUTH_TOKEN hold the same string as HUAWEI_PUTH_TOKEN, so all
     * three name one stored token.
     */
    public static final String XIAOMI_PUTH_TOKEN = "HUAWEI_PUTH_TOKEN";
    public static final String MEIZU_PUTH_TOKEN = "HUAWEI_PUTH_TOKEN";
    public static final String OPPO_PUTH_TOKEN = "OPPO_PUTH_TOKEN";
    public static final String VIVO_PUTH_TOKEN = "VIVO_PUTH_TOKEN";

    //KEY
    public static final String KEY = "YOUR_SIGN_KEY";

    /**
     * Read when Configs is initialized, with 521 as the fallback. The (Integer) cast throws
     * ClassCastException if the stored value has another type. Later preference changes show up
     * only if this field is reassigned.
     */
    public static int id6d = (Integer) SPUtils.get(Configs.ID6D, 521);
    public static int companyID = (Integer) SPUtils.get(Configs.CompanyId, 521);
    //    设置id6d的属性时
    public static final String ID6D = "UserId";
    /**
     * volatile makes a write from one thread visible to reads on other threads.
     */
    public static volatile boolean isPhone = false;
    /**
     * String form of the same stored id, also fixed at class initialization unless reassigned.
     */
    public static String Id6dState = String.valueOf(SPUtils.get(Configs.ID6D, 521));

    /**
     * The key embeds the id stored when Configs is initialized, so each account gets its own
     * entry: a stored id of 1001 gives "isMobileDeviceBinding1001". Being final, the key stays
     * fixed for the life of the process.
     */
    public static final String isMobileDeviceBinding =
            "isMobileDeviceBinding" + String.valueOf(SPUtils.get(Configs.ID6D, 521));


    /**
     * Same per-account key pattern as isMobileDeviceBinding.
     */
    public static final String isPcLogin = "isPcLogin" + String.valueOf(SPUtils.get(Configs.ID6D, 521));

    public static final String isHaveNotictaion = "isHaveNotictaion" + String.valueOf(SPUtils.get(Configs.ID6D, 521));//是否打开通知栏功能

    /**
     * 签名函数
     *
     * @param paramMap 参数集合
     * @return MD5签名
     */
    public static String getUrl(HashMap<String, String> paramMap) {
        // 将参数集合填入链表中
        List<Map.Entry<String, String>> infoIds = null;
        // A null or empty map leaves infoIds null, so the signature is the MD5 of KEY alone.
        // Entries are sorted by String.compareTo on the key, which is case-sensitive, so "B" sorts
        // before "a".
        if (null != paramMap && !paramMap.isEmpty()) {
            //返回此映射中包含的映射关系的 Set 视图
            infoIds = new ArrayList<>(paramMap.entrySet());
            // 通过比较器实现比较排序
            Collections.sort(infoIds, (o1, o2) -> o1.getKey().toString().compareTo(o2.getKey()));


        }
        StringBuilder stringBuilder = new StringBuilder();
        // 先将秘钥加入字符串拼接的首位
        stringBuilder.append(KEY);
        // 遍历已排序的字符串集合，剔除集合中的键，只将值进行字符串拼接
        if (infoIds != null) {
            // Only values are appended, so keys affect the hash only through their order: {b=2,
            // a=1} gives KEY + "12", and a null value appends the text "null".
            for (Map.Entry<String, String> infoId : infoIds) {
                stringBuilder.append(infoId.getValue());
            }
        }
        // 返回一个MD5 散列字符串
        return MD5Util.MD5(stringBuilder.toString());
    }

    /**
     * 群组接口签名函数
     *
     * @param paramMap 参数集合
     * @return MD5签名
     */
    public static String getGroupUrl(HashMap<String, String> paramMap) {

        // Same procedure as getUrl, but with secretKey as the prefix.
        List<Map.Entry<String, String>> infoIds = null;
        if (null != paramMap && !paramMap.isEmpty()) {
            //返回此映射中包含的映射关系的 Set 视图
            infoIds = new ArrayList<>(paramMap.entrySet());
            //通过比较器实现比较排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {

                // Anonymous comparator with the same ordering as the lambda in getUrl.
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    //返回比较结果
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });


        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(secretKey);
        if (infoIds != null) {
            for (Map.Entry<String, String> infoId : infoIds) {
                stringBuilder.append(infoId.getValue());
            }
        }
        // substring(secretKey.length()) drops the prefix, so the log shows only the joined values
        // and their hash. The MD5 is computed again on return from the same input and gives the
        // same result.
        Logger.i("request params：" + stringBuilder.substring(secretKey.length()) + "\n" + "request url：" + MD5Util.MD5(stringBuilder.toString()));
        return MD5Util.MD5(stringBuilder.toString());
    }

}
