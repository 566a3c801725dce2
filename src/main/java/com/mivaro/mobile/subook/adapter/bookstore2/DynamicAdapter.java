/*
 * Binds a list of Comment feed entries into item_dynamic rows and switches which sections of a row
 * are shown by timeline type, 1 to 12. getView reuses rows through a view holder kept in the
 * view's tag, clears what the last entry left, fills shared parts, runs the type switch and then
 * attaches fresh click listeners that capture the entry. The listener classes in this package
 * reach back into the adapter through its context, its userAccount and its package-private
 * methods; DeleteClickListener, for example, calls deleteDynamic. Deleting runs a background task
 * whose reply removes the row from items and refreshes the list. Praising marks the entry and
 * raises its count before the request's outcome is known.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.dynamic.BookCommentDetailActivity;
import com.mivaro.mobile.subook.activity.dynamic.DynamicPersonActivity;
import com.mivaro.mobile.subook.activity.dynamic.ZoomViewActivity;
import com.mivaro.mobile.subook.adapter.ImageBaseAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;

/**
 * 动态
 */
public final class DynamicAdapter extends ImageBaseAdapter<Comment> {

	/**
	 * Set once from the constructor's inPer flag and read only by openPersonPage.
	 */
	boolean inPersonPage = false;
    /**
     * Fetched from the application once, when the adapter is built. Its user id is compared with
     * each entry's user id to decide is_self and whether the delete button shows.
     * BookOperationClickListener also passes it to the reader.
     */
    UserManager userAccount = (UserManager) SNApplication.getInstance().getManager("user");
    /**
     * Kept for the ImageLoader calls in getView, which take the activity rather than the context
     * held by the base adapter.
     */
    private BaseActivity activity;

	public DynamicAdapter(BaseActivity activity, boolean inPer) {
		super(activity);
		this.inPersonPage = inPer;
        this.activity = activity;
	}

	// 在个人主页内不再跳转
	void openPersonPage(Comment item) {
		if (!inPersonPage) {
			Intent intent = new Intent(context, DynamicPersonActivity.class);
			// Both ids are compared as strings, so entry user 42 and account id "42" match and
			// give is_self true. A null account id never matches, because String.equals(null) is
			// false.
			if (String.valueOf(item.getUserId()).equals(userAccount.getUserId())) {
				intent.putExtra("is_self", true);
			} else {
				intent.putExtra("is_self", false);
			}
			// The page to open is addressed by the entry's cust number, not by the user id
			// compared above.
			intent.putExtra("cust_no", item.getCustNo());
			context.startActivity(intent);
		}
	}

	/**
	 * Sends a delete request for the entry's id and, on a successful reply, drops the row at the
	 * given index from items.
	 */
	void deleteDynamic(Comment item, final int position) {
		// The delete request runs in the background; its reply is handled on the UI thread when it
		// arrives, so the screen is not blocked while the request is under way.
		new FetchCommentTask(this, (byte) 0) {
			@Override
			protected final void onPostExecute(ApiResponse result) {
				// A null result is treated as a network failure and a result code of 0 as success;
				// any other code shows the message the reply carries.
				if (result != null) {
					if (result.getResult() == 0) {
						// The index was captured when the row was bound. If the list has since
						// shrunk, for example position 5 in a list of 5, removal is skipped to
						// avoid IndexOutOfBoundsException, and no success toast appears.
						if (position < items.size()) {
							items.remove(position);
							// Rebinding after the removal moves the rows below up a place, and
							// their new DeleteClickListeners capture the updated positions.
							notifyDataSetChanged();
							ToastUtil.showToastRes(R.string.dynamic_delete_tip);
						}
					} else {
						ToastUtil.showToastText(result.getMessage());
					}
				} else {
					ToastUtil.showToastRes(R.string.networkerror);
				}
			}
		}.execute(new Long[] { item.getId() });
	}

	/**
	 * Opens the comment detail screen keyed by both the entry's book id and its comment id.
	 */
	void openCommentDetail(Comment item) {
		Intent intent = new Intent(context, BookCommentDetailActivity.class);
		intent.putExtra("book_id", item.getBookId());
		intent.putExtra("comment_id", item.getCommentId());
		context.startActivity(intent);
	}

	/**
	 * Without a network nothing changes. With a network only the first praise of an item sends the
	 * request and changes the count and toast; later taps do nothing.
	 */
	void praise(Comment item) {
		if (DeviceUtils.isNetworkAvailable(context)) {
			// 只在尚未点赞时提交请求
			if (!item.isMarked()) {
				// The entry is marked before the task starts, so a second tap arriving while the
				// request is still running finds isMarked true and sends nothing.
				item.markAsMarked();
				new PraiseTask(this, (byte) 0).execute(new Long[] { item.getId() });
				// The count is raised here right away rather than from the task's reply, so 3
				// becomes 4, and notifyDataSetChanged redraws the row's subText with the new
				// number.
				item.setPraiseCount(item.getPraiseCount() + 1);
				notifyDataSetChanged();
				ToastUtil.showToastRes(R.string.praise_success_tip);
			}
		} else {
			ToastUtil.showToastRes(R.string.networkerror);
		}
	}

	@Override
	public long getItemId(int position) {
		// Rows are identified by position alone, so an entry's id shifts once earlier entries are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		DynamicViewHolder holder;
		// On first use the row is inflated and every child is looked up once, and the holder is
		// stored in the view's tag so that recycled rows skip findViewById.
		if (convertView == null) {
			holder = new DynamicViewHolder(this, (byte) 0);
			// Inflating with a null parent means the root's layout_ attributes are not turned into
			// LayoutParams.
			convertView = layoutInflater.inflate(R.layout.item_dynamic, null);
			// Holder fields map to the view ids exactly as listed here, and a field's name and its
			// id differ. For example, praiseIcon holds dynamic_book_cover and later gets the cover
			// image, so check this list before changing a field.
			holder.avatar = (ImageView) convertView.findViewById(R.id.dynamic_header);
			holder.nickname = (TextView) convertView.findViewById(R.id.dynamic_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.dynamic_title);
			holder.replyCount = (TextView) convertView.findViewById(R.id.dynamic_time);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.dynamic_rate);
			holder.contentText = (TextView) convertView.findViewById(R.id.dynamic_comment);
			holder.replyText = (TextView) convertView.findViewById(R.id.dynamic_excerpt);
			holder.replyContainer = (ViewGroup) convertView.findViewById(R.id.dynamic_book);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.dynamic_book_cover);
			holder.praiseText = (TextView) convertView.findViewById(R.id.dynamic_book_title);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.dynamic_book_author);
			holder.actionButton = (Button) convertView.findViewById(R.id.dynamic_book_operation);
			holder.divider = convertView.findViewById(R.id.dynamic_divider_reply);
			holder.subTitle = (TextView) convertView.findViewById(R.id.dynamic_reply);
			holder.subText = (TextView) convertView.findViewById(R.id.dynamic_praise);
			holder.footerDivider = convertView.findViewById(R.id.dynamic_divider_delete);
			holder.footerIcon = (ImageView) convertView.findViewById(R.id.dynamic_delete);
			holder.footerContainer = (ViewGroup) convertView.findViewById(R.id.dynamic_subscribe);
			holder.footerTitle = (TextView) convertView.findViewById(R.id.dynamic_subscribe_category);
			holder.footerText = (TextView) convertView.findViewById(R.id.dynamic_subscribe_profile);
			holder.footerCount = (TextView) convertView.findViewById(R.id.dynamic_subscribe_operation);
			holder.footerLabel = (TextView) convertView.findViewById(R.id.dynamic_exp_count);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_share);
			holder.bottomIcon = (ImageView) convertView.findViewById(R.id.dynamic_share_image);
			holder.bottomText = (TextView) convertView.findViewById(R.id.dynamic_share_text);
			holder.replyAvatar = (ImageView) convertView.findViewById(R.id.dynamic_share_image2);
			holder.replyName = (TextView) convertView.findViewById(R.id.dynamic_share_text2);
			convertView.setTag(holder);
		} else {
			// A recycled row first clears the text, images and rating left by the entry it last
			// showed, because later code sets some of them only conditionally. For example,
			// praiseText is written only when the title is non-empty, so without this reset a row
			// with no title would show the previous row's title.
			holder = (DynamicViewHolder) convertView.getTag();
			holder.avatar.setImageBitmap(null);
			holder.nickname.setText("");
			holder.time.setText("");
			holder.replyCount.setText("");
			holder.ratingBar.setRating(0f);
			holder.contentText.setText("");
			holder.replyText.setText("");
			holder.praiseIcon.setImageBitmap(null);
			holder.praiseText.setText("");
			holder.praiseCount.setText("");
			holder.subTitle.setText("");
			holder.subText.setText("");
			holder.footerTitle.setText("");
			holder.footerText.setText("");
			holder.footerLabel.setText("");
			holder.bottomIcon.setImageBitmap(null);
			holder.bottomText.setText("");
			holder.replyAvatar.setImageBitmap(null);
			holder.replyName.setText("");
		}
		final Comment item = getItem(position);
		
		// Typefaces come from the application and are applied again on every bind, whether the row
		// is new or recycled.
		holder.time.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.nickname.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.replyCount.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.contentText.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.replyText.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.praiseText.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.praiseCount.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.actionButton.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.subTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.subText.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.footerTitle.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.footerCount.setTypeface(SNApplication.getInstance().bookTypeface);
		holder.footerText.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.footerLabel.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.bottomText.setTypeface(SNApplication.getInstance().defaultTypeface);
		holder.replyName.setTypeface(SNApplication.getInstance().defaultTypeface);

		// The default portrait stays when portraitUrl is empty. Otherwise it shows until
		// loadCircleImage fills the view.
		holder.avatar.setImageResource(R.drawable.icon_header_default);
		final String portraitUrl = item.getPortraitUrl();
		if (TextUtils.isEmpty(portraitUrl)) {
			holder.avatar.setImageResource(R.drawable.icon_header_default);
		} else {
			ImageLoader.loadCircleImage(activity, portraitUrl, holder.avatar);
		}
		
		holder.replyCount.setText(DateUtil.formatShortTime(item.getCreateDttm()));
		if (!TextUtils.isEmpty(item.getTitle())) {
			holder.praiseText.setText(item.getTitle());
		}
		if (!TextUtils.isEmpty(item.getAuthor())) {
			holder.praiseCount.setText(item.getAuthor());
		}
		// getCover only decides whether to load: the address is built from the book id by
		// buildCoverUrl, and loading_image shows until the image arrives. With an empty cover the
		// image stays as the reset left it.
		if (!TextUtils.isEmpty(item.getCover())) {
			holder.praiseIcon.setImageResource(R.drawable.loading_image);
			ImageLoader.loadImage(activity, LayoutStatsUtils.buildCoverUrl(item.getBookId()), holder.praiseIcon);
		}
		// 自己的动态才显示删除按钮
		if (String.valueOf(item.getUserId()).equals(userAccount.getUserId())) {
			holder.footerIcon.setVisibility(View.VISIBLE);
			holder.footerDivider.setVisibility(View.VISIBLE);
		} else {
			holder.footerIcon.setVisibility(View.GONE);
			holder.footerDivider.setVisibility(View.GONE);
		}
		// The nickname is capped at two fifths of the screen width using integer arithmetic, so a
		// width of 1080 gives 2160 / 5 = 432.
		holder.nickname.setMaxWidth((DeviceUtils.getScreenWidth() * 2) / 5);
		holder.nickname.setText(item.getNickName());
		// Each case sets visibility for the sections it uses, because a recycled view keeps the
		// visibility its last entry left. A type outside 1 to 12 matches no case and keeps
		// whatever visibility, text and bottomLayout listener the view had before.
		switch (item.getTimelineType()) {
			case 1://点评
				holder.time.setText(R.string.dynamic_title_book_comment);
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.subTitle.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating(item.getGrade());
				holder.contentText.setText(item.getContent());
				// subTitle shows the reply count and gets ReplyClickListener after the switch;
				// every other type hides it.
				holder.subTitle.setText(LayoutStatsUtils.formatCountText(context, item.getReplyCount()));
				holder.footerLabel.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				break;
			case 2://分享书籍
				holder.time.setText(R.string.dynamic_title_share_book);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.VISIBLE);
				// The experience label shows only for a positive value, so 5 gives "+5经验值", while
				// 0 or less hides it. Types 4 and 6 to 12 repeat the same check.
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.GONE);
				break;
			case 3://分享书摘
				holder.time.setText(R.string.dynamic_title_share_excerpt);
				holder.ratingBar.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.VISIBLE);
				holder.replyContainer.setVisibility(View.VISIBLE);
				// Type 3 shows the excerpt title in replyText; type 6 puts it in bottomText
				// instead.
				holder.replyText.setText(item.getExcerptTitle());
				holder.footerLabel.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				break;
			case 4://点赞书籍
				holder.time.setText(R.string.dynamic_title_praise_book);
				holder.ratingBar.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.VISIBLE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.GONE);
				break;
			case 5://关注品类
				holder.time.setText(R.string.dynamic_title_subscribe);
				holder.ratingBar.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.VISIBLE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				// Type 5 is the only case that shows footerContainer. The category and
				// subscription listeners attached to footerTitle and footerCount after the switch
				// only receive taps here.
				holder.footerTitle.setText(item.getCategName());
				holder.footerText.setText(item.getCategLabel());
				holder.footerLabel.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				break;
			case 6://分享书摘
				holder.time.setText(R.string.dynamic_title_share_bookexcerpt);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.VISIBLE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.VISIBLE);
				// Cleared because a recycled view may still carry a bottomLayout listener from a
				// type 8 to 11 row; without this, a tap would open that other entry's target.
				// Types 7 and 12 clear it too.
				holder.bottomLayout.setOnClickListener(null);
				holder.bottomText.setText(item.getExcerptTitle());
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomIcon.setVisibility(View.GONE);
				holder.replyAvatar.setVisibility(View.GONE);
				holder.replyName.setVisibility(View.GONE);
				break;
			case 7://分享书单
				holder.time.setText(R.string.dynamic_title_share_booklist);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bottomLayout.setOnClickListener(null);
				holder.bottomText.setVisibility(View.GONE);
				holder.bottomIcon.setVisibility(View.GONE);
				holder.replyAvatar.setVisibility(View.VISIBLE);
				// The shared image loads with a placeholder, and tapping it opens the image full
				// size through ZoomImageClickListener.
				ImageLoader.loadImageWithPlaceholder(activity, item.getShareImg(), holder.replyAvatar);
				holder.replyAvatar.setOnClickListener(new ZoomImageClickListener(this, item));
				holder.replyName.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				break;
			case 8://分享APP
				holder.time.setText(R.string.dynamic_title_share_app);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				// Types 8 to 11 share this layout of a title and icon in bottomLayout and differ
				// only in the header string and the listener set at the end of the case.
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomText.setText(item.getShareTitle());
				holder.bottomIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(activity, item.getShareImg(), holder.bottomIcon, R.drawable.loading_avds);
				holder.replyAvatar.setVisibility(View.GONE);
				holder.replyName.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				// This listener is built without the entry, unlike the listeners of types 9 to 11,
				// so every type 8 row gets the same object setup.
				holder.bottomLayout.setOnClickListener(new DownloadPageClickListener(this));
				break;
			case 9://分享专题
				holder.time.setText(R.string.dynamic_title_share_subject);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomText.setText(item.getShareTitle());
				holder.bottomIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(activity, item.getShareImg(), holder.bottomIcon, R.drawable.loading_avds);
				holder.replyAvatar.setVisibility(View.GONE);
				holder.replyName.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				holder.bottomLayout.setOnClickListener(new SpecialSubjectClickListener(this, item));
				break;
			case 10://分享活动
				holder.time.setText(R.string.dynamic_title_share_active);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomText.setText(item.getShareTitle());
				holder.bottomIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(activity, item.getShareImg(), holder.bottomIcon, R.drawable.loading_avds);
				holder.replyAvatar.setVisibility(View.GONE);
				holder.replyName.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				holder.bottomLayout.setOnClickListener(new ItemLinkClickListener(this, item));
				break;
			case 11://分享积分
				holder.time.setText(R.string.dynamic_title_share_cents);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bottomText.setVisibility(View.VISIBLE);
				holder.bottomText.setText(item.getShareTitle());
				holder.bottomIcon.setVisibility(View.VISIBLE);
				holder.replyAvatar.setVisibility(View.GONE);
				holder.replyName.setVisibility(View.GONE);
				ImageLoader.loadImage(activity, item.getShareImg(), holder.bottomIcon, R.drawable.loading_avds);
				holder.replyContainer.setVisibility(View.GONE);
				holder.bottomLayout.setOnClickListener(new ItemSecondaryLinkClickListener(this, item));
				break;
			case 12://分享插图
				holder.time.setText(R.string.dynamic_title_share_image);
				holder.ratingBar.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.replyText.setVisibility(View.GONE);
				holder.subTitle.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.footerContainer.setVisibility(View.GONE);
				holder.replyContainer.setVisibility(View.GONE);
				if(item.getExperience() > 0){
					holder.footerLabel.setText("+" + item.getExperience() + "经验值");
					holder.footerLabel.setVisibility(View.VISIBLE);
				}else{
					holder.footerLabel.setVisibility(View.GONE);
				}
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.bottomLayout.setOnClickListener(null);
				holder.bottomText.setVisibility(View.GONE);
				holder.bottomIcon.setVisibility(View.GONE);
				holder.replyAvatar.setVisibility(View.VISIBLE);
				ImageLoader.loadImageWithPlaceholder(activity, item.getShareImg(), holder.replyAvatar);
				// Puts the same extras into ZoomViewActivity that ZoomImageClickListener does, but
				// is built inline here.
				holder.replyAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						final Intent intent = new Intent(context, ZoomViewActivity.class);
						intent.putExtra("imageUrl", item.getShareImg());
						intent.putExtra("detailShareImg", item.getDetailShareImg());
						context.startActivity(intent);
					}
				});
				holder.replyName.setVisibility(View.VISIBLE);
				// The source line wraps the entry's title in 《》, so a title X shows as 来自《X》.
				holder.replyName.setText("来自《" + item.getTitle() + "》");
				holder.replyContainer.setVisibility(View.GONE);
				break;
		}
		// Common to every type: the praise count text, then listeners on each clickable child.
		// They are attached even to views hidden for this type, but GONE views receive no taps, so
		// only the visible ones act.
		holder.subText.setText(LayoutStatsUtils.formatCountText(context, item.getPraiseCount()));
		holder.avatar.setOnClickListener(new AvatarClickListener(this, item));
		holder.subTitle.setOnClickListener(new ReplyClickListener(this, item));
		holder.subText.setOnClickListener(new PraiseClickListener(this, item));
		holder.actionButton.setOnClickListener(new BookOperationClickListener(this, item));
		// Listeners are created again on every bind so each one captures the entry and position
		// shown now, not those from the view's previous use.
		holder.footerIcon.setOnClickListener(new DeleteClickListener(this, item, position));
		holder.footerTitle.setOnClickListener(new CategoryClickListener(this, item));
		holder.footerCount.setOnClickListener(new SubscriptionManagerClickListener(this, item));
        holder.praiseIcon.setOnClickListener(new BookDetailClickListener(this, item));
		return convertView;
	}

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the ListView does not treat a row tap as an item
        // click or draw a selection. Interaction comes only through the child listeners set in
        // getView.
        return false;
    }
}
