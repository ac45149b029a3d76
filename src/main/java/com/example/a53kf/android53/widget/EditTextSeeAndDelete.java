/*
 * Wraps an input field with two icons, a clear button and a visibility toggle, in one layout
 * inflated from XML. The two-argument constructor reads the hint from the styled attributes,
 * inflates the child views into this layout, looks them up and then attaches listeners, so each
 * step relies on the one before it. Both icons show only while the field has focus, and getText
 * exposes the typed value.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.a53kf.android53.R;

/**
 * 描述：输入框   附带可以清空输入的文本    可更改文本显示样式
 ***/
public class EditTextSeeAndDelete extends RelativeLayout implements View.OnClickListener {

    private EditText input_old;
    private ImageView delete,show_password;
    private String text;
    private View child;
    /**
     * Starts false, so the first tap on the visibility icon switches the field to plain text.
     */
    private boolean isShowPassText = false;
    public EditTextSeeAndDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextSeeAndDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the EditTextSeeAndDelete styleable; it becomes the
        // hint and is null when the attribute is not set.
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.EditTextSeeAndDelete);
        text=ta.getString(0);
        // Inflation must come before FindView, since the lookups search the children attached here
        // to this layout.
        LayoutInflater.from(context).inflate(R.layout.edittext_see_delete, this, true);
        FindView();
        intListener();
        ta.recycle();
    }
    private void  FindView(){
        input_old= (EditText) findViewById(R.id.input_old);
        delete=(ImageView)findViewById(R.id.delete);
        show_password=(ImageView)findViewById(R.id.show_password);
        // Relies on text having been read in the constructor before this call.
        input_old.setHint(text);
    }
    private void intListener(){
        delete.setOnClickListener(this);
        show_password.setOnClickListener(this);
        input_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gaining focus shows both icons; losing it hides them with GONE so they take no space.
        input_old.setOnFocusChangeListener((view, b) -> {
                if(b){
                     show_password.setVisibility(VISIBLE);
                     delete.setVisibility(VISIBLE);
                }else {
                    delete.setVisibility(GONE);
                    show_password.setVisibility(GONE);
                }
        });
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.delete:
                     // Clearing leaves the transformation method as it is, so a masked field stays
                     // masked.
                     input_old.setText("");
                  break;
              case R.id.show_password:
                 isShowPassText=!isShowPassText;
                  if (isShowPassText) {
                      input_old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                      // Moves the cursor to the end of the text after the display mode switches.
                      input_old.setSelection(input_old.getText().toString().length());
                      show_password.setImageResource(R.mipmap.invisible);
                  } else {
                      input_old.setTransformationMethod(PasswordTransformationMethod.getInstance());
                      input_old.setSelection(input_old.getText().toString().length());
                      show_password.setImageResource(R.mipmap.visible);
                  }
                  break;
          }
    }
 public String getText(){
           return input_old.getText().toString();
 }
}
