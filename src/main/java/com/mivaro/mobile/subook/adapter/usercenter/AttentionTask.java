/*
 * Calls addAttention in the background with the item's getBgColor() value. When the server answers
 * with result 0, it marks the item, may append it to the owner's list, and refreshes the adapter.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.AttentionActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model2.ReaderSettings;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class AttentionTask extends AsyncTask
{

    private ReaderSettings attention;

    final AttentionAdapter owner;

    AttentionTask(AttentionAdapter owner)
    {
        this.owner = owner;
    }
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
    	// The item is kept in a field because onPostExecute needs the same object. Only the first
    	// array element is used.
    	attention = ((ReaderSettings[]) params)[0];
		return SNApplication.getConfig().addAttention(attention.getBgColor());
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        ApiResponse response = (ApiResponse) obj;
        super.onPostExecute(response);
        // Only result 0 changes anything. Other codes leave the item and the list untouched and
        // show no message.
        if (response.getResult() == 0)
        {
            // The toast text is the item's page-mode value followed by the success string.
            ToastUtil.showToastText(attention.getPageMode() + owner.activity.getResources().getString(R.string.attention_success));
            attention.setFontSize(1);
            // With headers shown, the item joins the owner's list and the shared attentionCount
            // grows by one. The list view's data count is then set to the new list size.
            if(owner.showHeaders) {
            	owner.attentions.add(attention);
            	AttentionActivity.attentionCount++;
            	owner.activity.getListView().setDataCount(owner.attentions.size());
            }
            owner.notifyDataSetChanged();
        } 
    }
}
