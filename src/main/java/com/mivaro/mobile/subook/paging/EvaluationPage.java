/*
 * One page of evaluations that also carries a BookComment header, passed in alongside the page
 * index, size and items.
 */
package com.mivaro.mobile.subook.paging;

import com.mivaro.mobile.subook.comment.Evaluation;
import com.mivaro.mobile.subook.model.reader.BookComment;

import java.util.List;

public final class EvaluationPage extends PagedList< Evaluation >
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private BookComment header;
    
    // - Constructor
    public EvaluationPage(final int pageIndex, final int pageSize, final List< Evaluation > items, final BookComment header)
    {
        super(pageIndex, pageSize, items);
        // The header is stored as given, null included; only the item list is replaced when null.
        this.header = header;
    }
    
    // - Getters
    public final BookComment getHeader()
    {
        return header;
    }
}
