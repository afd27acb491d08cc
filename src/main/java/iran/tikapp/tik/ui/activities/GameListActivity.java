/*
 * Shows football games grouped by date, one swipeable tab per date, by overriding parseResponse
 * and bindItem of BaseActivity2. parseResponse decodes JSON into an ItemResponse of
 * FootballScoreItem. bindItem takes a FootballScoreItem, stores its GameOfDate list in the ray
 * field, and only then builds a pager adapter. The adapter reads that field through getGameOfDates
 * for its page count and titles. bindItem then opens the page whose date matches a fixed string
 * and links the tab strip to the pager.
 */
package iran.tikapp.tik.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.fragments.GameListFragment;
import iran.tikapp.tik.models.itemModels.ItemResponse;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.util.AppExtensionsKt;
import app.ui.FontExtensionsKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GameListActivity extends BaseActivity2<FootballScoreItem> {
    /**
     * Lazily created map from boxed view id to the View found for it; findCachedViewById owns it.
     */
    private HashMap viewCache;
    /**
     * Memoizes findViewById per id. A null lookup is stored too, but because get then returns
     * null, the lookup is repeated on the next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Inner (non-static) class so getCount and getPageTitle can read the activity's current date
     * list at the moment the pager asks.
     */
    public final class GameListPagerAdapter extends FragmentPagerAdapter {
        public GameListPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // While ray is still null (before bindItem), the pager has zero pages.
            List<FootballScoreItem.GameOfDate> gameOfDates = getGameOfDates();
            return gameOfDates != null ? gameOfDates.size() : 0;
        }

        @Override
        public Fragment getItem(int i) {
            // The fragment receives only its position, not the GameOfDate itself.
            return GameListFragment.factory.newInstance(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            String str;
            // Returns the date string as the tab label, falling back to an empty title when the
            // list, the entry or its date is null.
            List<FootballScoreItem.GameOfDate> gameOfDates = getGameOfDates();
            if (gameOfDates != null) {
                FootballScoreItem.GameOfDate gameOfDate = gameOfDates.get(i);
                if (gameOfDate != null) {
                    str = gameOfDate.getDate();
                    if (str != null) {
                        return str;
                    }
                }
            }
            str = "";
            return str;
        }
    }

    /**
     * Anonymous-subclass trick: subclassing TypeToken lets getType() return the full parameterized
     * type, not the raw ItemResponse.
     */
    public static final class ResponseType extends TypeToken<ItemResponse<FootballScoreItem>> {
    }

    /**
     * Date groups from the last bound item; null until bindItem runs, and replaced on each bind.
     */
    private List<FootballScoreItem.GameOfDate> ray = null;

    @Override
    public ItemResponse<FootballScoreItem> parseResponse(String json) {
        // Gson returns Object here; the cast relies on the TypeToken describing exactly
        // ItemResponse<FootballScoreItem>.
        Object response = new Gson().fromJson(json, new ResponseType().getType());
        return (ItemResponse) response;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_game_list);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        RelativeLayout relativeLayout = (RelativeLayout) findCachedViewById(ViewIds.root_view);
        // Applies the app font to the whole layout under the root view.
        FontExtensionsKt.changeFont(relativeLayout);
    }

    /**
     * Returning false keeps the options menu from being shown on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public final List<FootballScoreItem.GameOfDate> getGameOfDates() {
        return this.ray;
    }

    @Override
    public void bindItem(FootballScoreItem footballScoreItem) {
        // Must be set before the adapter below is created, since the adapter reads ray for its
        // count and titles.
        this.ray = footballScoreItem.getGameOfDates();

        RtlViewPager rtlViewPager = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        rtlViewPager.setAdapter(new GameListPagerAdapter(supportFragmentManager));
        RtlViewPager rtlViewPager2 = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
        List<FootballScoreItem.GameOfDate> gameOfDates = footballScoreItem.getGameOfDates();
        // Index of the "today" page, or -1 when there is none
        int i = 0;
        // With a null list the loop is skipped and i stays 0. For dates [x, y, matching] the loop
        // increments past x and y and breaks with i = 2; with no match it ends with i = -1.
        if (gameOfDates != null) {
            Iterator<FootballScoreItem.GameOfDate> it = gameOfDates.iterator();
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else if (Intrinsics.areEqual(it.next().getDate(), (Object) "امروز")) {
                    break;
                } else {
                    i++;
                }
            }
        }
        rtlViewPager2.setCurrentItem(i);
        ((TabLayout) findCachedViewById(ViewIds.tabs)).setupWithViewPager((RtlViewPager) findCachedViewById(ViewIds.view_pager));
        // setupWithViewPager runs after the adapter is attached, so tabs take their labels from
        // getPageTitle. The extension calls that follow style those tabs, adding 16 as spacing.
        TabLayout tabLayout = (TabLayout) findCachedViewById(ViewIds.tabs);
        AppExtensionsKt.selectedBold(tabLayout);
        TabLayout tabLayout2 = (TabLayout) findCachedViewById(ViewIds.tabs);
        AppExtensionsKt.addItemSpace(tabLayout2, 16);
    }
}
