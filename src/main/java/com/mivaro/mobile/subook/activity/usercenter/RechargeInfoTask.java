/*
 * Loads the recharge rules in the background and shows the bonus amount next to each of the
 * activity's four fixed recharge tiers. The bonuses are written into the activity's amountIndex
 * fields, which then decide which bonus rows are visible. On a null response or a failed result
 * the task shows a toast and finishes the activity instead.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.PayRecord;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

final class RechargeInfoTask extends AsyncTask {
    final PersonalCenterRechargeActivity activity;

    RechargeInfoTask(PersonalCenterRechargeActivity recharge)
    {
        activity = recharge;
    }

    // Package-level entry point to the private constructor.
    RechargeInfoTask(PersonalCenterRechargeActivity recharge, byte unused)
    {
        this(recharge);
    }

    /**
     * Catches every exception from the request and returns null, which onPostExecute reports as a
     * network error before finishing the activity.
     */
    private static ApiResponse fetchRechargeList()
    {
        ApiResponse response = null;
        try
        {
            response = SNApplication.getConfig().getRechargeRules();
        }
        catch(Exception jsonexception)
        {
            jsonexception.printStackTrace();
        }
        return response;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return fetchRechargeList();
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResponse response;
        super.onPostExecute(response = (ApiResponse)obj);
        if(response != null){
        	if(response.getResult() == 0 && response.getPayload()!=null){
        		List<PayRecord> payRecord = (List<PayRecord>)response.getPayload();
        		// Only pay amounts 5, 10, 30 and 100 are matched. Other records are skipped, and a
        		// tier absent from the list keeps the value its field already held.
        		if(payRecord.size()!=0){
        			for(int i=0;i<payRecord.size();i++)
        			switch(payRecord.get(i).getPayAmount())
        			{
        			case 5:
        			    // For example, a record with pay amount 5 and present amount 2 sets
        			    // amountIndex1 to 2, which the check below turns into a visible
        			    // songLayout5 whose text ends in 2.
        			    activity.amountIndex1 = payRecord.get(i).getPresentAmount();
        			    break;

        			case 10:
        			    activity.amountIndex2 = payRecord.get(i).getPresentAmount();
        			    break;

        			case 30:
        				activity.amountIndex3 = payRecord.get(i).getPresentAmount();
        			    break;

        			case 100:
        				activity.amountIndex4 = payRecord.get(i).getPresentAmount();
        			    break;
        			}
        		}
        		// A bonus of zero or less hides the tier's bonus row.
        		if(activity.amountIndex1 > 0)
        		{
        			activity.rechargeTextView5.setText("易点"+activity.amountIndex1);
        			activity.songLayout5.setVisibility(View.VISIBLE);
        		} else
        		{
        			activity.songLayout5.setVisibility(View.GONE);
        		}
        		if(activity.amountIndex2 > 0)
        		{
        			activity.rechargeTextView10.setText("易点"+activity.amountIndex2);
        			activity.songLayout10.setVisibility(View.VISIBLE);
        		} else{
        			activity.songLayout10.setVisibility(View.GONE);
        		}
        		if(activity.amountIndex3 > 0)
        		{
        			activity.rechargeTextView30.setText("易点"+activity.amountIndex3);
        			activity.songLayout30.setVisibility(View.VISIBLE);
        		} else{
        			activity.songLayout30.setVisibility(View.GONE);
        		}
        		if(activity.amountIndex4 > 0)
        		{
        			activity.rechargeTextView100.setText("易点"+activity.amountIndex4);
        			activity.songLayout100.setVisibility(View.VISIBLE);
        		} else{
        			activity.songLayout100.setVisibility(View.GONE);
        		}
            	// The loading dialog is dismissed only on this success path; the failure paths
            	// finish the activity instead.
            	activity.loadingDialog.dismiss();
        	} else{
        		ToastUtil.showToastText(response.getMessage());
        		activity.finish();
        	}
            
        } else{
        	ToastUtil.showToastRes(R.string.networkerror);
        	activity.finish();
        }
    }

}
