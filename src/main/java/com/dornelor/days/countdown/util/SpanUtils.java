/*
 * Shows one label in two text sizes, in dip: the count in one size and the unit in another.
 */
package com.dornelor.days.countdown.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class SpanUtils {
    public static void setTwoSizeText(TextView textView, String countdown, int countdownSize, int unitSize ){
        SpannableString spannableString = new SpannableString(countdown);
        // The last five characters, the " Days" suffix, get unitSize and everything before them
        // gets countdownSize. For "12 Days" (length 7) that is 0–2 for "12" and 2–7 for the
        // suffix. A string shorter than five characters gives a negative index and throws.
        spannableString.setSpan(new AbsoluteSizeSpan(countdownSize, true), 0, countdown.length()-5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize, true), countdown.length()-5, countdown.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
