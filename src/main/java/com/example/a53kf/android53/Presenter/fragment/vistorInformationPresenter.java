/*
 * Loads and saves a visitor's profile details through vistorInformationContract and reports the
 * outcome to the attached vistorInformationView or by toast. Loading forwards the parsed
 * VIPInformation to the view only when its success flag is "Y". Any other flag, or a transport
 * error, calls the view's error(). Saving sends six fields and then reads a "code" field from the
 * JSON reply. On "200" it renames the locally stored conversation whose visitor ID matches the
 * "chat_id" preference and posts a changeName event; every other code only shows a toast.
 */
package com.example.a53kf.android53.Presenter.fragment;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.VIPInformation;
import com.example.a53kf.android53.bean.eventbus.changeName;
import com.example.a53kf.android53.contract.fragment.vistorInformationContract;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.vistorInformationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import android.widget.Toast;

public class vistorInformationPresenter extends BasePresneter<vistorInformationView> {

    /**
     * One contract instance per presenter, shared by the load and save requests.
     */
    private vistorInformationContract contract = new vistorInformationContract();

    public void getVistorInformation() {
        contract.getvistorInformation(new BaseNetworkResult<VIPInformation>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Skips the view call when getContract() returns null, so a reply arriving after
                // the view is gone does nothing.
                if (getContract() != null) {
                    getContract().error();
                }
            }

            @Override
            public void Successful(VIPInformation vipInformation) {
                if (getContract() != null) {
                    // getSuccess() must be non-null here. Only the exact string "Y" counts as
                    // success, so "N" or "y" both go to error().
                    if (vipInformation.getSuccess().equals("Y")) {
                        getContract().getvistorInformationResult(vipInformation);
                    } else {
                        getContract().error();
                    }
                }
            }
        });
    }

    public void setVistorInformation(String name, String qq, String weixin, String tel, String email, String remark) {
        contract.setvistorInformation(name, qq, weixin, tel, email, remark, new BaseNetworkResult<String>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                ToastUtils.makeText(GlobalApplication.getContext(), "修改信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Successful(String vipInformation) {
                JsonParser parser = new JsonParser();  //创建JsonParser
                // The reply must be a JSON object with a "code" member. getAsString turns either a
                // numeric 200 or a string "200" into "200" for the comparisons below.
                JsonObject json = parser.parse(vipInformation).getAsJsonObject();
                String code = json.get("code").getAsString();
                if (code.equals("200")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "访客信息修改成功", Toast.LENGTH_SHORT).show();
                    // Looks up the stored conversation whose VisitorID equals the "chat_id"
                    // preference, or "" if that preference is unset. greenDAO's unique() returns
                    // null when no row matches and throws when more than one does.
                    CreatTalkBean SCARD = DaoManager.instance(GlobalApplication.getContext()).getDaoSession()
                            .getCreatTalkBeanDao().queryBuilder()
                            .where(CreatTalkBeanDao.Properties.VisitorID.eq(SPUtils.get("chat_id", (""))))
                            .unique();
                    // 同步更新本地会话中的访客名称
                    if (SCARD != null) {
                        SCARD.setVisitorName(name);
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(SCARD);
                    }
                    // Posted even when no local row matched, so listeners learn the new name
                    // regardless of the local database.
                    EventBus.getDefault().post(new changeName(name));
                } else if (code.equals("403")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "数据库操作失败", Toast.LENGTH_SHORT).show();
                } else if (code.equals("4031")) {
                    // The codes are compared with equals, so "4031" reaches its own branch and is
                    // not taken by the "403" check above.
                    ToastUtils.makeText(GlobalApplication.getContext(), "手机号码输入错误", Toast.LENGTH_SHORT).show();
                } else if (code.equals("4032")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "邮箱格式输入错误", Toast.LENGTH_SHORT).show();
                } else if (code.equals("4033")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "qq格式输入错误", Toast.LENGTH_SHORT).show();
                } else if (code.equals("4034")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "微信格式输入错误", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), "fanke ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
