package tab;

import com.flyco.tablayout.listener.CustomTabEntity;

import androidx.fragment.app.Fragment;

/**
 * One tab of a tab bar: its title and icons, and the fragment it shows.
 */
public interface TabItem extends CustomTabEntity {

    Fragment getFragment();
}
