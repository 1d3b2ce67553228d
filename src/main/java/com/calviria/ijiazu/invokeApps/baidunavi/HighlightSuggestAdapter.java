/*
 * Lists the activity's current suggestion strings, colouring the first occurrence of the last
 * typed keyword in blue. It reads the suggestions list and lastKeyword straight from the activity
 * on every call, so the text watcher that clears and refills them decides what appears; rows reuse
 * a HighlightViewHolder kept in the view tag.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

class HighlightSuggestAdapter extends BaseAdapter {
    final PreferenceSearchActivity activity;

    HighlightSuggestAdapter(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The count is read from the activity's shared list on each call, so it reflects whatever
        // the list holds at that moment.
        return this.activity.suggestions.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        HighlightViewHolder highlightViewHolder;
        if (view == null) {
            highlightViewHolder = new HighlightViewHolder(this.activity);
            view = View.inflate(this.activity, R.layout.poisearch_suggest_item_activity, null);
            highlightViewHolder.nameView = (TextView) view.findViewById(R.id.tv_search_itme_name);
            view.setTag(highlightViewHolder);
        } else {
            highlightViewHolder = (HighlightViewHolder) view.getTag();
        }
        if (this.activity.suggestions == null || this.activity.suggestions.size() == 0) {
            return null;
        }
        try {
            String suggestion = this.activity.suggestions.get(i);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.blue));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(suggestion);
            // Only the first match is coloured: keyword "ab" in "xabab" spans characters 1 to 3,
            // end exclusive.
            int keywordStart = suggestion.indexOf(this.activity.lastKeyword);
            if (keywordStart != -1) {
                spannableStringBuilder.setSpan(foregroundColorSpan, keywordStart, this.activity.lastKeyword.length() + keywordStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlightViewHolder.nameView.setText(spannableStringBuilder);
            } else {
                // When the keyword is absent, for example suggestion "xyz" with keyword "ab",
                // indexOf gives -1 and the plain text is shown.
                highlightViewHolder.nameView.setText(suggestion);
            }
        } catch (Exception e) {
            // Any failure, such as a null lastKeyword making indexOf throw, is printed and the
            // recycled row is returned as it was.
            e.printStackTrace();
        }
        return view;
    }
}
