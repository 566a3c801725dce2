/*
 * Handles a tap on a row of the channel picker; rows whose channel is not the default channel do
 * nothing.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.transfersdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.QPayFirstActivity;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final NewTransferChannelFragment channelFragment;

    ChannelItemClickListener(NewTransferChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((PayChannelInfoBean) channelFragment.payChannels.get(position)).isDefaultChannel()) {
            // A default channel with code "2007" opens QPayFirstActivity with the cashier info.
            // Any other default channel pops the picker and adds a new NewTransferPayFragment
            // whose checkedModel is the tapped position.
            if ("2007".equals(((PayChannelInfoBean) channelFragment.payChannels.get(position)).getChannelCode())) {
                Intent intent = new Intent(channelFragment.getActivity(), QPayFirstActivity.class);
                intent.putExtra("cashierBean", channelFragment.cashierInfo);
                channelFragment.startActivity(intent);
            } else {
                // The picker is popped before the new pay page is added, so the back stack does
                // not keep the picker under the new page.
                channelFragment.getFragmentManager().popBackStack();
                Bundle args = new Bundle();
                args.putParcelable("cashierBean", channelFragment.cashierInfo);
                // position indexes the same payChannels list, so the new pay page's initData looks
                // up the same channel with getPayChannels().get(checkedModel).
                args.putInt("checkedModel", position);
                NewTransferPayFragment fragment = new NewTransferPayFragment();
                fragment.setArguments(args);
                channelFragment.sheetActivity.addFragmentWithAnim(fragment, NewTransferPayFragment.class.getSimpleName());
            }
        }
    }
}
