/*
 * Binds abnormal-IP entries to rows, showing the ip and area, a state icon, and details that
 * depend on the state string. The divider under the last row is hidden. Row taps go to an optional
 * abnormalIPClick listener, except for state "3" entries, which ignore taps.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.setBean.abnormalBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class abnormalAdapter extends BaseQuickAdapter<abnormalBean.ListBean, BaseViewHolder> {
    private abnormalIPClick errClick;

    public abnormalAdapter(int layoutResId, @Nullable List<abnormalBean.ListBean> data) {
        super(layoutResId, data);
    }

    public void setNormalIpClick(abnormalIPClick OnitemOnClick) {
        this.errClick = OnitemOnClick;
    }


    @Override
    protected void convert(BaseViewHolder helper, abnormalBean.ListBean item) {
        helper.setText(R.id.tv_ip_ip, item.getIp());
        helper.setText(R.id.tv_ip_area, item.getArea());
        // The switch calls equals on the state, so a null state throws NullPointerException.
        // States "1" and "2" give the same result: a warning icon, hidden details and a visible
        // back arrow.
        switch (item.getState()) {
            case "1":
                helper.setImageResource(R.id.iv_error_state, R.mipmap.ip_iv_warning_img);
                helper.getView(R.id.ip_allow_name).setVisibility(View.GONE);
                helper.getView(R.id.ip_failure_time).setVisibility(View.GONE);
                helper.getView(R.id.iv_ip_back).setVisibility(View.VISIBLE);
                break;
            case "2":
                helper.getView(R.id.iv_ip_back).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.iv_error_state, R.mipmap.ip_iv_warning_img);
                helper.getView(R.id.ip_allow_name).setVisibility(View.GONE);
                helper.getView(R.id.ip_failure_time).setVisibility(View.GONE);
                break;
            case "3":
                helper.setImageResource(R.id.iv_error_state, R.mipmap.iv_ip_allowed_img);
                helper.getView(R.id.ip_failure_time).setVisibility(View.VISIBLE);
                helper.getView(R.id.ip_allow_name).setVisibility(View.VISIBLE);
                helper.setText(R.id.ip_allow_name, "授权人: " + item.getAuthorizer());
                // SimpleDateFormat formats in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // invalidTime is read as epoch milliseconds, so "86400000" prints 1970/01/02
                // 00:00:00 in UTC, shifted by the local offset. A non-numeric or null value throws
                // NumberFormatException.
                String time = sdf.format(Long.parseLong(item.getInvalidTime()));
                helper.setText(R.id.ip_failure_time, time + " 失效");
                helper.getView(R.id.iv_ip_back).setVisibility(View.GONE);
                break;
            case "4":
                helper.setImageResource(R.id.iv_error_state, R.mipmap.ip_have_black_img);
                helper.getView(R.id.ip_allow_name).setVisibility(View.GONE);
                helper.getView(R.id.ip_failure_time).setVisibility(View.GONE);
                helper.getView(R.id.iv_ip_back).setVisibility(View.VISIBLE);
                break;
            // Unknown states hide the details and show the back arrow but set no state icon.
            default:
                helper.getView(R.id.ip_allow_name).setVisibility(View.GONE);
                helper.getView(R.id.ip_failure_time).setVisibility(View.GONE);
                helper.getView(R.id.iv_ip_back).setVisibility(View.VISIBLE);
                break;
        }
        // With 3 items, only position 2 hides err_ip_xian.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.getView(R.id.err_ip_xian).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.err_ip_xian).setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.rl_err_ip).setOnClickListener(v -> {
            if (errClick != null) {
                // State "3" entries show the authorizer and expiry time and have no back arrow,
                // and taps on them are dropped here.
                if (!item.getState().equals("3")) {
                    errClick.ClickIpItem(item);
                }

            }
        });
    }

    public interface abnormalIPClick {
        void ClickIpItem(abnormalBean.ListBean item);
    }
}
