// Stand-in for the chat service SDK's EmoticonUtils: turns the common text emoticons into emoji
// characters drawn at the given size in pixels.
package com.inscripts.custom;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class EmoticonUtils {
    private static final String[][] EMOTICONS = {
            {":-)", "\uD83D\uDE42"}, {":)", "\uD83D\uDE42"}, {":-(", "\uD83D\uDE41"}, {":(", "\uD83D\uDE41"},
            {";-)", "\uD83D\uDE09"}, {";)", "\uD83D\uDE09"}, {":-D", "\uD83D\uDE03"}, {":D", "\uD83D\uDE03"},
            {":-P", "\uD83D\uDE1B"}, {":P", "\uD83D\uDE1B"}, {":-O", "\uD83D\uDE2E"}, {":O", "\uD83D\uDE2E"},
            {"<3", "\u2764\uFE0F"}};

    public static Spanned getSmiledText(Context context, String text, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (int i = 0; i < builder.length(); i++) {
            for (String[] emoticon : EMOTICONS) {
                if (builder.toString().startsWith(emoticon[0], i)) {
                    builder.replace(i, i + emoticon[0].length(), emoticon[1]);
                    builder.setSpan(new AbsoluteSizeSpan(size), i, i + emoticon[1].length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += emoticon[1].length() - 1;
                    break;
                }
            }
        }
        return builder;
    }
}
