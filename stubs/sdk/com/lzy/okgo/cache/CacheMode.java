// Stand-in for OkGo's CacheMode (not served by any registry): the stand-in caches nothing, so only NO_CACHE exists.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
