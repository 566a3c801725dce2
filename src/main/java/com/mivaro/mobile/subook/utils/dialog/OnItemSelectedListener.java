/*
 * Callback with a position; SelectListItemClickListener passes the tapped row's index.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }
