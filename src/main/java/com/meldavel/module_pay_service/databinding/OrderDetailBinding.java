/*
 * Binds an order-detail layout to a view model, an order bean and a pay-type drawable, and copies
 * their values into about forty views. The three variable setters and the nine observable-field
 * callbacks each OR one bit into a shared dirty mask under the object's lock and request a rebind.
 * executeBindings then takes and clears that mask, reads only the inputs whose bits are set, and
 * derives visibility flags from combinations of them. It writes only the views whose masks match.
 * Text typed into the amount field flows back to the view model's refundReason through an inverse
 * listener, and six small listener classes forward clicks to view-model actions.
 */
package com.meldavel.module_pay_service.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.meldavel.framework.view.MyMultiLineTextView;
import com.meldavel.library.bean.Approve;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.Product;
import com.meldavel.library.bean.Refund;
import com.meldavel.library.bean.state.OrderBtnState;
import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.radiogroup.RadioGroupBindingAdapter;
import com.meldavel.library.view.command.BindingCommand;
import com.meldavel.module_pay_service.BindingVariables;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;

import java.math.BigDecimal;

/**
 * The base binding owns etAmount, scrollView, rvCoupons, tvTitle, the two radio buttons, the
 * refund hint view and the viewModel, orderInfo and payIcon variables; this class owns the other
 * views and all update logic.
 */
public class OrderDetailBinding extends PayOrderBusinessBaseBinding {

    /**
     * No included sub-layouts, so mapBindings gets null for includes and every slot is filled from
     * the layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array for views looked up by id rather than by
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 44 to 46 sit above the tagged slots 0 to 43, which is why mapBindings is asked for
        // 47 slots; all three are handed to the base constructor.
        sViewsWithIds.put(R.id.tv_refund_hint2, 44);
        sViewsWithIds.put(R.id.rb_accept, 45);
        sViewsWithIds.put(R.id.rb_appeal, 46);
    }

    @NonNull
    private final ImageView mPayTypeIcon;
    @NonNull
    private final LinearLayout mThirdLayout;
    /**
     * Shows viewModel.usageText; it is visible only through mPayHintLayout when that text is
     * non-empty.
     */
    @NonNull
    private final TextView mPayModeText;
    @NonNull
    private final TextView mTimeText;
    @NonNull
    private final TextView mPayTypeText;
    @NonNull
    private final TextView mAppealReasonText;
    /**
     * Visible only while viewModel.amountChanged is true; its checked-change events go to
     * viewModel.approveCommand.
     */
    @NonNull
    private final RadioGroup mStateRadioGroup;
    @NonNull
    private final TextView mFifthActionText;
    @NonNull
    private final LinearLayout mEndDateLayout;
    @NonNull
    private final RelativeLayout mOpinionLayout;
    @NonNull
    private final LinearLayout mPayHintLayout;
    @NonNull
    private final TextView mSixthActionText;
    /**
     * Shows viewModel.usageLabel, rebound on bit 0x8.
     */
    @NonNull
    private final TextView mRemarkText;
    @NonNull
    private final RelativeLayout mAppealLayout;
    @NonNull
    private final TextView mAmountText;
    @NonNull
    private final LinearLayout mPayIconLayout;
    @NonNull
    private final View mBottomDivider;
    @NonNull
    private final View mDividerView;
    @NonNull
    private final View mLowerDivider;
    @NonNull
    private final TextView mLeaseNameText;
    @NonNull
    private final TextView mEndDateText;
    @NonNull
    private final LinearLayout mHintLayout;
    @NonNull
    private final LinearLayout mPayStatusLayout;
    @NonNull
    private final TextView mRealAmountText;
    /**
     * Shows viewModel.refundAmountText, rebound on bit 0x10.
     */
    @NonNull
    private final TextView mPayStateHint;
    @NonNull
    private final TextView mAppealStateText;
    /**
     * Receives SecondClickListener, so a tap calls openOrderDetail rather than the first
     * listener's action.
     */
    @NonNull
    private final TextView mFirstActionText;
    @NonNull
    private final TextView mFourthActionText;
    @NonNull
    private final TextView mNameText;
    /**
     * Receives FirstClickListener, so a tap calls viewModel.submitRefund.
     */
    @NonNull
    private final Button mSubmitButton;
    @NonNull
    private final TextView mStateDescText;
    /**
     * Filled through ViewBindings.bindContents instead of setText, and its parent mOpinionLayout
     * is shown only when the opinion is non-empty.
     */
    @NonNull
    private final MyMultiLineTextView mOpinionText;
    @NonNull
    private final LinearLayout mRejectLayout;
    /**
     * Visible while viewModel.refundRequested is true.
     */
    @NonNull
    private final LinearLayout mAcceptLayout;
    @NonNull
    private final TextView mThirdActionText;
    @NonNull
    private final LinearLayout mFirstInfoLayout;
    @NonNull
    private final TextView mAddTimeText;
    @NonNull
    private final LinearLayout mRefundInfoLayout;
    @NonNull
    private final TextView mOrderIdText;
    @NonNull
    private final TextView mPayStateText;
    /**
     * Registered on etAmount as the after-change hook on a full rebind; each edit writes the
     * field's current text into viewModel.refundReason. Setting that field fires local field 6,
     * and the rebind writes the same text back through TextViewBindingAdapter.setText, which
     * returns early when the text is unchanged, so no loop or cursor reset follows.
     */
    private InverseBindingListener mRemarkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.refundReason.get()
            //         is viewModel.refundReason.set((java.lang.String) callbackArg_0)
            String refundReasonViewModelRefundReasonGet = TextViewBindingAdapter.getTextString(etAmount);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.refundReason != null
            boolean viewModelRefundReasonJavaLangObjectNull = false;
            // viewModel
            OrderBusinessViewModel viewModel = OrderDetailBinding.this.viewModel;
            // viewModel.refundReason
            ObservableField<String> viewModelRefundReason = null;


            // With no view model bound, the edit is dropped and nothing is stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // A view model whose refundReason field is null also drops the edit.
                viewModelRefundReason = viewModel.refundReason;

                viewModelRefundReasonJavaLangObjectNull = (viewModelRefundReason) != (null);
                if (viewModelRefundReasonJavaLangObjectNull) {




                    // The set call notifies observers, which marks bit 0x40 dirty and schedules a
                    // rebind.
                    viewModel.refundReason.set(((java.lang.String) (refundReasonViewModelRefundReasonGet)));
                }
            }
        }
    };

    // Bits 0x1..0x100 track the observable fields, 0x200..0x800 the variables, 0x1000 a full rebind
    private long mDirtyFlags = -1;
    /**
     * Listener instances are created on the first bind that has a non-null view model and then
     * reused; each rebind only repoints them with bindViewModel.
     */
    private FirstClickListener mFirstClickListener;
    private SecondClickListener mSecondClickListener;
    private ThirdClickListener mThirdClickListener;
    private FourthClickListener mFourthClickListener;
    private FifthClickListener mFifthClickListener;
    private SixthClickListener mSixthClickListener;

    /**
     * Slots in the bindings array follow the layout's binding tags; slots 0, 33, 36, 37 and 44 to
     * 46 go to the base class and the rest are cast into this class's fields.
     */
    private OrderDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable fields this binding can register, matching local ids 0
        // to 8 in onFieldChange and updateRegistration.
        super(bindingComponent, root, 9
                , (android.widget.EditText) bindings[36]
                , (androidx.core.widget.NestedScrollView) bindings[0]
                , (android.widget.RadioButton) bindings[45]
                , (android.widget.RadioButton) bindings[46]
                , (androidx.recyclerview.widget.RecyclerView) bindings[37]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[44]
        );
        // Each setTag(null) clears the marker tag that mapBindings used to find the view, leaving
        // the tag free for other use.
        this.etAmount.setTag(null);
        this.mNameText = (android.widget.TextView) bindings[1];
        this.mNameText.setTag(null);
        this.mRefundInfoLayout = (android.widget.LinearLayout) bindings[10];
        this.mRefundInfoLayout.setTag(null);
        this.mRealAmountText = (android.widget.TextView) bindings[11];
        this.mRealAmountText.setTag(null);
        this.mPayTypeIcon = (android.widget.ImageView) bindings[12];
        this.mPayTypeIcon.setTag(null);
        this.mDividerView = (android.view.View) bindings[13];
        this.mDividerView.setTag(null);
        this.mHintLayout = (android.widget.LinearLayout) bindings[14];
        this.mHintLayout.setTag(null);
        this.mFourthActionText = (android.widget.TextView) bindings[15];
        this.mFourthActionText.setTag(null);
        this.mSixthActionText = (android.widget.TextView) bindings[16];
        this.mSixthActionText.setTag(null);
        this.mThirdLayout = (android.widget.LinearLayout) bindings[17];
        this.mThirdLayout.setTag(null);
        this.mFifthActionText = (android.widget.TextView) bindings[18];
        this.mFifthActionText.setTag(null);
        this.mPayStatusLayout = (android.widget.LinearLayout) bindings[19];
        this.mPayStatusLayout.setTag(null);
        this.mPayStateText = (android.widget.TextView) bindings[2];
        this.mPayStateText.setTag(null);
        this.mThirdActionText = (android.widget.TextView) bindings[20];
        this.mThirdActionText.setTag(null);
        this.mRejectLayout = (android.widget.LinearLayout) bindings[21];
        this.mRejectLayout.setTag(null);
        this.mFirstActionText = (android.widget.TextView) bindings[22];
        this.mFirstActionText.setTag(null);
        this.mFirstInfoLayout = (android.widget.LinearLayout) bindings[23];
        this.mFirstInfoLayout.setTag(null);
        this.mAppealStateText = (android.widget.TextView) bindings[24];
        this.mAppealStateText.setTag(null);
        this.mAppealReasonText = (android.widget.TextView) bindings[25];
        this.mAppealReasonText.setTag(null);
        this.mAcceptLayout = (android.widget.LinearLayout) bindings[26];
        this.mAcceptLayout.setTag(null);
        this.mPayHintLayout = (android.widget.LinearLayout) bindings[27];
        this.mPayHintLayout.setTag(null);
        this.mRemarkText = (android.widget.TextView) bindings[28];
        this.mRemarkText.setTag(null);
        this.mPayModeText = (android.widget.TextView) bindings[29];
        this.mPayModeText.setTag(null);
        this.mAmountText = (android.widget.TextView) bindings[3];
        this.mAmountText.setTag(null);
        this.mBottomDivider = (android.view.View) bindings[30];
        this.mBottomDivider.setTag(null);
        this.mPayStateHint = (android.widget.TextView) bindings[31];
        this.mPayStateHint.setTag(null);
        this.mLowerDivider = (android.view.View) bindings[32];
        this.mLowerDivider.setTag(null);
        this.mStateRadioGroup = (android.widget.RadioGroup) bindings[34];
        this.mStateRadioGroup.setTag(null);
        this.mAppealLayout = (android.widget.RelativeLayout) bindings[35];
        this.mAppealLayout.setTag(null);
        this.mSubmitButton = (android.widget.Button) bindings[38];
        this.mSubmitButton.setTag(null);
        this.mPayIconLayout = (android.widget.LinearLayout) bindings[39];
        this.mPayIconLayout.setTag(null);
        this.mLeaseNameText = (android.widget.TextView) bindings[4];
        this.mLeaseNameText.setTag(null);
        this.mStateDescText = (android.widget.TextView) bindings[40];
        this.mStateDescText.setTag(null);
        this.mTimeText = (android.widget.TextView) bindings[41];
        this.mTimeText.setTag(null);
        this.mOpinionLayout = (android.widget.RelativeLayout) bindings[42];
        this.mOpinionLayout.setTag(null);
        this.mOpinionText = (com.meldavel.framework.view.MyMultiLineTextView) bindings[43];
        this.mOpinionText.setTag(null);
        this.mAddTimeText = (android.widget.TextView) bindings[5];
        this.mAddTimeText.setTag(null);
        this.mPayTypeText = (android.widget.TextView) bindings[6];
        this.mPayTypeText.setTag(null);
        this.mOrderIdText = (android.widget.TextView) bindings[7];
        this.mOrderIdText.setTag(null);
        this.mEndDateLayout = (android.widget.LinearLayout) bindings[8];
        this.mEndDateLayout.setTag(null);
        this.mEndDateText = (android.widget.TextView) bindings[9];
        this.mEndDateText.setTag(null);
        this.scrollView.setTag(null);
        this.rvCoupons.setTag(null);
        this.tvTitle.setTag(null);
        // Tags the root view with this binding, which lets a later lookup on the same root find it
        // again.
        setRootTag(root);
        // Queues the first pass with the full-rebind bit, so every view gets a value and the text
        // watcher is installed.
        invalidateAll();
    }

    public OrderDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 47 is one more than the highest slot index (46) used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1000 is set rather than all bits; every update mask in executeBindings
            // includes 0x1000, so this one bit forces every block to run.
            mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one raised by a field callback that has not been bound yet,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare, which lets the caller know the
        // variable was not taken.
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((OrderBusinessViewModel) variable);
        } else if (BindingVariables.orderInfo == variableId) {
            setOrderInfo((OrderInfo) variable);
        } else if (BindingVariables.payIcon == variableId) {
            setPayIcon((Drawable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x200 is part of every view-model-dependent mask, so a new model re-reads all nine
     * fields, moves their registrations to the new model and rebuilds the click listeners.
     */
    public void setViewModel(@Nullable OrderBusinessViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        // Notifies observers of this binding, as a bindable property, before the rebind is
        // scheduled.
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void setOrderInfo(@Nullable OrderInfo orderInfo) {
        // Bit 0x400 drives the order-info block and also the masks 0x1682 and 0x1602, because the
        // title and divider visibility mix appeal state with amountChanged.
        this.orderInfo = orderInfo;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingVariables.orderInfo);
        super.requestRebind();
    }

    @Override
    public void setPayIcon(@Nullable Drawable payIcon) {
        // Bit 0x800 affects only the pay-type icon background (mask 0x1800).
        this.payIcon = payIcon;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BindingVariables.payIcon);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls: 0 refundRequested, 1 amountChanged, 2
        // usageText, 3 usageLabel, 4 refundAmountText, 5 approveVisible, 6 refundReason, 7
        // sellerAccepted, 8 orderBtnState. A true result tells the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onRadioEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onPayModeChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onPayStateHintChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onIconVisibleChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onRemarkTextChanged((ObservableField<String>) object, fieldId);
            case 7:
                return onDetailVisibleChanged((ObservableBoolean) object, fieldId);
            case 8:
                return onButtonStateChanged((ObservableField<OrderBtnState>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean viewModelLoading, int fieldId) {
        // Only a whole-object change id marks the bit; a change reported under any other id
        // returns false and triggers no rebind. The other eight handlers follow the same pattern
        // with their own bit.
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onRadioEnabledChanged(ObservableBoolean viewModelRadioEnabled, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onHintChanged(ObservableField<String> viewModelHint, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPayModeChanged(ObservableField<String> viewModelPayMode, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onPayStateHintChanged(ObservableField<String> viewModelPayStateHint, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onIconVisibleChanged(ObservableBoolean viewModelIconVisible, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onRemarkTextChanged(ObservableField<String> viewModelRemarkText, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onDetailVisibleChanged(ObservableBoolean viewModelDetailVisible, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onButtonStateChanged(ObservableField<OrderBtnState> viewModelOrderBtnState, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a change that arrives during this pass
        // sets bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one consistent set of variables for the whole pass even if a setter
        // runs meanwhile.
        OrderBusinessViewModel viewModel = this.viewModel;
        OrderInfo orderInfo = this.orderInfo;
        Drawable payIcon = this.payIcon;
        boolean viewModelLoadingGet;
        boolean viewModelHintNotEmpty;
        boolean viewModelIconVisibleGet;
        boolean stateHavePaid;
        boolean stateClose;
        FirstClickListener firstClickListener;
        SecondClickListener secondClickListener;
        String viewModelHintGet;
        String viewModelPayModeGet;
        String viewModelPayStateHintGet;
        String viewModelRefundReasonGet;
        BindingCommand<String> viewModelApproveCommand;
        boolean stateKnown;
        SixthClickListener sixthClickListener;
        FifthClickListener fifthClickListener;
        ThirdClickListener thirdClickListener;
        FourthClickListener fourthClickListener;
        boolean stateNonPayment;
        boolean stateRefunding;
        ObservableBoolean viewModelLoading;
        boolean viewModelRadioEnabledGet;
        // 0x17ff covers every bit except 0x800, so a change to payIcon alone skips all view-model
        // reads and leaves their locals at null or false. For example, a mask of 0x800 gives 0x800
        // & 0x17ff = 0.
        if ((dirtyFlags & 0x17ffL) != 0) {
            // With a null view model, every listener and the command are null, which clears the
            // click handlers on the views.
            if ((dirtyFlags & 0x1200L) != 0 && viewModel != null) {
                viewModelApproveCommand = viewModel.approveCommand;
                if (mFirstClickListener == null) {
                    mFirstClickListener = new FirstClickListener();
                }
                firstClickListener = mFirstClickListener.bindViewModel(viewModel);
                if (mSecondClickListener == null) {
                    mSecondClickListener = new SecondClickListener();
                }
                secondClickListener = mSecondClickListener.bindViewModel(viewModel);
                if (mThirdClickListener == null) {
                    mThirdClickListener = new ThirdClickListener();
                }
                thirdClickListener = mThirdClickListener.bindViewModel(viewModel);
                if (mFourthClickListener == null) {
                    mFourthClickListener = new FourthClickListener();
                }
                fourthClickListener = mFourthClickListener.bindViewModel(viewModel);
                if (mFifthClickListener == null) {
                    mFifthClickListener = new FifthClickListener();
                }
                fifthClickListener = mFifthClickListener.bindViewModel(viewModel);
                if (mSixthClickListener == null) {
                    mSixthClickListener = new SixthClickListener();
                }
                sixthClickListener = mSixthClickListener.bindViewModel(viewModel);
            } else {
                viewModelApproveCommand = null;
                firstClickListener = null;
                sixthClickListener = null;
                fourthClickListener = null;
                fifthClickListener = null;
                secondClickListener = null;
                thirdClickListener = null;
            }
            // Registering on local id 0 moves the observer to the current refundRequested field; a
            // null model or field reads as false.
            if ((dirtyFlags & 0x1201L) != 0) {
                viewModelLoading = viewModel != null ? viewModel.refundRequested : null;
                updateRegistration(0, viewModelLoading);
                viewModelLoadingGet = viewModelLoading != null ? viewModelLoading.get() : false;
            } else {
                viewModelLoading = null;
                viewModelLoadingGet = false;
            }
            // 0x1682 includes 0x400 because amountChanged is combined with appeal state from the
            // order bean, so an order change also re-reads this field.
            if ((dirtyFlags & 0x1682L) != 0) {
                ObservableBoolean viewModelRadioEnabled = viewModel != null ? viewModel.amountChanged : null;
                updateRegistration(1, viewModelRadioEnabled);
                viewModelRadioEnabledGet = viewModelRadioEnabled != null ? viewModelRadioEnabled.get() : false;
                // These branch bits record which extra input is needed later: 0x10000
                // (amountChanged true) asks for sellerAccepted, and 0x80000 (false) asks for the
                // lease appeal state.
                if ((dirtyFlags & 0x1282L) != 0) {
                    if (viewModelRadioEnabledGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x1602L) != 0) {
                    if (viewModelRadioEnabledGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                viewModelRadioEnabledGet = false;
            }
            if ((dirtyFlags & 0x1204L) != 0) {
                ObservableField<String> viewModelHint = viewModel != null ? viewModel.usageText : null;
                updateRegistration(2, viewModelHint);
                viewModelHintGet = viewModelHint != null ? viewModelHint.get() : null;
                // TextUtils.isEmpty treats both null and "" as empty, so either one hides the hint
                // layout and its divider.
                viewModelHintNotEmpty = !TextUtils.isEmpty(viewModelHintGet);
            } else {
                viewModelHintGet = null;
                viewModelHintNotEmpty = false;
            }
            if ((dirtyFlags & 0x1208L) != 0) {
                ObservableField<String> viewModelPayMode = viewModel != null ? viewModel.usageLabel : null;
                updateRegistration(3, viewModelPayMode);
                viewModelPayModeGet = viewModelPayMode != null ? viewModelPayMode.get() : null;
            } else {
                viewModelPayModeGet = null;
            }
            if ((dirtyFlags & 0x1210L) != 0) {
                ObservableField<String> viewModelPayStateHint = viewModel != null ? viewModel.refundAmountText : null;
                updateRegistration(4, viewModelPayStateHint);
                viewModelPayStateHintGet = viewModelPayStateHint != null ? viewModelPayStateHint.get() : null;
            } else {
                viewModelPayStateHintGet = null;
            }
            if ((dirtyFlags & 0x1220L) != 0) {
                ObservableBoolean viewModelIconVisible = viewModel != null ? viewModel.approveVisible : null;
                updateRegistration(5, viewModelIconVisible);
                viewModelIconVisibleGet = viewModelIconVisible != null ? viewModelIconVisible.get() : false;
            } else {
                viewModelIconVisibleGet = false;
            }
            if ((dirtyFlags & 0x1240L) != 0) {
                ObservableField<String> viewModelRefundReason = viewModel != null ? viewModel.refundReason : null;
                updateRegistration(6, viewModelRefundReason);
                viewModelRefundReasonGet = viewModelRefundReason != null ? viewModelRefundReason.get() : null;
            } else {
                viewModelRefundReasonGet = null;
            }
            // 0x1301 adds refundRequested (bit 0x1) to the button-state inputs, because the
            // pay-status layout depends on both the button state and refundRequested.
            long buttonStateDirty = dirtyFlags & 0x1301L;
            if (buttonStateDirty != 0) {
                ObservableField<OrderBtnState> viewModelOrderBtnState = viewModel != null ? viewModel.orderBtnState : null;
                updateRegistration(8, viewModelOrderBtnState);
                OrderBtnState viewModelOrderBtnStateGet = viewModelOrderBtnState != null ? viewModelOrderBtnState.get() : null;
                // A null button state is counted as known, because null is not equal to UNKNOWN;
                // for example, a null state gives stateKnown true and stateHavePaid false.
                stateKnown = viewModelOrderBtnStateGet != OrderBtnState.UNKNOWN;
                stateHavePaid = viewModelOrderBtnStateGet == OrderBtnState.HAVE_PAID;
                if (buttonStateDirty != 0) {
                    // 0x1000000 (known) or 0x40000 (HAVE_PAID) tells the step below to fetch
                    // refundRequested for the not-loading flag.
                    dirtyFlags |= stateKnown ? 0x1000000L : 0x800000L;
                }
                if ((dirtyFlags & 0x1301L) != 0) {
                    dirtyFlags |= stateHavePaid ? 0x40000L : 0x20000L;
                }
                // 0x1300 leaves out refundRequested, so a change to that field alone does not
                // recompute the CLOSE, NON_PAYMENT and REFUNDING checks.
                if ((dirtyFlags & 0x1300L) != 0) {
                    stateClose = viewModelOrderBtnStateGet == OrderBtnState.CLOSE;
                    stateNonPayment = viewModelOrderBtnStateGet == OrderBtnState.NON_PAYMENT;
                    stateRefunding = viewModelOrderBtnStateGet == OrderBtnState.REFUNDING;
                } else {
                    stateNonPayment = false;
                    stateClose = false;
                    stateRefunding = false;
                }
            } else {
                stateNonPayment = false;
                stateRefunding = false;
                stateHavePaid = false;
                stateClose = false;
                stateKnown = false;
            }
        } else {
            viewModelRefundReasonGet = null;
            fourthClickListener = null;
            sixthClickListener = null;
            fifthClickListener = null;
            thirdClickListener = null;
            viewModelLoading = null;
            secondClickListener = null;
            viewModelApproveCommand = null;
            firstClickListener = null;
            viewModelHintGet = null;
            viewModelPayModeGet = null;
            viewModelPayStateHintGet = null;
            stateNonPayment = false;
            stateRefunding = false;
            stateHavePaid = false;
            stateKnown = false;
            viewModelRadioEnabledGet = false;
            viewModelLoadingGet = false;
            viewModelHintNotEmpty = false;
            viewModelIconVisibleGet = false;
            stateClose = false;
        }
        long orderInfoDirty = dirtyFlags & 0x1400L;
        Refund orderInfoRefund;
        Product orderInfoLeaseInfo;
        boolean orderInfoHasRefund;
        String leaseInfoAppealState;
        boolean leaseInfoHasEndDate;
        boolean leaseInfoHasAppealReason;
        boolean approveHasOpinion;
        String orderInfoAddTime;
        String orderInfoName;
        String leaseInfoEndDate;
        String orderInfoOrderId;
        String refundRealAmountStr;
        String approveOpinion;
        String approveStateDesc;
        String leaseInfoAppealStateStr;
        String orderInfoPayStateDesc;
        String leaseInfoAppealReason;
        String approveTime;
        String orderInfoPayTypeDesc;
        String leaseInfoName;
        String orderInfoAmountText;
        boolean leaseInfoHasAppealState;
        // A null order, refund, lease info or approval yields null text and false flags, which
        // hide the matching layouts instead of failing.
        if (orderInfoDirty != 0) {
            Approve orderInfoApprove;
            if (orderInfo != null) {
                orderInfoAmountText = orderInfo.getAmountText();
                orderInfoOrderId = orderInfo.getOrderId();
                orderInfoPayTypeDesc = orderInfo.getPayTypeDesc();
                orderInfoRefund = orderInfo.getRefund();
                orderInfoLeaseInfo = orderInfo.getLeaseInfo();
                orderInfoPayStateDesc = orderInfo.getPayStateDesc();
                orderInfoAddTime = orderInfo.getAddTime();
                orderInfoName = orderInfo.getName();
                orderInfoApprove = orderInfo.getApprove();
            } else {
                orderInfoAmountText = null;
                orderInfoOrderId = null;
                orderInfoPayTypeDesc = null;
                orderInfoRefund = null;
                orderInfoLeaseInfo = null;
                orderInfoPayStateDesc = null;
                orderInfoAddTime = null;
                orderInfoName = null;
                orderInfoApprove = null;
            }
            orderInfoHasRefund = orderInfoRefund != null;
            refundRealAmountStr = orderInfoRefund != null ? orderInfoRefund.getRealAmountStr() : null;
            if (orderInfoLeaseInfo != null) {
                leaseInfoAppealState = orderInfoLeaseInfo.getAppealState();
                leaseInfoAppealReason = orderInfoLeaseInfo.getAppealReason();
                leaseInfoName = orderInfoLeaseInfo.getName();
                leaseInfoEndDate = orderInfoLeaseInfo.getEndDate();
                leaseInfoAppealStateStr = orderInfoLeaseInfo.getAppealStateStr();
            } else {
                leaseInfoAppealState = null;
                leaseInfoAppealReason = null;
                leaseInfoName = null;
                leaseInfoEndDate = null;
                leaseInfoAppealStateStr = null;
            }
            if (orderInfoApprove != null) {
                approveOpinion = orderInfoApprove.getOpinion();
                approveStateDesc = orderInfoApprove.getStateDesc();
                approveTime = orderInfoApprove.getTime();
            } else {
                approveTime = null;
                approveOpinion = null;
                approveStateDesc = null;
            }
            boolean appealStateEmpty = TextUtils.isEmpty(leaseInfoAppealState);
            boolean appealReasonEmpty = TextUtils.isEmpty(leaseInfoAppealReason);
            // End date uses a null check, so an empty string still shows mEndDateLayout; the
            // appeal and opinion fields use isEmpty instead.
            leaseInfoHasEndDate = leaseInfoEndDate != null;
            boolean opinionEmpty = TextUtils.isEmpty(approveOpinion);
            leaseInfoHasAppealState = !appealStateEmpty;
            leaseInfoHasAppealReason = !appealReasonEmpty;
            approveHasOpinion = !opinionEmpty;
            if (orderInfoDirty != 0) {
                dirtyFlags |= leaseInfoHasAppealState ? 0x4000L : 0x2000L;
            }
        } else {
            orderInfoPayStateDesc = null;
            leaseInfoAppealReason = null;
            leaseInfoName = null;
            leaseInfoAppealStateStr = null;
            orderInfoName = null;
            orderInfoAmountText = null;
            refundRealAmountStr = null;
            orderInfoRefund = null;
            orderInfoLeaseInfo = null;
            orderInfoOrderId = null;
            orderInfoPayTypeDesc = null;
            approveOpinion = null;
            leaseInfoAppealState = null;
            approveTime = null;
            approveStateDesc = null;
            leaseInfoEndDate = null;
            orderInfoAddTime = null;
            orderInfoHasRefund = false;
            leaseInfoHasAppealState = false;
            leaseInfoHasAppealReason = false;
            leaseInfoHasEndDate = false;
            approveHasOpinion = false;
        }
        boolean notLoading;
        // refundRequested is fetched again here because the earlier read ran only under mask
        // 0x1201, while this path can be reached through bit 0x100 alone; for example, a
        // state-only change would otherwise see false.
        if ((dirtyFlags & 0x1040000L) != 0) {
            if (viewModel != null) {
                viewModelLoading = viewModel.refundRequested;
            }
            updateRegistration(0, viewModelLoading);
            if (viewModelLoading != null) {
                viewModelLoadingGet = viewModelLoading.get();
            }
            notLoading = !viewModelLoadingGet;
        } else {
            notLoading = false;
        }
        // Runs when amountChanged is false; it takes the appeal state from the current order even
        // if the order itself was not dirty, falling back to the value read above. A null order
        // with a clean mask therefore gives empty, meaning no appeal.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (orderInfo != null) {
                orderInfoLeaseInfo = orderInfo.getLeaseInfo();
            }
            boolean appealStateEmpty = TextUtils.isEmpty(orderInfoLeaseInfo != null ? orderInfoLeaseInfo.getAppealState() : leaseInfoAppealState);
            leaseInfoHasAppealState = !appealStateEmpty;
            if ((dirtyFlags & 0x1400L) != 0) {
                dirtyFlags |= leaseInfoHasAppealState ? 0x4000L : 0x2000L;
            }
        }
        boolean radioEnabledNotDetail;
        // A missing view model or sellerAccepted field counts as not accepted.
        if ((dirtyFlags & 0x10000L) != 0) {
            ObservableBoolean viewModelDetailVisible = viewModel != null ? viewModel.sellerAccepted : null;
            updateRegistration(7, viewModelDetailVisible);
            radioEnabledNotDetail = viewModelDetailVisible == null || !viewModelDetailVisible.get();
        } else {
            radioEnabledNotDetail = false;
        }
        // The appeal layout and coupon list show only when amountChanged is true and
        // sellerAccepted is false; for example, true and false shows both, and true and true hides
        // both.
        if ((dirtyFlags & 0x1282L) == 0 || !viewModelRadioEnabledGet) {
            radioEnabledNotDetail = false;
        }
        boolean havePaidNotLoading;
        if ((dirtyFlags & 0x1301L) != 0) {
            // The pay-status layout needs state HAVE_PAID and refundRequested false. notLoading
            // then becomes the divider flag, true for any state other than UNKNOWN while
            // refundRequested is false.
            havePaidNotLoading = stateHavePaid ? notLoading : false;
            if (!stateKnown) {
                notLoading = false;
            }
        } else {
            notLoading = false;
            havePaidNotLoading = false;
        }
        boolean radioEnabledOrAppealed;
        if ((dirtyFlags & 0x1602L) != 0) {
            // The title and lower divider show when amountChanged is true or the lease has a
            // non-empty appeal state; for example, false with appeal state "1" still shows them.
            radioEnabledOrAppealed = viewModelRadioEnabledGet ? true : leaseInfoHasAppealState;
        } else {
            radioEnabledOrAppealed = false;
        }
        long appealDirty = dirtyFlags & 0x1400L;
        boolean appealedWithRefund;
        if (appealDirty != 0) {
            // An appeal only counts here when a refund object is also present; bit 0x400000 then
            // asks for the amount comparison.
            appealedWithRefund = leaseInfoHasAppealState ? orderInfoHasRefund : false;
            if (appealDirty != 0) {
                dirtyFlags |= appealedWithRefund ? 0x400000L : 0x200000L;
            }
        } else {
            appealedWithRefund = false;
        }
        boolean refundAmountDiffers;
        // Amounts are compared as floats and a null amount counts as 0. So 10.00 against 8.50
        // shows mFirstInfoLayout, while 10.0 against 10.00 counts as equal despite the different
        // BigDecimal scale.
        if ((dirtyFlags & 0x400000L) != 0) {
            BigDecimal refundAmount;
            BigDecimal refundRealAmount;
            if (orderInfoRefund != null) {
                refundAmount = orderInfoRefund.getAmount();
                refundRealAmount = orderInfoRefund.getRealAmount();
            } else {
                refundAmount = null;
                refundRealAmount = null;
            }
            float refundAmountValue = refundAmount != null ? refundAmount.floatValue() : 0.0F;
            refundAmountDiffers = (refundRealAmount != null ? refundRealAmount.floatValue() : 0.0F) != refundAmountValue;
        } else {
            refundAmountDiffers = false;
        }
        long orderInfoBindDirty = dirtyFlags & 0x1400L;
        if (orderInfoBindDirty == 0 || !appealedWithRefund) {
            refundAmountDiffers = false;
        }
        if ((dirtyFlags & 0x1240L) != 0) {
            // The view model's refundReason text is written into etAmount, which is the field
            // mRemarkListener reads back.
            TextViewBindingAdapter.setText(etAmount, viewModelRefundReasonGet);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Installed only on a full rebind (bit 0x1000), so the inverse listener is attached
            // once rather than on every change.
            TextViewBindingAdapter.setTextWatcher(etAmount, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mRemarkListener);
        }
        // Every order-derived view is rewritten together whenever the order or a full rebind is
        // dirty; mLeaseNameText and mEndDateText use plain setText instead of the adapter.
        if (orderInfoBindDirty != 0) {
            TextViewBindingAdapter.setText(mNameText, orderInfoName);
            ViewBindings.bindIsVisible(mRefundInfoLayout, orderInfoHasRefund);
            TextViewBindingAdapter.setText(mRealAmountText, refundRealAmountStr);
            TextViewBindingAdapter.setText(mPayStateText, orderInfoPayStateDesc);
            ViewBindings.bindIsVisible(mFirstInfoLayout, refundAmountDiffers);
            TextViewBindingAdapter.setText(mAppealStateText, leaseInfoAppealStateStr);
            TextViewBindingAdapter.setText(mAppealReasonText, leaseInfoAppealReason);
            ViewBindings.bindIsVisible(mAppealReasonText, leaseInfoHasAppealReason);
            TextViewBindingAdapter.setText(mAmountText, orderInfoAmountText);
            mLeaseNameText.setText(leaseInfoName);
            TextViewBindingAdapter.setText(mStateDescText, approveStateDesc);
            TextViewBindingAdapter.setText(mTimeText, approveTime);
            ViewBindings.bindIsVisible(mOpinionLayout, approveHasOpinion);
            ViewBindings.bindContents(mOpinionText, approveOpinion);
            TextViewBindingAdapter.setText(mAddTimeText, orderInfoAddTime);
            TextViewBindingAdapter.setText(mPayTypeText, orderInfoPayTypeDesc);
            TextViewBindingAdapter.setText(mOrderIdText, orderInfoOrderId);
            ViewBindings.bindIsVisible(mEndDateLayout, leaseInfoHasEndDate);
            mEndDateText.setText(leaseInfoEndDate);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            // The drawable becomes the icon's background, not its image source; null clears it.
            ViewBindingAdapter.setBackground(mPayTypeIcon, payIcon);
        }
        if ((dirtyFlags & 0x1301L) != 0) {
            // Both flags come from the state and refundRequested combination above, so they share
            // mask 0x1301.
            ViewBindings.bindIsVisible(mDividerView, notLoading);
            ViewBindings.bindIsVisible(mPayStatusLayout, havePaidNotLoading);
        }
        if ((dirtyFlags & 0x1300L) != 0) {
            // Exactly one of these three layouts can be visible at a time, since each tests a
            // different state constant.
            ViewBindings.bindIsVisible(mHintLayout, stateNonPayment);
            ViewBindings.bindIsVisible(mThirdLayout, stateRefunding);
            ViewBindings.bindIsVisible(mRejectLayout, stateClose);
        }
        if ((dirtyFlags & 0x1200L) != 0) {
            // The bound listeners are null when the view model is null, which removes any previous
            // handlers.
            mFourthActionText.setOnClickListener(fourthClickListener);
            mSixthActionText.setOnClickListener(sixthClickListener);
            mFifthActionText.setOnClickListener(fifthClickListener);
            mThirdActionText.setOnClickListener(thirdClickListener);
            mFirstActionText.setOnClickListener(secondClickListener);
            // Checked-change events on the radio group are forwarded to approveCommand through the
            // library adapter.
            RadioGroupBindingAdapter.bindCheckedChangeCommand(mStateRadioGroup, viewModelApproveCommand);
            mSubmitButton.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            ViewBindings.bindIsVisible(mAcceptLayout, viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x1204L) != 0) {
            // The same non-empty test drives both the hint layout and the bottom divider.
            ViewBindings.bindIsVisible(mPayHintLayout, viewModelHintNotEmpty);
            TextViewBindingAdapter.setText(mPayModeText, viewModelHintGet);
            ViewBindings.bindIsVisible(mBottomDivider, viewModelHintNotEmpty);
        }
        if ((dirtyFlags & 0x1208L) != 0) {
            TextViewBindingAdapter.setText(mRemarkText, viewModelPayModeGet);
        }
        if ((dirtyFlags & 0x1210L) != 0) {
            TextViewBindingAdapter.setText(mPayStateHint, viewModelPayStateHintGet);
        }
        if ((dirtyFlags & 0x1602L) != 0) {
            ViewBindings.bindIsVisible(mLowerDivider, radioEnabledOrAppealed);
            ViewBindings.bindIsVisible(tvTitle, radioEnabledOrAppealed);
        }
        if ((dirtyFlags & 0x1202L) != 0) {
            // The radio group's visibility follows amountChanged directly, while the appeal layout
            // below also requires sellerAccepted to be false.
            ViewBindings.bindIsVisible(mStateRadioGroup, viewModelRadioEnabledGet);
        }
        if ((dirtyFlags & 0x1282L) != 0) {
            ViewBindings.bindIsVisible(mAppealLayout, radioEnabledNotDetail);
            ViewBindings.bindIsVisible(rvCoupons, radioEnabledNotDetail);
        }
        if ((dirtyFlags & 0x1220L) != 0) {
            // The pay icon row follows viewModel.approveVisible.
            ViewBindings.bindIsVisible(mPayIconLayout, viewModelIconVisibleGet);
        }
    }

    /**
     * Forwards a submit-button tap to viewModel.submitRefund; onClick assumes bindViewModel was
     * last given a non-null model.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener {
        private OrderBusinessViewModel viewModel;

        @Override
        public void onClick(android.view.View view) {
            viewModel.submitRefund(view);
        }

        /**
         * Returning null for a null model makes setOnClickListener clear the handler, so a tap
         * never reaches onClick with no model. The other five classes bind the same way.
         */
        public FirstClickListener bindViewModel(OrderBusinessViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
    /**
     * Attached to mFirstActionText; forwards taps to viewModel.openOrderDetail.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener {
        private OrderBusinessViewModel viewModel;

        @Override
        public void onClick(android.view.View view) {
            viewModel.openOrderDetail(view);
        }

        public SecondClickListener bindViewModel(OrderBusinessViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
    /**
     * Attached to mThirdActionText; forwards taps to viewModel.prepareRefund.
     */
    public static class ThirdClickListener implements android.view.View.OnClickListener {
        private OrderBusinessViewModel viewModel;

        @Override
        public void onClick(android.view.View view) {
            viewModel.prepareRefund(view);
        }

        public ThirdClickListener bindViewModel(OrderBusinessViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
    /**
     * Attached to mFourthActionText; forwards taps to viewModel.cancelOrder.
     */
    public static class FourthClickListener implements android.view.View.OnClickListener {
        private OrderBusinessViewModel viewModel;

        @Override
        public void onClick(android.view.View view) {
            viewModel.cancelOrder(view);
        }

        public FourthClickListener bindViewModel(OrderBusinessViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
    /**
     * Attached to mFifthActionText; forwards taps to viewModel.cancelRefund.
     */
    public static class FifthClickListener implements android.view.View.OnClickListener {
        private OrderBusinessViewModel viewModel;

        @Override
        public void onClick(android.view.View view) {
            viewModel.cancelRefund(view);
        }

        public FifthClickListener bindViewModel(OrderBusinessViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
    /**
     * Attached to mSixthActionText; forwards taps to viewModel.refreshOrder.
     */
    public static class SixthClickListener implements android.view.View.OnClickListener {
        private OrderBusinessViewModel viewModel;

        @Override
        public void onClick(android.view.View view) {
            viewModel.refreshOrder(view);
        }

        public SixthClickListener bindViewModel(OrderBusinessViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
    }
}
