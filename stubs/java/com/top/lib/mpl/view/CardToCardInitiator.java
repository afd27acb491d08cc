/*
 * Stand-in for the TOP mobile-payment SDK (com.top.lib.mpl.view.CardToCardInitiator), which no
 * registry here serves. The app starts it for a result with the extra "Token". This stand-in
 * never transfers anything: it finishes at once with RESULT_CANCELED.
 */
package com.top.lib.mpl.view;

import android.app.Activity;
import android.os.Bundle;

public class CardToCardInitiator extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
