/*
 * Holds one page of results: its index, its size and the items in it, all set once by the
 * constructor with no setters.
 */
package com.mivaro.mobile.subook.paging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PagedList< T > implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private int pageIndex;
    private int pageSize;
    private List< T > items;

    // - Constructor
    public PagedList(final int pageIndex, final int pageSize, final List< T > items)
    {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.items = items;
        // A null list becomes an empty ArrayList, so getItems never returns null. A non-null list
        // is kept as passed, not copied.
        if (this.items == null)
        {
            this.items = new ArrayList< T >();
        }
    }

    // - Getters
    public final int getPageIndex()
    {
        return pageIndex;
    }

    public final int getPageSize()
    {
        return pageSize;
    }

    public final List< T > getItems()
    {
        return items;
    }
}
