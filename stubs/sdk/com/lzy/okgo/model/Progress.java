// Stand-in for OkGo's Progress (not served by any registry): bytes moved so far of a transfer.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize = -1;
    public float fraction;
}
