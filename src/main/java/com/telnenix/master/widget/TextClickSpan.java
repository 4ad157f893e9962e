package com.telnenix.master.widget;

import com.telnenix.master.utils.interfaceIml.SimpleCallback;

/** A tappable, coloured part of a text; a tap runs the callback. */
public class TextClickSpan extends ColoredClickSpan {

    public TextClickSpan(SimpleCallback callback) {
        super(callback);
    }
}
