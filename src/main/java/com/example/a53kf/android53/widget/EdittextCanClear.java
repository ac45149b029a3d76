/*
 * An EditText that shows its right-hand compound drawable as a clear icon only while it has focus
 * and holds text, and clears the text when that icon area is tapped. The setCompoundDrawables
 * override remembers the first non-null right drawable, so setEditTextDrawable can drop it from
 * the view and later restore it; focus changes and every text change re-run that check.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 描述：获得焦点且有内容时显示右侧清除图标，点击图标清空文本
 */

public class EdittextCanClear extends EditText{
    private Rect rBounds;
    private Drawable dRight;
    private Drawable dLeft;

    public EdittextCanClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    public EdittextCanClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public EdittextCanClear(Context context) {
        super(context);
        initEditText();
    }
    private void initEditText(){
            setEditTextDrawable();
            this.setOnFocusChangeListener(new Changefouces());
            this.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setEditTextDrawable();

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

    }
    private  void setEditTextDrawable(){
        // Empty text or lost focus passes null as the right drawable, hiding the icon while dRight
        // keeps the remembered one.
        if(this.getText().toString().length()==0||!isFocused()){
            this.setCompoundDrawables(dLeft,null,null,null);
        }else {
            this.setCompoundDrawables(dLeft,null,dRight,null);
        }
    }
    class Changefouces implements OnFocusChangeListener{
        @Override
        public void onFocusChange(View view, boolean hasfouces) {
            setEditTextDrawable();
        }
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dRight=null;
        rBounds=null;
        dLeft=null;

    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // dRight is filled only while still null, so the first right drawable set stays the clear
        // icon and later null calls do not erase it.
        if(right!=null&&dRight==null){
            dRight=right;
        }
        dLeft=left;

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(dRight!=null&&event.getAction()==MotionEvent.ACTION_UP&&isFocused()){
            //该函数用于获取Drawable在容器中的边界矩阵
            rBounds = dRight.getBounds();
            final int x = (int)event.getX();
            // A release counts as hitting the icon within 2.5 icon widths of the right edge; with
            // a 600 px field and a 40 px icon the limit is 500, so x = 520 clears the text.
            if (x > this.getWidth() - 2.5 * rBounds.width()) {

                this.setText("");
                // Turning the release into a cancel lets the default handling end the gesture
                // without treating it as an ordinary tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
