package com.example.a53kf.android53.base;

/**
 * Receives a picked emoji key or a sticker's category, name and path.
 */
public interface IEmotionSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);
}
