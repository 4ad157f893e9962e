package com.telnenix.master.activity.circle.sortlist;

import android.graphics.Color;
import android.icu.text.Transliterator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Turns Chinese text into pinyin (for sorting by initial letter) and colours parts of a text.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Pinyin of the text, syllables separated by spaces, e.g. "北京" gives "bei jing".
     */
    public String convertToPinyin(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text).toLowerCase(Locale.ROOT);
    }

    /**
     * Pinyin of the text without spaces, e.g. "北京" gives "beijing".
     */
    public String getSpelling(String text) {
        return convertToPinyin(text).replace(" ", "");
    }

    public static SpannableString spanRange(String text, int start, int end, String color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString spanTwoRanges(String text, int start1, int end1, int start2, int end2, String color) {
        SpannableString spannable = spanRange(text, start1, end1, color);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
