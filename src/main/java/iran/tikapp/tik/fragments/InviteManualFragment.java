/*
 * Form with name and phone inputs for inviting a contact by hand. Both inputs share one
 * TextWatcher, which asks the host InviteActivity to refresh its manual send button on every edit.
 * getContact reads the two fields into a Contact. Views are found through a per-fragment id cache,
 * which onDestroyView clears.
 */
package iran.tikapp.tik.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.Contact;
import iran.tikapp.tik.ui.activities.InviteActivity;

import app.ui.BaseFragment;

import java.util.HashMap;

public final class InviteManualFragment extends BaseFragment {
    private HashMap _$_findViewCache;

    /**
     * Must be called while the view exists; otherwise the cache returns null and the not-null
     * check throws. A layout without an inner EditText yields the literal text "null", because
     * String.valueOf receives a null object.
     */
    public final Contact getContact() {
        TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(ViewIds.et_name);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "et_name");
        EditText editText = textInputLayout.getEditText();
        String valueOf = String.valueOf(editText != null ? editText.getText() : null);
        TextInputLayout textInputLayout2 = (TextInputLayout) _$_findCachedViewById(ViewIds.et_tell);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout2, "et_tell");
        EditText editText2 = textInputLayout2.getEditText();
        return new Contact(valueOf, String.valueOf(editText2 != null ? editText2.getText() : null));
    }

    /**
     * Checks the map first; on a miss it searches the current view and stores the result. With no
     * view it returns null and caches nothing. A null search result is stored too, but because get
     * then returns null again, the search repeats on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Clearing when the view is destroyed stops views of the old hierarchy from being returned
     * after the view is recreated.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_invite_manual, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Only this callback does anything; when the host is not an InviteActivity or the
            // fragment is detached, the edit is ignored.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                FragmentActivity activity = InviteManualFragment.this.getActivity();
                if (!(activity instanceof InviteActivity)) {
                    activity = null;
                }
                InviteActivity inviteActivity = (InviteActivity) activity;
                if (inviteActivity != null) {
                    inviteActivity.updateManualSendButton();
                }
            }
        };
        // The same watcher instance is added to both fields, so an edit in either one triggers the
        // same refresh.
        TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(ViewIds.et_tell);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "et_tell");
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
        TextInputLayout textInputLayout2 = (TextInputLayout) _$_findCachedViewById(ViewIds.et_name);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout2, "et_name");
        EditText editText2 = textInputLayout2.getEditText();
        if (editText2 != null) {
            editText2.addTextChangedListener(textWatcher);
        }
    }
}
