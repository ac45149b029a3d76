/*
 * Shows an expandable two-level file list. TYPE_ONE rows are PictureBean groups that show a name
 * and an animated arrow, and toggle the base adapter's expand or collapse when tapped. TYPE_TWO
 * rows are PictureTwo entries that show name, time, on-disk size, a 50dp thumbnail and a selection
 * indicator. Binding an entry also writes its measured byte size back into the item. Thumbnail and
 * row taps on entries are handed to the PictuerInformation listener, which decides what selection
 * or preview means.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fileType.PictureBean;
import com.example.a53kf.android53.bean.fileType.PictureTwo;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.widget.DensityUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 描述：图片扩展列表的数据部分
 */
public class PictureAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each item's type must equal one of these values, because the constructor maps only these two
     * to layouts.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    /**
     * Null until setPictuerInformation is called; entry clicks are ignored while it is null.
     */
    private PictuerInformation pictuerInformation;

    public PictureAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ONE, R.layout.layout_img_item);
        addItemType(TYPE_TWO, R.layout.layout_doc_file);
    }


    public void setPictuerInformation(PictuerInformation pictuerInformation) {

        this.pictuerInformation = pictuerInformation;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // The casts below assume TYPE_ONE items are PictureBean and TYPE_TWO items are PictureTwo;
        // any other pairing throws ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_ONE:
                helper.setText(R.id.tv_often_one, ((PictureBean) item).getFileName());
                /**箭头旋转动画在此*/
                if (((PictureBean) item).isExpanded()) {
                    // Expanded groups get arrow_in and collapsed ones arrow_out. The animation is
                    // attached again on every bind, including rebinds after expand or collapse.
                    Animation scaleAnimation_in = AnimationUtils.loadAnimation(mContext, R.anim.arrow_in);
                    helper.getView(R.id.iv_talk_often_one).setAnimation(scaleAnimation_in);
                } else {
                    Animation scaleAnimation_out = AnimationUtils.loadAnimation(mContext, R.anim.arrow_out);
                    helper.getView(R.id.iv_talk_often_one).setAnimation(scaleAnimation_out);
                }
                /**关闭和展开阶梯*/
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expanded state is read at click time, so each tap toggles the group
                        // at its current adapter position.
                        if (((PictureBean) item).isExpanded()) {
                            collapse(helper.getAdapterPosition());
                        } else {
                            expand(helper.getAdapterPosition());
                        }
                    }
                });

                break;
            case TYPE_TWO:
                helper.setText(R.id.iv_file_name, ((PictureTwo) item).getName());
                helper.setText(R.id.tv_time, ((PictureTwo) item).getTime());
                // getPath must not return null here, or the File constructor throws.
                File file = new File(((PictureTwo) item).getPath());
                if (((PictureTwo) item).isFlag()) {
                    helper.getView(R.id.iv_un_choose).setVisibility(View.GONE);
                    helper.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_un_choose).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_choose).setVisibility(View.GONE);
                }
                // If reading the size throws IOException, fileSize stays empty, so the size text
                // is blank. The setbSize call after the throwing line is then skipped.
                String fileSize = "";
                try {
                    // The formatted size is shown, while the raw byte size is stored on the item
                    // through setbSize.
                    fileSize = Filestool.getFormatSize(Filestool.getFileSize(file));
                    ((PictureTwo) item).setbSize(Filestool.getFileSize(file));
                } catch (IOException e) {
                    Log.i("---", e.toString());
                    e.printStackTrace();
                }
                helper.setText(R.id.tv_file_size, fileSize);
                ImageView cardImg = helper.getView(R.id.iv_file_head);
                // Loads the local path with a placeholder, no fade, full disk caching and a 50dp
                // square size converted to pixels.
                Glide.with(mContext)
                        .load(((PictureTwo) item).getPath())
                        .dontAnimate()
                        .placeholder(R.drawable.image_place)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(DensityUtil.dp2px(GlobalApplication.getContext(), 50), DensityUtil.dp2px(GlobalApplication.getContext(), 50))
                        .into(cardImg);
                // A thumbnail click passes the entry to PictureInformation.
                helper.setOnClickListener(R.id.iv_file_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pictuerInformation != null) {
                            pictuerInformation.PictureInformation((PictureTwo) item);
                        }
                    }
                });
                /**item的监听*/
                helper.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pictuerInformation != null) {
                            // The adapter position is read at click time. It counts group headers
                            // and every expanded entry in the flat list.
                            pictuerInformation.layoutItem((PictureTwo) item, helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    public interface PictuerInformation {
        void PictureInformation(PictureTwo pictureTwo);

        void layoutItem(PictureTwo pictureTwo, int position);
    }
}
