/*
 * A ViewPager adapter that splits the banner's items into pages by grid size and reuses page
 * views. instantiateItem takes a pooled view or builds one, binds it to its page's item range, and
 * records it as active. destroyItem detaches it and returns it to the pool. setAttrsBean must run
 * before any page is instantiated, because instantiateItem reads attrsBean.
 */
package com.lordetro.ykhbb.diary.banner;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

import app.ui.dialog.widget.bean.AttrsBean;
import app.ui.dialog.widget.util.PageUtils;
import app.ui.dialog.widget.util.RangeFactory;

/**
 * @Description: 轮播图PagerAdpater(ViewPager)
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Pool of detached page views; destroyItem appends to the end and instantiateItem takes from
     * the front.
     */
    public LinkedList<BannerPageView> recycledViews = new LinkedList();
    public int pageCount;
    /**
     * Holds a page only from its instantiateItem until its destroyItem.
     */
    public SparseArray<BannerPageView> activeViews = new SparseArray<>();  // 可见
    public AttrsBean attrsBean;   // Banner属性

    public BannerPagerAdapter(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // VPView 回收再利用
        BannerPageView bannerPageView = recycledViews.isEmpty() ? new BannerPageView(container.getContext()) : recycledViews.removeFirst();

        // The page position and both grid-size values give this page's start and end in the item
        // list.
        int[] range = PageUtils.pageRange(position , attrsBean.getGridSize()[0], attrsBean.getGridSize()[1]);
        bannerPageView.setAttrsBean(attrsBean);
        bannerPageView.bind(
                PageUtils.pageItems(range[0], range[1], attrsBean.getItems()),
                RangeFactory.create(range[0], range[1])
        );

        activeViews.put(position , bannerPageView);
        container.addView(bannerPageView);
        return bannerPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BannerPageView bannerPageView = (BannerPageView) object;
        container.removeView(bannerPageView);
        recycledViews.addLast(bannerPageView);
        activeViews.remove(position);
    }

    public SparseArray<BannerPageView> getActiveViews() {
        return activeViews;
    }

    /* 设置 Banner属性 Bean */
    public void setAttrsBean(AttrsBean bean) {
        this.attrsBean = bean;
    }
}
