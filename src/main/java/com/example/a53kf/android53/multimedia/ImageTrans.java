/*
 * Builds and runs a full-screen picture viewer on a translucent Dialog. Callers chain the setters
 * and then call show. show assembles a PullCloseLayout root holding a black background, a
 * ViewPager of PicturePagerAdapter pages and an optional overlay from the ImageTransAdapter, then
 * starts the opening transition once the window is laid out. Both transitions come from
 * sourceTransform, which maps the full-window pager onto a source image view. The close path reads
 * the source of the page now shown, so the picture shrinks into the matching thumbnail. Back, a
 * page tap and a long enough downward pull all end in close, which the closing flag lets run only
 * once. A set ImageTransAdapter is told about each transition and pull step.
 */
package com.example.a53kf.android53.multimedia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.a53kf.android53.bean.chatBean.TypeMedia;
import com.example.a53kf.android53.module.Activity.VideoActivity;
import com.example.a53kf.android53.multimedia.adapter.ImageTransAdapter;
import com.example.a53kf.android53.multimedia.listener.OnPullCloseListener;
import com.example.a53kf.android53.multimedia.listener.ProgressViewGet;
import com.example.a53kf.android53.multimedia.listener.SourceImageViewGet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: ImageTrans.with(context).setImageList(urls)...show() opens a window
 * with a pager of the pictures, growing out of the source image view and shrinking back into it
 * on close. Pages whose media item is a video show a play button that opens VideoActivity. Pull
 * a picture down, press back, or tap it (unless the adapter handles the tap) to close.
 */
public class ImageTrans implements OnPullCloseListener {
    /**
     * Length in milliseconds of every open, close and spring-back animation here.
     */
    private static final long DURATION = 250;

    private final Context context;
    /**
     * One page per entry; its positions are the ones passed to the source-view and media lookups.
     */
    private List<String> imageList = new ArrayList<>();
    private List<TypeMedia> msgList;
    private SourceImageViewGet sourceImageViewGet;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private ImageLoad imageLoad;
    private ImageTransAdapter adapter;
    /**
     * Page the viewer opens on, and the only page that borrows the source view's drawable as a
     * thumbnail.
     */
    private int nowIndex;
    private ITConfig config = new ITConfig();
    private ProgressViewGet progressViewGet;

    private Dialog dialog;
    private FrameLayout root;
    private View background;
    private ViewPager viewPager;
    /**
     * Set once close begins and never cleared; it blocks a second close and stops new pulls from
     * starting.
     */
    private boolean closing;

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    /**
     * Media items parallel to the image list; "video" items get a play button.
     */
    public ImageTrans setMsgList(List<TypeMedia> msgList) {
        this.msgList = msgList;
        return this;
    }

    public ImageTrans setSourceImageView(SourceImageViewGet sourceImageViewGet) {
        this.sourceImageViewGet = sourceImageViewGet;
        return this;
    }

    /**
     * How the source view shows its picture: the crop types fill the source view, FIT_XY fits in
     * it. The open and close transitions match the source view accordingly.
     */
    public ImageTrans setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        this.imageLoad = imageLoad;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public ImageTrans setConfig(ITConfig config) {
        this.config = config;
        return this;
    }

    public ImageTrans setProgressBar(ProgressViewGet progressViewGet) {
        this.progressViewGet = progressViewGet;
        return this;
    }

    public void show() {
        // Each call builds a fresh window and view tree and overwrites root, viewPager and dialog.
        root = new PullCloseLayout(context);
        background = new View(context);
        background.setBackgroundColor(Color.BLACK);
        // The background starts invisible and startOpen fades it in.
        background.setAlpha(0);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PicturePagerAdapter());
        // Selecting the page before the pager is added makes it first appear on the opening page.
        viewPager.setCurrentItem(nowIndex);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        if (adapter != null) {
            // The overlay is added after the pager, so it draws on top of the pictures and the
            // background.
            View overlay = adapter.onCreateView(root, viewPager, dialog);
            if (overlay != null) {
                root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        dialog.setContentView(root);
        // The listener consumes both the down and up events of back, so the dialog's own back
        // handling never dismisses it without the transition; close runs on the up event only.
        dialog.setOnKeyListener((DialogInterface d, int keyCode, KeyEvent event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        });
        dialog.show();

        // The transition needs the laid-out size of the window.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so that the transition starts only on the first draw pass.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                startOpen();
                return true;
            }
        });
    }

    private void startOpen() {
        if (adapter != null) {
            adapter.onOpenTransStart();
        }
        // Places the pager over the source view without animating, then animates it back to
        // identity. Without a visible source, the pager stays full size and only the background
        // fades in.
        moveToSource(viewPager, sourceView(nowIndex));
        viewPager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION)
                .withEndAction(() -> {
                    if (adapter != null) {
                        adapter.onOpenTransEnd();
                    }
                }).start();
        background.animate().alpha(1).setDuration(DURATION).start();
    }

    /**
     * Shrinks the pictures back into the current source view (or fades them out when there is
     * none) and closes the window.
     */
    private void close() {
        // Back, tap and pull can each arrive during the animation, and this guard limits the close
        // transition and dismiss to one run.
        if (closing) {
            return;
        }
        closing = true;
        if (adapter != null) {
            adapter.onCloseTransStart();
        }
        // Uses the page now shown rather than nowIndex, so after swiping, the picture returns to
        // its own thumbnail.
        ImageView source = sourceView(viewPager.getCurrentItem());
        float[] target = sourceTransform(source);
        if (target == null) {
            viewPager.animate().alpha(0);
        } else {
            viewPager.animate().scaleX(target[0]).scaleY(target[0]).translationX(target[1]).translationY(target[2]);
        }
        // animate() returns the same animator, so the duration and end action set here apply to
        // the properties set in either branch above.
        viewPager.animate().setDuration(DURATION).withEndAction(() -> {
            if (adapter != null) {
                adapter.onCloseTransEnd();
            }
            // The dialog is dismissed only at the end of the animation, after the adapter's
            // close-end callback.
            dialog.dismiss();
        }).start();
        background.animate().alpha(0).setDuration(DURATION).start();
    }

    private ImageView sourceView(int position) {
        return sourceImageViewGet == null ? null : sourceImageViewGet.getImageView(position);
    }

    private void moveToSource(View view, ImageView source) {
        float[] transform = sourceTransform(source);
        if (transform != null) {
            view.setScaleX(transform[0]);
            view.setScaleY(transform[0]);
            view.setTranslationX(transform[1]);
            view.setTranslationY(transform[2]);
        }
    }

    /**
     * Scale and translation that put the full-window pager over the source view: {scale, dx, dy},
     * or null when the source view is not on screen.
     */
    private float[] sourceTransform(ImageView source) {
        // Also null when either view has no width yet, as before layout.
        if (source == null || !source.isShown() || source.getWidth() == 0 || root.getWidth() == 0) {
            return null;
        }
        int[] location = new int[2];
        source.getLocationOnScreen(location);
        int[] rootLocation = new int[2];
        root.getLocationOnScreen(rootLocation);
        // Example: a 1080 by 1920 root at (0, 0) and a 270 by 270 source at (100, 400) give scaleX
        // 0.25 and scaleY 0.140625; the crop types pick 0.25 and FIT_XY picks 0.140625.
        float scaleX = (float) source.getWidth() / root.getWidth();
        float scaleY = (float) source.getHeight() / root.getHeight();
        // A cropping source view is covered by the picture, a fitting one contains it.
        float scale = scaleType == ScaleType.FIT_XY ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        // The pager scales about its centre, so these offsets move its centre onto the source's
        // centre; in the example dx is 100 + 135 - 540 = -305 and dy is 400 + 135 - 960 = -425.
        float dx = location[0] - rootLocation[0] + source.getWidth() / 2f - root.getWidth() / 2f;
        float dy = location[1] - rootLocation[1] + source.getHeight() / 2f - root.getHeight() / 2f;
        return new float[]{scale, dx, dy};
    }

    @Override
    public void onPull(float distance) {
        // Example: a 480 pixel pull in a 1920 pixel window gives range 0.25 and background alpha
        // 0.75; longer pulls keep range at 1.
        float range = Math.min(1, distance / root.getHeight());
        viewPager.setTranslationY(distance);
        background.setAlpha(1 - range);
        if (adapter != null) {
            adapter.onPullRange(range);
        }
    }

    @Override
    public void onCancel() {
        // Springs the pager and background back to the open state; a pull never changes scale, so
        // only translation and alpha are restored.
        viewPager.animate().translationY(0).setDuration(DURATION).start();
        background.animate().alpha(1).setDuration(DURATION).start();
        if (adapter != null) {
            adapter.onPullCancel();
        }
    }

    @Override
    public void onClose() {
        close();
    }

    private int dp(int value) {
        // Converts dp to pixels with truncation, so 120 at density 3 gives 360.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Root layout that takes over a downward drag (steeper than it is wide) from the pager and
     * reports it as a pull to close.
     */
    private class PullCloseLayout extends FrameLayout {
        private final int touchSlop;
        private float downX, downY;
        private boolean pulling;

        PullCloseLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they stay stable while the pager's own
                    // translation changes under the finger.
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    pulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // A gesture becomes a pull only with one finger moving down past the touch
                    // slop, more vertically than horizontally. With slop 24, dx 10 and dy 30 start
                    // a pull, while dx 40 and dy 30 stay a page swipe.
                    if (!closing && ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx)) {
                        pulling = true;
                    }
                    break;
            }
            // Returning true takes the rest of the gesture from the pager, which receives a
            // cancel, and sends it to onTouchEvent.
            return pulling;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!pulling) {
                return false;
            }
            // Moving back above the start point clamps the distance to 0, so the pager never moves
            // up.
            float distance = Math.max(0, ev.getRawY() - downY);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    onPull(distance);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // In a 1920 pixel layout the close threshold below is 320 pixels.
                    pulling = false;
                    // Pulled further than a sixth of the height: close; otherwise spring back.
                    if (distance > getHeight() / 6f) {
                        onClose();
                    } else {
                        onCancel();
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * One page per picture: the picture (the source view's thumbnail until it is loaded), a
     * progress view while loading, and a play button for videos.
     */
    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setOnClickListener(v -> {
                // The ImageTransAdapter gets the tap first; close runs when there is no adapter or
                // it returns false.
                if (adapter == null || !adapter.onClick(v, position)) {
                    close();
                }
            });

            String url = imageList.get(position);
            // The source view only shows the picture the viewer was opened on.
            ImageView source = position == nowIndex ? sourceView(position) : null;
            // loadImage below is called on every page, so an ImageLoad has to be set before show;
            // isCached is only asked when noThumbWhenCached is set.
            boolean skipThumb = config.noThumbWhenCached && imageLoad.isCached(url);
            if (!skipThumb && source != null && source.getDrawable() != null) {
                image.setImageDrawable(source.getDrawable());
            }

            View progress = null;
            if (progressViewGet != null) {
                progress = progressViewGet.getProgress(context);
                // Centred and 120 dp wide.
                page.addView(progress, new FrameLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            final View progressView = progress;
            // The position-based tag pairs this load with the cancel in destroyItem.
            imageLoad.loadImage(url, new ImageLoad.LoadCallback() {
                @Override
                public void progress(float value) {
                    if (progressView != null) {
                        progressViewGet.onProgressChange(progressView, value);
                    }
                }

                @Override
                public void loadFinish(android.graphics.drawable.Drawable d) {
                    if (progressView != null) {
                        page.removeView(progressView);
                    }
                    // A null result keeps whatever is showing, which may be the thumbnail, though
                    // the progress view is removed either way.
                    if (d != null) {
                        image.setImageDrawable(d);
                    }
                }
            }, image, tag(position));

            // The media list is matched by position and may be shorter than the image list; only
            // items typed "video" that carry video data get a play button.
            if (msgList != null && position < msgList.size() && "video".equals(msgList.get(position).getMediaType())
                    && msgList.get(position).getVideo() != null) {
                TypeMedia media = msgList.get(position);
                ImageView play = new ImageView(context);
                play.setImageResource(android.R.drawable.ic_media_play);
                play.setOnClickListener(v -> {
                    Intent intent = new Intent(context, VideoActivity.class);
                    // The video object goes as JSON under "video", and its address goes separately
                    // under "videopath".
                    intent.putExtra("video", new Gson().toJson(media.getVideo()));
                    intent.putExtra("videopath", media.getVideo().getVideo_url());
                    context.startActivity(intent);
                });
                page.addView(play, new FrameLayout.LayoutParams(dp(64), dp(64), Gravity.CENTER));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels any load still running for a page that leaves the pager.
            imageLoad.cancel(imageList.get(position), tag(position));
            container.removeView((View) object);
        }

        private String tag(int position) {
            return "ImageTrans" + position;
        }
    }
}
