/*
 * Downloads a document from a URL passed in a bundle, shows it in a FileTbsFragment and lets the
 * user share a file through the system chooser. start nests the caller's bundle under "bundle",
 * and initView reads wordUrl, wordId and wordName from it. initData registers a listener and calls
 * fileview.show(); the download starts only when the fragment calls back through onGetFilePath.
 * The share action reads the file at a path built from ClickUtils.cacheRoot, wordId and wordName,
 * and onDestroy stops the fragment's display before the activity is torn down.
 */
package com.telnenix.master.activity.questionsheet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.widget.FileTbsFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class WordLookActivity extends BaseActivity {

    TbsReaderView tbsReaderView;

    @BindView(R.id.backview)
    ImageView backview;
    @BindView(R.id.fileview)
    FileTbsFragment fileview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_download_word)
    TextView tvDownloadWord;

    private String wordUrl;
    private String wordId;
    private String wordName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_word_look;
    }

    private void downloadWord() {
        // GETs wordUrl into a file, tagged with this activity. The loading state begins in onStart
        // and ends in either onSuccess or onError.
        OkGo.<File>get(wordUrl)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Log.e("WordLook", "onStart: ");
                        onLoadStart();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.e("WordLook", "onSuccess: " + response.body().getAbsolutePath());
                        // The downloaded file is handed to the fragment along with wordId and
                        // wordName. The loading state ends on success or on error.
                        fileview.displayFile(response.body(), wordId, wordName);
                        onLoadSuccess();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Log.e("WordLook", "onError: ");
                        onLoadSuccess();
                        // The failure toast is shown only after the loading state has been ended.
                        Toast.makeText(WordLookActivity.this, "文件加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        Log.e("WordLook", "downloadProgress: " + progress.currentSize);
                    }
                });
    }

    private File getCacheFile() {
        // The path is plain string concatenation: wordId "12" and wordName "a.docx" give cacheRoot
        // + "12/a.docx".
        File file = new File(ClickUtils.cacheRoot + wordId + "/" + wordName);
        Log.d("WordLook", "缓存文件 = " + file.toString());
        return file;
    }


    /**
     * The caller's bundle must hold the keys wordUrl, wordId and wordName, which initView reads.
     */
    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, WordLookActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        fileview.setOnGetFilePathListener(new FileTbsFragment.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(FileTbsFragment displayFragment) {
                downloadWord();
            }
        });
        fileview.show();
    }

    /**
     * 分享文件
     */
    public void shareFile() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判读版本是否在7.0以上
            File file = getCacheFile();//路径为File类型
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider",
                    file);//申请了共享路径的时候用
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "分享到："));
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getCacheFile()));
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "分享到："));
        }
    }

    @Override
    public void initView() {
        // Requires the "bundle" extra that start puts in.
        wordUrl = getIntent().getBundleExtra("bundle").getString("wordUrl");
        wordId = getIntent().getBundleExtra("bundle").getString("wordId");
        wordName = getIntent().getBundleExtra("bundle").getString("wordName");
    }

    public void onBackExecuted() {
        finish();
    }

    @Override
    public void onDestroy() {
        //重要!在ondestroy中销毁掉文件显示相关内容
        if (fileview != null) {
            fileview.onStopDisplay();
        }
        super.onDestroy();

    }


    @OnClick({R.id.backview, R.id.tv_download_word})
    public void onClick(View view) {
        // The back view finishes the activity, and the tv_download_word label shares the cached
        // file.
        switch (view.getId()) {
            case R.id.backview:
                finish();
                break;
            case R.id.tv_download_word:
                shareFile();
                break;
            default:
        }
    }
}
