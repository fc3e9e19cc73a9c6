/*
 * Builds a fragment pager adapter directly over the given lists and then selects the starting
 * page; the adapter keeps the lists themselves, not copies.
 */
package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import max.main.AppContext;

/**
 * A pager of fragments with a title per page, for a tab strip above it.
 */
public class MFragmentScrollable extends ViewPager {

    public MFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragments(final List<Fragment> fragments, final List<String> titles, int currentIndex) {
        // The fragment manager comes from an AppContext made on this view's context. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
        setAdapter(new FragmentPagerAdapter(new AppContext(getContext()).supportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles needs an entry for every fragment index, or this call throws
                // IndexOutOfBoundsException.
                return titles.get(position);
            }
        });
        // This must come after setAdapter, because ViewPager ignores setCurrentItem while it has
        // no adapter.
        setCurrentItem(currentIndex);
    }
}
