/*
 * Shows picked image paths as thumbnails, followed by an add tile that opens the system image
 * picker after storage permission is granted. getItemCount and getItemViewType place the add tile
 * after the images until exactly four are held. addMoreItem appends a path and redraws. The picker
 * result goes to the hosting Activity under IMAGE_SELECT, not to this adapter.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

public class TicklingAdapter extends RecyclerView.Adapter {

    private static final int ITEM_SHOW_VIEW_HOLDER = 1;
    private static final int ITEM_ADD_VIEW_HOLDER = 2;
    private Activity mActivity;

    /**
     * Request code passed to startActivityForResult. The Activity's result handler has to compare
     * against this same value.
     */
    public static final int IMAGE_SELECT = 1;
    private final LayoutInflater inflater;
    /**
     * Image paths in display order. This is the same list object the caller passed in.
     */
    private ArrayList<String> imageLocal;
    private Context mContext;

    public TicklingAdapter(ArrayList<String> mList, Context mContext, Activity mActivity) {
        imageLocal = mList;
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_SHOW_VIEW_HOLDER ?
                new ShowViewHolder(inflater.inflate(R.layout.layout_item_tickling_show, parent, false)) :
                new AddViewHolder(inflater.inflate(R.layout.layout_item_add_tickling, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShowViewHolder) {
            String mPath = imageLocal.get(position);
            Glide.with(mContext).load(mPath).centerCrop().
                    placeholder(R.drawable.image_place).into(((ShowViewHolder) holder).imageview);
        } else if (holder instanceof AddViewHolder) {
            // Hides the add tile once four or more paths are held.
            if (imageLocal.size() >= 4) {
                ((AddViewHolder) holder).imageview2.setVisibility(View.GONE);

            }
            ((AddViewHolder) holder).imageview2.setOnClickListener((View v) -> selectImage((Activity) mContext, IMAGE_SELECT));
        }
    }

    /**
     * Requests both storage permissions through RxPermissions bound to mActivity. The callback
     * receives true only when both are granted; it then opens ACTION_PICK on external images, so
     * the result returns to context with RequestNum. The click passes mContext cast to Activity,
     * so the adapter must be built with an Activity context.
     */
    private void selectImage(Activity context, int RequestNum) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent();
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        context.startActivityForResult(intent, RequestNum);
                    } else {
                        // Any denial shows a short toast asking the user to enable the permission
                        // in settings. Nothing is picked.
                        ToastUtils.makeText(mContext, "权限被拒绝,请在设置里面开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Four images fill the list exactly; with fewer than four, one extra slot is the add tile. For
     * example, 2 paths give 3 items (positions 0–1 are images and 2 is the add tile), while 4
     * paths give 4 items and no add tile.
     */
    @Override
    public int getItemCount() {
        return imageLocal.size() == 4 ? imageLocal.size() : imageLocal.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the last position only while the count is not exactly 4. With 5 or more
        // paths, the last position is an add tile again, but onBindViewHolder hides it.
        return imageLocal.size() != 4 && position + 1 == getItemCount() ? ITEM_ADD_VIEW_HOLDER : ITEM_SHOW_VIEW_HOLDER;
    }

    class ShowViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview;

        public ShowViewHolder(View itemView) {
            super(itemView);
            imageview = (ImageView) itemView.findViewById(R.id.item_show_image);

        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview2;

        public AddViewHolder(View itemView) {
            super(itemView);
            imageview2 = (ImageView) itemView.findViewById(R.id.tickling_iv);
        }
    }

    /**
     * Appends without checking the four-image limit. listSize() reports the current count for that
     * check.
     */
    public void addMoreItem(String newDatas) {
        imageLocal.add(newDatas);
        notifyDataSetChanged();
    }

    public int listSize() {
        int size = imageLocal.size();
        return size;
    }


}
