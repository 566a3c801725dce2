// Stand-in for the third-party options picker's selection listener (com.bigkoo.pickerview),
// which no registry serves. Own code written from its callers in this tree.
package com.bigkoo.pickerview;

public interface OptionsSelectListener {

    /** The picker was closed. */
    void a();

    /** The indexes chosen on the three wheels. */
    void a(int options1, int option2, int options3);
}
