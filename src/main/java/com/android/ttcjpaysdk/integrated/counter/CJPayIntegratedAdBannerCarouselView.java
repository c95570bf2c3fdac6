/*
 * Shows a looping, auto-advancing image banner with dot indicators on a ViewPager. For two or more
 * URLs, setNetImage pads the list with a copy of the last image at the front and of the first at
 * the end, builds the dots, then installs the adapter and a page listener. The listener maps the
 * padded index back to a real 1-based currentPosition. When scrolling settles, the listener jumps
 * there without animation and schedules the next tick on mHandler. dispatchTouchEvent reports taps
 * with that position, while drags stop the timer.
 */
package com.android.ttcjpaysdk.integrated.counter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import java.util.LinkedList;
import java.util.List;

public class CJPayIntegratedAdBannerCarouselView extends FrameLayout {

    /**
     * Index of the first real image in the padded list, and the 1-based start for dots, clicks and
     * delays.
     */
    private static final int FIRST_PAGE = 1;
    private int currentPosition = FIRST_PAGE;

    private ViewPager mViewPager;
    private LinearLayout mLayoutDots;
    /**
     * Number of URLs passed in, not counting the two padding copies.
     */
    private int mRealBannerCount;
    private OnItemBannerClick mListener;
    private OnItemShow mOnItemShowListener;

    private LinkedList<String> mNetImage;
    /**
     * Handler on the thread that creates the view; only the auto-play tick is posted to it, so
     * clearing all its callbacks cancels just that tick.
     */
    private Handler mHandler = new Handler();
    private boolean isAutoPlay = true;
    private static final int mAutoPlayTime = 2000;
    private List<Integer> mAutoPlayTimes;

    public CJPayIntegratedAdBannerCarouselView(Context context) {
        super(context);
        intViews();
    }

    public CJPayIntegratedAdBannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intViews();
    }

    public CJPayIntegratedAdBannerCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CJPayIntegratedAdBannerCarouselView(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        intViews();
    }

    private void intViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cj_pay_view_integrated_ad_banner_carousel_layout, this, true);
        mViewPager = rootView.findViewById(R.id.cj_pay_ad_banner_pager);
        mLayoutDots = rootView.findViewById(R.id.cj_pay_ad_banner_dots);

    }

    /**
     * 在UI上显示网络图片
     *
     * @param urlList 图片URL信息集合
     */
    public void setNetImage(List<String> urlList) {
        // A null or empty list returns without touching the current pages.
        if (urlList == null || urlList.size() == 0) {
            return;
        }

        mRealBannerCount = urlList.size();
        mNetImage = new LinkedList<>();
        // Example with URLs A, B, C: the list becomes C, A, B, C, A. Moving back from A lands on
        // the front copy of C, and moving forward from C lands on the end copy of A; each copy is
        // then snapped to its real page.
        if (mRealBannerCount == 1) {
            mNetImage.addAll(urlList);
            createDots();
            //初始化viewpager
            initViewPager();
        } else if (mRealBannerCount >= 2) {
            mNetImage.addAll(urlList);
            // 将最后一张图片添加到首位
            mNetImage.addFirst(urlList.get(urlList.size() - 1));
            // 将第一张图片添加到末尾
            mNetImage.addLast(urlList.get(0));
            //创建点
            createDots();
            //初始化viewpager
            initViewPager();
        }
    }

    private void onItemShow(int position){
        if(mOnItemShowListener != null){
            mOnItemShowListener.onItemShow(position);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // A single banner sits at index 0, otherwise the pager starts on the first real page;
        // onItemShow gets 1 in both cases.
        mViewPager.setAdapter(new BannerAdapter());
        if(mRealBannerCount == 1){
            mViewPager.setCurrentItem(0);
        }else {
            mViewPager.setCurrentItem(FIRST_PAGE);
        }
        onItemShow(FIRST_PAGE);
        // Clearing first keeps repeated setNetImage calls from stacking listeners.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any nonzero offset cancels the pending tick; it is rescheduled when scrolling
                // goes idle.
                if (positionOffset != 0 && positionOffsetPixels != 0) {
                    stopAutoPlay();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mRealBannerCount == 1) {
                    currentPosition = FIRST_PAGE;
                } else if (mRealBannerCount >= 2) {
                    // With three URLs the padded size is 5. Index 4 maps to 1, index 0 maps to 3,
                    // and indices 1 to 3 keep their value; the dot index is one less.
                    if (position == mNetImage.size() - 1) {
                        currentPosition = FIRST_PAGE;
                    } else if (position == 0) {
                        currentPosition = mRealBannerCount;
                    } else {
                        currentPosition = position;
                    }
                    updateDot(currentPosition - 1);
                }
                // The listener gets the raw pager index, so a padding copy reports 0 or the last
                // index.
                onItemShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumping without animation replaces a padding copy with the real page unseen. The
                // next tick is scheduled only here, so auto-play moves one page per settled
                // scroll.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mViewPager.setCurrentItem(currentPosition, false);
                    if (mRealBannerCount > 1) {
                        if (isAutoPlay) {
                            startAutoPlay();
                        }
                    }
                }
            }
        });

    }

    /**
     * 动态创建小圆点 并设置params
     */
    private void createDots() {
        mLayoutDots.removeAllViews();
        // No dots for a single banner; otherwise one per real image, with the first selected.
        if (mRealBannerCount <= 1) {
            return;
        }
        for (int i = 0; i < mRealBannerCount; i++) {
            ImageView dot = new ImageView(getContext());
            if (i == 0) {
                dot.setImageResource(R.drawable.cj_pay_icon_ad_banner_point_select);
            } else {
                dot.setImageResource(R.drawable.cj_pay_icon_ad_banner_point_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CJPayBasicUtils.dipToPX(getContext(), 5f), 0, CJPayBasicUtils.dipToPX(getContext(), 5f), 0);
            mLayoutDots.addView(dot, params);
        }
    }

    /**
     * 动态设置轮播点
     *
     * @param currentDot currentDot
     */
    private void updateDot(int currentDot) {
        // currentDot is 0-based; values outside the real count leave the dots unchanged.
        if(currentDot < 0 || currentDot >= mRealBannerCount){
            return;
        }
        int childCount = mLayoutDots.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final ImageView child = (ImageView) mLayoutDots.getChildAt(i);
            if (currentDot == i) {
                child.setImageResource(R.drawable.cj_pay_icon_ad_banner_point_select);
            } else {
                child.setImageResource(R.drawable.cj_pay_icon_ad_banner_point_normal);
            }
        }
    }

    /**
     * Clears any pending tick and re-enables auto-play; nothing is scheduled unless there are at
     * least two banners.
     */
    public void start() {
        stop();
        isAutoPlay = true;
        if (mRealBannerCount > 1) {
            if (isAutoPlay) {
                startAutoPlay();
            }
        }
    }

    public void stop() {
        isAutoPlay = false;
        stopAutoPlay();
    }

    /**
     * 开启轮播
     */
    private void startAutoPlay() {
        //先停掉所有轮播
        stopAutoPlay();

        // Delay of the page now shown, read when the tick is scheduled, before currentPosition
        // advances.
        int currentAutoPlayTime = getCurrentAutoPlayTime();
        //再发送轮播消息
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The context is cast to Activity, so the view must be hosted in an Activity; the
                // tick is dropped once that Activity is finishing.
                if (getContext() == null || ((Activity)getContext()).isFinishing()) {
                    return;
                }
                // Animated move to the next padded index; when it settles,
                // onPageScrollStateChanged schedules the following tick.
                currentPosition++;
                mViewPager.setCurrentItem(currentPosition);
            }
        }, currentAutoPlayTime);
    }

    /**
     * 停止轮播
     */
    private void stopAutoPlay() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置是否轮播
     * @param autoPlay autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
        // Only changes the flag: a tick already posted still fires, and the new value applies at
        // the next idle state or touch.
        isAutoPlay = autoPlay;
    }

    private float downX;
    private float downY;
    private volatile boolean mIsMoveEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps are told apart from drags by raw coordinates. A move of more than 100 pixels on
        // either axis marks a drag, and on release only a non-drag reports a click with
        // currentPosition. While auto-play is on, the parent is asked not to intercept; the event
        // always continues to normal dispatch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                if (isAutoPlay) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > 100 || Math.abs(ev.getRawY() - downY) > 100) {
                    mIsMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                if (!mIsMoveEvent) {
                    if (mListener != null) {
                        mListener.onItemClick(currentPosition);
                    }
                }
                mIsMoveEvent = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 加载单张图片
     *
     * @param url       url
     * @param imageView imageView
     */
    private void loadImage(final String url, final ImageView imageView) {
        // The tag records the URL this view last requested, so a late bitmap for an older URL is
        // not shown.
        imageView.setTag(url);

        ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderListener() {
            @Override
            public void loadFinished(Bitmap bitmap) {
                // 只在ImageView仍对应该url时设置图片
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public interface OnItemBannerClick {
        void onItemClick(int index);
    }

    public interface OnItemShow{
        void onItemShow(int index);
    }

    public void setOnItemClickListener(OnItemBannerClick listener) {
        this.mListener = listener;
    }

    public void setOnItemShowListener(OnItemShow listener){
        this.mOnItemShowListener = listener;
    }

    /*
     * set auto play time
     */
    public void setAutoPlayTimes(List<Integer> autoPlayTimes) {
        mAutoPlayTimes = autoPlayTimes;
    }

    /*
     * get time in current position
     */
    public int getCurrentAutoPlayTime() {
        // Per-page delay in milliseconds, indexed by currentPosition minus one, defaulting to
        // 2000. Example: with times [3000, 5000], position 2 gives 5000, while position 3 is out
        // of range and gives 2000.
        if (mAutoPlayTimes == null) {
            return mAutoPlayTime;
        }

        if (currentPosition - 1 >= 0 && currentPosition - 1 < mAutoPlayTimes.size()) {
            return mAutoPlayTimes.get(currentPosition - 1);
        }

        return mAutoPlayTime;
    }

    /**
     * Banner适配器
     */
    public class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts the padded list, so two or more URLs give two extra pages.
            return mNetImage.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView returned as its own key, which is why isViewFromObject
            // compares by identity.
            ImageView bannerItem = new ImageView(getContext());
            bannerItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(mNetImage.get(position), bannerItem);
            container.addView(bannerItem);
            return bannerItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
