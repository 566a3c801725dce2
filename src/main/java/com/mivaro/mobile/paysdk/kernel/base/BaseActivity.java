/*
 * Fragment host activity that inflates the base layout. It manages fragments in one container view
 * and owns the title bar's back button and title. onCreate must run before any other method here,
 * because it sets fragmentManager and the content view. The add and replace helpers use
 * commitAllowingStateLoss, so they do not throw after state is saved, but such a transaction can
 * be lost if the activity is restored.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;

public class BaseActivity extends RootActivity {
	protected FragmentManager fragmentManager;

	@Override
	protected final View getContainerView() {
		// Gives RootActivity.onDestroy the root container to clear; the base class returns null
		// and clears nothing.
		return findViewById(IdRes.container_activity);
	}

	/**
	 * 
	 * @param fragment
	 *            fragment对象
	 */
	public final void addFragment(Fragment fragment) {
		// Stacks the fragment over the current one and records it on the back stack, so a back
		// press removes it again.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(IdRes.container_view, fragment, null);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 
	 * @param fragment
	 *            fragment对象
	 * @param tag
	 *            tag
	 * @param addToBackStack
	 *            是否回退栈
	 */
	public final void replaceFragment(Fragment fragment, String tag,
			boolean addToBackStack) {
		// Removes whatever fragment is in the container before adding this one; without
		// addToBackStack, back cannot return to the earlier fragment.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(IdRes.container_view, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 设置返回按钮处理
	 */
	public final void setBackListener(View.OnClickListener listener) {
		// The button comes from the layout set in onCreate; it is made visible every time a
		// listener is set, even after hideBackButton.
		Button back_btn = (Button) this.findViewById(IdRes.mainLft);
		back_btn.setVisibility(View.VISIBLE);
		if (listener == null) {
			back_btn.setOnClickListener(new BackClickListener(this));
		} else {
			back_btn.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题
	 */
	public final void setTitle(String title) {
		TextView title_tv = (TextView) this.findViewById(IdRes.sdk_title);
		title_tv.setText(title);
	}

	/**
	 * 隐藏返回按钮
	 */
	public final void hideBackButton() {
		Button back_btn = (Button) this.findViewById(IdRes.mainLft);
		back_btn.setVisibility(View.GONE);
	}

	/**
	 *
	 * @param fragment
	 *            fragment对象
	 */
	public final void switchFragment(Fragment fragment) {
		// Replaces the current fragment without a tag and without a back-stack entry; showFragment
		// below does the same.
		replaceFragment(fragment, null, false);
	}

	public final void showFragment(Fragment fragment) {
		replaceFragment(fragment,null,false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.sdk_activity_base);
		fragmentManager = getSupportFragmentManager();
		// Passing null installs the default listener, which hides the keyboard and then calls
		// onBackPressed.
		setBackListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
}
