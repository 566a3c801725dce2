/*
 * Restarts the keyword search whenever the title field's text changes in a way that matters after
 * trimming. The comparison uses trimmed text, so typing "abc " after "abc" triggers nothing, yet
 * the untrimmed text is what gets searched.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    private String lastText;
    final LocalImportSearchActivity activity;

    SearchTextWatcher(LocalImportSearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (lastText.equals(s.toString().trim()) == false) {
            // The old search is stopped and the list reset before the new search starts.
            activity.stopSearch();
            activity.adapter.reset();
            activity.search(s.toString());
            activity.countLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText=s.toString().trim();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
