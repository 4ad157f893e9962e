// Stand-in for Easemob's EMFileMessageBody: a file kept where the sender picked it; nothing is uploaded or downloaded.
package com.hyphenate.chat;

import android.net.Uri;

public class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    private final Uri localUri;
    private String fileName;

    public EMFileMessageBody(Uri localUri) {
        this.localUri = localUri;
        this.fileName = localUri == null ? "" : localUri.getLastPathSegment();
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemoteUrl() {
        return localUri == null ? null : localUri.toString();
    }
}
