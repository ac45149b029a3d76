/*
 * Extends BaseView with success and failure pairs for an image upload, whose success carries a
 * file bean, and for the tickling submission.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.setBean.file;

public interface accountTicklingView extends BaseView {
    void uploadImageSuccessful(file file);

    void uploadImageFail(String image);

    void ticklingSuccessful();

    void ticklingFail(String tickling);
}
