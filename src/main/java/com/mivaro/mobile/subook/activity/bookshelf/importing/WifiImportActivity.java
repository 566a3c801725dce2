/*
 * Screen shown during Wi-Fi import. It displays the address passed in the "ip" extra, sizes its
 * views through LayoutStatsUtils and keeps JettyService running while it exists. The service is
 * started at the end of onCreate and stopped in onDestroy, tying its lifetime to this activity.
 */
package com.mivaro.mobile.subook.activity.bookshelf.importing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookshelf.wifiserver.JettyService;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

public class WifiImportActivity extends BaseActivity{

	public static String wifiAddress = "";
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_import_wifi);
		
		className = getResources().getString(R.string.activity_bookshelf_wifimportpage);

		setTitleResId(R.string.import_wifi);
        
        Intent intent = getIntent();
        String ip = intent.getStringExtra("ip");
        
		// An empty or missing address shows a toast and requests finish. finish() only schedules
		// closing, so the remaining setup still runs in this call.
		if(TextUtils.isEmpty(ip)){
			ToastUtil.showToastText("wifi地址异常");
			finish();
		}
		
        Typeface face = SNApplication.getInstance().defaultTypeface;
        
        ImageView img = (ImageView)findViewById(R.id.imageView);
        LayoutStatsUtils.setMarginsMixed(0, 0, 200, 50, img);
        
        TextView txt = (TextView)findViewById(R.id.tv_wifi_statu);
        LayoutStatsUtils.setMarginsMixed(0, 0, 0, 40, txt);
        txt.setTypeface(face, Typeface.BOLD);
        
        txt = (TextView)findViewById(R.id.tv_wifi_alert);
        txt.setTypeface(face);
        
        View layout = findViewById(R.id.linearLayout2);
        LayoutStatsUtils.setViewSizeMixed(layout, -1, 320);
        txt = (TextView)findViewById(R.id.tv_input_message);
        LayoutStatsUtils.setMarginsMixed(0, 0,84, 30, txt);
        txt.setTypeface(face);
        txt = (TextView)findViewById(R.id.tv_wifi_address);
        // The address is shown exactly as received.
        txt.setText(ip);
        LayoutStatsUtils.setMarginsMixed(30, 30, 0, 0, txt);
        
        startService(new Intent(this, JettyService.class));
    }  
    @Override  
    protected void onDestroy() {  
    	// Pairs with the startService call at the end of onCreate.
    	stopService(new Intent(this, JettyService.class));
        super.onDestroy();  
    }
}
