/*
 * Shows access details for the visitor whose id is stored under "chat_id". lazyLoadData asks the
 * presenter to fetch them by that id, and the result is written to six TextViews in
 * informationByinternet. When the presenter calls error(), a second request is made through
 * getaccessInformation; getResult fills the same views from a CreatTalkBean. Both fill paths hide
 * the keyword when "ShowKeyWordContnet" is "2". Tapping the entry page opens it in
 * WebViewActivity.
 */
package com.example.a53kf.android53.module.frament;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.a53kf.android53.Presenter.fragment.accessInformationPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseFragment;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.gInfomation;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.view.fragment.accessInformationView;



public class accessInformation extends BaseFragment<accessInformationView, accessInformationPresenter>implements accessInformationView{
    private TextView tv_vistor_ip;
    private TextView tv_vistor_num;
    private TextView tv_vistor_place;
    private TextView tv_vistor_in;
    private TextView tv_vistor_crux;
    private TextView tv_vistor_from;


    @Override
    protected accessInformationPresenter createPresenter() {
        return new accessInformationPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_accessinformation;
    }

    @Override
    protected void lazyLoadData() {
        // String.valueOf turns whatever is stored into text; an unset key gives the empty default.
        String visitor_id = String.valueOf(SPUtils.get("chat_id", ""));
        getPresenter().getinformationByInternet(visitor_id);
    }

    @Override
    public void initView(View view) {

        tv_vistor_num = (TextView) view.findViewById(R.id.tv_vistor_num);
        tv_vistor_place =(TextView) view.findViewById(R.id.tv_vistor_place);
        tv_vistor_in = (TextView) view.findViewById(R.id.tv_vistor_in);
        tv_vistor_ip = (TextView) view.findViewById(R.id.tv_vistor_ip);
        tv_vistor_crux = (TextView) view.findViewById(R.id.tv_vistor_crux);
        tv_vistor_from = (TextView) view.findViewById(R.id.tv_vistor_from);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        tv_vistor_in.setOnClickListener(view -> {
            // The page opens only when the entry-page text is non-empty. The displayed
            // CharSequence is passed under "intent_url".
            if (!tv_vistor_in.getText().equals("")) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("intent_url", tv_vistor_in.getText());
                startActivity(intent);
            }
        });
    }


    @Override
    public void error() {
        getPresenter().getaccessInformation();
    }

    @Override
    public void informationByinternet(gInfomation str) {
        // The visitor number shown here comes from the stored chat_id rather than from the
        // response object.
        tv_vistor_num.setText(String.valueOf(SPUtils.get("chat_id", "")));
        tv_vistor_in.setText(str.getTalkPage());
        tv_vistor_ip.setText(str.getVisitorIP());
        tv_vistor_place.setText(str.getArea());
        tv_vistor_from.setText(str.getSource());
        if (((String) SPUtils.get("ShowKeyWordContnet","")).equals("2")){
            tv_vistor_crux.setTextColor(Color.parseColor("#cccccc"));
            tv_vistor_crux.setText("无查看权限");
        }else {
            tv_vistor_crux.setText(str.getKeyword());
        }
    }

    @Override
    public void getResult(CreatTalkBean creatTalkBean) {
        // Unlike informationByinternet, this path takes the visitor number from the bean itself.
        tv_vistor_num.setText(creatTalkBean.getVisitorID());
        tv_vistor_in.setText(creatTalkBean.getTalkPage());
        tv_vistor_ip.setText(creatTalkBean.getVisitorIP());
        tv_vistor_place.setText(creatTalkBean.getArea());
        tv_vistor_from.setText(creatTalkBean.getSource());
        if (((String) SPUtils.get("ShowKeyWordContnet","")).equals("2")){
            tv_vistor_crux.setTextColor(Color.parseColor("#cccccc"));
            tv_vistor_crux.setText("无查看权限");
        }else {
            tv_vistor_crux.setText(creatTalkBean.getKeyword());
        }

    }

}
