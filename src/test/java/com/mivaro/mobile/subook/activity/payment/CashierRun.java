package com.mivaro.mobile.subook.activity.payment;

import static com.mivaro.mobile.subook.StandInRun.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.StandInRun;

import java.net.URLEncoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CashierServer;

/**
 * A run of the cashier SDK against the cashier server stand-in: the stand-in started once with the
 * settings pointing the SDK (and the two other cashier SDKs) at it, the screens the SDK opens, its
 * dialogs and the payment page's checkout link.
 */
public final class CashierRun {

    private static CashierServer cashier;

    private CashierRun() {
    }

    /** The cashier stand-in of this test JVM; call it before the SDK reads its addresses. */
    public static synchronized CashierServer cashier() throws Exception {
        if (cashier == null) {
            cashier = new CashierServer();
            String url = cashier.start(0);
            for (String sdk : new String[] {"paysdk", "transfersdk", "rechargepaysdk"}) {
                System.setProperty(sdk + ".server", url);
                System.setProperty(sdk + ".publicKey", cashier.publicKey());
            }
        }
        return cashier;
    }

    /** The web payment page of a whole book, as the reader's buy dialog opens it with the book's order page. */
    static SNPaymentWebActivity paymentPage(String bookId) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SNPaymentWebActivity.class, new Intent(app, SNPaymentWebActivity.class)
                .putExtra("url", com.mivaro.mobile.subook.api.EnvConfig.bookBuyUrl(bookId)).putExtra("bookId", bookId))
                .setup().get();
    }

    /** The browser's part: the order page that the payment page loads, and its checkout link. */
    static String checkoutLink(SNPaymentWebActivity page) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.activity_inner_link_webview);
        return link(fetch(shadowOf(web).getLastLoadedUrl())[1], "snbookcheckoutcounter");
    }

    /** A tap on the link: the payment page's own WebViewClient gets it. */
    static void tap(SNPaymentWebActivity page, String link) {
        WebView web = (WebView) page.findViewById(R.id.activity_inner_link_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    /** The web payment page's checkout link for the order, handed to its WebViewClient as a tap would. */
    static void checkout(SNPaymentWebActivity page, String orderInfo) throws Exception {
        String json = com.alibaba.fastjson.JSON.toJSONString(java.util.Collections.singletonMap("orderInfo", orderInfo));
        tap(page, "snbookcheckoutcounter:" + URLEncoder.encode(json, "UTF-8"));
    }

    /** Waits for the screen that the app or the SDK asks for next, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        // a screen, not the system's permission request
        await(type.getSimpleName(), () -> (intent[0] =
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null);
        Class<? extends Activity> started =
                Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        if (!type.isAssignableFrom(started)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + started.getSimpleName());
        }
        return (T) Robolectric.buildActivity(started, intent[0]).setup().get();
    }

    /** The user's tap on the view of that id, where the screen, laid out as a device lays it out, shows it. */
    public static void tap(Activity screen, int id) {
        StandInRun.layout(screen);
        StandInRun.tap(screen.findViewById(id));
    }

    /** The user's tap on the view of that id in a window already laid out (a dialog's, a fragment's). */
    public static void tap(View window, int id) {
        StandInRun.tap(window.findViewById(id));
    }

    /** Types the digits on the screen's own safe keyboard, a tap on each key where it is laid out. */
    public static void typeKeys(View screen, String digits) {
        for (char digit : digits.toCharArray()) {
            View key = key(screen, String.valueOf(digit));
            assertNotNull("no key " + digit, key);
            StandInRun.tap(key);
        }
    }

    /** The browser's part: the page at the address, after its redirects, as {its address, its HTML}. */
    public static String[] fetch(String url) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = http.getInputStream()) {
            return new String[] {http.getURL().toString(), new String(in.readAllBytes(), "UTF-8")};
        }
    }

    /** The browser's part: where the address sends the browser on (a redirect's Location). */
    static String redirect(String url) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        http.setInstanceFollowRedirects(false);
        assertNotNull("no redirect from " + url, http.getHeaderField("Location"));
        return http.getHeaderField("Location");
    }

    /** The first link of the HTML with that prefix, as a tap on it would load it. */
    static String link(String html, String prefix) {
        java.util.regex.Matcher href = java.util.regex.Pattern.compile("href=\"(" + prefix + "[^\"]*)\"").matcher(html);
        assertNotNull("no " + prefix + " link in " + html, href.find() ? href : null);
        return href.group(1).replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** Waits as the time passes, for the screens' own short delays, until the condition holds. */
    public static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Whether a screen has been asked for (not the system's permission request). */
    public static boolean screenAsked() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null;
    }

    /** The SDK's dialog on the screen, once it is shown. */
    public static View dialog(FragmentActivity activity) throws Exception {
        Fragment[] shown = new Fragment[1];
        await("the dialog", () -> (shown[0] =
                activity.getSupportFragmentManager().findFragmentByTag("custom_dialog")) != null
                && shown[0].getView() != null);
        return ((DialogFragment) shown[0]).getDialog().getWindow().getDecorView();
    }

    /** The SDK's safe keyboard shown in a window of its own (after its short delay), the last one added. */
    public static View keyboardWindow() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE)))
                .getViews();
        return windows.get(windows.size() - 1);
    }

    /** The phone's part: its SMS inbox, where the SDK's SMS reader looks for the code that a bank sends. */
    public static final class SmsInbox extends android.content.ContentProvider {
        private final java.util.List<Object[]> messages = new java.util.ArrayList<>();

        /** Starts the phone's (empty) inbox; call it before the page that reads the code opens. */
        public static SmsInbox start() {
            return Robolectric.buildContentProvider(SmsInbox.class).create("sms").get();
        }

        /** A message lands in the inbox (type 1), and the phone tells the conversations' observers. */
        public void receive(String address, String body) {
            messages.add(0, new Object[] {messages.size() + 1, address, System.currentTimeMillis(), 1, body});
            getContext().getContentResolver().notifyChange(android.net.Uri.parse("content://mms-sms/conversations/1"), null);
        }

        /** The messages, the newest first (the SDK asks for "_id DESC"). */
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor =
                    new android.database.MatrixCursor(new String[] {"_id", "address", "date", "type", "body"});
            messages.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection,
                String[] selectionArgs) {
            return 0;
        }
    }

    private static View key(View view, String label) {
        if (view instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = key(((android.view.ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            java.util.List<Fragment> all = activity.getSupportFragmentManager().getFragments();
            for (Fragment f : all == null ? java.util.Collections.<Fragment>emptyList() : all) {
                if (type.isInstance(f) && f.isResumed()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return type.cast(found[0]);
    }

    /** Draws the screen as time passes, so that its animations run, until the condition holds. */
    public static void animate(Activity activity, String what, java.util.function.BooleanSupplier condition)
            throws Exception {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        waitFor(what, () -> {
            StandInRun.layout(activity);
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    public static String texts(Activity activity) {
        StandInRun.layout(activity);
        return StandInRun.texts(activity.getWindow().getDecorView());
    }
}
