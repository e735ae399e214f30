/*
 * Supplies the two pages of a view pager. Position 0 builds a SearchContactFragment titled
 * search_tab, position 1 a FavouriteContactFragment titled fav_tab, and any other position gets
 * null for both. setPrimaryItem records the fragment the pager is showing so getCurrent can return
 * it, and getCurrent returns null until the pager first calls it.
 */
package elrirex.voicedialer.ui.contacts;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import elrirex.voicedialer.R;

public class PageAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount reports this, so the pager asks only for positions 0 and 1.
     */
    private static final int PAGES_AMOUNT = 2;
    public static interface PageIndexes {
        int SEARCH_FRAGMENT = 0;
        int ALL_FRAGMENT = 1;
        int FAV_FRAGMENT = 2;
    }

    private Context context;
    private Fragment current;

    public PageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PageIndexes.SEARCH_FRAGMENT:
                return context.getString(R.string.search_tab);

            // the favourites tab sits on the second page
            case PageIndexes.ALL_FRAGMENT:
                return context.getString(R.string.fav_tab);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PageIndexes.SEARCH_FRAGMENT:

                return SearchContactFragment.newInstance();


            case PageIndexes.ALL_FRAGMENT:

                return FavouriteContactFragment.newInstance();

        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object page) {
        if (getCurrent() != page) {
            current = (Fragment) page;
        }
        super.setPrimaryItem(container, position, page);
    }

    public Fragment getCurrent() {
        return current;
    }

    @Override
    public int getCount() {
        return PAGES_AMOUNT;
    }

}
