/*
 * A page of ChapterInfo items. It adds nothing to PagedList, so a null item list still becomes an
 * empty one.
 */
package com.mivaro.mobile.subook.paging;

import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.util.List;

public final class FeaturePage extends PagedList< ChapterInfo >
{
    // - Fields
    private static final long serialVersionUID = 1L;

    // - Constructor
    public FeaturePage(final int pageIndex, final int pageSize, final List< ChapterInfo > items)
    {
        super(pageIndex, pageSize, items);
    }
}
