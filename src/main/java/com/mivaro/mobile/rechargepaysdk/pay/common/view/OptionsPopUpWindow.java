/*
 * Full-height popup that lists option strings from a string-array resource. The base constructor
 * runs initViews, initListeners and initData, which fill items. Only then does this constructor
 * wrap items in an ArrayAdapter and attach the item-click handler. A pick goes to the
 * OptionSelectListener and closes the popup, and the close button closes it without a pick.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivaro.mobile.rechargepaysdk.pay.ArrayRes;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OptionsPopUpWindow extends BasePopUpWindow implements View.OnClickListener {

  public OptionsPopUpWindow(Context context) {
    super(
        LayoutInflater.from(context).inflate(LayoutRes.options_popup, null),
        ViewGroup.LayoutParams.MATCH_PARENT
    );
    // Here items already holds the resource strings. initData filled it during the super call, and
    // the field has no initializer that would reset it afterwards.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(
        context,
        LayoutRes.options_item,
        items
    );
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new OptionsItemClickListener(this));
  }

  List<String> items;

  private String[] itemStrings;

  @Override
  public final void initViews() {
    listView = (ListView) findContentViewById(IdRes.options_list
    );
    closeButton = (ImageView)findContentViewById(IdRes.options_close);
  }

  private ListView listView;

  private ImageView closeButton;

  OptionSelectListener listener;

  public final void setListener(OptionSelectListener listener) {
    this.listener = listener;
  }

  @Override
  public final void initListeners() {
    closeButton.setOnClickListener(this);
  }

  @Override
  public final void initData() {
    items = new ArrayList<>();
    itemStrings =
        PayContext.getApplication().getResources().getStringArray(ArrayRes.options);
    Collections.addAll(items, itemStrings);
  }

  /**
   * Calls dismiss only while the popup is showing.
   */
  public final void dismissIfShowing() {
    if (isShowing()) {
      this.dismiss();
    }
  }

  @Override
  public final void onClick(View view) {
    dismissIfShowing();
  }
}
