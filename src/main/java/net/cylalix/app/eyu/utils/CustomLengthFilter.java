/*
 * Wraps the platform length filter and, after each edit, tells a listener either that the input
 * was cut or how many characters remain.
 */
package net.cylalix.app.eyu.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入框的字数：超出的部分不进去并告诉 onFullListener.isFull()，否则告诉还剩几个字。
 */
public class CustomLengthFilter extends InputFilter.LengthFilter {

    public interface onFullListener {
        void isFull();

        void keep(int remain);
    }

    private final int max;
    private onFullListener listener;

    public CustomLengthFilter(int max) {
        super(max);
        this.max = max;
    }

    public void setOnFullListener(onFullListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (listener != null) {
            // The parent filter returns null when the whole insertion fits, and a shortened or
            // empty text when it does not.
            if (out != null) {
                listener.isFull();
            } else {
                // Remaining = max − old text kept − text inserted: with max 10 and four characters
                // present, typing two at the end gives 10 − 4 − 2 = 4.
                listener.keep(max - (dest.length() - (dend - dstart)) - (end - start));
            }
        }
        return out;
    }
}
