/*
 * Binds a list of ContactMe items into recycled rows for the "contact me" list. getView inflates a
 * row once, caches its child views in an ItemViewHolder kept as the view tag, then picks which row
 * sections to show from the item's conType. For conTypes outside 1, 2, 4 and 5 it picks them from
 * the item's timelineType. Every bind attaches new listener objects that hold this adapter and the
 * current item. Those listeners read the package-private activity and user fields to start
 * screens.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model2.ContactMe;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.PinyinUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

import java.util.List;

/**
 * [与我相关adapter]<br/>
 */
public class ContactMeAdapter extends BaseAdapter {

    /* 日志标签 */
    final static String TAG = ContactMeAdapter.class.getSimpleName();

    /**
     * Held as passed, not copied; getCount and getItem read it on every call, so a null list fails
     * on the first getCount.
     */
    private List<ContactMe> comments;

    private LayoutInflater inflater;

    /**
     * Passed to ImageLoader for book covers and share icons, while avatar and share-image loads
     * pass the activity instead.
     */
    private Fragment fragment;

    /**
     * Package-private so the click listeners in this package can start screens from it. It is also
     * the context for inflating rows and looking up strings.
     */
    BaseActivity activity;

    /**
     * DynamicPersonClickListener reads the signed-in account from this manager to decide whether a
     * tapped avatar is the user's own.
     */
    UserManager user;

    public ContactMeAdapter(final Fragment fragment, final BaseActivity activity, List<ContactMe> comments) {
        this.fragment = fragment;
        this.activity = activity;
        this.comments = comments;
        // Looked up once per adapter from the application's manager registry under the key "user".
        this.user = (UserManager) SNApplication.getInstance().getManager("user");
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Positions therefore run from 0 to size minus one, and getItem indexes the same list.
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // A null view means no recycled row is available. Every child is looked up once here and
        // kept in the holder, so later binds skip findViewById.
        if (view == null) {
            // Inflated without a parent, so the root's XML layout params are not resolved against
            // the list.
            view = inflater.inflate(R.layout.item_contact_me, null);
            holder = new ItemViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.iv_header);
            holder.titleText = (TextView) view.findViewById(R.id.tv_contact_me_title);
            // Typefaces are set only when the row is created; they never vary per item, so
            // recycled rows keep them.
            holder.titleText.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.authorText = (TextView) view.findViewById(R.id.tv_contact_me_reply);
            holder.authorText.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.subtitleText = (TextView) view.findViewById(R.id.tv_contact_me_content);
            holder.subtitleText.setTypeface(SNApplication.getInstance().bookTypeface);

            holder.tagLayout = (LinearLayout) view.findViewById(R.id.ll_dynamic);
            holder.tagText = (TextView) view.findViewById(R.id.tv_dynamic_title);
            holder.tagText.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.icon = (ImageView) view.findViewById(R.id.iv_dynamic_image);
            holder.countText = (TextView) view.findViewById(R.id.tv_dynamic_content);
            holder.countText.setTypeface(SNApplication.getInstance().defaultTypeface);

            holder.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_share_image);
            holder.badgeImage = (ImageView) view.findViewById(R.id.iv_shareimage);
            holder.badgeText = (TextView) view.findViewById(R.id.tv_imagebook);
            holder.badgeText.setTypeface(SNApplication.getInstance().bookTypeface);

            holder.actionLayout = (RelativeLayout) view.findViewById(R.id.rl_book);
            holder.actionImage = (ImageView) view.findViewById(R.id.iv_book_cover);
            holder.actionText = (TextView) view.findViewById(R.id.tv_book_title);
            holder.actionText.setTypeface(SNApplication.getInstance().bookTypeface);
            holder.extraText = (TextView) view.findViewById(R.id.tv_book_author);
            holder.extraText.setTypeface(SNApplication.getInstance().defaultTypeface);

            holder.footerLayout = (RelativeLayout) view.findViewById(R.id.rl_subscribe);
            holder.footerText = (TextView) view.findViewById(R.id.tv_subscribe_title);
            holder.footerText.setTypeface(SNApplication.getInstance().defaultTypeface);
            holder.footerSubText = (TextView) view.findViewById(R.id.tv_subscribe_intro);
            holder.footerSubText.setTypeface(SNApplication.getInstance().defaultTypeface);

            view.setTag(holder);
        } else {
            // A recycled row still shows the last item bound to it, so every value that varies
            // must be set again below.
            holder = (ItemViewHolder) view.getTag();
        }

        final ContactMe item = (ContactMe) getItem(position);
        String nick = item.getConNickName();
        // Nicknames over 10 characters are cut to 10 plus "..." and written back into the model.
        // "ABCDEFGHIJKL" becomes "ABCDEFGHIJ...". That string is 13 long, so a later rebind cuts
        // it again to the same value, and repeated binds stay stable.
        if (!TextUtils.isEmpty(nick) && nick.length() > 10) {
            nick = nick.substring(0, 10) + "...";
            item.setConNickName(nick);
        }

        // A new listener on every bind keeps the avatar tap tied to the item now in this row
        // rather than to an earlier one.
        holder.avatar.setOnClickListener(new DynamicPersonClickListener(this, item));

        String url = item.getConPortraitUrl();
        // An empty or null URL shows the bundled default. Setting it explicitly also replaces an
        // avatar left by a recycled row.
        if (TextUtils.isEmpty(url)) {
            holder.avatar.setImageResource(R.drawable.icon_header_default);
        } else {
            ImageLoader.loadCircleImage(activity, url, holder.avatar);
        }
        // The default title is nickname, reply label and short time. conTypes 1 and 2 keep it;
        // conType 4, 5 and the timeline branch overwrite it.
        holder.titleText.setText(item.getConNickName()
                + SNApplication.getInstance().getResources().getString(R.string.dynamic_btn_reply)
                + DateUtil.formatShortTime(item.getCreateDttm()));
        // The reply label and the quoted block each get their own listener, which checks conType
        // itself to decide whether the tap does anything.
        holder.authorText.setOnClickListener(new CommentClickListener(this, item));
        holder.tagLayout.setOnClickListener(new ReplyClickListener(this, item));

        // conType picks the layout. Branches set section visibility explicitly, because a recycled
        // row keeps whatever the previous item left visible.
        if (2 == item.getConType()) {
            // 书评回复
            holder.authorText.setVisibility(View.VISIBLE);
            // Book comment reply: the subtitle shows reContent and the quoted block shows the
            // comment content, under the "me" plus published_book_comment label.
            holder.subtitleText.setText(item.getReContent());
            holder.subtitleText.setVisibility(View.VISIBLE);
            // Clears a link listener that a conType 5 item may have left on this recycled row.
            holder.subtitleText.setOnClickListener(null);

            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.published_book_comment));
            holder.icon.setVisibility(View.GONE);
            holder.countText.setText(item.getContent());
            holder.countText.setVisibility(View.VISIBLE);

            holder.bottomLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.GONE);
        } else if (1 == item.getConType()) {
            // 意见反馈回复
            holder.authorText.setVisibility(View.VISIBLE);
            // Same layout as conType 2, but the subtitle is filled from msg and the quoted block
            // from reMsg.
            holder.subtitleText.setText(item.getMsg());
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setOnClickListener(null);

            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.commited_reply));
            holder.countText.setText(item.getReMsg());
            holder.countText.setVisibility(View.VISIBLE);

            holder.bottomLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.GONE);
        } else if (4 == item.getConType()) {
            // conType 4 swaps the reply label for the praise label and hides both reply and
            // subtitle, leaving only the quoted comment.
            holder.titleText.setText(item.getConNickName()
                    + SNApplication.getInstance().getResources().getString(R.string.praise_me)
                    + DateUtil.formatShortTime(item.getCreateDttm()));
            holder.authorText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);

            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.published_book_comment));
            holder.icon.setVisibility(View.GONE);
            holder.countText.setText(item.getContent());
            holder.countText.setVisibility(View.VISIBLE);

            holder.bottomLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);
            holder.footerLayout.setVisibility(View.GONE);
        } else if (5 == item.getConType()) {
            // conType 5 uses "nickname:time" with no action label.
            holder.titleText.setText(item.getConNickName()
                    + ":" + DateUtil.formatShortTime(item.getCreateDttm()));
            holder.authorText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            // Replaced again just below in both cases; the link case uses the highlighted version.
            holder.subtitleText.setText(item.getMsg());

            // Only a non-empty link makes the text tappable; LinkClickListener then chooses the
            // target screen from that link.
            if (!TextUtils.isEmpty(item.getLinkUrl())) {
                String inner = "去看看";
                String msg = item.getMsg();
                // The message and the fixed phrase are passed to PinyinUtils.buildHighlightedHtml,
                // and its result is shown as the text.
                holder.subtitleText.setText(PinyinUtils.buildHighlightedHtml(msg, inner, ""));
                holder.subtitleText.setOnClickListener(new LinkClickListener(this, item));
            } else {
                holder.subtitleText.setText(item.getMsg());
                holder.subtitleText.setOnClickListener(null);
            }
            // Among the lower sections, this branch changes only tagLayout.
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            // Every remaining conType shows the praise title with reply and subtitle hidden. The
            // lower sections are then chosen by timelineType.
            holder.titleText.setText(item.getConNickName()
                    + SNApplication.getInstance().getResources().getString(R.string.praise_me)
                    + DateUtil.formatShortTime(item.getCreateDttm()));
            holder.authorText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);

            holder.tagLayout.setVisibility(View.VISIBLE);
            // timelineType decides which lower blocks show. These are the quoted text (countText),
            // the share-image block (bottomLayout), the book block (actionLayout) and the category
            // block (footerLayout).
            if (1 == item.getTimelineType()) {
                // 书评
                holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.published_book_comment));
                holder.icon.setVisibility(View.GONE);
                holder.countText.setText(item.getContent());
                holder.countText.setVisibility(View.VISIBLE);

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (2 == item.getTimelineType()) {
                // 单本书推荐
                holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.shared_book));
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);

                holder.bottomLayout.setVisibility(View.GONE);
                // The cover URL is built from the book id through LayoutStatsUtils rather than
                // read from the item.
                ImageLoader.loadImage(fragment, LayoutStatsUtils.buildCoverUrl(item.getBookId()), holder.actionImage);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionText.setText(item.getTitle());
                holder.extraText.setText(item.getAuthor());
                holder.footerLayout.setVisibility(View.GONE);
            } else if (3 == item.getTimelineType()) {
                // Summary entries show only the excerpt title in the quoted text, with no book
                // block.
                holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.published_book_summary));
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getExcerptTitle());

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (4 == item.getTimelineType()) {
                // 喜欢的书
                holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.praised_book));
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, LayoutStatsUtils.buildCoverUrl(item.getBookId()), holder.actionImage);
                holder.actionText.setText(item.getTitle());
                holder.extraText.setText(item.getAuthor());
                holder.footerLayout.setVisibility(View.GONE);
            } else if (5 == item.getTimelineType()) {
                // Subscribed categories use only the footer block, filled with the category name
                // and label.
                holder.tagText.setText(activity.getString(R.string.me) + activity.getString(R.string.subscription_classify));
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.VISIBLE);
                holder.footerText.setText(item.getCategName());
                holder.footerSubText.setText(item.getCategLabel());
            } else if (6 == item.getTimelineType()) {
                // timelineTypes 6 to 12 set tagText visible explicitly; the earlier types set only
                // its text.
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_bookexcerpt);
                // Zero experience shows the plain label. Otherwise the label and a "+N经验值" suffix
                // are put into the exp_value_contactme string and parsed as HTML, so markup in
                // that resource styles the text. For example, an experience of 5 gives "+5经验值".
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getExcerptTitle());

                holder.bottomLayout.setVisibility(View.GONE);
                // Shared excerpts show both the excerpt title and the book block with cover, title
                // and author.
                holder.actionLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, LayoutStatsUtils.buildCoverUrl(item.getBookId()), holder.actionImage);
                holder.actionText.setText(item.getTitle());
                holder.extraText.setText(item.getAuthor());
                holder.footerLayout.setVisibility(View.GONE);
            } else if (7 == item.getTimelineType()) {
                // 书单
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_booklist);
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.badgeImage.setVisibility(View.VISIBLE);
                // The share image goes in the bottom block, with an ImageZoomClickListener bound
                // to this item. The source line stays hidden for book lists.
                ImageLoader.loadImageWithPlaceholder(activity, item.getShareImg(), holder.badgeImage);
                holder.badgeImage.setOnClickListener(new ImageZoomClickListener(this, item));
                holder.badgeText.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (8 == item.getTimelineType()) {
                // 应用
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_app);
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                // App, subject, event and type 11 shares all put the share image in the small
                // icon, passing R.drawable.loading_avds, and show the share title as the quoted
                // text.
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, item.getShareImg(), holder.icon, R.drawable.loading_avds);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getShareTitle());

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (9 == item.getTimelineType()) {
                // 专题
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_subject);
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, item.getShareImg(), holder.icon, R.drawable.loading_avds);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getShareTitle());

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (10 == item.getTimelineType()) {
                // 活动
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_active);
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, item.getShareImg(), holder.icon, R.drawable.loading_avds);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getShareTitle());

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (11 == item.getTimelineType()) {
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_cents);
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fragment, item.getShareImg(), holder.icon, R.drawable.loading_avds);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(item.getShareTitle());

                holder.bottomLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else if (12 == item.getTimelineType()) {
                // 来自《》的图评
                holder.tagText.setVisibility(View.VISIBLE);
                String value = activity.getString(R.string.me) + activity.getString(R.string.dynamic_title_share_image);
                if (item.getExperience() == 0) {
                    holder.tagText.setText(value);
                } else {
                    String expValue = "+" + item.getExperience() + "经验值";
                    holder.tagText.setText(Html.fromHtml(SNApplication.getInstance().getString(R.string.exp_value_contactme,
                            value, expValue)));
                }
                holder.icon.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.badgeImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithPlaceholder(activity, item.getShareImg(), holder.badgeImage);
                // Same image block as book lists, but it uses ShareImageZoomClickListener and
                // shows the source line.
                holder.badgeImage.setOnClickListener(new ShareImageZoomClickListener(this, item));
                holder.badgeText.setVisibility(View.VISIBLE);
                // The book title is wrapped in 《》; a title X gives "来自《X》".
                holder.badgeText.setText("来自《" + item.getTitle() + "》");
                holder.actionLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
            } else {
                // An unknown timelineType changes nothing here beyond the title and hidden views
                // set at the top of this branch.
                StringBuilder message = new StringBuilder("contactme =");
                message.append(item.toString());
            }
        }
        // The returned row is either the new or the recycled view, now bound to this position.
        return view;
    }
}
