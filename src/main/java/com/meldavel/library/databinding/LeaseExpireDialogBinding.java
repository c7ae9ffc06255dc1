/*
 * Connects a LeaseDialogModel to the expire-dialog views. Setting the model registers each of its
 * nine observable fields in its own slot. A field change or a new model sets one dirty flag and
 * asks for a rebind, and executeBindings then copies every text, visibility and the detail colour
 * into the views and installs both click listeners. The constructor finds the views once through
 * mapBindings; the five reached by id go up to LeaseDialogBinding, and the three text views
 * without an id are kept here.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.meldavel.library.R;
import com.meldavel.library.ui.lease.dialog.LeaseDialogModel;

/**
 * Binding of layout_lease_manage_expire_dialog (the class the library mapper makes for it):
 * title, reminder count, message, detail (text, colour resource, visibility) and the two buttons
 * of LeaseDialogModel. The first button calls the confirm listener; the second calls the
 * questionnaire listener when the reminder count is hidden (the expired notice), else the cancel
 * listener.
 */
public class LeaseExpireDialogBinding extends LeaseDialogBinding {

    /**
     * The layout includes no other layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots: 0 root, 1 icon, 2 title, 3 count, 4 message, 5 detail, 6 button row, 7 first
        // button, 8 second button. Title, count and detail are tagged binding_2/3/5.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_lease_dialog_icon, 1);
        viewsWithIds.put(R.id.tv_lease_dialog_message, 4);
        viewsWithIds.put(R.id.llyt_lease_dialog_buttons, 6);
        viewsWithIds.put(R.id.btn_lease_dialog_yes, 7);
        viewsWithIds.put(R.id.btn_lease_dialog_no, 8);
    }

    /**
     * The three text views without an id, found by their layout tags; the title, the count and the
     * detail text are written only through these fields.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * One flag stands for all nine fields, so any change redraws every view and there is no
     * per-field bit to keep in step with the slot order.
     */
    private boolean dirty = true;

    public LeaseExpireDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and fills a nine-entry array by slot number,
        // using viewsWithIds for views with an id and the layout tags for the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private LeaseExpireDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable slots and must match the length of the array that
        // fields() returns.
        super(bindingComponent, root, 9
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView2 = (android.widget.TextView) bindings[2];
        // The view is already mapped, so its layout tag is no longer needed and is cleared.
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Marks everything dirty so the first pass binds whatever model is set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only touched under this object's lock, which hasPendingBindings,
        // onFieldChange and executeBindings also take.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the dialogModel id is handled, and a value of any other type fails the cast.
        // Returning false tells the caller this binding has no variable with that id.
        if (com.meldavel.storage.BR.dialogModel == variableId) {
            setDialogModel((LeaseDialogModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDialogModel(@Nullable LeaseDialogModel dialogModel) {
        this.dialogModel = dialogModel;
        // Each observable field of the model has its own slot, so any change rebinds.
        Observable[] fields = fields(dialogModel);
        // Slot i is tied to fields[i]. A null entry drops that slot's registration, so a null
        // model stops updates from the previous model.
        for (int i = 0; i < fields.length; i++) {
            updateRegistration(i, fields[i]);
        }
        invalidateAll();
    }

    private static Observable[] fields(LeaseDialogModel model) {
        if (model == null) {
            // Returns nine nulls rather than an empty array, so the loop in setDialogModel still
            // clears every slot.
            return new Observable[9];
        }
        // The array order fixes the slot numbers: countText is slot 0 and secondaryButtonText is
        // slot 8. Reordering it only moves fields between slots, so no other code needs to follow.
        return new Observable[]{model.countText, model.reminderVisibility, model.titleText, model.messageText,
                model.detailText, model.detailColor, model.extraVisibility, model.primaryButtonText,
                model.secondaryButtonText};
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Every field id counts as a change. Returning true makes the base class request a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the model is read, so a change that arrives during this
            // pass sets it again and leads to another pass.
            dirty = false;
        }
        final LeaseDialogModel model = dialogModel;
        // With no model, nothing is written and the views keep what they last showed.
        if (model == null) {
            return;
        }
        mboundView2.setText(model.titleText.get());
        mboundView3.setText(model.countText.get());
        mboundView3.setVisibility(model.reminderVisibility.get());
        messageText.setText(model.messageText.get());
        mboundView5.setText(model.detailText.get());
        mboundView5.setVisibility(model.extraVisibility.get());
        // detailColor holds a colour resource id, with 0 meaning none. A nonzero id is resolved
        // against the root view's context; 0 leaves the current text colour as it is.
        if (model.detailColor.get() != 0) {
            mboundView5.setTextColor(ContextCompat.getColor(getRoot().getContext(), model.detailColor.get()));
        }
        firstButton.setText(model.primaryButtonText.get());
        secondButton.setText(model.secondaryButtonText.get());
        // The model's listener is fetched at click time, so a listener set after binding is still
        // used; when none is set, the click does nothing.
        firstButton.setOnClickListener(v -> {
            if (model.getConfirmListener() != null) {
                model.getConfirmListener().onClick(v);
            }
        });
        secondButton.setOnClickListener(v -> {
            // The visibility is checked on each click, not at bind time. GONE sends the click to
            // the questionnaire listener, while VISIBLE or INVISIBLE sends it to the cancel
            // listener.
            View.OnClickListener listener = model.reminderVisibility.get() == View.GONE
                    ? model.getQuestionnaireListener() : model.getCancelListener();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
