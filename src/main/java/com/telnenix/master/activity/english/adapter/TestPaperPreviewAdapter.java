/*
 * Lists the question sections of a test paper, one row per section, each showing the section title
 * and its question count.
 */
package com.telnenix.master.activity.english.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.EnglishQuestionInfoBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestPaperPreviewAdapter extends BaseQuickAdapter<EnglishQuestionInfoBean.DataDTO.ListDTO, BaseViewHolder> {

    public TestPaperPreviewAdapter(@Nullable List<EnglishQuestionInfoBean.DataDTO.ListDTO> data) {
        super(R.layout.item_test_paper_preview, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, EnglishQuestionInfoBean.DataDTO.ListDTO listDTO) {

        // The prefix comes from the holder's adapter position: position 1 gives "一, " and position
        // 5 gives "五, ", while position 0 and anything above 5 get no prefix.
        int position = baseViewHolder.getAdapterPosition();
        String num ;
        switch (position){
            case 1:
                num = "一, ";
                break;
            case 2:
                num = "二, ";
                break;
            case 3:
                num = "三, ";
                break;
            case 4:
                num = "四, ";
                break;
            case 5:
                num = "五, ";
                break;
            default:
                num = "";
        }

        // For position 2 and the title Reading, the row reads "二, Reading".
        baseViewHolder.setText(R.id.tv_question_type, num +listDTO.getTitle());
        // A section with a total of 12 shows 12题.
        baseViewHolder.setText(R.id.tv_question_num, listDTO.getTotal() + "题");
    }
}
