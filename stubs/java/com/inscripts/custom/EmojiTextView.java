// Stand-in for the chat service SDK's EmojiTextView: a plain TextView.
package com.inscripts.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
