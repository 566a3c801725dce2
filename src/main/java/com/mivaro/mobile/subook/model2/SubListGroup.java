/*
 * Parses the "subList" array of a JSON object into CategoryInfo items, passing this group and each
 * array element to the CategoryInfo constructor. Any failure, including a missing "subList" key or
 * an element that isn't an object, propagates as the original exception, so construction fails and
 * no partial group is returned.
 */
package com.mivaro.mobile.subook.model2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubListGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Created empty at declaration and filled in place. The getter returns this same list, so
     * changes made by a caller show up here.
     */
    private ArrayList<CategoryInfo> subList = new ArrayList<CategoryInfo>();

    public SubListGroup(JSONObject jsonObject) {
        try {
            final JSONArray array = jsonObject.getJSONArray("subList");
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                subList.add(new CategoryInfo(this, array.getJSONObject(i)));
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final ArrayList<CategoryInfo> getSubList() {
        return subList;
    }

    // Rethrows the original exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
