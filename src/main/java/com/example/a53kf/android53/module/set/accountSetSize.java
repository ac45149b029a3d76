/*
 * Lets the user pick one of three font sizes, 14, 16 or 18, on a three-step seek bar, previews it
 * on three sample labels and saves it under "Setting_FontSize" at once. The chosen label ("小",
 * "标准", "大") is returned to the caller with result code TEXT_SIZE when leaving by the toolbar home
 * button or the back key.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.util.SPUtils;
import com.jaygoo.widget.RangeSeekBar;

import java.text.DecimalFormat;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/*
* 字体大小
* */
public class accountSetSize extends BaseActivity {
    private TextView right_one, left_one, left_two;
    private ImageView font_headimg;
    private Toolbar toolbar;
    private RangeSeekBar seekbar;
    /**
     * Pattern "0" rounds the float bar position to a whole number, e.g. 1.0 becomes "1" and maps
     * to index 1.
     */
    private DecimalFormat df = new DecimalFormat("0");
    /**
     * Used as a result code, not a request code; accountSetSizeStart compares resultCode against
     * it.
     */
    public static final int TEXT_SIZE = 2;
    private long textSize;
    /**
     * Stays null until the user moves the bar, so leaving without a change returns a null
     * "SizeKind" extra, which the caller ignores.
     */
    private String textKind;


    @Override
    protected int getLayoutId() {
        return R.layout.account_set_size;
    }

    @Override
    protected BasePresneter createPresenter() {
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar =  findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("字体大小");
        initToolbar(toolbar,null,true);//toolbar标题

        seekbar = findViewById(R.id.seekbar);
        right_one = findViewById(R.id.right_size);
        left_one = findViewById(R.id.left_text_one);
        left_two = findViewById(R.id.left_text_two);
        font_headimg = findViewById(R.id.font_headimg);
    }

    @Override
    protected void initData() {
        // The avatar is loaded only when a URL was saved, cropped to a circle with a placeholder
        // while loading.
        String userHeader = (String) SPUtils.get("headerUrl","");
        if (!userHeader.isEmpty()&&!userHeader.equals("")) {
            Glide.with(this).load(userHeader)
                .bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.drawable.image_place)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate()
                .skipMemoryCache(false)
                .into(font_headimg);
        }
        // Defaults to 16 when nothing is stored.
        textSize = (int) SPUtils.get("Setting_FontSize",16);
        // Maps 14 to position 0, 16 to 1 and 18 to 2; any other stored value leaves the bar where
        // the layout put it.
        SetSeekBarValue();
        // setText also saves, so opening the screen with nothing stored writes the default 16.
        setText((int) textSize);

    }

    private void SetSeekBarValue() {
         if (textSize ==16){
             seekbar.setValue(1);
         }
        if (textSize ==14){
            seekbar.setValue(0);
        }
        if (textSize ==18){
            seekbar.setValue(2);
        }
    }


    @Override
    protected void initLister() {
        seekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser) {
                    // Only user drags are handled, so setValue in SetSeekBarValue does not
                    // re-save; e.g. min 1.6 formats to "2" and selects 18 with "大", while indices
                    // outside 0 to 2 change nothing.
                    int size = Integer.parseInt(df.format(min));
                    if(size == 0){
                        setText(14);
                        textKind = "小";
                    }else if(size == 1){
                        setText(16);
                        textKind = "标准";
                    }else if(size == 2){
                        setText(18);
                        textKind = "大";
                    }
                }
            }
        });
    }

    private void setText(int size) {
        // Sizes go through TextView.setTextSize(float), which treats them as sp.
        right_one.setTextSize(size);
        left_one.setTextSize(size);
        left_two.setTextSize(size);
        //保存本地
        SPUtils.save("Setting_FontSize", size);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                // Same result as the back key below, so both exits report the label.
                intent.putExtra("SizeKind", textKind);
                setResult(TEXT_SIZE, intent);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("SizeKind", textKind);
            setResult(TEXT_SIZE, intent);
            // Closed through AppManager rather than finish(); any other key returns false and is
            // left unhandled here.
            AppManager.getAppManager().finishActivity(this);
            result = true;
        }
        return result;
    }
}
