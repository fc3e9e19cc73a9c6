/*
 * Stacks a content frame above a tab strip inflated from a layout. The strip's selection callback
 * and the public setters all go through showTab, which hides the current tab's fragment and adds
 * or shows the chosen one in a single transaction. Until setupTabs supplies the fragment manager
 * and the items, showTab finds no tabs and does nothing. The field current holds the index of the
 * tab on screen, or -1 while there is none.
 */
package max.main.android.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import max.main.AppContext;
import max.main.R;
import tab.TabItem;

/**
 * A tab bar with the content of the selected tab above it. Each tab shows its fragment; a fragment
 * is added when its tab is first selected and is hidden, not removed, when another tab is chosen.
 */
public class MTabBarLayout extends LinearLayout {

    /** A tab: title, selected and unselected icon, and its fragment. */
    public static class TabFragmentItem implements TabItem {
        private final String title;
        private final int selectedIcon;
        private final int unselectedIcon;
        private final Fragment fragment;

        public TabFragmentItem(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.fragment = fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }
    }

    /**
     * Holds the same tab data as TabFragmentItem under another name, and FragmentTab below does
     * the same.
     */
    public static class TabInfo extends TabFragmentItem {
        public TabInfo(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            super(title, selectedIcon, unselectedIcon, fragment);
        }
    }

    public static class FragmentTab extends TabFragmentItem {
        public FragmentTab(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            super(title, selectedIcon, unselectedIcon, fragment);
        }
    }

    protected final CommonTabLayout tabLayout;
    protected final FrameLayout contentLayout;
    private FragmentManager fragmentManager;
    private ArrayList<TabItem> items = new ArrayList<>();
    private int current = -1;

    public MTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentLayout = new FrameLayout(context);
        // Fragment transactions place fragments by container id, so the frame gets a unique
        // generated id.
        contentLayout.setId(View.generateViewId());
        // Height 0 with weight 1 lets the content take all the height the tab strip leaves.
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // The strip is inflated without attaching, then added after the content, so it sits below
        // it.
        tabLayout = (CommonTabLayout) LayoutInflater.from(context).inflate(R.layout.widget_mq_tabbar, this, false);
        addView(tabLayout);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting another tab switches the content; reselecting the current tab does
                // nothing.
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /** Tabs whose fragments belong to the host activity. */
    public void setItems(ArrayList<TabItem> items) {
        setupTabs(new AppContext(getContext()).supportFragmentManager(), items);
    }

    public void setupTabs(FragmentManager manager, ArrayList<TabItem> items) {
        this.fragmentManager = manager;
        this.items = items;
        // The strip receives the same items in the same order, so strip positions match indices
        // into items.
        tabLayout.setTabData(new ArrayList<CustomTabEntity>(items));
        // The old selection is forgotten so that showTab(0) is not skipped as the current tab and
        // does not hide by an index from an earlier list.
        current = -1;
        showTab(0);
    }

    public void setCurrentItem(int index) {
        // The strip's selection is moved first, so it matches the fragment that is then shown.
        tabLayout.setCurrentTab(index);
        showTab(index);
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }

    private void showTab(int index) {
        // Returns at once for the tab already shown or for an index outside the list; with an
        // empty list, nothing is ever shown.
        if (index == current || index < 0 || index >= items.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) {
            // The previous fragment is hidden rather than removed, so its views and state survive
            // until its tab is chosen again.
            transaction.hide(items.get(current).getFragment());
        }
        Fragment fragment = items.get(index).getFragment();
        // The first selection adds the fragment into the content frame; later selections only show
        // it again.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(contentLayout.getId(), fragment);
        }
        // commit schedules the transaction instead of running it at once, but current is updated
        // straight away, so a repeated call for the same index is ignored even before the
        // transaction runs.
        transaction.commit();
        current = index;
    }
}
