/*
 * A WebView that lays a thin progress bar and a hidden error view over the page, and adds a
 * JavaScript-to-Java bridge that avoids the native one below API 17. On those versions,
 * addJavascriptInterface stores objects in jsInterfaces. buildJsInjectionScript turns them into a
 * javascript: URL that defines window objects whose methods send a "MyApp:" JSON message through
 * prompt(). handleJsPrompt parses such a message, and invokeMethod calls the matching Java method
 * by reflection and returns its result through the JsPromptResult. injectJsInterfaces and
 * setupErrorView are static helpers that take the view as an argument. The statStarted flag pairs
 * the f.a call made in loadUrl with the f.b call made in onDetachedFromWindow.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.PinyinUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class CustomProgressWebView extends WebView {	
	/**
	 * These names are left out of the generated script, and isObjectMethod refuses them at call
	 * time, so page script can reach neither route to them.
	 */
	private static final String[] OBJECT_METHOD_NAMES = { "getClass",
			"hashCode", "notify", "notifyAll", "equals", "toString", "wait" };
	ProgressBar progressBar;
	Context context;
	boolean loadFailed;
	private String pageTitle;
	private boolean statStarted=false;
	/**
	 * Maps a script-visible name to its Java object. It is filled only below API 17.
	 */
	private HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();
	/**
	 * Built lazily and then reused, so interfaces added after the first build are not part of the
	 * cached script.
	 */
	String jsInjectScript = null;

	public CustomProgressWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomProgressWebView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		String userAgentString = getSettings().getUserAgentString();
		// Appends an app tag and the application's version code to the platform user agent.
		getSettings().setUserAgentString(userAgentString + " SNEBOOK-ANDROID/" + SNApplication.getInstance().getVersionCode());
		getSettings().setAllowFileAccess(false);
		getSettings().setAllowFileAccessFromFileURLs(false);
		getSettings().setAllowUniversalAccessFromFileURLs(false);
		getSettings().setJavaScriptEnabled(true);
		// Both clients receive this view so they can drive its progress bar, error view and
		// bridge.
		super.setWebChromeClient(new ProgressWebChromeClient(this));
		super.setWebViewClient(new ProgressWebViewClient(this));
		@SuppressWarnings("deprecation")
		boolean canRemoveJs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		if (canRemoveJs && !supportsNativeJsInterface()) {
			super.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		this.context = context;
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// -1 is MATCH_PARENT: the bar spans the full width and is 6 px tall.
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(-1, 6));

		progressBar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.progressbar_progress));
		addView(progressBar);
		setWebChromeClient(new ProgressWebChromeClient(this));
		// The error view fills the web view and starts hidden. hideErrorView hides it again and
		// clears loadFailed.
		errorView = inflate(context, R.layout.fragment_load_error, null);
		errorView.setBackgroundColor(context.getResources().getColor(
				R.color.bg_subook));
		errorView
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        removeView(errorView);
		this.addView(errorView);
		errorView.setVisibility(View.GONE);

		this.setOnLongClickListener(new WebViewLongClickListener(this));
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setBackgroundColor(Color.WHITE);
		@SuppressWarnings("deprecation")
		boolean canSetCookie = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		// setAcceptThirdPartyCookies exists only from API 21 (LOLLIPOP), hence the version check.
		if(canSetCookie) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(this, true);
		}
	
	}

	// Loads the injection script into a page that has finished loading, building it first if needed
	static void injectJsInterfaces(CustomProgressWebView view, WebView webView) {
		// Acts only when the page belongs to a CustomProgressWebView. An empty cache causes a
		// build first, and later calls reuse the cached script.
		if (webView instanceof CustomProgressWebView) {
			if (!TextUtils.isEmpty(view.jsInjectScript)) {
				view.loadJsInjectScript();
			} else {
				view.jsInjectScript = view.buildJsInjectionScript();
				view.loadJsInjectScript();
			}
		}
	}

	private static void appendInterface(String name, Object object,
			StringBuilder stringBuilder) {

		// A nameless or null interface adds nothing. If window.name already exists, the generated
		// code leaves it untouched.
		if (TextUtils.isEmpty(name) || object == null) {
			return;
		}
		Class<? extends Object> clazz = object.getClass();
		stringBuilder.append("if(typeof(window.").append(name).append(")!='undefined'){")
				.append("}else {")
				.append("    window.").append(name).append("={");
		// getMethods includes inherited public methods. For name "app" and a method String
		// getName(String), the loop emits getName:function(arg0) { return
		// prompt('MyApp:'+JSON.stringify({obj:'app',func:'getName',args:[arg0]})); }, and any
		// method whose name is in OBJECT_METHOD_NAMES is skipped.
		for (Method method : clazz.getMethods()) {
			String methodName = method.getName();

			boolean found = false;
			for (String objectMethodName : OBJECT_METHOD_NAMES) {
				if (objectMethodName.equals(methodName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				stringBuilder.append("        ").append(methodName)
						.append(":function(");
				int argCount = method.getParameterTypes().length;
				// Builds the comma-separated parameter list, so three parameters give
				// arg0,arg1,arg2 and zero parameters give an empty list.
				if (argCount > 0) {
					int max = argCount - 1;
					for (int i = 0; i < max; i++) {
						stringBuilder.append("arg").append(i).append(",");
					}
					stringBuilder.append("arg").append(argCount - 1);
				}
				stringBuilder.append(") {");
				// Non-void methods return prompt's string to the page. Void methods discard it.
				if (method.getReturnType() != void.class) {
					stringBuilder.append("            return prompt('MyApp:'+");
				} else {
					stringBuilder.append("            prompt('MyApp:'+");
				}
				stringBuilder.append("JSON.stringify({");
				stringBuilder.append("obj:").append("'").append(name)
						.append("',");
				stringBuilder.append("func:").append("'").append(methodName)
						.append("',");
				stringBuilder.append("args:").append("[");
				if (argCount > 0) {
					int max = argCount - 1;
					for (int i = 0; i < max; i++) {
						stringBuilder.append("arg").append(i).append(",");
					}
					stringBuilder.append("arg").append(max);
				}
				stringBuilder.append("]})");
				stringBuilder.append(");");
				stringBuilder.append("        }, ");
			}
		}
		stringBuilder.append("    };");
		stringBuilder.append("}");
	}

	private boolean invokeMethod(JsPromptResult result,String objectName,String methodName,Object [] args) {

		// parameterTypes stays null when there are no arguments, so getMethod looks for a
		// no-argument method.
		Class<?>[] parameterTypes = null;
		boolean succesed = false;
		Object object = jsInterfaces.get(objectName);
		// An unknown object name cancels the prompt and reports failure.
		if (object == null) {
			result.cancel();
			return succesed;
		}
		int argsCount = args != null ? args.length : 0;

		if (argsCount > 0) {

			parameterTypes = new Class<?>[argsCount];
			for (int i = 0; i < argsCount; i++) {
				Class<? extends Object> arg = args[i].getClass();
				// Parameter types are rebuilt from the JSON values: Integer becomes int, Boolean
				// becomes boolean and everything else becomes String. For example, args [5,"x"]
				// looks up m(int, String), and a value such as 1.5, which arrives as a Double, is
				// looked up as String.
				Class<?> type = arg == Integer.class ? int.class
						: arg == Boolean.class ? boolean.class : String.class;
				parameterTypes[i] = type;
			}

		}
		try {
			Method method = object.getClass().getMethod(methodName,
					parameterTypes);
			if (!isObjectMethod(method)) {
				Object callResult = method.invoke(object, args);
				boolean isVoid = callResult == null
						|| callResult.getClass() == void.class;
				// A null result gives the page an empty string, and any other result gives its
				// toString().
				result.confirm(isVoid ? "" : callResult.toString());
				succesed = true;
			}

		} catch (NoSuchMethodException e) {
			succesed = false;
			e.printStackTrace();
		} catch (Exception e) {
			succesed = false;
			e.printStackTrace();
		}
		result.cancel();
		return succesed;

	}

	private static boolean isObjectMethod(Method method) {
		// Methods declared by Object, or carrying one of the excluded names, are never invoked.
		if (method.getDeclaringClass() == Object.class) {
			return true;
		}
		for (String objectMethodName : OBJECT_METHOD_NAMES) {
			if (objectMethodName.equals(method.getName())) {
				return true;
			}
		}
		return false;
	}

	final boolean handleJsPrompt(String message, JsPromptResult result) {

		// "MyApp:" is 6 characters long, which is why the JSON text starts at index 6. For
		// example, MyApp:{"obj":"app","func":"getName","args":["a"]} calls getName("a") on the
		// object registered as "app".
		if (message.startsWith("MyApp:")) {
			String jsonString = message.substring(6);

			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String objName = jsonObject.getString("obj");
				String funName = jsonObject.getString("func");
				JSONArray argsArray = jsonObject.getJSONArray("args");

				Object[] args = null;

				// An empty args array leaves args null, which selects a no-argument method.
				if (argsArray != null) {
					int size = argsArray.length();
					if (size > 0) {
						args = new Object[size];
						for (int i = 0; i < size; i++) {
							args[i] = argsArray.get(i);
						}
					}
				}
				boolean succesed = invokeMethod(result, objName, funName, args);
				if (succesed) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed call or a parse error cancels the prompt and returns false. A message
			// without the prefix returns false and leaves result untouched.
			result.cancel();

			return false;
		}
		return false;
	}

	private static boolean supportsNativeJsInterface() {
		// From API 17 the native bridge exposes only methods annotated with @JavascriptInterface,
		// so the platform bridge is used from then on.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	@Override
	public void addJavascriptInterface(Object object, String name) {
		// An empty name is ignored.
		if (!TextUtils.isEmpty(name)) {
			if (supportsNativeJsInterface()) {
				super.addJavascriptInterface(object, name);
			} else {
				this.jsInterfaces.put(name, object);
			}
		}
	}

	final void loadJsInjectScript() {
		// Goes through this class's loadUrl, so pageTitle is recomputed from the script URL as
		// well.
		loadUrl(jsInjectScript);
	}

	// Fills the error view according to the network state and wires its reload button
	static void setupErrorView(CustomProgressWebView view) {
		// When offline, the error view shows the wifi icon and the no-network string. Otherwise it
		// shows the generic error image.
		ImageView errorImage = (ImageView) view.errorView.findViewById(R.id.error_img);
		TextView errorTip = (TextView) view.errorView.findViewById(R.id.error_tip);
		if (!DeviceUtils.isNetworkAvailable(view.context)) {
			errorImage.setBackgroundResource(R.drawable.icon_wifi_logo);
			errorTip.setText(view.getResources().getString(R.string.no_networkerror));
		} else {
			errorImage.setBackgroundResource(R.drawable.bg_error);
			errorTip.setText("\u52a0\u8f7d\u5931\u8d25\u5566~");
		}
		Button reloadButton = (Button) view.errorView.findViewById(R.id.reload_btn);
		reloadButton.setText("\u91cd\u65b0\u52a0\u8f7d");
		// The reload button's listener is given this view.
		reloadButton.setOnClickListener(new WebReloadClickListener(view));
	}

	final String buildJsInjectionScript() {

		String script = null;
		// With no interfaces registered, the cache is cleared and null is returned.
		if (jsInterfaces.size() == 0) {
			jsInjectScript = null;
		} else {
			Iterator<Map.Entry<String, Object>> i = jsInterfaces.entrySet()
					.iterator();
			StringBuilder jsInterfacesJsCode = new StringBuilder();
			// Every interface goes into one immediately invoked function inside a single
			// javascript: URL.
			jsInterfacesJsCode.append("javascript:(function "
					+ "JsAddJavascriptInterface_" + "(){");
			try {
				while (i.hasNext()) {
					Map.Entry<String, Object> entry = i.next();
					appendInterface(entry.getKey(), entry.getValue(),
							jsInterfacesJsCode);
				}
			} catch (Exception ex) {
				// A reflection failure stops any further interfaces from being added, but the
				// wrapper is still closed below.
				ex.printStackTrace();
			}
			script = jsInterfacesJsCode.append("})()").toString();
		}
		return script;
	}

	View errorView;

	public final void hideErrorView() {
		// Only acts while the error view is actually shown.
		if (errorView.isShown()) {
			loadFailed = false;
			errorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void loadUrl(String url) {
        // pageTitle is updated on every load, but f.a runs only once until onDetachedFromWindow
        // resets statStarted.
        pageTitle = PinyinUtils.getPageTitleByUrl(url);
        if(!TextUtils.isEmpty(pageTitle) && !statStarted) {
        	new StringBuilder("start---").append(pageTitle);
            com.baidu.mobstat.f.a(getContext(),pageTitle);
          statStarted=true;
    	}
		super.loadUrl(url);
	}

	@Override
	protected void onDetachedFromWindow() {
		// f.b runs only if f.a ran and no f.b has run since, and it clears the flag for the next
		// attachment.
		if(!TextUtils.isEmpty(pageTitle) && statStarted) {
        	new StringBuilder("stop---").append(pageTitle);
            com.baidu.mobstat.f.b(getContext(),pageTitle);
            statStarted=false;
    	}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// WebView is an AbsoluteLayout, so the added bar holds AbsoluteLayout params. Moving it to
		// the scroll offset keeps it pinned to the top-left of the visible area.
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		layoutParams.x = l;
		layoutParams.y = t;

		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
