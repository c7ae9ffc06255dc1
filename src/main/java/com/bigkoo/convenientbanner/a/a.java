/*
 * A ViewPager adapter that fakes endless scrolling. When looping is on, it reports 300 times the
 * real item count and maps each virtual page back to a real item by modulo. finishUpdate then
 * moves the pager off either end page to a position the loop pager supplies, without animation.
 * Item views come from holders made by the creator and are stored under a view tag.
 * a(CBLoopViewPager) has to be called before the first update, because finishUpdate reads that
 * pager.
 */
package com.bigkoo.convenientbanner.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bigkoo.convenientbanner.R;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class a<T> extends PagerAdapter {
    protected CBViewHolderCreator b;
    protected List<T> a;
    private final int e = 300;
    private boolean c = true;
    private CBLoopViewPager d;

    /**
     * Maps a virtual page to a real index, for example page 1497 with 5 items gives 1497 % 5 = 2.
     * With no items it returns 0, which also avoids dividing by zero.
     */
    public int a(int position) {
        int realCount = a();
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    @Override
    public int getCount() {
        // With 5 items and looping on, the pager sees 1500 pages, so a user rarely scrolls to
        // either end.
        return c ? a() * e : a();
    }

    public int a() {
        return a == null ? 0 : a.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public a(CBViewHolderCreator holderCreator, List<T> data) {
        this.b = holderCreator;
        this.a = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passes a null convertView, so every page builds a fresh holder and view. destroyItem
        // later detaches that same view.
        View view = a(a(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        //覆写finishupdate，处理首尾切换
        int position = d.getCurrentItem();
        // Landing on the first or last virtual page jumps to the loop pager's chosen item. The
        // jump uses no animation, so it is invisible, and any IllegalStateException from it is
        // ignored.
        if (position == 0) {
            position = d.getFristItem();
        } else if (position == getCount() - 1) {
            position = d.getLastItem();
        }
        try {
            d.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }
    }

    public void a(boolean looping) {
        this.c = looping;
    }

    public void a(CBLoopViewPager loopViewPager) {
        this.d = loopViewPager;
    }

    @SuppressWarnings("unchecked")
    public View a(int position, View convertView, ViewGroup container) {
        Holder holder = null;
        if (convertView == null) {
            holder = (Holder) b.createHolder();
            convertView = holder.createView(container.getContext());
            convertView.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (Holder) convertView.getTag(R.id.cb_item_tag);
        }
        // With no data the holder's view is returned unbound, so get(position) is never called on
        // an empty list.
        if (a == null || a.isEmpty()) {
            return convertView;
        }
        holder.UpdateUI(container.getContext(), position, a.get(position));
        return convertView;
    }
}
