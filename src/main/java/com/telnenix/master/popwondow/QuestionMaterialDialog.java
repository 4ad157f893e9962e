/*
 * Shows caller-supplied HTML in a transparent, undimmed dialog fragment as wide as the screen and
 * as tall as the visible display frame. Callers set the HTML with setContent before show.
 * onCreateView then wraps it in a page with viewport and image-scaling styles and loads it into a
 * WebView inside a card. Tapping the close image or the root layout dismisses the dialog. show
 * first commits the removal of this fragment and then shows it, printing any exception instead of
 * throwing.
 */
package com.telnenix.master.popwondow;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnenix.master.R;
import com.telnenix.master.utils.ClickUtils;

public class QuestionMaterialDialog extends DialogFragment {

    private WebView webView;
    private String content;
    private ImageView closeButton;
    private RelativeLayout rootLayout;

    /**
     * Height of the window area not covered by system bars; onCreateView uses MATCH_PARENT instead
     * when this is 0.
     */
    private int visibleHeight(Activity activity){
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Window features must be requested before content is attached, so this runs before any
        // view is inflated.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置背景
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        //设置dialog的宽高和屏幕一致
        int visiH = visibleHeight(getActivity());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (visiH==0?ViewGroup.LayoutParams.MATCH_PARENT:visiH));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f; // 阴影透明度
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
        // The layout is inflated only when the superclass returns no view.
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        if(rootView == null){
            rootView = inflater.inflate(R.layout.layout_material_pop,container,false);
        }
        webView = rootView.findViewById(R.id.content);
        rootLayout = rootView.findViewById(R.id.relview);
        fragmentCard = rootView.findViewById(R.id.fragmentid);
        try {
            RelativeLayout.LayoutParams relparames = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Integer division truncates before multiplying: a 1920 px screen gives 1920/5=384,
            // 384*3=1152, plus 100 = 1252 px.
            relparames.height = ClickUtils.getScreenHeight(getActivity())/5*3+ 100;
            fragmentCard.setLayoutParams(relparames);
        }catch (Exception e){
            e.printStackTrace();
        }
        String str = "<html>" +
                "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;} \n" +
                " body{background-color:#ffffff;text-align:justify;text-justify:inter-ideograph;padding:15px;box-sizing:border-box;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div>" + content + "</div>" +
                "</body>" +
                "</html>";
        // The content is read only here, so setContent after the view is created has no effect on
        // the page.
        webView.loadDataWithBaseURL(null,str,"text/html; charset=utf-8", "utf-8",null);
        closeButton = rootView.findViewById(R.id.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Taps on the root layout also dismiss, alongside setCanceledOnTouchOutside.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Returns this so it can be chained with show.
     */
    public QuestionMaterialDialog setContent(String content){
        this.content = content;
        return this;
    }

    private CardView fragmentCard;

    private View rootView;
    @Override
    public void show( FragmentManager manager, String tag) {
        try {
            FragmentTransaction mBeginTransaction = manager.beginTransaction();
            // The removal is committed in its own transaction before super.show adds the fragment
            // again; if anything throws, the stack trace is printed and the dialog is not shown.
            mBeginTransaction.remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
