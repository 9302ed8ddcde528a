package workout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the given fragments as pages, in list order. Only the current page is resumed.
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
