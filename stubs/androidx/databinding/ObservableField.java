// Stands in for androidx.databinding.ObservableField from the androidx data-binding runtime
// (databinding-runtime), which Maven Central does not serve.
package androidx.databinding;

import java.io.Serializable;

/** Holds one value and notifies its observers (id 0) when set to another value. */
public class ObservableField<T> extends BaseObservable implements Serializable {

    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
