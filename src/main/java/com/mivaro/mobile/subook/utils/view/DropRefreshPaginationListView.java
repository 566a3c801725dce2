/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header is measured once and
 * hidden by a negative top padding equal to its height. onTouchEvent moves through four states (0
 * pull, 1 release, 2 refreshing, 3 done) by comparing a third of the drag distance with the header
 * height, and updateHeaderState redraws the arrow, spinner, text and padding for the current
 * state. Letting go in state 1 calls refreshListener.onUpdate, and the caller ends the refresh
 * with finishRefresh. When scrolling stops at the bottom with rows still missing,
 * loadMoreListener.onLoad runs, and the caller follows with finishLoadMore.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;

/**
 * 下拉刷新列表视图
 */
public class DropRefreshPaginationListView extends ListView implements AbsListView.OnScrollListener {

    private UpdateListener refreshListener;

    /**
     * The measured header height serves both as the hidden offset and as the pull threshold.
     */
    private int headerHeight;
    private int headerWidth;

    /**
     * 状态值
     */
    private int state;

    /**
     * 下拉刷新视图header
     */
    private View header;

    /**
     * 文字提示
     */
    private TextView promptText;

    /**
     * 箭头图标
     */
    private ImageView arrowImage;

    private ImageView loadingImage;

    /**
     * 下拉动画
     */
    private Animation pullAnimation;

    /**
     * 箭头回转动画
     */
    private Animation releaseAnimation;

    /**
     * 加载中动画
     */
    private Animation loadingAnimation;

    private float downY;
    private float moveY;

    /**
     * 标志位
     */
    private boolean flipped = false;
    /**
     * True once downY holds a start point taken while the first row was at the top.
     */
    private boolean touching = false;

    private int firstVisibleItem;
    LoadListener loadMoreListener;

    // 每页数据的数量
    private int pageSize;

    private View footerView;
    private boolean isLoadingMore;
    /**
     * ListView's count, which includes the header and footer rows, so a full list equals dataCount
     * + 2.
     */
    int totalItemCount = 0;
    int lastVisibleItem = 0;
    private int dataCount;
    private boolean autoLoadEnabled = false;

    private int pageIndex = 0;
    LinearLayout footerLoadLayout;
    TextView footerLoadMoreText;

    public DropRefreshPaginationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DropRefreshPaginationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DropRefreshPaginationListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // 加载布局
        header = View.inflate(context, R.layout.view_droprefresh_listview, null);

        // 箭头图标
        arrowImage = (ImageView) header.findViewById(R.id.iv_droprefresh_arrow);
        arrowImage.setMinimumWidth(80);
        arrowImage.setMinimumHeight(60);
        // 加载动画图标
        loadingImage = (ImageView) header.findViewById(R.id.iv_droprefresh_loading);
        // 文字提示
        promptText = (TextView) header.findViewById(R.id.tv_droprefresh_prompt);

        // 测量头布局尺寸
        View child = header;
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The header is not attached yet, so it is measured with an unspecified height, or exactly
        // if its layout params fix one; only the height is used afterwards.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
        headerWidth = header.getMeasuredWidth();
        headerHeight = header.getMeasuredHeight();

        // A top padding equal to minus the height pushes the header's content above the list top,
        // so it stays hidden until pulled.
        header.setPadding(0, -1 * headerHeight, 0, 0);
        header.invalidate();
        // 头布局添加到列表顶部
        addHeaderView(header);

        // Turns the arrow 180 degrees about its center, and fillAfter keeps the final angle.
        pullAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setDuration(200);
        pullAnimation.setFillAfter(true);
        pullAnimation.setInterpolator(new LinearInterpolator());

        // 逆方向
        releaseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setDuration(200);
        releaseAnimation.setFillAfter(true);
        releaseAnimation.setInterpolator(new LinearInterpolator());

        // 旋转变换
        loadingAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(500);
        loadingAnimation.setFillAfter(false);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());

        footerView = View.inflate(context, R.layout.loading_footview, null);

        footerLoadLayout = (LinearLayout) footerView.findViewById(R.id.loadLayout);

        footerLoadMoreText = (TextView) footerView.findViewById(R.id.tv_loading_more);
        footerLoadMoreText.setOnClickListener(new RetryLoadClickListener(this));
        // INVISIBLE keeps the footer's space while hiding it until loading begins.
        footerView.setVisibility(View.INVISIBLE);
        addFooterView(footerView);
        setOnScrollListener(this);
    }

    private void updateHeaderState() {
        switch (state) {
            // 下拉刷新
            case 0:
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                loadingImage.setVisibility(View.GONE);
                loadingImage.clearAnimation();
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("下拉刷新");

                if (flipped == true) {
                    arrowImage.startAnimation(releaseAnimation);
                    flipped = false;
                }
                break;
            // 释放刷新
            case 1:
                arrowImage.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("释放刷新");

                arrowImage.clearAnimation();
                arrowImage.startAnimation(pullAnimation);
                break;
            // 刷新中
            case 2:
                arrowImage.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.startAnimation(loadingAnimation);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("加载中...");
                // Zero padding holds the header fully open while refreshing.
                header.setPadding(0, 0, 0, 0);
                break;
            // 刷新完毕
            case 3:
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText("下拉刷新");
                // Returns the header to its hidden offset.
                header.setPadding(0, -1 * headerHeight, 0, 0);
                break;
        }
    }

    /**
     * 获取当前页面的页面索引
     */
    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setLoadMoreListener(LoadListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setRefreshListener(UpdateListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 获取当前每一页加载的数据的数量
     */
    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void finishRefresh() {
        state = 3;// 设置刷新完毕,更改状态
        updateHeaderState();// 修改头布局状态
    }

    public final void setDataCount(int totalItems) {
        dataCount = totalItems;
    }

    public final void finishLoadMore() {
        isLoadingMore = false;

        // Uses the count recorded by the last onScroll. Example: with dataCount 50 and 20 rows
        // loaded, 22 is below 52, so the footer shows its load-more text with the spinner hidden;
        // tapping that text runs RetryLoadClickListener.
        if (totalItemCount < dataCount + 2) {
            footerView.setVisibility(View.VISIBLE);
            footerLoadLayout.setVisibility(View.GONE);
            footerLoadMoreText.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }

        invalidate();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The value is exclusive: with first 10 and 12 visible it is 22, which equals a total of
        // 22 when the footer row is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;

        // 数据已全部加载，隐藏底部布局
        if (totalItemCount == dataCount + 2) {
            footerView.setVisibility(View.INVISIBLE);
            footerLoadLayout.setVisibility(View.GONE);
            footerLoadMoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当前页面最后一条
        if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            if (totalItemCount < dataCount + 2) {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    footerLoadLayout.setVisibility(View.VISIBLE);
                    footerLoadMoreText.setVisibility(View.GONE);

                    loadMoreListener.onLoad();

                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each down touch; a start point is recorded only if the first row is at
                // the top.
                touching = false;
                if (firstVisibleItem == 0 && !touching) {
                    downY = ev.getY();
                    touching = true;
                }
                break;
            // 抬起
            case MotionEvent.ACTION_UP:

                touching = false;
                // A release during refresh is ignored. State 0 snaps back through state 3, and
                // state 1 starts the refresh.
                if (state != 2) {// 正在刷新时不需要做松手回弹处理

                    if (state == 0) {// 下拉刷新,松手回弹
                        // 回弹处理
                        state = 3;
                        updateHeaderState();
                    }
                    if (state == 1) {// 释放刷新
                        state = 2;// 刷新中
                        updateHeaderState();// 更新头布局
                        if (refreshListener != null) {
                            refreshListener.onUpdate();
                        }
                    }
                }
                break;
            // 下拉
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                // 滑动到顶部时记录起点
                if (firstVisibleItem == 0 && !touching) {
                    downY = moveY;
                    touching = true;
                }
                if (state != 2 && touching) {// 不在刷新状态，直接触摸切换状态

                    if (state == 0) {// 下拉刷新状态
                        if (moveY - downY < 0) {// 向上滑动，切换为刷新完毕状态
                            state = 3;
                            updateHeaderState();
                        } else

                        if ((moveY - downY) / 3 > headerHeight) {
                            state = 1;// 转换为释放刷新状态
                            updateHeaderState();
                        }
                    }
                    if (state == 1) {// 释放刷新状态
                        // Keeps the list pinned to its first row while in the release state.
                        setSelection(0);
                        // Falling back under the threshold while still below the start returns to
                        // state 0 and flags the arrow to turn back.
                        if ((moveY - downY) / 3 < headerHeight && moveY - downY > 0) {
                            state = 0;
                            flipped = true;
                            updateHeaderState();
                        }
                    }
                    if (state == 3) {
                        if (moveY - downY > 0) {
                            state = 0;
                            updateHeaderState();
                        }
                    }
                    // The header follows the finger at a third of the distance. Example: a 90 px
                    // drag with headerHeight 60 gives padding 30 - 60 = -30, so half the header
                    // shows.
                    header.setPadding(0, ((int) (moveY - downY) / 3 - headerHeight), 0, 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

}
