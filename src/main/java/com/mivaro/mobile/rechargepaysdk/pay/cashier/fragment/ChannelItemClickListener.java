/*
 * Reacts to a tap on the channel list. Only channels flagged as default do anything: code 2007
 * opens QPayFirstActivity with the cashier bean, and any other default channel swaps in a
 * RechargePayFragment for the tapped row. Taps on non-default channels are ignored.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.QPayFirstActivity;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeChannelFragment channelFragment;

    ChannelItemClickListener(RechargeChannelFragment fragment) {
        this.channelFragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes channelFragment.channels directly, so that list must keep the same
        // order as the adapter rows.
        if (channelFragment.channels.get(position).isDefaultChannel()) {
            if ("2007".equals(channelFragment.channels.get(position).getChannelCode())) {
                Intent intent = new Intent(channelFragment.getActivity(), QPayFirstActivity.class);
                intent.putExtra("cashierBean", channelFragment.cashierBean);
                channelFragment.startActivity(intent);
            } else {
                // Pops the current back-stack entry first, then adds a pay fragment whose
                // checkedModel is the tapped row's index; e.g. tapping row 2 passes checkedModel
                // 2.
                channelFragment.getFragmentManager().popBackStack();
                Bundle bundle = new Bundle();
                bundle.putParcelable("cashierBean", channelFragment.cashierBean);
                bundle.putInt("checkedModel", position);
                RechargePayFragment fragment = new RechargePayFragment();
                fragment.setArguments(bundle);
                channelFragment.activity.addFragment(fragment, RechargePayFragment.class.getSimpleName());

            }
        }
    }

}
