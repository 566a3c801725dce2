/*
 * Lists recommended software in a ListView backed by SoftwareAdapter. onCreate builds the empty
 * list, attaches the item click listener and starts a background load at once.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.adapter.usercenter.SoftwareAdapter;

public class SoftRecommendActivity extends BaseActivity {
    SoftwareAdapter recommendAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_recommend);
        Resources resource = getResources();
        this.className = resource.getString(R.string.activity_personalcenter_softrecommend);
        setTitleResId(R.string.usercenter_recommend);
        ListView recommendList = (ListView) findViewById(R.id.listview);
        this.recommendAdapter = new SoftwareAdapter(this);
        recommendList.setAdapter(this.recommendAdapter);
        // Row taps go to a listener bound to this activity, which holds the adapter field that
        // listeners and tasks use.
        recommendList.setOnItemClickListener(new SoftRecommendItemClickListener(this));
        // The load task starts right away, without a network check or loading view.
        new SoftRecommendLoadTask(this, (byte) 0).execute(new Void[0]);
    }
}
