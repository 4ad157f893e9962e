// Stand-in for OkGo's HttpMethod (not served by any registry): the HTTP verbs and whether each sends a body.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET(false), POST(true), PUT(true), DELETE(true), HEAD(false), PATCH(true), OPTIONS(true), TRACE(false);

    private final boolean hasBody;

    HttpMethod(boolean hasBody) {
        this.hasBody = hasBody;
    }

    public boolean hasBody() {
        return hasBody;
    }
}
