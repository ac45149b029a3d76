/*
 * Splash screen that waits one second, then routes to the first-run guide, the login screen or the
 * main screen based on three saved flags: isFirstIn, isExitApp and isLogin. When a stored login is
 * still active and the network is up, it hands the saved token to logoPresenter. Results come back
 * through the logoView callbacks: getPermission stores server addresses and requests permissions,
 * getManagerInfo stores permission flags and requests admin account details, freeToMainActivity
 * opens the main screen, and either toLoginActiviy tears the session down and opens login. On EMUI
 * devices it also connects HMS push at start-up.
 */
package com.example.a53kf.android53.module.login;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.Presenter.login.logoPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.base.BaseLogoActivity;
import com.example.a53kf.android53.bean.loginBean.ManagerInformation;
import com.example.a53kf.android53.bean.loginBean.permission;
import com.example.a53kf.android53.bean.loginBean.tokenLogin;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.SocketIntentService;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.guide.GuideActivity;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.MD5Util;
import com.example.a53kf.android53.util.Rom;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.logoView;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.util.HashMap;

public class logoActivity extends BaseLogoActivity<logoView, logoPresenter> implements logoView {

    /**
     * The single Handler that runs the delayed routing task. It is created in iniViews, which must
     * come before initData, and cleared in onDestroy.
     */
    private Handler handler;//统筹所有任务
    /**
     * Read from prefs by patternHandler. It is saved true by either toLoginActiviy and false by
     * freeToMainActivity.
     */
    boolean isExitApp;
    private boolean isFirstIn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.start_activity;
    }

    @Override
    protected void iniViews() {
        handler = new Handler();

    }

    @Override
    protected void initData() {
        // Routing waits 1000 ms so the splash layout stays visible, and the HMS connection starts
        // meanwhile on EMUI devices only.
        handler.postDelayed(new patternHandler(), 1000);
        if (Rom.isEmui()) {//如果使用华为手机
            initHuaWeiPush();//初始化华为推送
        }


    }

    @Override
    protected logoPresenter createPresenter() {
        return new logoPresenter();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops patternHandler from launching another screen if this
        // activity is destroyed inside the one-second delay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initLister() {

    }


    @Override
    public void toLoginActiviy(ExceptionHandle.ResponeThrowable responeThrowable) {
        // Closing a socket channel can throw, for example when it was never opened. The catch lets
        // the rest of the teardown still run.
        try {
            //关闭IM
            IMClient.channel.close();
            IMClient.channel.closeFuture();
            //关闭acc
            ACCCilent.channel.close();
            ACCCilent.channel.closeFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each service is stopped only if it is running. The ACC check uses a literal class name
        // that matches AccSoketIntentService's full name.
        if (AppUtils.isServiceRunning(logoActivity.this, SocketIntentService.class.getName())) {
            Intent intent = new Intent(logoActivity.this, SocketIntentService.class);
            stopService(intent);
        }
        if (AppUtils.isServiceRunning(logoActivity.this, "com.example.a53kf.android53.acc_services.AccSoketIntentService")) {
            Intent intent = new Intent(logoActivity.this, AccSoketIntentService.class);
            stopService(intent);
        }
        // The database connection, helper and session are closed in that order.
        DaoManager.instance(logoActivity.this).closeConnection();
        DaoManager.instance(logoActivity.this).closeHelper();
        DaoManager.instance(logoActivity.this).closeDaoSession();
        // These writes turn off auto-login on the next launch, because patternHandler auto-logs in
        // only when isExitApp is false and isLogin is 1.
        SPUtils.save("isExitApp",true);
        SPUtils.save("isLogin",0);
        Configs.isQuit=true;
        // client_id is removed and then stored empty, and Configs.clientID is cleared to match.
        SPUtils.remove("client_id");
        SPUtils.save("client_id","");
        Configs.clientID="";
        Intent intent = new Intent(logoActivity.this, loginActivity.class);
        startActivity(intent);
        finish();
        // Only code 406 gets a toast here, telling the user the login has expired. Other errors go
        // to login without a message.
        if(responeThrowable.code==406){
            ToastUtils.makeText(GlobalApplication.getContext(),"身份已过期，请重新登录",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toLoginActiviy(String result) {

        try {
            //关闭IM
            IMClient.channel.close();
            IMClient.channel.closeFuture();
            //关闭acc
            ACCCilent.channel.close();
            ACCCilent.channel.closeFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppUtils.isServiceRunning(logoActivity.this, SocketIntentService.class.getName())) {
            Intent intent = new Intent(logoActivity.this, SocketIntentService.class);
            stopService(intent);
        }
        if (AppUtils.isServiceRunning(logoActivity.this, "com.example.a53kf.android53.acc_services.AccSoketIntentService")) {
            Intent intent = new Intent(logoActivity.this, AccSoketIntentService.class);
            stopService(intent);
        }
        DaoManager.instance(logoActivity.this).closeConnection();
        DaoManager.instance(logoActivity.this).closeHelper();
        DaoManager.instance(logoActivity.this).closeDaoSession();
        SPUtils.save("isExitApp",true);
        SPUtils.save("isLogin",0);
        Configs.isQuit=true;
        SPUtils.remove("client_id");
        SPUtils.save("client_id","");
        Configs.clientID="";
        Intent intent = new Intent(logoActivity.this, loginActivity.class);
        startActivity(intent);
        finish();
            ToastUtils.makeText(GlobalApplication.getContext(),result,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void getPermission(tokenLogin tokenLogin) {
        // Marks the user as logged in, then stores the connection details: the HTTP, TCP and ACC
        // hosts and ports, the alias and the ACC HTTP value. Only the first CDN IP is kept, so the
        // ips list must hold at least one entry.
        SPUtils.save("isLogin", 1);
        SPUtils.save("cloud_host_http_port", tokenLogin.getServer_response().getDetails().getCloud_host_http_port());
        SPUtils.save("TCP_ServiceAdress", tokenLogin.getServer_response().getDetails().getCloud_host_new());
        SPUtils.save("cloud_host_tcp_port", tokenLogin.getServer_response().getDetails().getCloud_host_tcp_port());
        SPUtils.save("Alias", tokenLogin.getServer_response().getDetails().getAlias());
        SPUtils.save("ACC_ServiceAdress_New", tokenLogin.getServer_response().getDetails().getCdnMap().getIps().get(0));
        SPUtils.save("ServiceACC_Port", tokenLogin.getServer_response().getDetails().getCdnMap().getAccport());
        SPUtils.save("HTTP_ServiceAdress", tokenLogin.getServer_response().getDetails().getCloud_host());
        SPUtils.save("ACC_HTTP", tokenLogin.getServer_response().getDetails().getAccHttp());
        // isQrScanLogin is written only when the server sends a value, so a missing field leaves
        // any earlier stored value in place.
        if (tokenLogin.getServer_response().getDetails().getQrCodeLogin() != null) {
            SPUtils.save("isQrScanLogin", tokenLogin.getServer_response().getDetails().getQrCodeLogin());
        }
        HashMap<String, String> param = new HashMap<>();

        // CompanyId and UserId are read from prefs with 521 as the fallback, and check_id is the
        // MD5 of Configs.secretKey.
        param.put("company_id", String.valueOf(SPUtils.get("CompanyId", 521)));
        param.put("id6d", String.valueOf((int) SPUtils.get("UserId", 521)));
        param.put("check_id", MD5Util.MD5(Configs.secretKey));
        getPresenter().getPermission(param);

    }

    @Override
    public void freeToMainActivity(ManagerInformation result) {
        // Clearing isExitApp, together with isLogin 1 from getPermission, lets the next launch
        // auto-login again.
        SPUtils.save("isExitApp",false);
        SPUtils.save("ManagerNumber", result.getServer_response().getDetails().getMobile());   //用户手机号
        SPUtils.save("ManagerName", result.getServer_response().getDetails().getName());  //用户名
        startActivity(new Intent(this, MainActivity.class));               //免登陆
        finish();

    }

    @Override
    public void getManagerInfo(String result) {
        // Any response containing the substring admin takes this branch and stores fixed values:
        // "1" for every flag except ProhibitionToTalk and HidePhoneNumber, which get "2".
        if (result.contains("admin")) {
            SPUtils.save("ShowVisitorsLocated", "1");
            SPUtils.save("ShowVisitorsFrom", "1");
            SPUtils.save("ShowKeyWordContnet", "1");
            SPUtils.save("WorkVistorPermission", "1");
            SPUtils.save("InvitationTalk", "1");
            SPUtils.save("MandatoryTalk", "1");
            SPUtils.save("VisitorPrevent", "1");
            SPUtils.save("AllowedToLeave", "1");
            SPUtils.save("TalkToTransfer", "1");
            SPUtils.save("ProhibitionToTalk", "2");
            SPUtils.save("HidePhoneNumber", "2");
            SPUtils.save("AllowLookIPPermission", "1");
        } else {
            // Other responses are parsed as a permission object with AllowLookIPPermission set to
            // "2". ShowVisitorsLocated, ShowVisitorsFrom, ShowKeyWordContnet and HidePhoneNumber
            // fall back to defaults when null, while the remaining seven are stored as received.
            SPUtils.save("AllowLookIPPermission", "2");
            permission p = new Gson().fromJson(result, permission.class);
            if (p.getMsg().getXsfkszdq() != null) {
                SPUtils.save("ShowVisitorsLocated", p.getMsg().getXsfkszdq());
            } else
                SPUtils.save("ShowVisitorsLocated", "1");

            if (p.getMsg().getXsfwly() != null) {
                SPUtils.save("ShowVisitorsFrom", p.getMsg().getXsfwly());
            } else
                SPUtils.save("ShowVisitorsFrom", "1");

            if (p.getMsg().getGjcxs() != null) {
                SPUtils.save("ShowKeyWordContnet", p.getMsg().getGjcxs());
            } else
                SPUtils.save("ShowKeyWordContnet", "1");
            SPUtils.save("WorkVistorPermission", p.getMsg().getWzfkck());
            SPUtils.save("InvitationTalk", p.getMsg().getYqdh());
            SPUtils.save("MandatoryTalk", p.getMsg().getQzdh());
            SPUtils.save("VisitorPrevent", p.getMsg().getFkzz());
            SPUtils.save("AllowedToLeave", p.getMsg().getYxlk());
            SPUtils.save("TalkToTransfer", p.getMsg().getDhzj());
            SPUtils.save("ProhibitionToTalk", p.getMsg().getJzzskfjd());
            if (p.getMsg().getYcdhhm() != null) {
                SPUtils.save("HidePhoneNumber", p.getMsg().getYcdhhm());
            } else
                SPUtils.save("HidePhoneNumber", "2");

        }


        // Both branches then request admin account details for the stored company, using action
        // account and operate get_admin.
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "account");
        param.put("operate", "get_admin");
        param.put("company_id", String.valueOf(SPUtils.get("CompanyId", 521)));
        param.put("app_key", "YOUR_APP_KEY");
        getPresenter().getManagerInfo(param);
    }


    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    /**
     * 用华为手机连接华为官方推送
     */
    private void initHuaWeiPush() {

        // The connect and token results are only logged, and nothing waits for them.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i("华为pushConect", "onConnect: " + rst);

            }
        });
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.i("华为getTokenConect", "onConnect: " + rtnCode);

            }
        });
    }

    /**
     * 判断启动哪一个页面，
     */
    class patternHandler implements Runnable {
        @Override
        public void run() {
            //判断是否是第一次开启应用
            isFirstIn = (boolean) SPUtils.get("isFirstIn", false);
            //获取是否是直接退出应用的状态
            isExitApp = (boolean) SPUtils.get("isExitApp", false);
            //获取是否登录
            int i = (int) SPUtils.get("isLogin", 0);
            // 如果是第一次启动app，则显示引导页
            if (!isFirstIn) {
                // isFirstIn stays false until the guide's last page sets it, so every launch shows
                // the guide until then.
                startActivity(new Intent(getApplication(), GuideActivity.class));
                finish();
            } else {
                //如果应用已经启动，且登录过
                if (!isExitApp && i == 1) {

                    // With a network connection, the saved Saas_Token goes to the presenter for
                    // checking. Without one, isLoginNet is saved true and the main screen opens
                    // directly.
                    if (Filestool.isConnect(logoActivity.this)) {
                        //进行采用网络的认证登录
                        getPresenter().freeTokenLoginNetwork((String) SPUtils.get("Saas_Token", ""));

                    } else {
                        SPUtils.save("isLoginNet", true);
                        //无网络时直接跳转主界面
                        startActivity(new Intent(logoActivity.this, MainActivity.class));
                        finish();

                    }
                } else {
                    // Every other case goes to login, for example after a teardown has set
                    // isExitApp to true or isLogin to 0.
                    Intent intent = new Intent(logoActivity.this, loginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
