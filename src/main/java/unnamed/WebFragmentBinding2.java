/*
 * Maps the root view and the WebView of web_fragment and tracks one dirty flag. The constructor
 * maps both views into slots and hands the WebView to the parent class. A rebind pass only clears
 * the flag, since there is nothing to write.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.web.impl.R;
import com.garsaren.glow.business.web.impl.databinding.WebFragmentBinding;

/**
 * Binding of web_fragment: the layout has no bound expressions, so it only maps the WebView.
 */
public class WebFragmentBinding2 extends WebFragmentBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts the WebView's id into slot 1, so mapBindings stores that view at bindings[1].
        sViewsWithIds.put(R.id.webView, 1);
    }

    /**
     * Starts with every bit set, so a pending rebind is reported even before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public WebFragmentBinding2(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slot 1 the WebView.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, INCLUDES, sViewsWithIds));
    }

    private WebFragmentBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observed fields are passed, which is why onFieldChange never has work to do.
        super(component, root, 0, (WebView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding, so later lookups of a binding from that view find this
        // object.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass: no view takes a bound value.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
