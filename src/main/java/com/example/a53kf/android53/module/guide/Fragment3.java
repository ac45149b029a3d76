/*
 * Last page of the first-run guide: tapping its image closes the guide. On the first pass it also
 * sets the saved isFirstIn flag and opens the login screen. The splash screen reads that same flag
 * to decide whether to show the guide.
 */
package com.example.a53kf.android53.module.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.util.SPUtils;

public class Fragment3 extends Fragment {
    private ImageView imageView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_3,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() only returns the inflated layout after
        // onCreateView has returned, and initView must run before the listener is attached.
        initView();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFirstIn = (boolean) SPUtils.get("isFirstIn",false);
                // When the flag is already set, a tap only closes the host activity. Otherwise the
                // flag is set first, then login opens.
                if(isFirstIn) {
                    getActivity().finish();
                }
                else {
                    SPUtils.save("isFirstIn",true);
                    startActivity(new Intent(getContext(), loginActivity.class));
                    getActivity().finish();
                }
            }
        });
    }

    private void initView() {
        imageView = (ImageView) getView().findViewById(R.id.last);
    }

}
