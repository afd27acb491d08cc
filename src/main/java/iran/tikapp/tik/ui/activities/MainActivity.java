/*
 * Hosts the app's five main pages in a right-to-left view pager tied to a bottom navigation bar.
 * Pages 0 to 3 are PageFragment instances keyed home, pay, cell and bank, and page 4 is a
 * ProfileFragment. getItem, selectTab and the navigation listener share this index order, and
 * onPageSelected checks the nav item at the same index, so swipes and taps stay in step. The
 * toolbar is hidden on the last page; on other pages it shows a logo from App's Base64 string or a
 * bundled drawable. Leaving needs two back presses, and the search item opens SearchActivity.
 */
package iran.tikapp.tik.ui.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import iran.tikapp.tik.App;
import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.fragments.PageFragment;
import iran.tikapp.tik.fragments.ProfileFragment;
import iran.tikapp.tik.util.AppExtensionsKt;
import app.ui.FontExtensionsKt;

import java.util.HashMap;

public final class MainActivity extends BaseActivity {
    private HashMap viewCache;
    /**
     * Created once in onCreate; also used there to size the pager's offscreen limit.
     */
    private MainPagerAdapter fragmentAdapter;
    /**
     * Epoch milliseconds of the last back press that did not exit; starts at 0, so the first press
     * never exits.
     */
    private long lastBackPressTime;

    public static final class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fragmentManager) {
            // BEHAVIOR_SET_USER_VISIBLE_HINT: ProfileFragment refreshes in setUserVisibleHint
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        /**
         * Fixed at five pages; onPageSelected treats the last index (4) as the profile page.
         */
        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int i) {
            // Positions 0 to 3 pick the PageFragment key; any other position, in practice 4,
            // builds a ProfileFragment.
            PageFragment.Companion companion;
            String str;
            if (i == 0) {
                companion = PageFragment.Companion;
                str = "home";
            } else if (i == 1) {
                companion = PageFragment.Companion;
                str = "pay";
            } else if (i == 2) {
                companion = PageFragment.Companion;
                str = "cell";
            } else if (i != 3) {
                return new ProfileFragment();
            } else {
                companion = PageFragment.Companion;
                str = "bank";
            }
            return companion.newInstance(str);
        }
    }

    /**
     * Nested copy of the top-level no-op listener; onCreate uses this one's INSTANCE on the logo.
     */
    static final class EmptyClickListener implements View.OnClickListener {
        public static final EmptyClickListener INSTANCE = new EmptyClickListener();

        @Override
        public final void onClick(View view) {
        }
    }

    /**
     * Static wrapper so the anonymous page listener can reach the private loadLogo.
     */
    public static final void refreshLogo(MainActivity mainActivity) {
        mainActivity.loadLogo();
    }

    /**
     * Memoizes findViewById per id in a lazily created map. A null result is stored but looked up
     * again next time.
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
     * Maps a page key to the same index getItem uses. For example, "bank" gives 3, and any unknown
     * key gives 4, the profile page.
     */
    public final void selectTab(String str) {
        RtlViewPager rtlViewPager = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
        int i;
        switch (str) {
            case "pay":
                i = 1;
                break;
            case "bank":
                i = 3;
                break;
            case "cell":
                i = 2;
                break;
            case "home":
                i = 0;
                break;
            default:
                i = 4;
                break;
        }
        rtlViewPager.setCurrentItem(i);
    }

    // Leaves only on a second back press within two seconds
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores 10000. A press at 11500 passes, since 12000 > 11500,
        // and calls super. A press at 12500 instead stores the new time.
        if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            this.lastBackPressTime = System.currentTimeMillis();
        }
        // Shown on every press, including the one that goes on to super.onBackPressed().
        AppExtensionsKt.infoToast(this, "برای خروج مجددا لمس کنید");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ((Toolbar) findCachedViewById(ViewIds.toolbar)).inflateMenu(R.menu.search);
        // The search menu is inflated into the toolbar before it becomes the support action bar.
        // The title is then emptied so only the logo view shows.
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.fragmentAdapter = new MainPagerAdapter(supportFragmentManager);
        RtlViewPager rtlViewPager = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
        rtlViewPager.setAdapter(this.fragmentAdapter);
        RtlViewPager rtlViewPager2 = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
        // Limit equals the page count (5), so every page's view stays alive, not only the
        // neighbours of the current page.
        rtlViewPager2.setOffscreenPageLimit(this.fragmentAdapter.getCount());
        ((RtlViewPager) findCachedViewById(ViewIds.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            // If the pager has no adapter, the count is 0 and the last index is -1, which no page
            // matches, so the toolbar is shown.
            @Override
            public void onPageSelected(int i) {
                BottomNavigationView bottomNavigationView = (BottomNavigationView) findCachedViewById(ViewIds.navigation);
                MenuItem item = bottomNavigationView.getMenu().getItem(i);
                item.setChecked(true);
                RtlViewPager rtlViewPager = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
                PagerAdapter adapter = rtlViewPager.getAdapter();
                // The toolbar is hidden on the last page
                if (i == (adapter != null ? adapter.getCount() : 0) - 1) {
                    AppExtensionsKt.hideView((Toolbar) findCachedViewById(ViewIds.toolbar));
                    return;
                }
                // Each selection of a non-last page reads App's logo again before showing the
                // toolbar.
                MainActivity.refreshLogo(MainActivity.this);
                AppExtensionsKt.showView((Toolbar) findCachedViewById(ViewIds.toolbar));
            }
        });
        // Items in the first state set take App's secondary colour; those in the second, where the
        // minus sign negates the same state, take the other colour. The list is applied to both
        // text and icons.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{16842912}, new int[]{-16842912}}, new int[]{App.Companion.getSecondaryColor(), -3355444});
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findCachedViewById(ViewIds.navigation);
        bottomNavigationView.setItemTextColor(colorStateList);
        BottomNavigationView bottomNavigationView2 = (BottomNavigationView) findCachedViewById(ViewIds.navigation);
        bottomNavigationView2.setItemIconTintList(colorStateList);
        ((BottomNavigationView) findCachedViewById(ViewIds.navigation)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            // Menu ids map to the same indices as getItem; any other id goes to page 4. Returning
            // true lets the item show as selected.
            @Override
            public final boolean onNavigationItemSelected(MenuItem menuItem) {
                RtlViewPager rtlViewPager = (RtlViewPager) findCachedViewById(ViewIds.view_pager);
                int itemId = menuItem.getItemId();
                int i;
                if (itemId == R.id.navigation_farrin_card) {
                    i = 3;
                } else if (itemId == R.id.navigation_media) {
                    i = 0;
                } else if (itemId == R.id.navigation_pay) {
                    i = 1;
                } else if (itemId == R.id.navigation_simcard) {
                    i = 2;
                } else {
                    i = 4;
                }
                rtlViewPager.setCurrentItem(i);
                return true;
            }
        });
        BottomNavigationView bottomNavigationView3 = (BottomNavigationView) findCachedViewById(ViewIds.navigation);
        AppExtensionsKt.disableShiftMode(bottomNavigationView3);
        // Subscribes the device to two Firebase Cloud Messaging topic names on every creation of
        // this activity.
        FirebaseMessaging.getInstance().subscribeToTopic("android");
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/android");
        ((AppCompatImageView) findCachedViewById(ViewIds.mainActivity_tikLogo)).setOnClickListener(EmptyClickListener.INSTANCE);
        // Initial logo load; later loads happen from onPageSelected.
        loadLogo();
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.root_view);
        FontExtensionsKt.changeFont(linearLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the search menu show in the action bar.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer num;
        // A null item or any id other than btn_search falls through to the default handling.
        if (menuItem != null) {
            num = Integer.valueOf(menuItem.getItemId());
        } else {
            num = null;
        }
        if (num == null || num.intValue() != R.id.btn_search) {
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(new Intent(this, SearchActivity.class));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with HockeyApp's CrashManager each time the activity resumes.
        net.hockeyapp.android.CrashManager.register(this);
    }

    // Uses the Base64 logo image when one is set, else the bundled logo
    private final void loadLogo() {
        // A null logo string selects the bundled drawable below.
        if (App.Companion.getLogo() != null) {
            // Base64.decode throws IllegalArgumentException on malformed input.
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            byte[] decode = Base64.decode(App.Companion.getLogo(), 0);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            ((AppCompatImageView) findCachedViewById(ViewIds.mainActivity_tikLogo)).setImageBitmap(decodeByteArray);
            return;
        }
        ((AppCompatImageView) findCachedViewById(ViewIds.mainActivity_tikLogo)).setImageResource(R.drawable.logo_type_white);
    }
}
