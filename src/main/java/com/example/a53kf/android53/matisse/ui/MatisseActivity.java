/*
 * Reads its settings from the shared SelectionSpec rather than from the Intent. onCreate applies
 * the theme, builds the toolbar, apply button and grid, then queries the media store on an IO
 * thread and fills mItems on the main thread. Each cell click goes through toggle, which checks
 * the limit, media-kind exclusivity and filters before changing mSelected, then redraws the grid
 * and the apply button. Applying returns two parallel lists in pick order: content uris and file
 * paths, the latter read by Matisse.obtainPathResult.
 */
package com.example.a53kf.android53.matisse.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.matisse.MimeType;
import com.example.a53kf.android53.matisse.filter.Filter;
import com.example.a53kf.android53.matisse.internal.entity.IncapableCause;
import com.example.a53kf.android53.matisse.internal.entity.Item;
import com.example.a53kf.android53.matisse.internal.entity.SelectionSpec;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picker screen: lists the device's images and videos (newest first) in a grid, lets the user pick
 * up to maxSelectable of them and returns their content uris and file paths.
 */
public class MatisseActivity extends AppCompatActivity {
    /**
     * Result keys: uris go under the first key, paths under the second.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * The column order is fixed because queryMedia reads the columns by index 0 to 4.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.DATA};

    /**
     * Taken from the shared singleton in onCreate, so it reflects whatever the last
     * SelectionCreator configured.
     */
    private SelectionSpec mSpec;
    /**
     * Filled once, in query order, when loading finishes. The adapter reads positions from this
     * list.
     */
    private final List<Item> mItems = new ArrayList<>();
    /**
     * Picked items in pick order.
     */
    private final List<Item> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private Button mApply;
    /**
     * Kept so onDestroy can cancel a load still in progress, preventing a late result from
     * touching a destroyed activity.
     */
    private Disposable mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        // setTheme must come before super.onCreate and setContentView to affect the views. A value
        // of 0 keeps the manifest theme.
        if (mSpec.themeId != 0) {
            setTheme(mSpec.themeId);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matisse_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("图片和视频");
        // 0 means no icon was configured, so the toolbar keeps its default navigation icon.
        if (mSpec.topleftImg != 0) {
            toolbar.setNavigationIcon(mSpec.topleftImg);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mApply = (Button) findViewById(R.id.matisse_apply);
        mApply.setOnClickListener(v -> returnSelection());
        // Nothing is picked yet, so the button starts disabled with its plain label.
        updateApply();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.matisse_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, mSpec.spanCount));
        mAdapter = new MediaAdapter();
        recyclerView.setAdapter(mAdapter);

        // queryMedia runs on an IO thread; results arrive on the main thread, the only thread that
        // touches mItems and the adapter. On error a toast is shown and the grid stays empty.
        mLoading = Observable.fromCallable(this::queryMedia)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    mItems.addAll(items);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(this, "加载图片和视频失败", Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    protected void onDestroy() {
        // mLoading is always assigned in onCreate, so it is non-null here. Disposing drops a
        // pending delivery.
        mLoading.dispose();
        super.onDestroy();
    }

    /**
     * Images and videos of external storage whose MIME type is one of the offered types.
     */
    private List<Item> queryMedia() {
        List<Item> items = new ArrayList<>();
        // Queries the Files table for rows whose media type is image or video, newest first by
        // DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor gives an empty grid, with no error toast.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(1);
                // Rows are also kept only when their exact MIME type was offered. For example, a
                // JPEG is dropped when the set holds only GIF.
                if (isOffered(mimeType)) {
                    items.add(new Item(cursor.getLong(0), mimeType, cursor.getLong(2), cursor.getLong(3), cursor.getString(4)));
                }
            }
        } finally {
            // The finally block closes the cursor even if building an Item throws.
            cursor.close();
        }
        return items;
    }

    private boolean isOffered(String mimeType) {
        // Compares exact MIME names. mimeTypeSet is set by choose and must be non-null. A null row
        // type never matches.
        for (MimeType type : mSpec.mimeTypeSet) {
            if (type.toString().equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(Item item) {
        // A successful remove means the item was already picked, so the tap deselects it and skips
        // every check. Removing shifts later order numbers: with picks A, B, C, removing A makes B
        // show 1 and C show 2, which is why all cells are redrawn.
        if (mSelected.remove(item)) {
            mAdapter.notifyDataSetChanged();
            updateApply();
            return;
        }
        // The limit is checked before media kind or filters, so a full selection refuses any new
        // pick outright.
        if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every selected item shares one media kind, so the first one stands for all of them.
        if (mSpec.mediaTypeExclusive && !mSelected.isEmpty() && mSelected.get(0).isVideo() != item.isVideo()) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // Filters are checked in order; the first cause found is shown and the item is not added.
        for (Filter filter : mSpec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mSelected.add(item);
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        mApply.setEnabled(!mSelected.isEmpty());
        // For example, 2 picked with a maximum of 9 shows "确定(2/9)".
        mApply.setText(mSelected.isEmpty() ? "确定" : "确定(" + mSelected.size() + "/" + mSpec.maxSelectable + ")");
    }

    private void returnSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        // Both lists are built in pick order, so index i in each refers to the same file.
        for (Item item : mSelected) {
            uris.add(item.getContentUri());
            paths.add(item.path);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        // RESULT_OK is set only here. Leaving with back gives the caller the default canceled
        // result.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Square grid cells: thumbnail, pick mark (order number when countable) and video length.
     */
    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        /**
         * One placeholder is shared by every cell.
         */
        private final ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matisse_media_grid_item, parent, false);
            // Makes cells square by height: screen width divided by columns, e.g. 1080 / 3 = 360
            // px. Binding reuses this height as the thumbnail size.
            view.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / mSpec.spanCount;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Item item = mItems.get(position);
            int size = holder.itemView.getLayoutParams().height;
            if (item.isGif()) {
                // GIFs take the engine's GIF thumbnail path; everything else takes the plain one.
                mSpec.imageEngine.loadGifThumbnail(MatisseActivity.this, size, placeholder, holder.thumbnail, item.getContentUri());
            } else {
                mSpec.imageEngine.loadThumbnail(MatisseActivity.this, size, placeholder, holder.thumbnail, item.getContentUri());
            }
            if (item.isVideo()) {
                // Converts milliseconds to mm:ss. For example, 125,000 ms gives 125 s and "02:05".
                // Minutes are not capped: 3,700 s gives "61:40".
                long seconds = item.duration / 1000;
                holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                holder.duration.setVisibility(View.VISIBLE);
            } else {
                holder.duration.setVisibility(View.GONE);
            }
            // The position in mSelected gives the pick order, so the second pick shows 2 when
            // countable.
            int index = mSelected.indexOf(item);
            // A fresh mark is built on every bind, blue when picked and dim when not.
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setStroke(3, Color.WHITE);
            if (index >= 0) {
                mark.setColor(0xFF1798FC);
                holder.check.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
            } else {
                mark.setColor(0x55000000);
                holder.check.setText("");
            }
            holder.check.setBackgroundDrawable(mark);
            // The listener captures this cell's item; rebinding replaces it, so a recycled cell
            // toggles its current item.
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final TextView check;
            final TextView duration;

            Holder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.media_thumbnail);
                check = (TextView) itemView.findViewById(R.id.check_view);
                duration = (TextView) itemView.findViewById(R.id.video_duration);
            }
        }
    }
}
