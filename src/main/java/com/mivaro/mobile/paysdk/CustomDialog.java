/*
 * Shows one reusable message dialog with up to two buttons. Callers fill a Bundle with the put
 * helpers, may register click listeners through the static setters, then call showDialog, which
 * removes any dialog tagged "custom_dialog", shows a new one and stores it in a static field for
 * dismissDialog. onCreateView reads the static listeners and resets them to null, so they must be
 * set before the view is built and apply to that one dialog. A button without text is hidden, and
 * the other button gets the single-button background.
 */
package com.mivaro.mobile.paysdk;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.utils.ResourceUtils;
import com.mivaro.mobile.paysdk.utils.log.Logger;

public class CustomDialog extends DialogFragment
{
  /**
   * Shared by all instances; onCreateView reads both listeners and then clears them.
   */
  private static View.OnClickListener rightClickListener;
  private static View.OnClickListener leftClickListener;
  /**
   * Dialog created by the last showDialog call and used by dismissDialog; nothing here resets it
   * to null.
   */
  private static CustomDialog current;

  public static CustomDialog showDialog(FragmentManager fm, Bundle arguments)
  {
    try
    {
      // Flushes pending transactions so a dialog added by an earlier call, whose show commit is
      // asynchronous, is found by tag below.
      fm.executePendingTransactions();

      CustomDialog prev = (CustomDialog) fm.findFragmentByTag("custom_dialog");
      FragmentTransaction ft = null;
      if (null != prev) {
        ft = fm.beginTransaction();
      }
      if (null != ft) {
        ft.remove(prev).commitAllowingStateLoss();
      }

      current = new CustomDialog();
      current.setStyle(2, StyleIds.customDialog);
      current.setCancelable(true);
      current.setArguments(arguments);
      current.show(fm, "custom_dialog");
    }
    catch (IllegalStateException e) {
      Logger.warn("Double remove of error dialog fragment: ");
    } catch (Exception e) {
      Logger.logException(e);
    }
    return current;
  }

  public static void dismissDialog()
  {
    if (null != current)
      try {
        current.dismissAllowingStateLoss();
      } catch (Exception e) {
        Logger.logException(e);
      }
  }

  public static void putLeftButtonText(Bundle b, int res)
  {
    // Resolves the string here, so the Bundle holds text rather than the resource id.
    b.putString("leftBtnTxt", ResourceUtils.getString(res));
  }

  public static void putContent(Bundle b, String text) {
    b.putString("content", text);
  }

  public static void setLeftClickListener(View.OnClickListener l)
  {
    leftClickListener = l;
  }

  public static void putRightButtonText(Bundle b, int res) {
    b.putString("rightBtnTxt", ResourceUtils.getString(res));
  }

  public static void putLeftButtonText(Bundle b, String text) {
    b.putString("leftBtnTxt", text);
  }

  public static void setRightClickListener(View.OnClickListener l) {
    rightClickListener = l;
  }

  public static void putRightButtonText(Bundle b, String text) {
    b.putString("rightBtnTxt", text);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.customDialog, container, false);
    String title = null;
    String content = null;

    String rightBtnTxt = null;
    String leftBtnTxt = null;

    Bundle arguments = getArguments();
    if (arguments != null) {
      if (arguments.containsKey("title"))
        title = arguments.getString("title");
      if (arguments.containsKey("content"))
        content = arguments.getString("content");
      if (arguments.containsKey("leftBtnTxt"))
        leftBtnTxt = arguments.getString("leftBtnTxt");
      if (arguments.containsKey("rightBtnTxt"))
        rightBtnTxt = arguments.getString("rightBtnTxt");
    }
    // A missing or empty title hides both the title view and its divider.
    if (!TextUtils.isEmpty(title)) {
      ((TextView)view.findViewById(ResourceIds.customDialogTitle)).setText(title);
    } else {
      view.findViewById(ResourceIds.customDialogTitle).setVisibility(View.GONE);
      view.findViewById(ResourceIds.customDialogTitleDivider).setVisibility(View.GONE);
    }

    // Missing or empty content leaves the content view as the layout defines it.
    if (!TextUtils.isEmpty(content)) {
      ((TextView)view.findViewById(ResourceIds.customDialogContent)).setText(content);
    }

    Button left = (Button)view.findViewById(ResourceIds.customDialogLeftButton);
    Button right = (Button)view.findViewById(ResourceIds.customDialogRightButton);

    // Without left text, the left button is hidden and the right one takes the single-button
    // background; the right-side check below does the reverse, so with neither text both buttons
    // are hidden.
    if (!TextUtils.isEmpty(leftBtnTxt))
      left.setText(leftBtnTxt);
    else {
      left.setVisibility(View.GONE);
      right.setBackgroundResource(DrawableIds.singleButtonBackground);
    }

    // With no registered listener, the left button gets LeftClickListener but is hidden even if it
    // has text.
    if (leftClickListener != null) {
      left.setOnClickListener(leftClickListener);
    } else {
      left.setOnClickListener(new LeftClickListener(this));
      left.setVisibility(View.GONE);
    }
    // Cleared so the next dialog does not inherit this listener.
    leftClickListener = null;

    if (!TextUtils.isEmpty(rightBtnTxt)) {
      right.setText(rightBtnTxt);
    } else {
      right.setVisibility(View.GONE);
      left.setBackgroundResource(DrawableIds.singleButtonBackground);
    }

    // Unlike the left button, the right one stays visible with a default RightClickListener when
    // no listener was registered.
    if (rightClickListener != null)
      right.setOnClickListener(rightClickListener);
    else {
      right.setOnClickListener(new RightClickListener(this));
    }
    rightClickListener = null;

    return view;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Replaces DialogFragment.show, which uses a plain commit, so showing after the state is saved
    // does not throw.
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }
}
