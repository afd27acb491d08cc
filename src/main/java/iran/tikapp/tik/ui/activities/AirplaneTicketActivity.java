/*
 * Runs the flight-ticket search screen. On creation it fetches the city list from
 * AirplaneTicketService behind a cancellable loading dialog and preselects two cities by fixed
 * name. It also builds a date picker on a background thread and shows it on the UI thread. Tapping
 * the origin or destination field opens a CityChooserDialog, whose pick comes back through
 * CityPickedCallback and is stored in origin or destination. The search button checks that both
 * cities are set and differ, then starts AirplaneTicketSearchResultActivity with both cities, a
 * date string and a time in milliseconds. These paths share the fields cities, origin, destination
 * and datePicker.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.dialog.CityChooserDialog;
import iran.tikapp.tik.models.airplanTicketModels.City;
import iran.tikapp.tik.models.airplanTicketModels.CityResponse;
import iran.tikapp.tik.services.api.AirplaneTicketService;
import iran.tikapp.tik.ui.widgets.FButtonCompat;
import iran.tikapp.tik.ui.widgets.FTextView;
import iran.tikapp.tik.util.AppExtensionsKt;

import app.config.auth.NetworkClient;
import app.network.RequestError;
import app.network.RequestExecutor;

import com.mitavo.sundatepicker.DatePicker;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public final class AirplaneTicketActivity extends BaseActivity {
    /**
     * City list from the last successful load. It stays null until the success callback in
     * loadCities assigns it, so a chooser opened before then is given null.
     */
    private ArrayList<City> cities;
    private DatePicker datePicker;
    /**
     * Selected departure city, null until loadCities presets it or a chooser picks one; the search
     * button will not proceed while it or destination is null.
     */
    private City origin;
    private City destination;
    /**
     * Codes that CityPickedCallback compares its first argument against: 1 routes a pick to
     * destination and 0 to origin. The same values are passed to setSelectedIndex when each
     * chooser opens.
     */
    private final int toRequestCode = 1;
    private final int fromRequestCode = 0;
    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    /**
     * Static accessors like this one let the anonymous listeners and callbacks below read and
     * write the private fields.
     */
    public static final ArrayList access$getCities$p(AirplaneTicketActivity this_) {
        return this_.cities;
    }

    /**
     * Fetches the city list by showing a loading dialog, then running the call through
     * RequestExecutor with success and error callbacks. Every outcome dismisses the dialog. A
     * network error or a cancelled dialog also closes the screen, while a reply whose isSuccess is
     * false only shows an error toast and leaves the screen open.
     */
    private final void loadCities() {
        final Dialog loadingDialog = AppExtensionsKt.showLoadingDialog(this, null, true);
        AirplaneTicketService service = NetworkClient.getRetrofit(this, null).create(AirplaneTicketService.class);
        final Call<CityResponse> call = service.getCities();
        Function1 successCallback = (Function1) (new Function1() {
            @Override
            public Object invoke(Object response) {
                this.handleCityResponse((CityResponse) response);
                return Unit.INSTANCE;
            }

            public final void handleCityResponse(final CityResponse result) {
                if (result.isSuccess()) {
                    AirplaneTicketActivity.this.cities = (ArrayList) result.getData();
                    // Scans every city: a name equal to the first fixed string becomes origin, and
                    // one equal to the second becomes destination. If a name appears twice the
                    // later entry wins, and a name that is not found leaves that field as it was,
                    // which is null on the first load.
                    Iterator iterator = AirplaneTicketActivity.access$getCities$p(AirplaneTicketActivity.this).iterator();

                    while(iterator.hasNext()) {
                        City it = (City)iterator.next();
                        if (Intrinsics.areEqual(it.getName(), "تهران")) {
                            AirplaneTicketActivity.this.origin = it;
                        } else if (Intrinsics.areEqual(it.getName(), "مشهد")) {
                            AirplaneTicketActivity.this.destination = it;
                        }
                    }

                    FTextView ticket_etFrom = (FTextView)AirplaneTicketActivity.this._$_findCachedViewById(ViewIds.ticket_etFrom);
                    City selectedCity = AirplaneTicketActivity.this.origin;
                    // With no matching city the field is given null text.
                    ticket_etFrom.setText(selectedCity != null ? selectedCity.getName() : null);
                    FTextView ticket_etTo = (FTextView)AirplaneTicketActivity.this._$_findCachedViewById(ViewIds.ticket_etTo);
                    selectedCity = AirplaneTicketActivity.this.destination;
                    ticket_etTo.setText(selectedCity != null ? selectedCity.getName() : null);
                    ((FButtonCompat)AirplaneTicketActivity.this._$_findCachedViewById(ViewIds.btn_search)).requestFocus();
                } else {
                    AppExtensionsKt.errorToast((Context) AirplaneTicketActivity.this, "خطا در ارتباط با سرور");
                }

                // Runs after both branches, so the dialog is dismissed whether or not the reply
                // reported success.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
        Function1 errorCallback = (Function1) (new Function1() {
            @Override
            public Object invoke(Object error) {
                this.invoke((RequestError)error);
                return Unit.INSTANCE;
            }

            public final void invoke(RequestError it) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                AppExtensionsKt.errorToast((Context)AirplaneTicketActivity.this, "خطا در ارتباط با سرور");
                // A transport error closes the screen after the toast, so the user never sees the
                // form without a city list from this path.
                finish();
            }
        });

        // The cancel listener is attached after the call is started; cancelling the dialog cancels
        // the call and closes the screen.
        RequestExecutor.execute(call, successCallback, errorCallback, null);
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener((DialogInterface.OnCancelListener)(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    call.cancel();
                    finish();
                }
            }));
        }

    }

    public static final DatePicker access$getDatePicker$p(AirplaneTicketActivity this_) {
        return this_.datePicker;
    }

    public static final int access$getFromRequestCode$p(AirplaneTicketActivity this_) {
        return this_.fromRequestCode;
    }

    public static final City access$getOrigin$p(AirplaneTicketActivity this_) {
        return this_.origin;
    }

    public static final City access$getDestination$p(AirplaneTicketActivity this_) {
        return this_.destination;
    }

    public static final int access$getToRequestCode$p(AirplaneTicketActivity this_) {
        return this_.toRequestCode;
    }

    public static final void access$setOrigin$p(AirplaneTicketActivity this_, City value) {
        this_.origin = value;
    }

    public static final void access$setDestination$p(AirplaneTicketActivity this_, City value) {
        this_.destination = value;
    }

    public static final void access$setDatePicker$p(AirplaneTicketActivity this_, DatePicker value) {
        this_.datePicker = value;
    }

    public static final void access$setCities$p(AirplaneTicketActivity this_, ArrayList value) {
        this_.cities = value;
    }

    /**
     * Returns the view for id and calls findViewById only on the first request for it. A null
     * lookup result is stored too, but because get then returns null again, such ids are looked up
     * on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Pops the top fragment back-stack entry first; the activity's default back handling runs
        // only when nothing was popped.
        if (!fragmentManager.popBackStackImmediate()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_airplane_ticket);
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle((CharSequence)"بلیط هواپیما");
        }
        // Started before the listeners below are set, so a field tap can happen before the city
        // list has arrived.
        loadCities();
        // Upper bound for the picker is one year from now; the lower bound and the initial date
        // are both the current time.
        final Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        // Builds the date picker on a background thread and shows it on the UI thread.
        ThreadsKt.thread(true, false, null, null, -1, new Function0() {
            @Override
            public Object invoke() {
                this.showDatePicker();
                return Unit.INSTANCE;
            }

            public final void showDatePicker() {
                                DatePicker.Builder builder = new DatePicker.Builder();
                                builder.id(123);
                                Calendar calendar = Calendar.getInstance();
                                builder.minDate(calendar);
                                calendar = maxDate;
                                builder.maxDate(calendar);
                                calendar = Calendar.getInstance();
                                builder.date(calendar);
                                // datePicker is written here on the background thread and read on
                                // the UI thread, so the search button can run while it is still
                                // null. The date and time fallbacks in the search handler cover
                                // that case.
                                AirplaneTicketActivity.access$setDatePicker$p(AirplaneTicketActivity.this, builder.build());
                AirplaneTicketActivity.this.runOnUiThread((Runnable) (new Runnable() {
                                    @Override
                                    public final void run() {
                                        DatePicker picker = AirplaneTicketActivity.access$getDatePicker$p(AirplaneTicketActivity.this);
                                        if (picker != null) {
                                            FragmentManager fragmentManager = AirplaneTicketActivity.this.getSupportFragmentManager();
                                            // Shows the picker inside the layout's
                                            // datePicker_container through the support fragment
                                            // manager.
                                            picker.show(fragmentManager, R.id.datePicker_container);
                                        }

                                    }
                                }));
            }
        });
        // One callback serves both chooser dialogs; the code it receives tells it which field to
        // update.
        Function2 cityPickedCallback = (Function2) (new CityPickedCallback());
        ((FTextView)this._$_findCachedViewById(ViewIds.ticket_etFrom)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CityChooserDialog cityDialog = CityChooserDialog.Companion.newInstance(AirplaneTicketActivity.access$getCities$p(AirplaneTicketActivity.this));
                // The origin chooser is opened with fromRequestCode (0) and the destination
                // chooser with toRequestCode (1).
                cityDialog.setSelectedIndex(AirplaneTicketActivity.access$getFromRequestCode$p(AirplaneTicketActivity.this));
                cityDialog.setOnCityChosenListener(cityPickedCallback);
                final FragmentManager fragmentManager = AirplaneTicketActivity.this.getSupportFragmentManager();
                cityDialog.show(fragmentManager);
            }
        }));
        ((FTextView)this._$_findCachedViewById(ViewIds.ticket_etTo)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CityChooserDialog it_x = CityChooserDialog.Companion.newInstance(AirplaneTicketActivity.access$getCities$p(AirplaneTicketActivity.this));
                it_x.setSelectedIndex(AirplaneTicketActivity.access$getToRequestCode$p(AirplaneTicketActivity.this));
                it_x.setOnCityChosenListener(cityPickedCallback);
                final FragmentManager fragmentManager = AirplaneTicketActivity.this.getSupportFragmentManager();
                it_x.show(fragmentManager);
            }
        }));
        ((FButtonCompat)this._$_findCachedViewById(ViewIds.btn_search)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Checks run in this order: missing origin, missing destination, then equal city
                // values. The first check that fails shows a warning toast, and no screen is
                // started.
                if (AirplaneTicketActivity.access$getOrigin$p(AirplaneTicketActivity.this) == null) {
                    AppExtensionsKt.warnToast((Context)AirplaneTicketActivity.this, "شهر مبدأ معتبر نیست!");
                } else if (AirplaneTicketActivity.access$getDestination$p(AirplaneTicketActivity.this) == null) {
                    AppExtensionsKt.warnToast((Context)AirplaneTicketActivity.this, "شهر مقصد معتبر نیست!");
                } else {
                    City originCity = AirplaneTicketActivity.access$getOrigin$p(AirplaneTicketActivity.this);
                    String fromValue = originCity != null ? originCity.getValue() : null;
                    City destinationCity = AirplaneTicketActivity.access$getDestination$p(AirplaneTicketActivity.this);
                    // Cities are compared by value, not by name, so two entries with the same
                    // value count as the same city even if their names differ.
                    if (Intrinsics.areEqual(fromValue, destinationCity != null ? destinationCity.getValue() : null)) {
                        AppExtensionsKt.warnToast((Context)AirplaneTicketActivity.this, "شهر مبدأ و مقصد نمیتواند یکی باشد");
                    } else {
                        DatePicker picker = AirplaneTicketActivity.access$getDatePicker$p(AirplaneTicketActivity.this);
                        // The date string is the week-day name followed by '|', then year, month and
                        // day joined by '/'. If the picker is null, each part becomes the text "null", which
                        // gives "null|null/null/null".
                        StringBuilder dateBuilder = (new StringBuilder()).append(picker != null ? picker.getDayOfWeekName() : null).append('|');
                        picker = AirplaneTicketActivity.access$getDatePicker$p(AirplaneTicketActivity.this);
                        dateBuilder = dateBuilder.append(picker != null ? picker.getYear() : null).append('/');
                        picker = AirplaneTicketActivity.access$getDatePicker$p(AirplaneTicketActivity.this);
                        dateBuilder = dateBuilder.append(picker != null ? picker.getMonth() : null).append('/');
                        picker = AirplaneTicketActivity.access$getDatePicker$p(AirplaneTicketActivity.this);
                        String date = dateBuilder.append(picker != null ? picker.getDay() : null).toString();
                        DatePicker currentPicker = AirplaneTicketActivity.access$getDatePicker$p(AirplaneTicketActivity.this);
                        // Defaults to -1 when there is no picker or it returns no calendar;
                        // otherwise it holds the picked moment in epoch milliseconds.
                        long time = (long)-1;
                        if (currentPicker != null) {
                            Calendar pickedCalendar = currentPicker.getCalendar();
                            if (pickedCalendar != null) {
                                time = pickedCalendar.getTimeInMillis();
                            }
                        }

                        Context it_x = (Context)AirplaneTicketActivity.this;
                        AirplaneTicketSearchResultActivity.Companion searchCompanion = AirplaneTicketSearchResultActivity.Companion;
                        City city = AirplaneTicketActivity.access$getOrigin$p(AirplaneTicketActivity.this);
                        // The intent carries the value and the name of each city, followed by the
                        // date string and the time.
                        String originValue = city.getValue();
                        city = AirplaneTicketActivity.access$getOrigin$p(AirplaneTicketActivity.this);
                        String originName = city.getName();
                        city = AirplaneTicketActivity.access$getDestination$p(AirplaneTicketActivity.this);
                        String destinationValue = city.getValue();
                        city = AirplaneTicketActivity.access$getDestination$p(AirplaneTicketActivity.this);
                        it_x.startActivity(searchCompanion.newIntent((Context)AirplaneTicketActivity.this, originValue, originName, destinationValue, city.getName(), date, time));
                    }
                }
            }
        }));
        ((FButtonCompat)this._$_findCachedViewById(ViewIds.btn_search)).requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        // Adds the history_menu entries to the toolbar menu before the default handling runs.
        inflater.inflate(R.menu.history_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item gives a null id, which matches nothing. The history entry opens
        // AirplaneTicketHistoryActivity, and super is called in every case.
        Integer itemId = item != null ? item.getItemId() : null;
        if (itemId != null && itemId == R.id.btn_invite_history) {
            this.startActivity(new Intent((Context)this, AirplaneTicketHistoryActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives a code and a city from a chooser dialog. Code 0 stores the city as origin and shows
     * its name in the From field, code 1 does the same for destination and the To field, and any
     * other code is ignored.
     */
    final class CityPickedCallback extends Lambda implements Function2 {
        CityPickedCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object code, Object picked) {
            this.onCitySelected(((Number) code).intValue(), (City) picked);
            return Unit.INSTANCE;
        }

        public final void onCitySelected(int request_code, final City city) {
            FTextView cityView;
            if (request_code == access$getFromRequestCode$p(AirplaneTicketActivity.this)) {
                AirplaneTicketActivity.this.origin = city;
                cityView = (FTextView)AirplaneTicketActivity.this._$_findCachedViewById(ViewIds.ticket_etFrom);
                cityView.setText((CharSequence)city.getName());
            } else if (request_code == access$getToRequestCode$p(AirplaneTicketActivity.this)) {
                AirplaneTicketActivity.this.destination = city;
                cityView = (FTextView)AirplaneTicketActivity.this._$_findCachedViewById(ViewIds.ticket_etTo);
                cityView.setText((CharSequence)city.getName());
            }

        }
    }
}
