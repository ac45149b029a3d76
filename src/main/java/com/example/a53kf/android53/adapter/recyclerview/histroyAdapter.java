/*
 * Adapts the caller's list of talks to rows and always adds one extra row at the end as the paging
 * footer, so n talks give n + 1 rows and position n is the footer. Talk rows reuse talkAdapter's
 * row layout and binding, with the unread badge hidden, and a tap reports the entity and its row
 * position to the listener. The footer's spinner and text follow loadState, which the screen
 * changes through setLoadState as pages load.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;

import java.util.List;

/**
 * Past conversations (HistroyActivity) with a footer row that shows the paging state set by
 * setLoadState: 1 loading, 2 page loaded, 3 nothing more to load.
 */
public class histroyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<TalkFriendEntity> list;
    /**
     * Starts at 2, so the footer first reads as ready to load more.
     */
    private int loadState = 2;
    private OnTalkClickItem onTalkClickItem;

    /**
     * The caller's list is kept, not copied, so rows it adds show after setLoadState or a notify.
     */
    public histroyAdapter(Context context, List<TalkFriendEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    public void SetOnTalkClickItem(OnTalkClickItem onTalkClickItem) {
        this.onTalkClickItem = onTalkClickItem;
    }

    /**
     * Redraws every row, so the footer shows the new state and any rows the caller appended to the
     * shared list also appear.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 talks, positions 0 to 19 are talks and 20 is the footer.
        return position == list.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_footer, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.talk_message_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        if (getItemViewType(position) == TYPE_FOOTER) {
            ProgressBar progress = (ProgressBar) row.findViewById(R.id.pb_history_loading);
            TextView text = (TextView) row.findViewById(R.id.tv_history_loading);
            // The footer stays hidden until the first page has filled the list.
            row.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            // Any state other than 1 or 3, including the initial 2, shows the pull-up prompt
            // without the spinner.
            switch (loadState) {
                case 1:
                    progress.setVisibility(View.VISIBLE);
                    text.setText("正在加载...");
                    break;
                case 3:
                    progress.setVisibility(View.GONE);
                    text.setText("没有更多了");
                    break;
                default:
                    progress.setVisibility(View.GONE);
                    text.setText("上拉加载更多");
                    break;
            }
            return;
        }
        TalkFriendEntity item = list.get(position);
        talkAdapter.bindRow(row, item);
        // The shared row layout carries an unread badge; on every history row it is hidden.
        row.findViewById(R.id.tv_talk_unread).setVisibility(View.GONE);
        row.setOnClickListener(v -> {
            if (onTalkClickItem != null) {
                // The position is read when the row is tapped, not when it was bound; with no
                // header rows it equals the index in the list.
                onTalkClickItem.MenuResult(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    public interface OnTalkClickItem {
        void MenuResult(TalkFriendEntity clickEntity, int position);
    }
}
