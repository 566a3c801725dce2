/*
 * Lists the user's saved receivers and reports a tapped one to a ReceiverSelectListener.
 * attachActivity must run before onCreateView: it supplies the activity for the adapter and the
 * UserService that onCreateView queries for the receiver list. The results of that query go to a
 * ReceiverListCallback that holds this fragment.
 */
package com.mivaro.mobile.components.area;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.components.ComponentIds;
import com.mivaro.mobile.components.ComponentLayouts;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

public class SelectAddressFragment extends Fragment implements AdapterView.OnItemClickListener {
    LoadingStateListener listener;
    private ReceiverSelectListener selectListener;

    protected final void attachActivity(final Activity activity, final Bundle args) {
        if (activity == null) {
            throw new IllegalStateException("activity can not be null.");
        }
        this.activity = activity;
        Application application = this.activity.getApplication();
        // The application must be an SNApplication, since the user service comes from it;
        // otherwise IllegalStateException is thrown after activity is set but before anything
        // else.
        if (application == null || !(application instanceof SNApplication)) {
            throw new IllegalStateException("the application should implements SNApplication.");
        }
        this.userService = ((SNApplication) application).getUserService();
        // Stored with setArguments, so onCreateView later reads the optional sn_receiver entry
        // from them.
        setArguments(args);
    }

    public final void setSelectListener(final ReceiverSelectListener l) {
        this.selectListener = l;
    }

    public final void setListener(final LoadingStateListener l) {
        this.listener = l;
    }

    /** Records the click event and, if a listener is set, posts the follow-up work to the root view. */
    static void onActionClick(final SelectAddressFragment fragment) {
        StatisticsTools.setClickEvent("14000510");
        if (fragment.listener != null) {
            // rootView is set in onCreateView, so calling this earlier with a listener set throws
            // NullPointerException.
            fragment.rootView.post(new VisibilityRunnable(fragment));
        }
    }

    private Activity activity;
    private UserService userService;

    private SNReceiver receiver;
    ReceiverAddressAdapter adapter;
    View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(ComponentLayouts.selectAddressFragment, container, false);
        rootView.findViewById(ComponentIds.addressAction).setOnClickListener(new FragmentReloadClickListener(this));
        adapter = new ReceiverAddressAdapter(activity);
        ListView listView = (ListView) rootView.findViewById(ComponentIds.addressList);
        listView.setOnItemClickListener(this);
        // The ListView shows the addressEmpty view whenever the adapter has no items.
        listView.setEmptyView(rootView.findViewById(ComponentIds.addressEmpty));
        listView.setAdapter(adapter);
        // Without arguments, or without an sn_receiver entry, receiver stays null.
        Bundle arguments = getArguments();
        if(arguments != null)
            receiver = arguments.getParcelable("sn_receiver");

        // A fresh query runs each time the view is created; userService is null unless
        // attachActivity ran first.
        userService.queryReceiverList2(false, new ReceiverListCallback(this));
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a select listener a tap does nothing; otherwise the receiver at the tapped
        // position is passed on unchanged.
        if (selectListener != null) {
            SNReceiver receiver = adapter.getReceiver(position);
            selectListener.onReceiverSelected(receiver);
        }
    }
}
