/*
 * Fills a list of notification messages: every row shows a title and a date, then one of three
 * layouts chosen by the message type. Long-pressing a title or a text message opens one shared
 * copy popup. The adapter keeps that PopupWindow and, in selectedText, the pressed TextView.
 * showCopyPopup highlights the view and shows the popup, CopyClickListener copies the view's text
 * to the clipboard, and hideCopyPopup dismisses the popup and clears the highlight. Tap listeners
 * on text messages call hideCopyPopup first, so a tap while the popup is open only closes it. Rows
 * are recycled through a MessageViewHolder stored as each view's tag.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.b.a_2;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.PinyinUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Shared with the listener classes, which pass it as their first argument to the same call
     * this class uses.
     */
    static final String TAG = MessageAdapter.class.getSimpleName();
    private Fragment fragment;

    /**
     * The backing list read by getCount, getItem and getView; setItems replaces it and does not
     * call notifyDataSetChanged.
     */
    private List<com.mivaro.mobile.subook.model2.NotifyMessage> items;
    Context context;
    private PopupWindow popup;
    private View popupView;
    private Button copyButton;
    ClipboardManager clipboard;
    /**
     * The TextView currently highlighted under the copy popup, or null; it is package-visible so
     * CopyClickListener can read its text.
     */
    TextView selectedText;

    public MessageAdapter(Fragment fragment, Context context, List<com.mivaro.mobile.subook.model2.NotifyMessage> items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        this.popupView = LayoutInflater.from(context).inflate(R.layout.pop_copy, null);
        this.copyButton = (Button) this.popupView.findViewById(R.id.btn_copy);
        this.copyButton.setOnClickListener(new CopyClickListener(this));
        this.clipboard = (ClipboardManager) context.getSystemService("clipboard");
        // One popup sized to its content is built here and reused for every long press, and the
        // copy button's listener is attached only once.
        this.popup = new PopupWindow(this.popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called by both long-press listeners with the pressed view; it keeps at most one view
     * selected at a time.
     */
    @SuppressLint("ResourceAsColor")
    public final void showCopyPopup(TextView selected) {
        // Clearing an earlier selection first resets its background and dismisses the popup, so it
        // can be shown again at the new view.
        if (selectedText != null) {
            hideCopyPopup();
        }
        selectedText = selected;
        selectedText.setBackgroundColor(R.color.black);

        // getLocationOnScreen writes x at index 0 and y at index 1. Only y is used, as the offset
        // from the top; with TOP | CENTER_HORIZONTAL and an x offset of 0, the popup is centred
        // across the parent's window.
        int[] viewLoc = new int[2];
        selectedText.getLocationOnScreen(viewLoc);
        // The popup is placed 100 scaled units above the pressed view's top on screen.
        popup.showAtLocation((View) selectedText.getParent(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, viewLoc[1] - LayoutStatsUtils.scaleToScreen(100, 1));
    }

    public final void setItems(List<com.mivaro.mobile.subook.model2.NotifyMessage> items) {
        this.items = items;
    }

    /**
     * Returns true only when a showing popup was actually dismissed. The highlight reset and the
     * clearing of selectedText happen either way, so tap listeners use the return value to tell
     * whether the tap was spent closing the popup.
     */
    @SuppressLint("ResourceAsColor")
    public final boolean hideCopyPopup() {
        boolean hidden = false;
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
            hidden = true;
        }
        if (this.selectedText != null) {
            selectedText.setBackgroundColor(Color.TRANSPARENT);
            selectedText = null;
            a_2.a(TAG, "hideCopyPopWindow() : mSelectedTV != null!");
        } else {
            a_2.a(TAG, "hideCopyPopWindow() : mSelectedTV == null!");
        }
        return hidden;
    }

    public int getCount() {
        a_2.a(TAG, "mMessagePublicInfos.size()" + items.size());
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are the positions, so an item's id changes whenever items are inserted before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MessageViewHolder holder;
        // Listeners are attached only when a row is first inflated. They keep the holder rather
        // than a message, so on a recycled row they act on whatever that row now shows.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_message, null);
            holder = new MessageViewHolder(this, (byte) 0);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.titleView.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.titleView.setOnLongClickListener(new TitleLongClickListener(this, holder));
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.dateView.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.topicLayout = (RelativeLayout) view.findViewById(R.id.rl_topic);
            holder.topicIcon = (ImageView) view.findViewById(R.id.iv_topic);
            holder.topicIntro = (TextView) view.findViewById(R.id.tv_topic_intro);
            holder.topicIntro.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.bookLayout = (RelativeLayout) view.findViewById(R.id.rl_book);
            holder.bookIcon = (ImageView) view.findViewById(R.id.iv_book);
            holder.bookName = (TextView) view.findViewById(R.id.tv_book_name);
            holder.bookName.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.bookIntro = (TextView) view.findViewById(R.id.tv_book_intro);
            holder.bookIntro.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.textLayout = (RelativeLayout) view.findViewById(R.id.rl_textmessage);
            holder.textContent = (TextView) view.findViewById(R.id.tv_textmessage_content);
            holder.textContent.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.textContent.setOnLongClickListener(new ContentLongClickListener(this, holder));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageViewHolder) convertView.getTag();
        }
        com.mivaro.mobile.subook.model2.NotifyMessage message = (com.mivaro.mobile.subook.model2.NotifyMessage) getItem(position);

        // An empty title leaves the view's previous text in place, which on a recycled row is the
        // title of an earlier message.
        if (!TextUtils.isEmpty(message.getTitle())) {
            holder.titleView.setText(message.getTitle());
        }
        holder.dateView.setText(DateUtil.formatShortTime(message.getSendDttm()));
        // Type 1 shows the topic layout, 2 the book layout and 4 the text layout, hiding the other
        // two each time. Any other value sets only the title and the date.
        switch (Integer.valueOf(message.getType())) {
            case 1:
                holder.topicLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                // Topic images load with a placeholder drawable; the book icon in case 2 is loaded
                // without one.
                ImageLoader.loadImage(fragment, message.getImg(), holder.topicIcon, R.drawable.loading_avds);
                holder.topicIntro.setText(message.getMessage());
                break;
            case 2:
                holder.topicLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(fragment, message.getImg(), holder.bookIcon);
                holder.bookName.setText(message.getHeading());
                holder.bookIntro.setText(message.getMessage());
                break;
            case 4:
                holder.topicLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textContent.setText(PinyinUtils.buildHighlightedHtml(message.getMessage(), "去看看", ""));
                // A message with a link keeps the highlighted text and follows the link on tap.
                // Without one, the plain message replaces the text and a tap only closes the
                // popup. The listener is reset on every bind because a recycled row may have shown
                // either kind.
                if (!TextUtils.isEmpty(message.getLinkUrl())) {
                    holder.textContent.setText(PinyinUtils.buildHighlightedHtml(message.getMessage(), "去看看", ""));
                    holder.textContent.setOnClickListener(new InnerLinkClickListener(this, message));
                    break;
                }
                holder.textContent.setText(message.getMessage());
                holder.textContent.setOnClickListener(new HidePopupClickListener(this));
                break;
        }
        return view;
    }
}
