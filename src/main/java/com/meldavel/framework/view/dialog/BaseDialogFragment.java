package com.meldavel.framework.view.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Common parent of the app's DialogFragments.
 */
public class BaseDialogFragment extends DialogFragment {
}
