/*
 * Builds the consent step's view and wires the protocol text, the treaty checkbox and the treaty
 * link to listener objects that hold this fragment.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.R;

public class AdvancedAuthFirstFragment extends Fragment {

    TextView protocolText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the root's layout parameters from the XML.
        View view = inflater.inflate(R.layout.fragment_advanced_auth_first, null);

        protocolText = (TextView) view.findViewById(R.id.tv_protocol);
        protocolText.setOnClickListener(new FirstFragmentAgreeClickListener(this));

        ((CheckBox) view.findViewById(R.id.cb_treaty)).setOnCheckedChangeListener(new TreatyCheckChangeListener(this));
        view.findViewById(R.id.tv_open_treaty).setOnClickListener(new OpenTreatyClickListener(this));
        return view;
    }
}
