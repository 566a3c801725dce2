/*
 * Footer click that reveals the remaining cards. It appends every card after the first three,
 * refills the adapter with the last divider hidden and removes the footer; with 5 cards, indices 3
 * and 4 are added and all 5 show.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.view.View;

final class ShowMoreCardsListener implements View.OnClickListener {

    final QuickCardFragment fragment;
    final View view;

    ShowMoreCardsListener(QuickCardFragment quickCardFragment, View footerView) {
        super();
        fragment = quickCardFragment;
        view = footerView;
    }

    @Override
    public final void onClick(View v) {
        // subList(3, size) needs more than three cards, which holds because the footer is attached
        // only in that case.
        fragment.displayedCards.addAll(fragment.cardList.subList(3, fragment.cardList.size()));
        fragment.adapter.clear();
        // The last divider is hidden because no footer follows the last row any more.
        fragment.adapter.setShowLastDivider(false);
        fragment.adapter.addAll(fragment.displayedCards);
        fragment.adapter.notifyDataSetChanged();
        fragment.cardListView.setFooterDividersEnabled(false);
        fragment.cardListView.removeFooterView(view);

    }
}
