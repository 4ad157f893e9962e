/*
 * Bottom popup that holds an editable note with a cancel button and a confirm button. The text
 * given to the two-argument constructor is put into the edit box when the popup is created. Cancel
 * only closes the popup. Confirm calls the Refreshable set through setmNoteListener and then
 * closes the popup.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.interfaceIml.Refreshable;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class NotePopWindow extends BottomPopupView {

    private  String content;

    private TextView cancelView;
    private TextView editView;

    private EditText contentEdit;

    private Refreshable noteListener;

    public NotePopWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_note_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancelView =  findViewById(R.id.popu_cancel);
        editView = findViewById(R.id.popu_edit);
        contentEdit = findViewById(R.id.tv_note_content);


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss and is passed no text. It must be set before
                // confirm is tapped.
                noteListener.refresh();
                dismiss();
            }
        });

        // This runs after the views are looked up, so the edit box exists when its starting text
        // is filled in.
        contentEdit.setText(""+content);
    }


    /**
     * 最大尺寸
     */
    @Override
    protected int getMaxHeight() {
        // Height is capped at 85% of XPopupUtils.getAppHeight and truncated to an int. For example, 2000
        // gives 1700.
        return (int) (XPopupUtils.getAppHeight(getContext()) * 0.85f);
    }


    public Refreshable getmNoteListener() {
        return noteListener;
    }

    public void setmNoteListener(Refreshable mNoteListener) {
        this.noteListener = mNoteListener;
    }

    /**
     * Only this constructor stores content; the edit box is filled from it later, in onCreate.
     */
    public NotePopWindow(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }
}
