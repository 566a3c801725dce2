/*
 * Click listener for a channel row's highlight tip. It opens WapViewActivity with an account page
 * URL and sets the "shift" extra to true. When the channel code equals "120001",
 * accountCategoryUrl is passed directly. For any other code, that URL becomes the targetUrl query
 * value on passportUrl, with mode=restrict and sysCode=epp.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.PayUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

final class PayChannelTipsListener implements View.OnClickListener {
    final PayChannelAdapter adapter;
    PayChannelTipsListener(PayChannelAdapter Adapter){
        adapter=Adapter;
    }
    @Override
    public final void onClick(View view) {
        // The activity is started from the adapter's stored context, not from the clicked view.
        Intent toWeb = new Intent(adapter.context,WapViewActivity.class);
        EpaLog.logInfoWithTag("milo", "appId "+PayUtils.getChannelCode());
        if("120001".equals(PayUtils.getChannelCode())){
            toWeb.putExtra("url", UrlConfig.getInstance().accountCategoryUrl);
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append(UrlConfig.getInstance().passportUrl)
                    .append("?mode=restrict&sysCode=epp&targetUrl=")
                    .append(UrlConfig.getInstance().accountCategoryUrl);
            String url = sb.toString();
            toWeb.putExtra("url", url);
        }
        toWeb.putExtra("shift", true);
        adapter.context.startActivity(toWeb);

    }
}
