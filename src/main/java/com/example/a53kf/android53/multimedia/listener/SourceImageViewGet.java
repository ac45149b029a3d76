/*
 * Maps a position to the source ImageView shown there.
 */
package com.example.a53kf.android53.multimedia.listener;

import android.widget.ImageView;

public interface SourceImageViewGet {

    ImageView getImageView(int pos);
}
