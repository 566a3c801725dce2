package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

/**
 * This is the extends the LinearLayout which presented a simple high strength
 * PullToRefreshView.
 * 
 * XXX Now support some AdapterView ( ListView , GridView ) and ScrollView ( and
 * its subClass ).If you want to implement other view here , you can add to
 * <code>isRefreshViewScroll</code> method.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * Pull direction: the child view is at its bottom edge.
     */
    private static final int PULL_UP_STATE = 0;
    /**
     * Pull direction: the child view is at its top edge.
     */
    private static final int PULL_DOWN_STATE = 1;
    /**
     * State that the pull refresh at the pulling down event.
     */
    private static final int STATE_PULL_TO_REFRESH = 2;
    /**
     * State that the pull refresh at the releasing event.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    /**
     * State that the pull refresh at the refreshing event.
     */
    private static final int STATE_REFRESHING = 4;
    /**
     * Added to the header height when deciding whether a pull-up release snaps the header back;
     * zero means the threshold is exactly the header height.
     */
    private int extraOffset = 0;

    private int state;
    // neither PULL_UP_STATE nor PULL_DOWN_STATE until a pull down is detected
    private int pullDirection = 2;
    private boolean disabled;
    private int startY;
    private int headerHeight;

    private LayoutInflater inflater;
    private View headerView;// head Layout

    private ImageView arrowImage;// the Object of arrow Image
    private ProgressBar progressBar;// the Object of ProgressBar
    private TextView tipText;// the Object of tip Text
    private ScrollView scrollView;
    private AdapterView<?> adapterView;

    private RotateAnimation flipAnimation;
    private RotateAnimation reverseAnimation;
    private OnRefreshCompleteListener refreshListener;


    public PullToRefreshView( Context context ) {
        super( context );
        initView();
    }


    public PullToRefreshView( Context context , AttributeSet attrs ) {
        super( context , attrs );
        initView();
    }


    /**
     * Moves the header by editing its LayoutParams top margin; 0 shows it fully and -headerHeight
     * hides it just above the child.
     */
    private void setHeaderTopMargin( int topMargin ) {
        LinearLayout.LayoutParams lp = ( android.widget.LinearLayout.LayoutParams ) headerView.getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams( lp );
        invalidate();
    }


    /**
     * Builds the arrow flip animations and adds the header as the first child, measured up front
     * so headerHeight is known before the first layout pass.
     */
    private void initView() {

        flipAnimation = new RotateAnimation( 0 , -180 , RotateAnimation.RELATIVE_TO_SELF ,
                0.5f , RotateAnimation.RELATIVE_TO_SELF , 0.5f );
        flipAnimation.setInterpolator( new LinearInterpolator() );
        flipAnimation.setDuration( 250 );
        flipAnimation.setFillAfter( true );

        reverseAnimation = new RotateAnimation( -180 , 0 , RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
                RotateAnimation.RELATIVE_TO_SELF , 0.5f );
        reverseAnimation.setInterpolator( new LinearInterpolator() );
        reverseAnimation.setDuration( 250 );
        reverseAnimation.setFillAfter( true );

        inflater = LayoutInflater.from( getContext() );
        headerView = inflater.inflate( R.layout.view_refresh_header , this , false );
        arrowImage = ( ImageView ) headerView.findViewById( R.id.pull_to_refresh_image );
        tipText = ( TextView ) headerView.findViewById( R.id.pull_to_refresh_text );
        progressBar = ( ProgressBar ) headerView.findViewById( R.id.pull_to_refresh_progress );
        tipText.setTypeface( SNApplication.getInstance().bookTypeface );

        // this part is to measure the height of the header view, in the way of
        // android.view.ViewGroup#getChildMeasureSpec
        View header = headerView;
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if ( layoutParams == null ) {
            layoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT ,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
        }
        // Parent size 0 with padding 0 means MATCH_PARENT yields an exact width of 0 and
        // WRAP_CONTENT an AT_MOST 0 spec; only the height matters here.
        int childWidthSpec = ViewGroup.getChildMeasureSpec( 0 , 0 ,
                layoutParams.width );
        int lpHeight = layoutParams.height;
        int childHeightSpec = 0;
        // A fixed positive layout height is measured exactly; MATCH_PARENT or WRAP_CONTENT
        // (negative values) is measured unbounded so the content decides.
        if( lpHeight > 0 )
            childHeightSpec = MeasureSpec.makeMeasureSpec( lpHeight , MeasureSpec.EXACTLY );
        else
            childHeightSpec = MeasureSpec.makeMeasureSpec( 0 , MeasureSpec.UNSPECIFIED );
        header.measure( childWidthSpec , childHeightSpec );

        headerHeight = headerView.getMeasuredHeight();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT ,
                headerHeight );
        // A negative top margin equal to the height hides the header, e.g. a 60px header sits at
        // -60 until pulled.
        lp.topMargin = -headerHeight;
        addView( headerView , lp );
    }


    /**
     * Puts the header fully in view and switches from arrow to progress bar; the listener is
     * called at once, not after a refresh finishes.
     */
    public final void startRefreshing() {
        state = STATE_REFRESHING;
        setHeaderTopMargin( 0 );
        arrowImage.setVisibility( View.GONE );
        arrowImage.clearAnimation();
        arrowImage.setImageDrawable( null );
        progressBar.setVisibility( View.VISIBLE );
        tipText.setText( R.string.pull_to_refresh_refreshing_label );
        if( refreshListener != null )
            refreshListener.onRefreshComplete();
    }


    public final void setTextTypeface( Typeface typeFace ) {
        tipText.setTypeface( typeFace );
    }


    public final void setOnRefreshListener( OnRefreshCompleteListener listener ) {
        this.refreshListener = listener;
    }


    public final void resetHeader() {
        state = STATE_PULL_TO_REFRESH;
        setHeaderTopMargin( -headerHeight );
        arrowImage.setVisibility( View.VISIBLE );
        arrowImage.setImageResource( R.drawable.icon_indicator_arrow );
        tipText.setText( R.string.pull_to_refresh_pull_label );
        progressBar.setVisibility( View.GONE );
    }


    public final void showRefreshSuccess() {
        tipText.setText( R.string.pull_to_refresh_success_label );
        progressBar.setVisibility( View.GONE );
        // The header stays on the result text for 500 ms before the posted runnable runs.
        headerView.postDelayed( new ResetHeaderRunnable( this ) , 500 );
    }


    public final void showRefreshFail() {
        tipText.setText( R.string.pull_to_refresh_fail_label );
        progressBar.setVisibility( View.GONE );
        headerView.postDelayed( new ResetHeaderRunnable( this ) , 500 );
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The header is already child 0 from the constructor, so fewer than 2 children means no
        // content view was declared in XML.
        int childCount = this.getChildCount();
        if( childCount < 2 )
            throw new IllegalArgumentException(
                    "this layout must contain 2 child views,and AdapterView or ScrollView must in the second position!" );
        // If several children match, the last AdapterView and the last ScrollView found are kept.
        for ( int i = 0 ; i < childCount ; i++ ) {
            View child = this.getChildAt( i );
            // remember the AdapterView child.
            if( child instanceof AdapterView )
                adapterView = ( AdapterView< ? > ) child;
            // remember the ScrollView child.
            if( child instanceof ScrollView )
                scrollView = ( ScrollView ) child;
        }

        if( adapterView == null && scrollView == null )
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!" );
    }

    // Intercepting the ACTION_MOVE event only when the child view can't
    // scroll any further in the drag direction.

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev ) {
        int rawY = ( int ) ev.getRawY();
        switch ( ev.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the delta is unaffected when the header
                // shifts this view's content.
                startY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = rawY - startY;
                // if in the pull refresh state don't support children event.
                if( state != STATE_REFRESHING && isRefreshViewScroll( deltaY ) )
                    return true;
                break;
            default:
                break;
        }

        return false;
    }


    /**
     * if the subView is ScrollView ( or it's subClass ) or AdapterView and it
     * is at its top edge while pulling down or at its bottom edge while
     * pulling up ,return true.
     * 
     * @param deltaY
     *            move deltaY
     */
    private boolean isRefreshViewScroll( int deltaY ) {

        if( state == STATE_REFRESHING )
            return false;

        // check the adapterView support the pull refresh.
        if( adapterView != null ) {

            // pull down event: the first item has to be at the top.
            if( deltaY > 0 ) {
                // With no visible rows, getChildAt(0) is null and the list cannot be tested for
                // being at its top.
                View child = adapterView.getChildAt( 0 );
                if( child == null )
                    // it's not ready yet. not intercept
                    return false;
                // Exact case: first item is position 0 and flush with the top edge.
                if( adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0 ) {
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                }

                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // Tolerant case: allows the first row to sit up to 8px off the list's top padding,
                // e.g. paddingTop 10 and top 4 still counts.
                if( adapterView.getFirstVisiblePosition() == 0
                        && Math.abs( top - padding ) <= 8 ) {
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                }

            } else if( deltaY < 0 ) {
                // Pull-up only returns true; pullDirection is not set here, so it keeps its
                // previous value.
                View lastChild = adapterView.getChildAt( adapterView.getChildCount() - 1 );
                if( lastChild == null )
                    // it's not ready yet. not intercept
                    return false;
                // last item is the end and it's fully visible
                if( lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1 )
                    return true;
            }
        }

        // check the scrollView support the pull refresh.
        if( scrollView != null ) {
            View child = scrollView.getChildAt( 0 );
            // A ScrollView at scroll 0 is at its top; the bottom test compares content height with
            // the visible bottom edge.
            if( deltaY > 0 && scrollView.getScrollY() == 0 ) {
                pullDirection = PULL_DOWN_STATE;
                return true;
            } else if( deltaY < 0
                    && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY() ) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // When disabled, all touches are consumed and the header never moves.
        if( disabled )
            return true;
        int rawY = ( int ) event.getRawY();
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = ( ( LinearLayout.LayoutParams ) headerView.getLayoutParams() ).topMargin;
                if( pullDirection == PULL_DOWN_STATE ) {
                    // Release refreshes only once the header is fully shown (margin >= 0);
                    // otherwise it springs back hidden.
                    if( topMargin >= 0 )
                        startRefreshing();
                    else
                        setHeaderTopMargin( -headerHeight );
                } else if( pullDirection == PULL_UP_STATE ) {
                    if( Math.abs( topMargin ) < headerHeight + extraOffset ) {
                        setHeaderTopMargin( -headerHeight );
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = rawY - startY;

                if( pullDirection == PULL_DOWN_STATE ) {

                    LinearLayout.LayoutParams layoutParams = ( LinearLayout.LayoutParams ) headerView.getLayoutParams();
                    // Drag is damped to 30% of finger travel, e.g. a 100px move shifts the header
                    // by 30px.
                    float offset = deltaY * 0.3f;
                    int aind;
                    if( deltaY > 0 && pullDirection == PULL_UP_STATE
                            && Math.abs( layoutParams.topMargin ) <= headerHeight ) {
                        aind = layoutParams.topMargin;
                    } else if( deltaY < 0 && pullDirection == PULL_DOWN_STATE
                            && Math.abs( layoutParams.topMargin ) >= headerHeight ) {
                        aind = layoutParams.topMargin;
                    } else {
                        layoutParams.topMargin = ( int ) ( layoutParams.topMargin + offset );
                        headerView.setLayoutParams( layoutParams );
                        invalidate();
                        aind = layoutParams.topMargin;
                    }
                    // Entering release state flips the arrow only once per transition, guarded by
                    // the state check.
                    if( aind >= 0 && state != STATE_RELEASE_TO_REFRESH ) {
                        tipText.setText( R.string.pull_to_refresh_release_label );
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation( flipAnimation );
                        state = STATE_RELEASE_TO_REFRESH;
                    } else if( aind < 0 && aind > -headerHeight ) {// 拉动距离不够
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation( flipAnimation );
                        tipText.setText( R.string.pull_to_refresh_pull_label );
                        state = STATE_PULL_TO_REFRESH;
                    }
                }
                // startY is advanced every move, so each deltaY is the increment since the last
                // event, not since ACTION_DOWN.
                startY = rawY;
                break;
        }
        return super.onTouchEvent( event );
    }
}
