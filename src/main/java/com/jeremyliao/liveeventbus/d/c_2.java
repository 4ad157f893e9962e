package com.jeremyliao.liveeventbus.d;

import com.jeremyliao.liveeventbus.logger.Logger;

import java.util.logging.Level;

/**
 * Forwards both logging calls to the wrapped delegate only while the flag is on; the flag starts
 * on, and switching it off drops every message.
 */
public class c_2 implements Logger {

    private boolean b = true;
    private Logger a;

    public c_2(Logger delegate) {
        this.a = delegate;
    }

    @Override
    public void log(Level level, String message, Throwable error) {
        if (b) {
            a.log(level, message, error);
        }
    }

    @Override
    public void log(Level level, String message) {
        if (b) {
            a.log(level, message);
        }
    }

    public Logger c() {
        return a;
    }

    public boolean d() {
        return b;
    }

    public void e(boolean enabled) {
        b = enabled;
    }

    public void f(Logger delegate) {
        this.a = delegate;
    }
}
