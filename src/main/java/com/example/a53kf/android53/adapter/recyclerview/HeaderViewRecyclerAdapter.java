/*
 * Maps list positions across three ranges in order: headers, then wrapped rows, then footers. The
 * range is encoded into each row's view type, so onCreateViewHolder can tell the ranges apart from
 * the type alone. Header and footer rows reuse the View objects that were added and are never
 * bound. Wrapped rows are created and bound by the wrapped adapter, with their position shifted
 * back by the header count.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another RecyclerView adapter and shows header views above and footer views below its
 * rows. Header and footer view types are negative, so they never clash with the wrapped ones.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw type so any adapter can be wrapped; holders are handed back to it unchecked in
     * onBindViewHolder.
     */
    private final RecyclerView.Adapter wrapped;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.wrapped = adapter;
        // Changes of the wrapped adapter redraw the whole list, whose positions are shifted.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Views are kept in add order, so a header added later shows below earlier ones.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 wrapped rows and 1 footer: positions 0 and 1 give -1 and -2,
        // positions 2 to 6 give the wrapped types of rows 0 to 4, and position 7 gives inner 5 and
        // type -1001.
        if (position < headers.size()) {
            // Headers: -1, -2, ...
            return -1 - position;
        }
        int inner = position - headers.size();
        if (inner < wrapped.getItemCount()) {
            return wrapped.getItemViewType(inner);
        }
        // Footers: -1001, -1002, ...
        return -1001 - (inner - wrapped.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the encoding: -1001 is footer 0 and -2 is header 1. Footers are tested first,
        // and header types stay above -1001 only for up to 1000 headers. The wrapped adapter's own
        // types must not be negative.
        if (viewType <= -1001) {
            // ViewHolder is abstract, hence the empty anonymous subclass around the stored view.
            return new RecyclerView.ViewHolder(footers.get(-1001 - viewType)) {
            };
        }
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(headers.get(-1 - viewType)) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headers.size();
        // Header and footer positions fall outside this range and are left as they are.
        if (inner >= 0 && inner < wrapped.getItemCount()) {
            wrapped.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + wrapped.getItemCount() + footers.size();
    }
}
