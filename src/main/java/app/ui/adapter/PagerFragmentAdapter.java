package app.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Base for ViewPager2 fragment pagers; subclasses supply createFragment and getItemCount.
 */
public abstract class PagerFragmentAdapter extends FragmentStateAdapter {

    public PagerFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    // Tag of the fragment shown at the given position
    public String fragmentTag(int viewId, int position) {
        return "f" + getItemId(position);
    }
}
