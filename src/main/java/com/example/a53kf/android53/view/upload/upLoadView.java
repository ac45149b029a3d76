package com.example.a53kf.android53.view.upload;

import com.example.a53kf.android53.Presenter.upload.uploadPresenter;

/**
 * Callbacks of the chat-media upload (implemented by uploadServices): the upload token, and the
 * results of an upload.
 */
public interface upLoadView {
    void setPresenter(uploadPresenter presenter);

    void uploadToken(String token);

    void uploadResult(String result);

    void uploadSingleFileResult(String url, String result);
}
