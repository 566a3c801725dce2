/*
 * Moves the fragment's marker to the checked tab when run: province, or no tab checked, gives
 * index 0, city 1, district 2 and town 3.
 */
package com.mivaro.mobile.components.area;

final class SliderUpdateRunnable implements Runnable {
    final SelectAreaFragment fragment;

    SliderUpdateRunnable(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = 0;
        if (!fragment.radioProvince.isChecked()) {
            if (fragment.radioCity.isChecked()) {
                i = 1;
            } else if (fragment.radioDistrict.isChecked()) {
                i = 2;
            } else if (fragment.radioTown.isChecked()) {
                i = 3;
            }
        }
        fragment.slideTo(i);
    }
}
