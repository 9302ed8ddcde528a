package com.zalnotec.sevenminuteworkout.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The view the workout player shows each exercise's clip in; VideoView plays it.
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
