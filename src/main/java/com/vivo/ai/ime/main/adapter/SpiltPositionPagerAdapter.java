/*
 * Pager adapter whose pages serve as their own keys, matched by identity in isViewFromObject.
 */
package com.vivo.ai.ime.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class SpiltPositionPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Reference equality means instantiateItem has to return the very view it places in the
        // container.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        throw null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        throw null;
    }

    @Override
    public int getCount() {
        throw null;
    }
}
