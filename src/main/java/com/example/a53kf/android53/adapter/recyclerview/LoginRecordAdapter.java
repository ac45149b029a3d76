/*
 * Renders a sectioned login-record list. Each section header shows a date, with "(今天)" added when
 * it matches today's date as formatted by TimeTool. Each row shows the record's nickname, account,
 * login time with a login or login-request label, blacklist marker and round avatar. The
 * black-state button hands the row's ListBean to the itemClickIsBlack callback. Nothing here
 * changes the blacklist state itself, so the caller must update the data and refresh the list.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.setBean.LoginRecordData;
import com.example.a53kf.android53.bean.setBean.LoginRecordServices;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.TimeTool;

import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 描述：登录记录列表的adapter
 */
public class LoginRecordAdapter extends BaseSectionQuickAdapter<LoginRecordData, BaseViewHolder> {
    /**
     * Null until setItemClickBack is called; black-state clicks are ignored while it is null.
     */
    private itemClickIsBlack itemClickIsBlack;

    /**
     * Rows are inflated from layoutResId and section headers from sectionHeadResId.
     */
    public LoginRecordAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setItemClickBack(com.example.a53kf.android53.adapter.recyclerview.LoginRecordAdapter.itemClickIsBlack itemClickIsBlack) {
        this.itemClickIsBlack = itemClickIsBlack;
    }


    @Override
    protected void convert(BaseViewHolder helper, final LoginRecordData item) {
        // Only non-header items reach convert, and they carry their record in item.t.
        final LoginRecordServices.ListBean listBean = item.t;
        helper.setText(R.id.tv_session_name, listBean.getNickname());
        helper.setText(R.id.tv_account, listBean.getAccount());
        if (listBean.getLoginTime() != null) {
            // For example, state "1" gives "<time> 登录"; state "4" only counts as a login when type
            // is also "1". Any other state gets "申请登录".
            if (isApplyLogin(listBean.getState(), listBean.isBlack(), listBean.getType())) {
                helper.setText(R.id.tv_time, TimeTool.getDetailTime(listBean.getLoginTime()) + " " + "登录");
            } else {
                helper.setText(R.id.tv_time, TimeTool.getDetailTime(listBean.getLoginTime()) + " " + "申请登录");
            }
        } else {
            // Rows are recycled, so the time is cleared here; otherwise a row could keep a
            // previous record's time.
            helper.setText(R.id.tv_time, "");
        }
        // Overrides the nickname set above with a "(已拉黑)" suffix. Both branches set the icon, so a
        // recycled view never keeps the wrong one.
        if (listBean.isIsBlack()) {
            helper.setText(R.id.tv_session_name, listBean.getNickname() + "  " + "(已拉黑)");
            ((ImageView) helper.getView(R.id.bt_black_state)).setImageResource(R.mipmap.img_button_cancleblack);
        } else {
            ((ImageView) helper.getView(R.id.bt_black_state)).setImageResource(R.mipmap.img_button_black);
        }
        // Rebound on every bind, so the listener always reports the listBean of the row currently
        // shown.
        helper.getView(R.id.bt_black_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickIsBlack != null) {
                    itemClickIsBlack.ClickItem(listBean);
                }
            }
        });
        ImageView header = helper.getView(R.id.iv_head_photo_login);
        // getHeadUrl must not return null here. A non-empty URL is loaded through Glide with a
        // circular crop.
        if (!listBean.getHeadUrl().isEmpty() && !listBean.getHeadUrl().equals("")) {
            Glide.with(GlobalApplication.getContext())
                    .load(listBean.getHeadUrl())
                    .bitmapTransform(new CropCircleTransformation(GlobalApplication.getContext()))
                    .into(header);
        } else {
            // Cancels any pending load into this recycled view, so an older request cannot replace
            // the placeholder afterwards.
            Glide.clear(header);
            header.setImageResource(R.drawable.image_place);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LoginRecordData item) {
        // Today is derived from the current millis passed as a string to TimeTool.getdataTime. The
        // "(今天)" suffix appears only when the header uses that same date format.
        if (item.header.equals(TimeTool.getdataTime(String.valueOf(Calendar.getInstance().getTimeInMillis())))) {
            helper.setText(R.id.tv_time, item.header + "  " + "(今天)");
        } else {
            helper.setText(R.id.tv_time, item.header);
        }
    }

    public interface itemClickIsBlack {
        void ClickItem(LoginRecordServices.ListBean listBean);
    }

    /**
     * Both state and type must be non-null. The result is true for state "1", or for state "4"
     * with type "1" when AppUtils.isEmpty(isblack) is false.
     */
    private boolean isApplyLogin(String state, boolean isblack, String type) {
        return state.equals("1") || (state.equals("4") && !AppUtils.isEmpty(isblack) && type.equals("1"));
    }
}
