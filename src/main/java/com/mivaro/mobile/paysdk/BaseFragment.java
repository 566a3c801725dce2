/*
 * Base for SDK fragments: logs every lifecycle callback under the "BaseFragment" tag with the
 * concrete subclass name, and forwards title and back-button requests to the host activity. Each
 * forwarding method acts only when the host is a BaseActivity and otherwise does nothing; this
 * also covers a detached fragment, because getActivity then returns null and the instanceof check
 * fails.
 */
package com.mivaro.mobile.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.utils.log.Logger;

public abstract class BaseFragment
        extends Fragment
{
    /**
     * Simple name of the runtime subclass, fixed at construction; a subclass named ConfirmFragment
     * logs lines such as "onResume ConfirmFragment".
     */
    private String tag = getClass().getSimpleName();

    public final void hideBackButton()
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity)activity).hideBackButton();
    }

    public final void setTitleText(int res)
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity)activity).setTitleText(res);
    }

    public final void setLoggingClickListener(View view)
    {
        // Replaces any listener already on the view with a LogClickListener bound to this
        // fragment.
        view.setOnClickListener(new LogClickListener(this));
    }

    public final void setTitleText(String text)
    {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity)activity).setTitleText(text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Each callback logs after calling super, except onCreateView, which logs before.
        super.onActivityCreated(savedInstanceState);
        Logger.debug("BaseFragment", String.format("onActivityCreated %s", new Object[]{this.tag }));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Logger.debug("BaseFragment", String.format("onAttach %s", new Object[]{this.tag }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.debug("BaseFragment", String.format("onCreate %s", new Object[]{this.tag }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.debug("BaseFragment", String.format("onCreateView %s", new Object[]{this.tag }));
        // The default Fragment implementation returns null, so a subclass with its own layout must
        // override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.debug("BaseFragment", String.format("onDestroy %s", new Object[]{this.tag }));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Logger.debug("BaseFragment", String.format("onDestroyView %s", new Object[]{this.tag }));
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Logger.debug("BaseFragment", String.format("onDetach %s", new Object[]{this.tag }));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.debug("BaseFragment", String.format("onPause %s", new Object[]{this.tag }));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.debug("BaseFragment", String.format("onResume %s", new Object[]{this.tag }));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Logger.debug("BaseFragment", String.format("onStart %s", new Object[]{this.tag }));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.debug("BaseFragment", String.format("onStop %s", new Object[]{this.tag }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("BaseFragment", String.format("onViewCreated %s", new Object[]{this.tag }));
    }
}
