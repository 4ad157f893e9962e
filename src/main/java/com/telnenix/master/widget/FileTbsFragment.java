package com.telnenix.master.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnenix.master.utils.ClickUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a document (Word, PDF, ...) with the TBS reader. show() asks the listener for the file;
 * the host then downloads it and hands it to displayFile().
 */
public class FileTbsFragment extends FrameLayout {

    private TbsReaderView readerView;
    private OnGetFilePathListener listener;

    public interface OnGetFilePathListener {
        void onGetFilePath(FileTbsFragment displayFragment);
    }

    public FileTbsFragment(Context context) {
        super(context);
    }

    public FileTbsFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onGetFilePath(this);
        }
    }

    /**
     * Keeps the downloaded file as the cached copy (ClickUtils.cacheRoot + fileId + "/" + fileName, which the host
     * shares) and opens it; a file the reader cannot open leaves a message instead.
     */
    public void displayFile(File file, String fileId, String fileName) {
        String name = fileName != null ? fileName : file.getName();
        File cached = new File(ClickUtils.cacheRoot + fileId + "/" + name);
        cached.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(cached)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            cached.delete();
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        onStopDisplay();
        removeAllViews();
        try {
            readerView = new TbsReaderView(getContext(), (actionType, args, result) -> {
            });
        } catch (RuntimeException | LinkageError e) {
            // The TBS core is missing on this device ("Current SDK not support TbsReaderView").
            readerView = null;
        }
        if (readerView == null || !readerView.preOpen(ext, false)) {
            showMessage("无法打开此文件：" + name);
            return;
        }
        addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        File temp = new File(file.getParentFile(), "TbsReaderTemp");
        temp.mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getAbsolutePath());
        readerView.openFile(bundle);
    }

    public void onStopDisplay() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    private void showMessage(String message) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
