/*
 * Binds a menu layout of seven buttons to one MonitorTypeClickHandler. setPresenter sets bit 0x1
 * and requests a rebind. executeBindings then routes each button's click to one of the handler's
 * onType0Clicked through onType6Clicked methods through seven small listener classes. No
 * observable fields are watched, so only a new handler or invalidateAll leads to a rebind; each
 * listener object is created on first use and reused afterwards.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.fragment.MonitorTypeFragment;

public class MenuBinding extends MenuBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, mapBindings finds all eight views through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final Button mButtonA;
    @NonNull
    private final Button mButtonB;
    @NonNull
    private final Button mButtonC;
    @NonNull
    private final Button mButtonD;
    @NonNull
    private final Button mButtonE;
    @NonNull
    private final Button mButtonF;
    @NonNull
    private final Button mButtonG;
    // listeners
    private PresenterClickListenerA mListenerA;
    private PresenterClickListenerB mListenerB;
    private PresenterClickListenerC mListenerC;
    private PresenterClickListenerD mListenerD;
    private PresenterClickListenerE mListenerE;
    private PresenterClickListenerF mListenerF;
    private PresenterClickListenerG mListenerG;

    // 0x1: presenter, 0x2: invalidate all
    private long mDirtyFlags = -1L;

    public MenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 root layout, then 1 to 7 the seven buttons in the order of the fields
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed-field slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mButtonA = (Button) bindings[1];
        this.mButtonA.setTag(null);
        this.mButtonB = (Button) bindings[2];
        this.mButtonB.setTag(null);
        this.mButtonC = (Button) bindings[3];
        this.mButtonC.setTag(null);
        this.mButtonD = (Button) bindings[4];
        this.mButtonD.setTag(null);
        this.mButtonE = (Button) bindings[5];
        this.mButtonE.setTag(null);
        this.mButtonF = (Button) bindings[6];
        this.mButtonF.setTag(null);
        this.mButtonG = (Button) bindings[7];
        this.mButtonG.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1 and is narrowed to 0x2 here, so the first bind attaches every
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the handler variable is accepted; any other id returns false.
        if (BindingVariables.handler == variableId) {
            setPresenter((MonitorTypeFragment.MonitorTypeClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable MonitorTypeFragment.MonitorTypeClickHandler presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // 0x1 is the presenter bit; together with 0x2 it forms mask 0x3, tested in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MonitorTypeFragment.MonitorTypeClickHandler presenter = this.presenter;
        // Nonzero means the presenter changed or everything was invalidated.
        long presenterDirtyFlags = dirtyFlags & 0x3L;
        // Only this local is initialised to null; the else branch below assigns null to the other
        // six, so all seven are defined on both paths.
        PresenterClickListenerD presenterType6Clicked = null;
        PresenterClickListenerB presenterType3Clicked;
        PresenterClickListenerE presenterType5Clicked;
        PresenterClickListenerC presenterType1Clicked;
        PresenterClickListenerG presenterType0Clicked;
        PresenterClickListenerA presenterType2Clicked;
        PresenterClickListenerF presenterType4Clicked;

        // With a null presenter all seven values are null, and the buttons lose their listeners.
        if (presenterDirtyFlags != 0 && presenter != null) {
            PresenterClickListenerA listenerA = this.mListenerA;
            if (listenerA == null) {
                listenerA = new PresenterClickListenerA();
                this.mListenerA = listenerA;
            }
            // Listener letters do not follow the type numbers: A calls onType2Clicked, B
            // onType3Clicked, C onType1Clicked, D onType6Clicked, E onType5Clicked, F
            // onType4Clicked and G onType0Clicked.
            presenterType2Clicked = listenerA.setValue(presenter);
            PresenterClickListenerB listenerB = this.mListenerB;
            if (listenerB == null) {
                listenerB = new PresenterClickListenerB();
                this.mListenerB = listenerB;
            }
            presenterType3Clicked = listenerB.setValue(presenter);
            PresenterClickListenerC listenerC = this.mListenerC;
            if (listenerC == null) {
                listenerC = new PresenterClickListenerC();
                this.mListenerC = listenerC;
            }
            presenterType1Clicked = listenerC.setValue(presenter);
            PresenterClickListenerD listenerD = this.mListenerD;
            if (listenerD == null) {
                listenerD = new PresenterClickListenerD();
                this.mListenerD = listenerD;
            }
            presenterType6Clicked = listenerD.setValue(presenter);
            PresenterClickListenerE listenerE = this.mListenerE;
            if (listenerE == null) {
                listenerE = new PresenterClickListenerE();
                this.mListenerE = listenerE;
            }
            presenterType5Clicked = listenerE.setValue(presenter);
            PresenterClickListenerF listenerF = this.mListenerF;
            if (listenerF == null) {
                listenerF = new PresenterClickListenerF();
                this.mListenerF = listenerF;
            }
            presenterType4Clicked = listenerF.setValue(presenter);
            PresenterClickListenerG listenerG = this.mListenerG;
            if (listenerG == null) {
                listenerG = new PresenterClickListenerG();
                this.mListenerG = listenerG;
            }
            presenterType0Clicked = listenerG.setValue(presenter);
        }
        else {
            presenterType2Clicked = null;
            presenterType3Clicked = null;
            presenterType0Clicked = null;
            presenterType1Clicked = null;
            presenterType5Clicked = null;
            presenterType4Clicked = null;
        }
        // Resulting button-to-method routing: A type 6, B type 3, C type 2, D type 0, E type 5, F
        // type 1, G type 4.
        if (presenterDirtyFlags != 0) {
            this.mButtonA.setOnClickListener(presenterType6Clicked);
            this.mButtonB.setOnClickListener(presenterType3Clicked);
            this.mButtonC.setOnClickListener(presenterType2Clicked);
            this.mButtonD.setOnClickListener(presenterType0Clicked);
            this.mButtonE.setOnClickListener(presenterType5Clicked);
            this.mButtonF.setOnClickListener(presenterType1Clicked);
            this.mButtonG.setOnClickListener(presenterType4Clicked);
        }
    }
    // Listener Stub Implementations
    public static class PresenterClickListenerB implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        /**
         * Returns null for a null handler so setOnClickListener clears the button; otherwise it
         * returns this reused instance with the new handler.
         */
        public PresenterClickListenerB setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonB.
            this.value.onType3Clicked(arg0);
        }
    }
    public static class PresenterClickListenerC implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        public PresenterClickListenerC setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonF.
            this.value.onType1Clicked(arg0);
        }
    }
    public static class PresenterClickListenerE implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        public PresenterClickListenerE setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonE.
            this.value.onType5Clicked(arg0);
        }
    }
    public static class PresenterClickListenerF implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        public PresenterClickListenerF setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonG.
            this.value.onType4Clicked(arg0);
        }
    }
    public static class PresenterClickListenerD implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        public PresenterClickListenerD setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonA.
            this.value.onType6Clicked(arg0);
        }
    }
    public static class PresenterClickListenerG implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        public PresenterClickListenerG setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonD.
            this.value.onType0Clicked(arg0);
        }
    }
    public static class PresenterClickListenerA implements android.view.View.OnClickListener{
        private MonitorTypeFragment.MonitorTypeClickHandler value;
        public PresenterClickListenerA setValue(MonitorTypeFragment.MonitorTypeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mButtonC.
            this.value.onType2Clicked(arg0);
        }
    }
}
