/*
 * RecyclerView adapter listing the account's online sessions: an icon for the login type, plus
 * detail, title and formatted login time. The state label compares each session's device ID with
 * this device's IMEI. Rows for other devices get a tappable, restyled label that reports the row
 * position through DeviceDownline. The current device's row keeps the label's layout styling and
 * ignores taps.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.setBean.deivcedInfo;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.TimeTool;

import java.util.List;



public class DevicedAdapter extends RecyclerView.Adapter<DevicedAdapter.DevicedViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<deivcedInfo.OnlineInfoBean> list;


    private DeviceDownline deviceDownline;

    public DevicedAdapter(List<deivcedInfo.OnlineInfoBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setdeviceDownline(DeviceDownline deviceDownline) {
        this.deviceDownline = deviceDownline;
    }

    @Override
    public DevicedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.deviced_info_item, parent, false);
        return new DevicedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DevicedViewHolder holder, int position) {
        // getLoginType and getDeviceID must not return null, since equals is called on them here
        // and again in the click listener.
        deivcedInfo.OnlineInfoBean dInfo = list.get(position);

        // Only the exact string "im" gets the mobile icon; any other login type shows the PC icon.
        if (dInfo.getLoginType().equals("im")) {
            holder.iv_deviced.setImageResource(R.mipmap.setting_login_mobile);
        } else {
            holder.iv_deviced.setImageResource(R.mipmap.setting_login_pc);
        }

        holder.tv_deviced_alias.setText(dInfo.getDetail());
        holder.tv_deviced_name.setText(dInfo.getTitle());
        holder.tv_deviced_loginTime.setText(TimeTool.getDetailTime(String.valueOf(dInfo.getLoginTime())));


        if (!dInfo.getDeviceID().equals(Filestool.getIMEI(GlobalApplication.getContext()))) {
            holder.tv_state.setText("下线");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_tv_deviced);
            // setTextSize(13) is in sp, the default unit.
            holder.tv_state.setTextSize(13);
            holder.tv_state.setBackground(drawable);
        } else {
            holder.tv_state.setText("本设备");
            // Restores the size and background captured from the layout in the holder. getTextSize
            // returned pixels, so the unit must be COMPLEX_UNIT_PX. Without this, a recycled
            // holder would keep the other branch's 13sp text and drawable.
            holder.tv_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.stateTextSizePx);
            holder.tv_state.setBackground(holder.stateBackground);
        }

        // The device check is repeated at click time, and the callback is null-checked then.
        // position is the value from bind time, so rows must be rebound after the list changes.
        holder.tv_state.setOnClickListener(view -> {
            if (!dInfo.getDeviceID().equals(Filestool.getIMEI(GlobalApplication.getContext())) && deviceDownline != null) {
                deviceDownline.devicedItem(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class DevicedViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_deviced;
        private TextView tv_state, tv_deviced_name, tv_deviced_alias, tv_deviced_loginTime;
        private Drawable stateBackground;
        private float stateTextSizePx;


        public DevicedViewHolder(View itemView) {
            super(itemView);
            iv_deviced = (ImageView) itemView.findViewById(R.id.iv_deviced);
            tv_deviced_name = (TextView) itemView.findViewById(R.id.tv_deviced_name);
            tv_deviced_alias = (TextView) itemView.findViewById(R.id.tv_deviced_alias);
            tv_deviced_loginTime = (TextView) itemView.findViewById(R.id.tv_deviced_loginTime);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            stateBackground = tv_state.getBackground();
            stateTextSizePx = tv_state.getTextSize();
        }
    }

    public interface DeviceDownline {
        void devicedItem(int position);
    }
}
