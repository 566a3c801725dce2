/*
 * Shows a list through a BookmarkAdapter, with an icon and two texts as the empty view. createView
 * inflates the chapter list layout and sets up that empty view. onActivityCreated then attaches
 * the adapter and the item click listener, and starts LoadDigestTask to fill the list in the
 * background.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.BookmarkAdapter;

public class DigestFragment extends BaseFragment {

    /**
     * Created in onActivityCreated, which Android runs after createView, so listView already
     * exists when the adapter is attached.
     */
    BookmarkAdapter adapter;
    private ListView listView;
    private TextView noResultView;
    ProgressBar progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new BookmarkAdapter(getActivity(), false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DigestItemClickListener(this));

        // The task starts only after the adapter is attached, so its results have a list to fill.
        new LoadDigestTask(this, (byte) 0).execute(new Void[0]);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);

        listView = (ListView) view.findViewById(R.id.content_listview);
        // ListView shows this view by itself while the adapter is empty.
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        noResultView = (TextView) view.findViewById(R.id.noresult);
        noResultView.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView noText1 = (TextView) view.findViewById(R.id.noresult2);
        noText1.setText(R.string.no_digest2);
        noText1.setTypeface(SNApplication.getInstance().defaultTypeface);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_nodigest);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        noResultView.setCompoundDrawables(null, drawable, null, null);
        // The 10 dp gap is turned into pixels, e.g. 20 px on a screen with density 2.0.
        noResultView.setCompoundDrawablePadding((int) (10 * getResources()
                .getDisplayMetrics().density));
        noResultView.setText(R.string.no_digest);
        return view;
    }

}
