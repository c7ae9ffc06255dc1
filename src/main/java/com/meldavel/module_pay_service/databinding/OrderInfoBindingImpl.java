/*
 * Keeps an order card in step with an OrderInfo and an OrderBusinessViewModel. The setters and the
 * three observable callbacks only OR bits into mDirtyFlags and ask for a rebind; executeBindings
 * then snapshots and clears the bits, reads only the values whose bits are set, and writes texts,
 * visibilities and click listeners to the 29 mapped views. Bits 0x1, 0x2 and 0x4 come from the
 * view model's refundRequested, approveVisible and orderBtnState observables, 0x8 from
 * setViewModel, 0x10 from setOrderInfo and 0x20 from invalidateAll, while 0x40 to 0x200 are
 * derived inside a pass.
 */
package com.meldavel.module_pay_service.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.view.MyMultiLineTextView;
import com.meldavel.library.bean.Approve;
import com.meldavel.library.bean.OrderGoodsInfo;
import com.meldavel.library.bean.OrderInfo;
import com.meldavel.library.bean.Refund;
import com.meldavel.library.bean.state.OrderBtnState;
import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.module_pay_service.BindingVariables;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;

public class OrderInfoBindingImpl extends OrderInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, so every slot is filled from views the layout itself marks
        // for binding.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final View divider;
    @NonNull
    private final LinearLayout payLayout;
    @NonNull
    private final TextView cancelText;
    @NonNull
    private final TextView payText;
    @NonNull
    private final LinearLayout closeLayout;
    @NonNull
    private final TextView closeText;
    @NonNull
    private final LinearLayout extraLayout;
    @NonNull
    private final TextView checkoutText;
    @NonNull
    private final LinearLayout checkoutLayout;
    @NonNull
    private final TextView detailText;
    @NonNull
    private final TextView payStateText;
    @NonNull
    private final LinearLayout priceLayout;
    @NonNull
    private final TextView stateText;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final RelativeLayout approveLayout;
    @NonNull
    private final TextView opinionText;
    @NonNull
    private final MyMultiLineTextView remarkText;
    @NonNull
    private final LinearLayout detailLayout;
    @NonNull
    private final TextView amountText2;
    @NonNull
    private final Button actionButton;
    @NonNull
    private final TextView goodsInfoText;
    @NonNull
    private final TextView addTimeText;
    @NonNull
    private final TextView payTypeText;
    @NonNull
    private final TextView orderIdText;
    @NonNull
    private final LinearLayout refundInfoLayout;
    @NonNull
    private final TextView refundAmountText;
    // listeners
    private BtnClickListener btnClickListener;
    /**
     * Each listener object is created the first time a view model is bound and then kept; later
     * passes only swap the view model inside it.
     */
    private DetailClickListener detailClickListener;
    private RefundClickListener refundClickListener;
    private CancelClickListener cancelClickListener;
    private CloseClickListener closeClickListener;
    private PayClickListener payClickListener;

    public OrderInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 29 slots: index 0 is the scroll view root and indices 1 to 28 are the
        // other bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private OrderInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, used by updateRegistration and dispatched in onFieldChange: 0
        // holds refundRequested, 1 holds approveVisible and 2 holds orderBtnState; index 4 is the
        // public amount label.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            );
        mDirtyFlags = -1L;
        scrollView = (NestedScrollView) bindings[0];
        // Each setTag(null) clears the marker tag that mapBindings used to find that view, so the
        // view's tag no longer carries it.
        scrollView.setTag(null);
        nameText = (TextView) bindings[1];
        nameText.setTag(null);
        divider = (View) bindings[10];
        divider.setTag(null);
        payLayout = (LinearLayout) bindings[11];
        payLayout.setTag(null);
        cancelText = (TextView) bindings[12];
        cancelText.setTag(null);
        payText = (TextView) bindings[13];
        payText.setTag(null);
        closeLayout = (LinearLayout) bindings[14];
        closeLayout.setTag(null);
        closeText = (TextView) bindings[15];
        closeText.setTag(null);
        extraLayout = (LinearLayout) bindings[16];
        extraLayout.setTag(null);
        checkoutText = (TextView) bindings[17];
        checkoutText.setTag(null);
        checkoutLayout = (LinearLayout) bindings[18];
        checkoutLayout.setTag(null);
        detailText = (TextView) bindings[19];
        detailText.setTag(null);
        payStateText = (TextView) bindings[2];
        payStateText.setTag(null);
        priceLayout = (LinearLayout) bindings[20];
        priceLayout.setTag(null);
        stateText = (TextView) bindings[21];
        stateText.setTag(null);
        timeText = (TextView) bindings[22];
        timeText.setTag(null);
        approveLayout = (RelativeLayout) bindings[23];
        approveLayout.setTag(null);
        opinionText = (TextView) bindings[24];
        opinionText.setTag(null);
        remarkText = (MyMultiLineTextView) bindings[25];
        remarkText.setTag(null);
        detailLayout = (LinearLayout) bindings[26];
        detailLayout.setTag(null);
        amountText2 = (TextView) bindings[27];
        amountText2.setTag(null);
        actionButton = (Button) bindings[28];
        actionButton.setTag(null);
        goodsInfoText = (TextView) bindings[3];
        goodsInfoText.setTag(null);
        addTimeText = (TextView) bindings[5];
        addTimeText.setTag(null);
        payTypeText = (TextView) bindings[6];
        payTypeText.setTag(null);
        orderIdText = (TextView) bindings[7];
        orderIdText.setTag(null);
        refundInfoLayout = (LinearLayout) bindings[8];
        refundInfoLayout.setTag(null);
        refundAmountText = (TextView) bindings[9];
        refundAmountText.setTag(null);
        // amountText was already assigned by the superclass constructor, so only its tag is
        // cleared here.
        amountText.setTag(null);
        setRootTag(root);
        // The first pass runs with only bit 0x20 set; every mask tested in executeBindings
        // includes 0x20, so every view is written once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment replaces the flags rather than ORing into them, so any finer bits
            // collapse into the one that means rebind everything.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from a setter call or observable change until the next executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell this binding lacks that variable; a
        // value of the wrong type for a known id fails at the cast.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((OrderBusinessViewModel) variable);
        }
        else if (BindingVariables.orderInfo == variableId) {
            setOrderInfo((OrderInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable OrderBusinessViewModel viewModel) {
        // The field is stored before the bit is set, so a pass that sees 0x8 also sees the new
        // model.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is in the 0x29, 0x2a, 0x2d and 0x28 masks, so a new model re-reads and
            // re-registers all three observables and reattaches the six click listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        // requestRebind schedules a pass instead of running executeBindings here, so several
        // setter calls in a row are merged into one pass.
        super.requestRebind();
    }
    @Override
    public void setOrderInfo(@Nullable OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        synchronized(this) {
            // Bit 0x10 matches only the 0x30 masks, so an order change rewrites the texts and the
            // refund and approval visibility but leaves the views driven by button state
            // untouched.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.orderInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class that the change needs a rebind, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onSelectAllChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onApproveVisibleChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onOrderStateChanged((ObservableField<OrderBtnState>) object, fieldId);
        }
        return false;
    }
    private boolean onSelectAllChanged(ObservableBoolean ViewModel, int fieldId) {
        // Only a notification under the all-fields id counts; a change reported under any other
        // field id is ignored and returns false.
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onApproveVisibleChanged(ObservableBoolean ViewModel, int fieldId) {
        // Same test as slot 0, but it sets bit 0x2, on which only the price layout depends.
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onOrderStateChanged(ObservableField<OrderBtnState> ViewModel, int fieldId) {
        // Bit 0x4 falls in the 0x2d and 0x2c masks, so a state change recomputes the divider, the
        // extra layout, and the pay, close and checkout layouts.
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs after this point ORs in fresh
            // bits and requests another pass, so its change is picked up then.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies let one pass work on a single pair of values even if a setter replaces a
        // field while the pass runs.
        OrderBusinessViewModel viewModel = this.viewModel;
        OrderInfo orderInfo = this.orderInfo;
        String orderInfoOpinion = null;
        boolean viewModelApproveVisibleGet;
        boolean orderBtnStateNotUnknown;
        boolean orderBtnStateHavePaid;
        boolean viewModelAllGet;
        boolean orderBtnStateRefunding;
        boolean orderBtnStateClose;
        DetailClickListener viewModelOpenOrderDetail;
        CancelClickListener viewModelCancelOrder;
        RefundClickListener viewModelPrepareRefund;
        boolean orderBtnStateNonPayment;
        PayClickListener viewModelPayOrder;
        CloseClickListener viewModelCancelRefund;
        BtnClickListener viewModelSubmitRefund;
        ObservableBoolean viewModelAll;

        // 0x2f covers every view-model bit plus 0x20; when none of them is set, the else branch
        // sets every view-model result to false or null.
        if ((dirtyFlags & 0x2fL) != 0) {
            // 0x29 means refundRequested, the view model or a full refresh; re-registering slot 0
            // moves the watch to the current observable, or to none when the model is null.
            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    viewModelAll = viewModel.refundRequested;
                } else {
                    viewModelAll = null;
                }
                updateRegistration(0, viewModelAll);
                if (viewModelAll != null) {
                    viewModelAllGet = viewModelAll.get();
                } else {
                    // A null model or observable reads as false, so the detail layout is hidden.
                    viewModelAllGet = false;
                }
            } else {
                viewModelAll = null;
                viewModelAllGet = false;
            }
            // Listeners are rebuilt only for a new model or a full refresh, and only when a model
            // exists; with a null model all six become null, which removes the click handlers at
            // the end of the pass.
            if ((dirtyFlags & 0x28L) != 0 && viewModel != null) {
                BtnClickListener btnListener = btnClickListener;
                if (btnListener == null) {
                    btnListener = new BtnClickListener();
                    btnClickListener = btnListener;
                }
                // setViewModel returns the listener itself for a non-null model, so the same
                // object is attached again on each pass.
                viewModelSubmitRefund = btnListener.setViewModel(viewModel);
                DetailClickListener detailListener = detailClickListener;
                if (detailListener == null) {
                    detailListener = new DetailClickListener();
                    detailClickListener = detailListener;
                }
                viewModelOpenOrderDetail = detailListener.setViewModel(viewModel);
                RefundClickListener refundListener = refundClickListener;
                if (refundListener == null) {
                    refundListener = new RefundClickListener();
                    refundClickListener = refundListener;
                }
                viewModelPrepareRefund = refundListener.setViewModel(viewModel);
                CancelClickListener cancelListener = cancelClickListener;
                if (cancelListener == null) {
                    cancelListener = new CancelClickListener();
                    cancelClickListener = cancelListener;
                }
                viewModelCancelOrder = cancelListener.setViewModel(viewModel);
                CloseClickListener closeListener = closeClickListener;
                if (closeListener == null) {
                    closeListener = new CloseClickListener();
                    closeClickListener = closeListener;
                }
                viewModelCancelRefund = closeListener.setViewModel(viewModel);
                PayClickListener payListener = payClickListener;
                if (payListener == null) {
                    payListener = new PayClickListener();
                    payClickListener = payListener;
                }
                viewModelPayOrder = payListener.setViewModel(viewModel);
            } else {
                viewModelPayOrder = null;
                viewModelCancelRefund = null;
                viewModelCancelOrder = null;
                viewModelOpenOrderDetail = null;
                viewModelPrepareRefund = null;
                viewModelSubmitRefund = null;
            }
            // 0x2a means approveVisible, the view model or a full refresh; slot 1 is re-registered
            // the same way as slot 0.
            if ((dirtyFlags & 0x2aL) != 0) {
                ObservableBoolean viewModelApproveVisible;
                if (viewModel != null) {
                    viewModelApproveVisible = viewModel.approveVisible;
                } else {
                    viewModelApproveVisible = null;
                }
                updateRegistration(1, viewModelApproveVisible);
                if (viewModelApproveVisible != null) {
                    viewModelApproveVisibleGet = viewModelApproveVisible.get();
                } else {
                    viewModelApproveVisibleGet = false;
                }
            } else {
                viewModelApproveVisibleGet = false;
            }
            // 0x2d includes the refundRequested bit because the divider and the extra layout
            // depend on both the state and that flag.
            if ((dirtyFlags & 0x2dL) != 0) {
                ObservableField<OrderBtnState> viewModelOrderBtnState;
                if (viewModel != null) {
                    viewModelOrderBtnState = viewModel.orderBtnState;
                } else {
                    viewModelOrderBtnState = null;
                }
                updateRegistration(2, viewModelOrderBtnState);
                OrderBtnState viewModelOrderBtnStateGet;
                if (viewModelOrderBtnState != null) {
                    viewModelOrderBtnStateGet = viewModelOrderBtnState.get();
                } else {
                    viewModelOrderBtnStateGet = null;
                }
                // A null model or null state gives null here, which counts as not UNKNOWN and not
                // HAVE_PAID.
                orderBtnStateNotUnknown = viewModelOrderBtnStateGet != OrderBtnState.UNKNOWN;
                orderBtnStateHavePaid = viewModelOrderBtnStateGet == OrderBtnState.HAVE_PAID;
                if ((dirtyFlags & 0x2dL) != 0) {
                    // These derived bits live only in the local copy; 0x200 or 0x80 later trigger
                    // the 0x280 block, which reads the negated refundRequested value.
                    dirtyFlags |= orderBtnStateNotUnknown ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0x2dL) != 0) {
                    dirtyFlags |= orderBtnStateHavePaid ? 0x80L : 0x40L;
                }
                // 0x2c leaves out the refundRequested bit because the pay, close and checkout
                // layouts depend only on the state. For example, REFUNDING gives close false,
                // non-payment false and refunding true, so only the close layout shows.
                if ((dirtyFlags & 0x2cL) != 0) {
                    orderBtnStateClose = viewModelOrderBtnStateGet == OrderBtnState.CLOSE;
                    orderBtnStateNonPayment = viewModelOrderBtnStateGet == OrderBtnState.NON_PAYMENT;
                    orderBtnStateRefunding = viewModelOrderBtnStateGet == OrderBtnState.REFUNDING;
                } else {
                    orderBtnStateRefunding = false;
                    orderBtnStateClose = false;
                    orderBtnStateNonPayment = false;
                }
            } else {
                orderBtnStateRefunding = false;
                orderBtnStateNotUnknown = false;
                orderBtnStateHavePaid = false;
                orderBtnStateClose = false;
                // Without a state bit, every state result is false, but those views are not
                // written because their masks did not match.
                orderBtnStateNonPayment = false;
            }
        } else {
            viewModelPayOrder = null;
            viewModelCancelRefund = null;
            viewModelCancelOrder = null;
            viewModelOpenOrderDetail = null;
            viewModelPrepareRefund = null;
            viewModelSubmitRefund = null;
            viewModelAll = null;
            orderBtnStateRefunding = false;
            orderBtnStateNotUnknown = false;
            orderBtnStateHavePaid = false;
            orderBtnStateClose = false;
            orderBtnStateNonPayment = false;
            viewModelAllGet = false;
            viewModelApproveVisibleGet = false;
        }

        String orderInfoRefundAmountStr;
        boolean viewModelAllNot;
        boolean hasOpinion;
        String orderInfoPayStateDesc;
        String orderInfoTime;
        String orderInfoAmountText;
        String orderInfoStateDesc;
        boolean hasRefund;
        String orderInfoGoodsInfoText;
        String orderInfoName;
        String orderInfoAddTime;
        String orderInfoPayTypeDesc;
        String orderInfoOrderId;
        // Order data is read on bit 0x10 or a full refresh; a null order clears every text and
        // hides the refund and approval parts.
        if ((dirtyFlags & 0x30L) != 0) {
            OrderGoodsInfo orderInfoGoodsInfo;
            Refund orderInfoRefund;
            Approve orderInfoApprove;
            if (orderInfo != null) {
                orderInfoAmountText = orderInfo.getAmountText();
                orderInfoGoodsInfo = orderInfo.getGoodsInfo();
                orderInfoOrderId = orderInfo.getOrderId();
                orderInfoPayTypeDesc = orderInfo.getPayTypeDesc();
                orderInfoRefund = orderInfo.getRefund();
                orderInfoPayStateDesc = orderInfo.getPayStateDesc();
                orderInfoAddTime = orderInfo.getAddTime();
                orderInfoName = orderInfo.getName();
                orderInfoApprove = orderInfo.getApprove();
            } else {
                orderInfoApprove = null;
                orderInfoAmountText = null;
                orderInfoGoodsInfo = null;
                orderInfoOrderId = null;
                orderInfoPayTypeDesc = null;
                orderInfoRefund = null;
                orderInfoPayStateDesc = null;
                orderInfoAddTime = null;
                orderInfoName = null;
            }
            orderInfoGoodsInfoText = orderInfoGoodsInfo != null ? orderInfoGoodsInfo.getGoodsInfoText() : null;
            orderInfoRefundAmountStr = orderInfoRefund != null ? orderInfoRefund.getAmountStr() : null;
            // The presence of a refund object alone decides whether the refund block shows, even
            // when its amount string is null.
            hasRefund = orderInfoRefund != null;
            if (orderInfoApprove != null) {
                // orderInfoOpinion starts as null above, so it stays null when the order has no
                // approval.
                orderInfoOpinion = orderInfoApprove.getOpinion();
                orderInfoStateDesc = orderInfoApprove.getStateDesc();
                orderInfoTime = orderInfoApprove.getTime();
            } else {
                orderInfoTime = null;
                orderInfoStateDesc = null;
            }
            // The approval layout shows only for an opinion that is non-null and of non-zero
            // length.
            hasOpinion = !TextUtils.isEmpty(orderInfoOpinion);
        } else {
            orderInfoPayStateDesc = null;
            orderInfoAmountText = null;
            orderInfoPayTypeDesc = null;
            orderInfoOrderId = null;
            orderInfoGoodsInfoText = null;
            orderInfoTime = null;
            orderInfoAddTime = null;
            orderInfoStateDesc = null;
            orderInfoName = null;
            orderInfoRefundAmountStr = null;
            hasRefund = false;
            hasOpinion = false;
            orderInfoOpinion = null;
        }

        // !viewModel.all is only needed by the divider and the extra layout
        if ((dirtyFlags & 0x280L) != 0) {
            // This block runs when the state is not UNKNOWN or is HAVE_PAID, the only cases that
            // use the negation. If the 0x29 block did not run, viewModelAll is null at this point
            // and is fetched here. With a null model the value stays false, so the negation is
            // true.
            if (viewModel != null) {
                viewModelAll = viewModel.refundRequested;
            }
            updateRegistration(0, viewModelAll);
            if (viewModelAll != null) {
                viewModelAllGet = viewModelAll.get();
            }
            // Example: refundRequested true gives false here, which hides both the divider and the
            // extra layout.
            viewModelAllNot = !viewModelAllGet;
        } else {
            viewModelAllNot = false;
        }

        boolean showDivider = false;
        boolean showExtra;
        if ((dirtyFlags & 0x2dL) != 0) {
            // Example: HAVE_PAID with refundRequested false sets 0x80 and 0x200, the negation is
            // true, and both the extra layout and the divider show. UNKNOWN sets 0x100 and 0x40
            // and hides both without reading refundRequested.
            showExtra = orderBtnStateHavePaid ? viewModelAllNot : false;
            if (orderBtnStateNotUnknown) {
                showDivider = viewModelAllNot;
            }
        } else {
            showExtra = false;
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // Each view receives the value read above, which is null for every field when the
            // order is null.
            TextViewBindingAdapter.setText(this.nameText, orderInfoName);
            TextViewBindingAdapter.setText(this.payStateText, orderInfoPayStateDesc);
            TextViewBindingAdapter.setText(this.stateText, orderInfoStateDesc);
            TextViewBindingAdapter.setText(this.timeText, orderInfoTime);
            ViewBindings.bindIsVisible(this.approveLayout, hasOpinion);
            TextViewBindingAdapter.setText(this.opinionText, orderInfoOpinion);
            // The same opinion string feeds both the opinion label and the multi-line remark view.
            ViewBindings.bindContents(this.remarkText, orderInfoOpinion);
            TextViewBindingAdapter.setText(this.amountText2, orderInfoAmountText);
            TextViewBindingAdapter.setText(this.goodsInfoText, orderInfoGoodsInfoText);
            this.addTimeText.setText(orderInfoAddTime);
            this.payTypeText.setText(orderInfoPayTypeDesc);
            this.orderIdText.setText(orderInfoOrderId);
            ViewBindings.bindIsVisible(this.refundInfoLayout, hasRefund);
            TextViewBindingAdapter.setText(this.refundAmountText, orderInfoRefundAmountStr);
            this.amountText.setText(orderInfoAmountText);
        }
        // The divider and the extra layout are written together because both derive from the state
        // and from refundRequested.
        if ((dirtyFlags & 0x2dL) != 0) {
            ViewBindings.bindIsVisible(this.divider, showDivider);
            ViewBindings.bindIsVisible(this.extraLayout, showExtra);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // At most one of these three layouts can be visible, because each checks the state for
            // a different value.
            ViewBindings.bindIsVisible(this.payLayout, orderBtnStateNonPayment);
            ViewBindings.bindIsVisible(this.closeLayout, orderBtnStateRefunding);
            ViewBindings.bindIsVisible(this.checkoutLayout, orderBtnStateClose);
        }
        // Listeners are applied only here, so a pass triggered by observables alone keeps the
        // handlers attached earlier.
        if ((dirtyFlags & 0x28L) != 0) {
            this.cancelText.setOnClickListener(viewModelCancelOrder);
            this.payText.setOnClickListener(viewModelPayOrder);
            this.closeText.setOnClickListener(viewModelCancelRefund);
            this.checkoutText.setOnClickListener(viewModelPrepareRefund);
            this.detailText.setOnClickListener(viewModelOpenOrderDetail);
            this.actionButton.setOnClickListener(viewModelSubmitRefund);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // The price layout follows approveVisible and is false when the model or the
            // observable is missing.
            ViewBindings.bindIsVisible(this.priceLayout, viewModelApproveVisibleGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // The detail layout follows refundRequested directly, while the divider and the extra
            // layout follow its negation.
            ViewBindings.bindIsVisible(this.detailLayout, viewModelAllGet);
        }
    }
    /**
     * Forwards a click on payText to the view model's refreshOrder together with the clicked view.
     * setViewModel returns null for a null model, so a handler is attached only while a model is
     * present.
     */
    public static class PayClickListener implements android.view.View.OnClickListener { 
         private OrderBusinessViewModel viewModel;

         public PayClickListener setViewModel(OrderBusinessViewModel viewModel) {
             this.viewModel = viewModel;
             return (viewModel == null) ? null : this; 
         } 

        @Override 
        public void onClick(android.view.View view) {
             // viewModel is the one given by the last setViewModel call, which in this binding is
             // always non-null.
             this.viewModel.refreshOrder(view); 
         } 
     } 
    /**
     * Same shape as the pay listener; it is attached to closeText and forwards to cancelRefund.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener { 
         private OrderBusinessViewModel viewModel;

         public CloseClickListener setViewModel(OrderBusinessViewModel viewModel) {
             this.viewModel = viewModel;
             return (viewModel == null) ? null : this; 
         } 

        @Override 
        public void onClick(android.view.View view) {
             this.viewModel.cancelRefund(view); 
         } 
     } 
    /**
     * Attached to cancelText; it forwards the click to cancelOrder.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener { 
         private OrderBusinessViewModel viewModel;

         public CancelClickListener setViewModel(OrderBusinessViewModel viewModel) {
             this.viewModel = viewModel;
             return (viewModel == null) ? null : this; 
         } 

        @Override 
        public void onClick(android.view.View view) {
             this.viewModel.cancelOrder(view); 
         } 
     } 
    /**
     * Attached to checkoutText; it forwards the click to prepareRefund.
     */
    public static class RefundClickListener implements android.view.View.OnClickListener { 
         private OrderBusinessViewModel viewModel;

         public RefundClickListener setViewModel(OrderBusinessViewModel viewModel) {
             this.viewModel = viewModel;
             return (viewModel == null) ? null : this; 
         } 

        @Override 
        public void onClick(android.view.View view) {
             this.viewModel.prepareRefund(view); 
         } 
     } 
    /**
     * Attached to detailText; it forwards the click to openOrderDetail.
     */
    public static class DetailClickListener implements android.view.View.OnClickListener { 
         private OrderBusinessViewModel viewModel;

         public DetailClickListener setViewModel(OrderBusinessViewModel viewModel) {
             this.viewModel = viewModel;
             return (viewModel == null) ? null : this; 
         } 

        @Override 
        public void onClick(android.view.View view) {
             this.viewModel.openOrderDetail(view); 
         } 
     } 
    /**
     * Attached to actionButton; it forwards the click to submitRefund.
     */
    public static class BtnClickListener implements android.view.View.OnClickListener { 
         private OrderBusinessViewModel viewModel;

         public BtnClickListener setViewModel(OrderBusinessViewModel viewModel) {
             this.viewModel = viewModel;
             return (viewModel == null) ? null : this; 
         } 

        @Override 
        public void onClick(android.view.View view) {
             this.viewModel.submitRefund(view); 
         } 
     } 
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.all
        flag 1 (0x2L): viewModel.approveVisible
        flag 2 (0x4L): viewModel.orderBtnState
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): orderInfo
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.orderBtnState.get() != HAVE_PAID
        flag 7 (0x80L): viewModel.orderBtnState.get() == HAVE_PAID
        flag 8 (0x100L): viewModel.orderBtnState.get() == UNKNOWN
        flag 9 (0x200L): viewModel.orderBtnState.get() != UNKNOWN
    flag mapping end*/
}
