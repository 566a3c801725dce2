/*
 * Receives the choice from the set-password fragment's city picker. It writes the chosen province,
 * city and optional district into the fragment's params and its address label, using the picked
 * indices into the fragment's three parallel lists.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import com.bigkoo.pickerview.OptionsSelectListener;

final class CityPickerListener implements OptionsSelectListener {
    final EppSetPasswordFragment owner;

    CityPickerListener(EppSetPasswordFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void a() {
        owner.cityPicker.b();
    }

    @Override
    public final void a(int provinceIndex, int cityIndex, int districtIndex) {
        owner.cityPicker.b();
        StringBuffer sb = new StringBuffer();

        // The label joins province and city with no separator: province "A" and city "B" give
        // "AB".
        sb.append(owner.provinces.get(provinceIndex).getName()
                + owner.cities.get(provinceIndex).get(cityIndex));
        // If the city has no district at that index, get throws and the catch swallows it.
        // District is then left out of both the label and this put, while province and city below
        // are still written.
        try {
            sb.append(owner.districts.get(provinceIndex).get(cityIndex).get(districtIndex));
            owner.params.put("district", owner.districts.get(provinceIndex).get(cityIndex).get(districtIndex));
        } catch (Exception e) {
        }

        owner.params.put("province", owner.provinces.get(provinceIndex).getName());
        owner.params.put("city", owner.cities.get(provinceIndex).get(cityIndex));
        owner.addressText.setText(sb.toString());
    }
}
