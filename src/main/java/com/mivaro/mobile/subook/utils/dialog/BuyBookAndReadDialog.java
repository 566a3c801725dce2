/*
 * Shows a bottom-anchored list of purchase options for a chapter, built from static data that
 * setup stores. The class reuses one lazily created static instance. Call setup first, with a
 * context, a BatchChapter and a price, because onCreateView builds the adapter from those static
 * fields. showDialog then updates the callback and shows the instance only if it is not already
 * added, and dismissIfVisible closes it from anywhere.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.utils.DeviceUtils;

public class BuyBookAndReadDialog extends DialogFragment {

	/** 是否允许点击对话框以外取消对话框 */
    private static boolean cancelable;
    
    OnPositionSelectedListener callback;
    
    private static Context context;
    
    /**
     * The static fields below are shared by all code using this class. Each setup call replaces
     * them, and the change is seen the next time the view is created.
     */
    private static BatchChapter dataSource;
    
    /**
     * The single reused instance. Nothing here ever resets it to null, so after the first
     * showDialog it stays for the life of the process.
     */
    private static BuyBookAndReadDialog instance;
    
    private DialogInterface.OnCancelListener cancelListener;

    private ListView listView;
    
    static double price;
    
    /**
     * The style is set only when the instance is first created. The callback is replaced on every
     * call, so the latest caller receives the selection.
     */
    public static BuyBookAndReadDialog showDialog(FragmentManager manager, OnPositionSelectedListener callback) {
        cancelable = true;
        if (instance == null) {
        	instance = new BuyBookAndReadDialog();
        	instance.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        }
        BuyBookAndReadDialog dialog = instance;
        dialog.setCancelable(cancelable);
        dialog.callback = callback;
        // The reused instance is shown only when it is not already added.
        if (!dialog.isAdded()) {
            dialog.show(manager, "BuyBookAndReadDialog");
        }
        return dialog;
    }
    
    /**
     * Does nothing when no instance exists or it is not visible. Otherwise it dismisses, allowing
     * state loss, so it can be called after the host has saved its state.
     */
    public static void dismissIfVisible() {
    	if (instance != null && instance.isVisible()) {
    		instance.dismissAllowingStateLoss();
    	}
    }
    
    public static void setup(Context ctx, BatchChapter chapter, double p) {
    	context = ctx;
    	dataSource = chapter;
    	price = p;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_buybook_and_read, container, true);
        
        listView = (ListView) contentView.findViewById(R.id.bookstore_buybook_and_read);
        // The adapter gets this fragment plus the static context and chapter, so it reflects
        // whatever the latest setup stored.
        BuyBookAndReadAdapter adapter = new BuyBookAndReadAdapter(this, context, dataSource);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BuyBookItemClickListener(this));

        return contentView;
    }

    @Override
    public void onStart() {
        this.getDialog().setCanceledOnTouchOutside(cancelable);
        Window win = this.getDialog().getWindow();
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        win.getAttributes().width = DeviceUtils.getScreenWidth();
        win.setGravity(Gravity.BOTTOM);
        super.onStart();
    }

}
