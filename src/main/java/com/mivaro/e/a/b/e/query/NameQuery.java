/*
 * Finds the first chapter of a SuBook whose trimmed title equals a given name.
 */
package com.mivaro.e.a.b.e.query;

import com.mivaro.e.a.b.model.Chapter;
import com.mivaro.e.a.b.model.SuBook;

import java.util.Iterator;

public final class NameQuery extends Query {

    public NameQuery(String name) {
        this.value = name;
    }

    @Override
    public boolean validate() {
        // A null or blank name fails, and a valid name is stored trimmed, which the title
        // comparison in execute relies on.
        if (value != null && ((String)value).trim().length() != 0) {
            value = ((String)value).trim();
            return true;
        }
        return false;
    }

    @Override
    public Object execute(QueryTarget target) {
        // Any target other than a SuBook, or a book with no matching title, gives null.
        if (target instanceof SuBook) {
            Iterator<Chapter> it = ((SuBook)target).getContent().getChapters().iterator();

            while (it.hasNext()) {
                Chapter temp = it.next();

                if (temp.getTitle().trim().equals(value)) {
                    return temp;
                }
            }
        }
        return null;
    }
}
