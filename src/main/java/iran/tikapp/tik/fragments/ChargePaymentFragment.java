/*
 * Shows the outcome of a bill payment, a mobile charge purchase or an internet package purchase on
 * one shared result layout. onViewCreated looks up every row into fields and resolves the success
 * and fail colors, and the pin row's default colors. One of the three show methods then fills
 * those fields, skipping any view that is null. A show method called before onViewCreated finds
 * only null fields and renders nothing. Each show method rewrites only some rows and visibilities,
 * so state left by an earlier call on the same view can remain.
 */
package iran.tikapp.tik.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.OperatorHelper;
import iran.tikapp.tik.models.billModels.BillVm;
import iran.tikapp.tik.models.chargeModels.ChargeInqueryModel;
import iran.tikapp.tik.models.internetPackages.InqueryResponseModel;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.HashMap;

/**
 * Lint warns about concatenated text passed to setText, as in the card title built from a prefix
 * plus the card name.
 */
@SuppressLint("SetTextI18n")
public final class ChargePaymentFragment extends Fragment {

  /**
   * The only Factory instance, since its constructor is private. newInstance returns a new
   * fragment with no arguments bundle.
   */
  public static final Factory Companion = new Factory();

  /**
   * Resolved from R.color.not_success in onViewCreated and zero until then. It colors price and
   * pin on charge and internet failures.
   */
  private int failColor;
  /**
   * Only touched by clearViewCache, which empties it when it is non-null.
   */
  private HashMap cachedViews;
  /**
   * Both body containers are made visible only by showBillResult, for the bill id and payment id
   * rows.
   */
  private LinearLayout bodyContainer1;
  private LinearLayout bodyContainer2;
  private TextView rrnLabel;
  private TextView c2Value;
  private AppCompatImageView icon;
  private TextView price;
  /**
   * A multi-purpose value row. It shows a tracking number, a charge code or a failure description,
   * depending on the result type.
   */
  private TextView pin;
  private TextView phone;
  private TextView cardTitle;
  private TextView resultMessage;
  private TextView c2Label;
  private int successColor;
  private TextView phoneLabel;
  private TextView rrn;
  private TextView pinLabel;
  private AppCompatImageView avatar;
  /**
   * Captured right after pin is looked up, before any failure path recolors pin. A successful
   * charge result uses it to put back the layout's original colors.
   */
  private ColorStateList pinDefaultColors;

  /**
   * Chooses the success or failure branch from getSuccess. Both branches format the price as rial
   * with formatAmount(amount, false, true, "ريال"), and a null price sets the text to null. Colors
   * come from requireActivity on every call, unlike the cached fields, so the fragment must be
   * attached.
   */
  public final void showBillResult(BillVm billVm) {
    if (avatar != null)
      AppExtensionsKt.loadSrc(avatar, billVm.getLogo());

    if (billVm.getSuccess()) {
      if (icon != null)
        icon.setImageResource(R.drawable.ic_tick);

      if (resultMessage != null)
        resultMessage.setText("پرداخت با موفقیت انجام شد");

      if (price != null) {
        Integer amount = billVm.getPrice();
        price.setText(amount != null ? AppExtensionsKt.formatAmount(amount.intValue(), false, true, "ريال") : null);
      }

      if (this.price != null)
        this.price.setTextColor(ContextCompat.getColor(this.requireActivity(), R.color.success));

      if (this.pinLabel != null)
        this.pinLabel.setText("شماره پیگیری:");

      // String.valueOf converts whatever getRrn returns into the tracking-number text.
      if (this.pin != null)
        this.pin.setText(String.valueOf(billVm.getRrn()));
    } else {
      if (this.icon != null)
        this.icon.setImageResource(R.drawable.ic_not_success);

      if (this.resultMessage != null)
        this.resultMessage.setText(R.string.payment_not_success);

      if (this.price != null) {
        Integer amount = billVm.getPrice();
        this.price.setText(amount != null ? AppExtensionsKt.formatAmount(amount.intValue(), false, true, "ريال") : null);
      }

      if (this.price != null)
        this.price.setTextColor(ContextCompat.getColor(this.requireActivity(), R.color.not_success));

      if (this.pinLabel != null)
        this.pinLabel.setText("شماره پیگیری:");

      if (this.pin != null)
        this.pin.setText("-");
    }

    // Bill results have no phone number, so both phone views are hidden. The charge and internet
    // methods never change this visibility or the containers, so these settings carry over to
    // later results.
    if (phone != null) phone.setVisibility(View.GONE);
    if (this.phoneLabel != null) this.phoneLabel.setVisibility(View.GONE);

    if (this.bodyContainer1 != null) this.bodyContainer1.setVisibility(View.VISIBLE);
    if (this.bodyContainer2 != null) this.bodyContainer2.setVisibility(View.VISIBLE);
    if (this.rrnLabel != null) this.rrnLabel.setText("شناسه قبض:");
    if (this.rrn != null) this.rrn.setText(billVm.getBillId());
    if (this.c2Label != null) this.c2Label.setText("شناسه پرداخت:");
    if (this.c2Value != null) this.c2Value.setText(billVm.getPayId());
    if (this.cardTitle != null) this.cardTitle.setText(billVm.getType());
  }

  /**
   * A null type counts as direct charge. Only a type equal to the card type id is a charge card,
   * which shows the rrn row and uses pin for the charge code.
   */
  public final void showChargeResult(ChargeInqueryModel model) {
    // idToLogo maps the operator id to a drawable resource for the avatar.
    if (avatar != null)
      avatar.setImageResource(OperatorHelper.Companion.idToLogo(model.getOperator()));
    if (this.phone != null)
      this.phone.setText(model.getPhoneNumber());
    // Removes a listener left by an earlier card-charge result. Only the successful card branch
    // below adds one back, so pin is tappable only in that case.
    if (this.pin != null)
      this.pin.setOnClickListener(null);

    Integer type = model.getType();
    if (type == null || type.intValue() != SelectChargeFragment.Companion.getCardTypeId()) {
      if (this.rrn != null) this.rrn.setVisibility(View.GONE);
      if (this.rrnLabel != null) this.rrnLabel.setVisibility(View.GONE);
      if (this.cardTitle != null) {
        this.cardTitle.setText("شارژ مستقیم");
      }

      if (this.pinLabel != null)
        this.pinLabel.setText("کد رهگیری:");
    } else {
      if (this.rrn != null) this.rrn.setVisibility(View.VISIBLE);
      if (this.rrnLabel != null) this.rrnLabel.setVisibility(View.VISIBLE);
      if (this.cardTitle != null) {
        this.cardTitle.setText("کارت شارژ " + model.getCardName());
      }
      if (this.pinLabel != null)
        this.pinLabel.setText("کد شارژ:");
    }
    // A null or nonzero code counts as failure. Code 2 turns the description into a
    // payment-not-done note, and code 3 into a refund-within-72-hours note. Any other nonzero code
    // keeps the generic failure texts. Every failure returns before the success styling below.
    Integer responseCode = model.getResponseCode();
    if (responseCode == null || responseCode.intValue() != 0) {
      if (this.icon != null) this.icon.setImageResource(R.drawable.ic_not_success);

      if (this.price != null) this.price.setText(" - ");

      if (this.price != null) this.price.setTextColor(this.failColor);

      if (this.rrn != null) this.rrn.setText(" - ");

      if (this.resultMessage != null) this.resultMessage.setText("خرید شارژ موفق نبود!");

      if (this.pin != null) this.pin.setText(" - ");
      // The success path undoes this color with pinDefaultColors.
      if (this.pin != null) this.pin.setTextColor(this.failColor);

      Integer failureCode = model.getResponseCode();
      if (failureCode != null && failureCode.intValue() == 2) {
        if (this.resultMessage != null) this.resultMessage.setText("خطا در پرداخت");

        if (this.pinLabel != null) this.pinLabel.setText("توضیحات:");

        if (this.pin != null) this.pin.setText("پرداخت انجام نشد");
        return;
      } else if (failureCode != null && failureCode.intValue() == 3) {
        if (this.resultMessage != null) this.resultMessage.setText("خطا در خرید شارژ");

        if (this.pinLabel != null) this.pinLabel.setText("توضیحات:");

        if (this.pin != null) this.pin.setText("حداکثر تا 72 ساعت مبلغ پرداختی به حساب شما مرجوع خواهد شد");
        return;
      }

      return;
    } else {
      if (this.icon != null) this.icon.setImageResource(R.drawable.ic_tick);

      if (this.resultMessage != null) this.resultMessage.setText(R.string.card_charge_payment_success);

      if (this.price != null) {
        Integer amount = model.getAmount();
        // Charge amounts are shown in toman with true as the second argument, while bills pass
        // false and use rial.
        this.price.setText(amount != null ? AppExtensionsKt.formatAmount(amount.intValue(), true, true, "تومان") : null);
      }

      if (this.price != null) this.price.setTextColor(this.successColor);

      if (this.pin != null && this.pinDefaultColors != null) this.pin.setTextColor(this.pinDefaultColors);

      // The type is checked again. A direct charge puts the rrn in the pin row because its rrn row
      // is hidden. A card charge puts the rrn in the rrn row and the USSD code in pin.
      Integer chargeType = model.getType();
      if (chargeType == null || chargeType.intValue() != SelectChargeFragment.Companion.getCardTypeId()) {
        if (this.pin != null) {
          Long rrnValue = model.getRrn();
          this.pin.setText(rrnValue != null ? String.valueOf(rrnValue.longValue()) : " - ");
        }
      } else {
        if (this.rrn != null) {
          Long rrnValue = model.getRrn();
          this.rrn.setText(rrnValue != null ? String.valueOf(rrnValue.longValue()) : " - ");
        }

        if (this.pin != null) {
          String ussdCode = model.getUssdCode();
          // A missing USSD code shows the " - " placeholder, and the click handler below then does
          // nothing.
          if (ussdCode == null) {
            ussdCode = " - ";
          }

          this.pin.setText(ussdCode);
        }

        // tapping the charge code dials it as a USSD request
        if (this.pin != null) {
          this.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
              // The code is read again when pin is tapped, and a null code ignores the tap.
              String code = model.getUssdCode();
              if (code == null) return;
              // Uri.encode percent-escapes characters such as '#', which would otherwise start a
              // URI fragment and cut the dialed code short. ACTION_VIEW with a tel: URI opens the
              // dialer with the code filled in.
              ChargePaymentFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + Uri.encode(code))));
            }
          });
        }
      }
    }
  }

  /**
   * Internet packages have no rrn row in use, so it is always hidden. The phone, avatar and title
   * are filled the same way as for a charge.
   */
  public final void showInternetResult(InqueryResponseModel model) {
    if (this.avatar != null)
      this.avatar.setImageResource(OperatorHelper.Companion.idToLogo(model.getOperator()));

    if (this.phone != null)
      this.phone.setText(model.getPhoneNumber());

    if (this.cardTitle != null)
      this.cardTitle.setText(model.getPackageName());

    if (this.rrn != null) this.rrn.setVisibility(View.GONE);
    if (this.rrnLabel != null) this.rrnLabel.setVisibility(View.GONE);

    Integer responseStatus = model.getResponseStatus();
    // Null or nonzero status is failure, split on 2 and 3 like the charge codes, with a
    // package-specific message for 3. Only the 2 and 3 branches recolor pin with failColor.
    if (responseStatus == null || responseStatus.intValue() != 0) {
      if (this.icon != null) this.icon.setImageResource(R.drawable.ic_not_success);

      if (this.price != null) this.price.setText(" - ");

      if (this.resultMessage != null) this.resultMessage.setText("خرید بسته اینترنت موفق نبود!");
      if (this.price != null) this.price.setTextColor(this.failColor);
      if (this.pinLabel != null)
        this.pinLabel.setText("شماره پیگیری:");

      if (this.pin != null)
        this.pin.setText(" - ");

      if (model.getResponseStatus() != null && model.getResponseStatus() == 2) {
        if (this.resultMessage != null) this.resultMessage.setText("خطا در پرداخت");

        if (this.pinLabel != null) this.pinLabel.setText("توضیحات:");

        if (this.pin != null) this.pin.setText("پرداخت انجام نشد");
        if (this.pin != null) this.pin.setTextColor(this.failColor);
        return;
      } else if (model.getResponseStatus() != null && model.getResponseStatus() == 3) {
        if (this.resultMessage != null) this.resultMessage.setText("خطا در خرید بسته اینترنتی");

        if (this.pinLabel != null) this.pinLabel.setText("توضیحات:");

        if (this.pin != null) this.pin.setText("حداکثر تا 72 ساعت مبلغ پرداختی به حساب شما مرجوع خواهد شد");

        if (this.pin != null) this.pin.setTextColor(failColor);

        return;
      }

      return;
    } else {
      if (this.icon != null) this.icon.setImageResource(R.drawable.ic_tick);

      if (this.resultMessage != null) this.resultMessage.setText(R.string.card_charge_payment_success);

      if (this.pinLabel != null)
        this.pinLabel.setText("شماره پیگیری:");

      // The tracking number comes from String.valueOf(model.getRrn()). The label is reset because
      // a failure may have replaced it with the description caption.
      if (this.pin != null)
        this.pin.setText(String.valueOf(model.getRrn()));

      if (this.price != null)
        this.price.setTextColor(this.successColor);
      if (this.price != null) {
        String amount = model.getAmount();
        // The amount arrives here as a String and is formatted with toCurrency. Charge amounts
        // are Integers passed to formatAmount with defaults, and bill amounts use the rial
        // overload.
        this.price.setText(amount != null ? AppExtensionsKt.toCurrency(amount, true, true) : null);
      }
      return;
    }
  }

  /**
   * Safe to call when cachedViews is null, and used from onDestroyView.
   */
  public void clearViewCache() {
    HashMap cache = this.cachedViews;
    if (cache != null) {
      cache.clear();
    }

  }

  /**
   * Inflated without attaching to the container, because the fragment manager adds the returned
   * view itself.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_charge_payment_info, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView. The view fields still point at the old views until the next
    // onViewCreated replaces them.
    this.clearViewCache();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Both colors are resolved once per view creation, while the fragment is attached, so
    // requireActivity does not throw here.
    this.successColor = ContextCompat.getColor(this.requireActivity(), R.color.success);
    this.failColor = ContextCompat.getColor(this.requireActivity(), R.color.not_success);
    this.avatar = view.findViewById(ViewIds.charge_payment_avatar);
    this.icon = view.findViewById(ViewIds.charge_payment_icon);
    this.resultMessage = view.findViewById(ViewIds.charge_payment_resultMessage);
    this.cardTitle = view.findViewById(ViewIds.charge_payment_cardHeaderTitle);
    this.price = view.findViewById(ViewIds.charge_payment_price);
    this.phone = view.findViewById(ViewIds.charge_payment_phone);
    this.phoneLabel = view.findViewById(ViewIds.charge_payment_phone_label);
    this.rrn = view.findViewById(ViewIds.charge_payment_rrn);
    this.rrnLabel = view.findViewById(ViewIds.charge_payment_rrnLabel);
    this.pin = view.findViewById(ViewIds.charge_payment_pin);
    // The colors must be read here, before any show method calls setTextColor on pin. Otherwise
    // the restore on success would bring back a fail color.
    if (this.pin != null) this.pinDefaultColors = this.pin.getTextColors();
    this.pinLabel = view.findViewById(ViewIds.paymentinfo_pinLabel);
    this.c2Label = view.findViewById(ViewIds.charge_payment_c2Label);
    this.c2Value = view.findViewById(ViewIds.charge_payment_c2Value);
    this.bodyContainer1 = view.findViewById(ViewIds.charge_payment_bodyContainer1);
    this.bodyContainer2 = view.findViewById(ViewIds.charge_payment_bodyContainer2);
  }

  /**
   * Holds the fragment's construction in one place. Callers reach it through Companion.
   */
  public static final class Factory {

    public final ChargePaymentFragment newInstance() {
      return new ChargePaymentFragment();
    }

    private Factory() {
    }
  }
}
