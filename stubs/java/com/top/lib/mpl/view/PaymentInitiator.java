/*
 * Stand-in for the TOP mobile-payment SDK (com.top.lib.mpl.view.PaymentInitiator), which no
 * registry here serves. The app starts it for a result with the extras "Type" ("1" purchase with
 * "OrderID" and "Token", "2" bill payment with "Token"); the real SDK answers 3 (paid) with the
 * extra "enData". This stand-in never pays: it finishes at once with RESULT_CANCELED.
 */
package com.top.lib.mpl.view;

import android.app.Activity;
import android.os.Bundle;

public class PaymentInitiator extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
