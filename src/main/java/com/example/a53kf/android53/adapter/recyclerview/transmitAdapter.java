/*
 * Shows an expandable list of departments with their staff so the user can pick a transfer target.
 * Department rows show the department name, or "未分组" when it is empty. They attach an arrow
 * animation chosen by expansion state, and a tap expands or collapses the group through the base
 * adapter. Staff rows show a Glide-loaded avatar or a default icon, the name and, except for "机器"
 * rows, a talk count. Tapping a staff row hands the item to the optional onClickTran callback. As
 * in the other list adapters, items must be ItemDepartment or ItemStaff to match their view type.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.ItemDepartment;
import com.example.a53kf.android53.bean.chatBean.ItemStaff;

import java.util.List;

public class transmitAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;

    public static final int TYPE_DEPARTMENT = 0;
    public static final int TYPE_STAFF = 1;


    /**
     * Receives the tapped staff item; while unset, staff taps are ignored.
     */
    private onClickTran onClickTran;
    public void setOnClickTran(transmitAdapter.onClickTran onClickTran) {
        this.onClickTran = onClickTran;
    }

    public transmitAdapter(Context mContext, List<MultiItemEntity> data) {
        super(data);
        this.mContext = mContext;
        addItemType(TYPE_DEPARTMENT, R.layout.item_department);
        addItemType(TYPE_STAFF, R.layout.item_staff);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_DEPARTMENT:
                // The department name must be non-null, since equals is called on it directly; an
                // empty name falls back to the ungrouped label.
                if (((ItemDepartment) item).getDepartmentName().equals("")) {
                    helper.setText(R.id.tv_department, "未分组");
                } else {
                    helper.setText(R.id.tv_department, ((ItemDepartment) item).getDepartmentName());
                }
                // The animation is only attached to the arrow view here; which one depends on the
                // group's state at bind time.
                if (((ItemDepartment) item).isExpanded()) {
                    Animation scaleAnimation_in = AnimationUtils.loadAnimation(mContext, R.anim.arrow_in);
                    helper.getView(R.id.iv_icon_fold_unfold).setAnimation(scaleAnimation_in);
                } else {
                    Animation scaleAnimation_out = AnimationUtils.loadAnimation(mContext, R.anim.arrow_out);
                    helper.getView(R.id.iv_icon_fold_unfold).setAnimation(scaleAnimation_out);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (((ItemDepartment) item).isExpanded()) {
                            // The position is read when the tap happens, not at bind time, because
                            // expanding or collapsing other groups shifts rows after this one was
                            // bound.
                            collapse(helper.getAdapterPosition());
                        } else {
                            expand(helper.getAdapterPosition());
                        }
                    }
                });
                break;

            case TYPE_STAFF:
                // The default icon is set before the branch so a recycled row never keeps the
                // previous staff member's photo.
                helper.setImageResource(R.id.iv_head_photo, R.mipmap.icon_main_single_head_photo);
                // The photo string must be non-null; an empty string keeps the default icon, any
                // other value is loaded by Glide with a placeholder and without a fade.
                if (((ItemStaff) item).getHeadPhoto().equals("")) {
                    helper.setImageResource(R.id.iv_head_photo, R.mipmap.icon_main_single_head_photo);
                } else {
                    Glide.with(mContext)
                            .load(((ItemStaff) item).getHeadPhoto())
                            .dontAnimate()
                            .placeholder(R.drawable.image_place)
                            .into((ImageView) helper.getView(R.id.iv_head_photo));
                }
                // "机器" rows hide the counter views and skip setting the count.
                helper.setText(R.id.tv_staff_name, ((ItemStaff) item).getName());
                if (((ItemStaff) item).getType().equals("机器")){
                    helper.getView(R.id.talk_num).setVisibility(View.GONE);
                    helper.getView(R.id.talk).setVisibility(View.GONE);
                }else {
                    // Visibility is restored explicitly because this holder may have been hidden
                    // earlier while bound to a "机器" row.
                    helper.getView(R.id.talk_num).setVisibility(View.VISIBLE);
                    helper.getView(R.id.talk).setVisibility(View.VISIBLE);
                    helper.setText(R.id.talk_num, ((ItemStaff) item).getTalkNum());
                }
                helper.itemView.setOnClickListener(v->{
                    if (onClickTran!=null){
                        // The whole item is passed, so the receiver can read any staff field it
                        // needs.
                        onClickTran.click(item);
                    }
                });
                break;
        }
    }
    /**
     * Implemented by the transfer screen to act on the chosen staff entry.
     */
    public interface onClickTran{
        void click(MultiItemEntity item);
    }
}
