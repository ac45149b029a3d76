/*
 * RecyclerView adapter that shows one row per PhoneListBean: a round Glide avatar, the work name,
 * and a divider hidden on the last row. The list passed in is held by reference, not copied, so
 * edits to it need a notify call. A tap on a row hands that item's work account to the
 * OnitemOnClick set through setOnDataChanged.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.loginBean.AccoundList;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AccoundListAdapter extends RecyclerView.Adapter<AccoundListAdapter.accoundListViewHolder> {

    private List<AccoundList.ServerResponseBean.DetailsBean.PhoneListBean> mDateList;
    private Context context;
    /**
     * This is registered through setOnDataChanged and may be null. It is read at click time, so it
     * can be set after rows are bound.
     */
    private OnitemOnClick OnitemOnClick;

    public AccoundListAdapter(Context context, List<AccoundList.ServerResponseBean.DetailsBean.PhoneListBean> collects) {
        this.context = context;
        this.mDateList = collects;
    }

    public void setOnDataChanged(OnitemOnClick OnitemOnClick) {
        this.OnitemOnClick = OnitemOnClick;
    }

    @Override
    public AccoundListAdapter.accoundListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_accound_list, parent, false);
        return new AccoundListAdapter.accoundListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(accoundListViewHolder holder, final int position) {
        final AccoundList.ServerResponseBean.DetailsBean.PhoneListBean phoneListBean = mDateList.get(position);
        // Holders are reused, so both branches are needed: a holder that last showed the final row
        // would otherwise keep its divider hidden when rebound higher in the list.
        if (position == getItemCount() - 1) {
            holder.photo_list_view.setVisibility(View.GONE);
        } else {
            holder.photo_list_view.setVisibility(View.VISIBLE);
        }
        // With a null or empty URL any pending Glide load is cleared, and the view shows the
        // default head photo.
        if (phoneListBean.getHeader_url() != null && !phoneListBean.getHeader_url().equals("")) {
            // The circle-cropped result is what gets cached on disk (DiskCacheStrategy.RESULT),
            // and image_place shows until the load finishes.
            Glide.with(context)
                    .load(phoneListBean.getHeader_url())
                    .placeholder(R.drawable.image_place)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate().skipMemoryCache(false)
                    .into(holder.iv_head);

        } else {
            // Clearing matters because the holder may still carry a load started for an earlier
            // item, which could otherwise overwrite the default photo.
            Glide.clear(holder.iv_head);
            holder.iv_head.setImageResource(R.mipmap.icon_main_single_head_photo);
        }
        holder.tv_naame.setText(phoneListBean.getWork_name());
        // A new listener is set on every bind, so a click reports the item bound now, not the one
        // the holder showed before.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnitemOnClick != null) {
                    OnitemOnClick.OnClickLinerPhone(phoneListBean.getWork_account());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    public interface OnitemOnClick {
        void OnClickLinerPhone(String phoneNumber);
    }

    class accoundListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private ImageView iv_head;
        private TextView tv_naame;
        private View photo_list_view;

        public accoundListViewHolder(View itemView) {
            super(itemView);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.from_phonelogin);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_accound);
            tv_naame = (TextView) itemView.findViewById(R.id.tv_accound);
            photo_list_view = itemView.findViewById(R.id.photo_list_view);

        }
    }
}
