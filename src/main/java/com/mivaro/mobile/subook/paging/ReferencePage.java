/*
 * A page of BookComment items with no extra state. The index, size and null-safe item list come
 * from PagedList.
 */
package com.mivaro.mobile.subook.paging;

import com.mivaro.mobile.subook.model.reader.BookComment;

import java.util.List;

public final class ReferencePage extends PagedList< BookComment >
{
    // - Fields
    private static final long serialVersionUID = 1L;

    // - Constructor
    public ReferencePage(final int pageIndex, final int pageSize, final List< BookComment > items)
    {
        super(pageIndex, pageSize, items);
    }
}
