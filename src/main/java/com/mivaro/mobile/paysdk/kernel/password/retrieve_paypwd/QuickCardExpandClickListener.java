/*
 * Expands the quick-card list in QuickCardFragment. Cards from index 3 onward are appended to
 * displayedCards, the adapter is emptied, refilled and redrawn, and the clicked footer view is
 * removed so the list cannot be expanded twice.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.view.View;

final class QuickCardExpandClickListener implements View.OnClickListener {
    final QuickCardFragment fragment;
    final View footerView;

    QuickCardExpandClickListener(QuickCardFragment fragment, View view) {
        this.fragment = fragment;
        this.footerView = view;
    }

    @Override
    public final void onClick(View view) {
        // Expects cardList to hold at least three entries, since subList(3, size) throws
        // otherwise; with exactly three, nothing is added.
        fragment.displayedCards.addAll(fragment.cardList.subList(3, fragment.cardList.size()));
        fragment.cardAdapter.clearItems();
        // In the full list, the last row hides its divider.
        fragment.cardAdapter.setShowLastDivider(false);
        fragment.cardAdapter.addItems(fragment.displayedCards);
        fragment.cardAdapter.notifyDataSetChanged();
        fragment.cardListView.setFooterDividersEnabled(false);
        fragment.cardListView.removeFooterView(footerView);
    }
}
