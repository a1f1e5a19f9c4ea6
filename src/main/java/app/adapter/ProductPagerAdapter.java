/*
 * Supplies a FragmentPagerAdapter with pages registered through addFragment. Each page fragment
 * and its title are kept in two parallel lists, so one index selects both. getItem and
 * getPageTitle index straight into those lists, so a position past the last added page throws.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qualaro.robin.fragment.ProductVPFragment;

import java.util.ArrayList;

public class ProductPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<ProductVPFragment> fragments;
    private final ArrayList<String> titles;

    public ProductPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * Add a fragment to the view pager
     *
     * @param fragment the page fragment
     * @param title    the title
     */
    public void addFragment(ProductVPFragment fragment, String title) {
        // Both lists grow together here, which keeps a fragment and its title at the same
        // position.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }
}
