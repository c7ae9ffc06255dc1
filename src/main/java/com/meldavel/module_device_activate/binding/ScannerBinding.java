/*
 * Abstract binding that holds four views as final public fields, set once by a subclass
 * constructor. Screen code can reach them directly without looking them up by id.
 */
package com.meldavel.module_device_activate.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_device_scan: the camera barcode view, the torch button and the album and typed-number buttons.
 */
public abstract class ScannerBinding extends ViewDataBinding {
    @NonNull
    public final com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeView;
    @NonNull
    public final android.widget.ImageView flashButton;
    @NonNull
    public final android.widget.TextView albumButton;
    @NonNull
    public final android.widget.TextView inputButton;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The four views come from the subclass,
     * which reads them out of its mapped binding array.
     */
    protected ScannerBinding(Object _bindingComponent, View _root, int _localFieldCount, com.journeyapps.barcodescanner.DecoratedBarcodeView barcodeView, android.widget.ImageView flashButton, android.widget.TextView albumButton, android.widget.TextView inputButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodeView = barcodeView;
        this.flashButton = flashButton;
        this.albumButton = albumButton;
        this.inputButton = inputButton;
    }

}
