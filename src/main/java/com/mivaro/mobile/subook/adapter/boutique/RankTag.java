/*
 * Holds the rank id and section name that the more button's click passes to the rank detail
 * screen.
 */
package com.mivaro.mobile.subook.adapter.boutique;

final class RankTag {
    String rankId;

    String title;
    
    final BoutiqueAdapter owner;

    public RankTag(BoutiqueAdapter owner, String rankId, String title) {
        super();
        this.owner = owner;
        this.rankId = rankId;
        this.title = title;
    }
}
