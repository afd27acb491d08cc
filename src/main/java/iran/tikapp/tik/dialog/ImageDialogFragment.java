/*
 * Shows one image full-screen in a zoomable photo view that is added as a fragment in the
 * activity, not shown in a separate dialog window. showImage stores the URL and commits an add
 * transaction onto the back stack. onCreateView builds the view in code, and onViewCreated then
 * loads the stored URL into it. dismiss hides the keyboard and pops the back stack before the
 * normal dismissal.
 */
package iran.tikapp.tik.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import iran.tikapp.tik.util.AppExtensionsKt;

import uk.co.senab.photoview.PhotoView;

import java.util.HashMap;

public final class ImageDialogFragment extends DialogFragment {

    private String imageUrl;

    private HashMap viewCache;

    /**
     * Must be called before the view is created, because onViewCreated reads imageUrl. Instead of
     * using DialogFragment.show, it adds this fragment to the container with the given id and puts
     * it on the back stack, so Back removes it. Returns this for chaining.
     */
    public final ImageDialogFragment showImage(String imageUrl, FragmentManager fm) {
        this.imageUrl = imageUrl;
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(4097).add(16908290, this).addToBackStack((String) null).commit();
        return this;
    }

    public void dismiss() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            AppExtensionsKt.closeKeyboard(activity);
        }

        // Popping the back stack undoes the add made in showImage. When the fragment has no
        // fragment manager, the pop is skipped.
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStackImmediate();
        }

        super.dismiss();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(1);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout resource. It is clickable and focusable so that this view
        // takes the touches instead of whatever lies beneath it in the container.
        PhotoView result = new PhotoView(container != null ? container.getContext() : null);
        result.setBackgroundColor(-16777216);
        result.setClickable(true);
        result.setFocusable(true);
        result.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        result.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return result;
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppExtensionsKt.loadSrc((PhotoView) view, imageUrl);
    }

    /**
     * Empties viewCache if it exists. It is called from onDestroyView.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            HashMap cache = this.viewCache;
            cache.clear();
        }

    }
}
