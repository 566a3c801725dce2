/*
 * A page of OrderInfo items. It only forwards its arguments to PagedList, where a null list
 * becomes empty.
 */
package com.mivaro.mobile.subook.paging;

import com.mivaro.mobile.subook.loader.OrderInfo;

import java.util.List;

public final class ProductPage extends PagedList< OrderInfo >
{
    // - Fields
    private static final long serialVersionUID = 1L;

    // - Constructor
    public ProductPage(final int pageIndex, final int pageSize, final List< OrderInfo > items)
    {
        super(pageIndex, pageSize, items);
    }
}
