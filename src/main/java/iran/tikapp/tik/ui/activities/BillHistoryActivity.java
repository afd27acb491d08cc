/*
 * Shows a two-page payment history: page 0 lists past bills and page 1 shows the result of the
 * selected bill. The pager cannot be swiped, so only code moves between pages. onClick fills the
 * result fragment and moves to page 1. Back on page 1 returns to the list, and back on page 0
 * leaves the screen.
 */
package iran.tikapp.tik.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.FontExtensionsKt;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.fragments.BillHistoryFragment;
import iran.tikapp.tik.fragments.ChargePaymentFragment;
import iran.tikapp.tik.models.billModels.BillVm;
import iran.tikapp.tik.ui.adapters.BillHistoryAdapter;
import iran.tikapp.tik.ui.widgets.NonSwipeableViewPager;

import java.util.ArrayList;

public class BillHistoryActivity extends BaseActivity implements BillHistoryAdapter.OnItemClick {

    /**
     * Created in onCreate; onClick relies on it already being set when a list item is clicked.
     */
    private ChargePaymentFragment resultFragment;

    @Override
    public boolean isToolbarTinted() {
        return false;
    }

    @Override
    public void onBackPressed() {
        NonSwipeableViewPager viewPager = findViewById(ViewIds.billActivity_viewPager);
        // On the result page, back returns to the list instead of closing the activity.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(@NonNull BillVm item) {
        resultFragment.showBillResult(item);
        NonSwipeableViewPager viewPager = findViewById(ViewIds.billActivity_viewPager);
        viewPager.setCurrentItem(1);
    }

    /**
     * Serves fragments in the order they were added. getCount is fixed at 2, so exactly two
     * addFragment calls must come before the pager asks for pages, or getItem is out of range.
     */
    public static final class BillPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();

        public BillPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void addFragment(@NonNull Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int p0) {
            return fragments.get(p0);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_history);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle("تاریخچه پرداخت");

        BillPagerAdapter adapter = new BillPagerAdapter(getSupportFragmentManager());
        // Adding the history fragment first makes it index 0. The result fragment then sits at
        // index 1, which matches the page numbers used by onClick and onBackPressed.
        BillHistoryFragment historyFragment = new BillHistoryFragment();
        historyFragment.setItemClickListener(this);
        adapter.addFragment(historyFragment);

        resultFragment = ChargePaymentFragment.Companion.newInstance();
        adapter.addFragment(resultFragment);

        NonSwipeableViewPager viewPager = findViewById(ViewIds.billActivity_viewPager);
        viewPager.setAdapter(adapter);
        FontExtensionsKt.changeFont(viewPager);
    }
}
