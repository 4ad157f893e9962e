/*
 * Adapts a caller-owned list of CircleSortModel rows for a list view, in the list's own order.
 * Each row shows the board title, a letter header and the model's selected state. getView calls
 * getPositionForSection for every bound row to decide whether the header is shown. The list should
 * already be sorted by letter, for example with PinyinComparator, so that each letter's rows sit
 * together under one header.
 */
package com.telnenix.master.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CircleSortModel;

import java.util.List;

/**
 * Boards sorted by initial letter; the first board of each letter shows the letter above it, and
 * chosen boards are shown selected.
 */
public class CircleBankuaiAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list show up after
     * notifyDataSetChanged.
     */
    private final List<CircleSortModel> models;

    public CircleBankuaiAdapter(Context context, List<CircleSortModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * Position of the first board whose letter is the given one, or -1.
     */
    public int getPositionForSection(int section) {
        // A linear scan, so each call costs O(n), and getView pays this on every row it binds.
        for (int i = 0; i < models.size(); i++) {
            String letters = models.get(i).getSortLetters();
            // Compares the upper-cased first character with the section as a char code, so section
            // 'B' (66) matches sort letters "B" or "b". Rows with null or empty letters are
            // skipped.
            if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view; otherwise the recycled row is filled again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_bankuai, parent, false);
        }
        CircleSortModel model = models.get(position);
        TextView letterView = convertView.findViewById(R.id.catalog);
        TextView titleView = convertView.findViewById(R.id.title);
        String letters = model.getSortLetters();
        // Worked example with rows A, A, B: at position 1 the first "A" is at 0, so the header is
        // hidden; at position 2 the first "B" is at 2, so it shows.
        boolean first = position == getPositionForSection(letters.charAt(0));
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        // The full sort-letters string is shown, not only its first character.
        letterView.setText(letters);
        titleView.setText(model.getContent());
        // Selection is set on both the row and the title, so selectors on either view react.
        convertView.setSelected(model.isSelected());
        titleView.setSelected(model.isSelected());
        return convertView;
    }
}
