/*
 * Adds pull-to-refresh and pull-up-to-load-more to a ListView. The constructor adds one header,
 * whose container height starts at 0 and grows as the user drags down at the top, and one footer,
 * whose bottom margin grows as the user drags up at the end. onTouchEvent turns drag distance into
 * those sizes. On release it starts a refresh or a load through IXListViewListener when the pull
 * went far enough, and the caller ends them with stopRefresh and stopLoadMore. Load-more starts
 * disabled until setPullLoadEnable(true).
 */
package com.milelio.health.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milelio.health.R;

/**
 * 下拉刷新、上拉加载更多的ListView（简化的Maxwin XListView）
 * 自己只添加一个头部（下拉刷新）和一个底部（加载更多）
 */
public class XListView extends ListView {

	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;

	/**
	 * Drag distance is divided by this, so a 90 px finger move changes the header or footer by 50
	 * px.
	 */
	private final static float OFFSET_RADIO = 1.8f;// 拖动阻尼
	/**
	 * Compared against the footer content's bottom margin in pixels, not against its height.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;// 上拉超过该距离松开即加载更多

	/**
	 * -1 marks no gesture in progress; onTouchEvent then takes the current raw Y, so the first
	 * move yields a zero delta.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部：下拉刷新
	private View mHeaderContainer, mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	/**
	 * The content's layout height from the inflated layout. The container must be pulled past it
	 * for a release to refresh, and it stays at this height while refreshing.
	 */
	private int mHeaderViewHeight;
	/**
	 * Remembered so setHeaderState can skip repeated states and know when to rotate the arrow
	 * back.
	 */
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部：加载更多
	private View mFooterView, mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部外层容器的高度随下拉变化，初始为0
		mHeaderContainer = inflater.inflate(R.layout.frame_xlistview_header, null);
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		// Requires the header content layout to give a fixed pixel height, since WRAP_CONTENT or
		// MATCH_PARENT would read back as a negative constant here.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		// The inflated header is wrapped in a LinearLayout so its height can be driven through
		// LayoutParams, starting at 0.
		LinearLayout headerView = new LinearLayout(context);
		headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header, so it is list position 0, and
		// getFirstVisiblePosition() == 0 means the header row is on screen.
		addHeaderView(headerView, null, false);

		mFooterView = inflater.inflate(R.layout.frame_xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooterView, null, false);
		// The footer content stays collapsed and unclickable until load-more is enabled.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否允许加载更多（不允许时隐藏底部）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		ViewGroup.LayoutParams lp = mFooterContent.getLayoutParams();
		if (!enable) {
			lp.height = 0;
			mFooterContent.setLayoutParams(lp);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any load left in progress, so the footer shows its normal hint
			// again.
			mPullLoading = false;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mFooterContent.setLayoutParams(lp);
			setFooterState(STATE_NORMAL);
			// 点击底部也可加载更多
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mPullLoading) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void stopRefresh() {
		// The guard makes a call with no refresh running do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多完成
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives without a down seen here, so its delta is 0 instead of being
		// measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// getHeaderHeight() > 0 lets an upward move shrink a header already pulled out, and
			// deltaY > 0 lets a downward move start one.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉出底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action are all treated as a release.
		default:
			// 松开
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Example: with a 60 px header content, releasing at container height 75 starts a
				// refresh and resetHeaderHeight settles it at 60; releasing at 40 collapses it to
				// 0.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Called whether or not a refresh started, so a short pull springs back.
				resetHeaderHeight();
			}
			// getCount includes the header and footer, so the last position is the footer row
			// itself.
			if (getLastVisiblePosition() == getCount() - 1) {
				// Example: a footer margin of 56 is over 50 and starts a load, while 40 does not;
				// either way the margin returns to 0.
				if (mEnablePullLoad && !mPullLoading
						&& getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				setFooterMargin(0);
			}
			break;
		}
		// Every event also goes to ListView, so normal scrolling continues alongside the pull
		// handling.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Set before the callback, so a footer click or another release during the load does not
		// start a second one.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// delta is cast to int before adding, so damped moves under one pixel are dropped;
		// setHeaderHeight clamps the result at 0.
		setHeaderHeight((int) delta + getHeaderHeight());
		if (!mPullRefreshing) {
			// Crossing mHeaderViewHeight flips the hint between normal and ready; while
			// refreshing, the loading state is kept.
			setHeaderState(getHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	/**
	 * 松开后头部回弹：刷新中停在头部高度，否则收起
	 */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Returns early when already collapsed, or when refreshing and pulled no further than the
		// header height, which leaves a partly shown header where it is.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		setHeaderHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private void setHeaderState(int state) {
		// Skipping repeats keeps the arrow from restarting its rotation on every move event.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.clearAnimation();
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				rotateArrow(0, 180);
				mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			} else {
				// Only a change from ready back to normal animates the arrow back; from loading,
				// its animation is simply cleared.
				if (mHeaderState == STATE_READY) {
					rotateArrow(180, 0);
				} else {
					mHeaderArrow.clearAnimation();
				}
				mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			}
		}
		mHeaderState = state;
	}

	private void rotateArrow(float from, float to) {
		RotateAnimation anim = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(180);
		// fillAfter keeps the arrow at its end angle once the 180 ms rotation finishes.
		anim.setFillAfter(true);
		mHeaderArrow.startAnimation(anim);
	}

	private int getFooterMargin() {
		// The cast requires the footer content's parent to be a LinearLayout.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin < 0 ? 0 : margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		// The damped drag adds to the current margin; the hint is chosen from this sum before
		// setFooterMargin clamps it at 0.
		int margin = getFooterMargin() + (int) delta;
		setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		setFooterMargin(margin);
	}

	private void setFooterState(int state) {
		// Unlike setHeaderState, there is no repeat check, so the views are updated on every call.
		if (state == STATE_LOADING) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.INVISIBLE);
		} else {
			mFooterProgress.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called once per release that passes the threshold; the header stays in its loading state
		 * until stopRefresh.
		 */
		void onRefresh();

		/**
		 * Called from a far enough pull-up release or a footer click; further loads are blocked
		 * until stopLoadMore.
		 */
		void onLoadMore();
	}
}
