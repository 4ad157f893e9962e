// Stand-in for Easemob's EMFileHelper: a picked file's path, name and presence, for file: and content: uris.
package com.hyphenate.util;

import android.net.Uri;

import com.hyphenate.chat.EMClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EMFileHelper {
    private static final EMFileHelper instance = new EMFileHelper();

    public static EMFileHelper getInstance() {
        return instance;
    }

    /** The file's path for a file: uri; otherwise the uri itself, which the content resolver opens. */
    public String getFilePath(Uri uri) {
        if (uri == null) {
            return "";
        }
        return "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : uri.toString();
    }

    public String getFilename(Uri uri) {
        return uri == null ? "" : uri.getLastPathSegment();
    }

    public boolean isFileExist(Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath()).exists();
        }
        try (InputStream in = EMClient.getInstance().getContext().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
