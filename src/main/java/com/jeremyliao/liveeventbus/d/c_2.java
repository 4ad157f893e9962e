package com.jeremyliao.liveeventbus.d;

import java.util.logging.Level;

/**
 * Forwards both logging calls to the wrapped delegate only while the flag is on; the flag starts
 * on, and switching it off drops every message.
 */
public class c_2 implements b {

    private boolean b = true;
    private b a;

    public c_2(b delegate) {
        this.a = delegate;
    }

    @Override
    public void a(Level level, String message, Throwable error) {
        if (b) {
            a.a(level, message, error);
        }
    }

    @Override
    public void b(Level level, String message) {
        if (b) {
            a.b(level, message);
        }
    }

    public b c() {
        return a;
    }

    public boolean d() {
        return b;
    }

    public void e(boolean enabled) {
        b = enabled;
    }

    public void f(b delegate) {
        this.a = delegate;
    }
}
