/*
 * Connects the private gallery layout to its screen and its gallery state. The four buttons share
 * one ClickCallback: each ClickCallbackListener carries a constant id, and onClick maps that id to
 * a screen method, called only while a screen is set. Setting either variable, or a change in the
 * state's items or quotaAvailable, sets a dirty bit. executeBindings then redoes only the steps
 * whose mask includes a set bit, and bit 16 (full rebind) is in every mask.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garsaren.glow.business.ugc.impl.R;

import java.util.ArrayList;
import java.util.List;

import eightbitlab.com.blurview.BlurView;

/**
 * The concrete binding of ugc_private_gallery_fragment. The base's views are the title text
 * (emptyText), the blur over the list (blurView), the picture list (galleryList) and the title bar
 * (container). Once the screen (viewModel) is set, the close, notice, show and add buttons call its
 * closeFragment, showPrivacyNotice, unblurAndShowList and openWallPicker, and the list shows its
 * adapter; once the gallery state (viewState) and a lifecycle owner are set, the adapter follows
 * the state's items and the add button is dimmed while quotaAvailable is false.
 */
public class UgcPrivateGalleryFragmentBindingImpl extends UgcPrivateGalleryFragmentBinding
        implements ClickCallbackListener.ClickCallback {

    /**
     * Source ids given to each ClickCallbackListener and matched in onClick.
     */
    private static final int CLICK_CLOSE = 1;
    private static final int CLICK_NOTICE = 2;
    private static final int CLICK_SHOW = 3;
    private static final int CLICK_ADD = 4;

    @NonNull
    private final TextView closeView;
    @NonNull
    private final TextView noticeView;
    @NonNull
    private final TextView showView;
    @NonNull
    private final TextView addView;

    // bit 0: items changed, bit 1: quotaAvailable changed, bit 2: viewState changed,
    // bit 3: viewModel changed, bit 4: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final View.OnClickListener closeClick;
    @NonNull
    private final View.OnClickListener noticeClick;
    @NonNull
    private final View.OnClickListener showClick;
    @NonNull
    private final View.OnClickListener addClick;

    /** [root] must have been inflated from ugc_private_gallery_fragment. */
    public UgcPrivateGalleryFragmentBindingImpl(@Nullable Object component, @NonNull View root) {
        // Two observed fields: the state's items (0) and quotaAvailable (1).
        super(component, root, 2,
                (TextView) root.findViewById(R.id.privateGalleryTitleTv),
                (BlurView) root.findViewById(R.id.privateGalleryBlur),
                (RecyclerView) root.findViewById(R.id.privateGalleryRv),
                (FrameLayout) root.findViewById(R.id.privateGalleryTitleLyt));
        // These four buttons are not in the base binding, so they are looked up here.
        this.closeView = root.findViewById(R.id.privateGalleryCloseTv);
        this.noticeView = root.findViewById(R.id.privateGalleryNoticeTv);
        this.showView = root.findViewById(R.id.privateGalleryShowTv);
        this.addView = root.findViewById(R.id.privateGalleryAddTv);
        this.setRootTag(root);
        // Created once; they forward to onClick, which reads mViewModel at tap time, so the
        // listeners never need replacing.
        this.closeClick = new ClickCallbackListener(this, CLICK_CLOSE);
        this.noticeClick = new ClickCallbackListener(this, CLICK_NOTICE);
        this.showClick = new ClickCallbackListener(this, CLICK_SHOW);
        this.addClick = new ClickCallbackListener(this, CLICK_ADD);
        this.invalidateAll();
    }

    @Override
    public void setViewState(@Nullable PrivateGalleryFragment.GalleryViewModel viewState) {
        // Bit 4 moves the two observations to the new state and refreshes the list and the add
        // button's alpha.
        this.mViewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PrivateGalleryFragment viewModel) {
        // Bit 8 sets up the list's adapter and refills it.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PrivateGalleryFragment screen = this.mViewModel;
        // Taps before a screen is set are dropped.
        if (screen == null) {
            return;
        }
        switch (sourceId) {
            case CLICK_CLOSE:
                screen.closeFragment();
                break;
            case CLICK_NOTICE:
                screen.showPrivacyNotice();
                break;
            case CLICK_SHOW:
                screen.unblurAndShowList();
                break;
            case CLICK_ADD:
                screen.openWallPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so bits set during the pass are
            // kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PrivateGalleryFragment.GalleryViewModel state = this.mViewState;
        PrivateGalleryFragment screen = this.mViewModel;
        // 20 = 16 + 4: the observations move only when the state changes or on a full rebind, not
        // when the items or the quota alone change.
        if ((dirtyFlags & 20L) != 0L) {
            updateLiveDataRegistration(0, state != null ? state.getItems() : null);
            updateLiveDataRegistration(1, state != null ? state.getQuotaAvailable() : null);
        }
        if ((dirtyFlags & 24L) != 0L && screen != null) {
            // A layout manager is added only if the list has none, so one set elsewhere is kept.
            if (this.galleryList.getLayoutManager() == null) {
                this.galleryList.setLayoutManager(new LinearLayoutManager(this.galleryList.getContext()));
            }
            if (this.galleryList.getAdapter() != screen.getAdapter()) {
                this.galleryList.setAdapter(screen.getAdapter());
            }
        }
        // 29 = 16 + 8 + 4 + 1: the items are refilled when they change, when the state or the
        // screen changes, or on a full rebind. For example, a state set before the screen does
        // nothing here, and setting the screen then fills the list. The items are copied into a
        // new list, and null shows an empty list.
        if ((dirtyFlags & 29L) != 0L && screen != null) {
            List<Identifiable> items = state != null ? state.getItems().getValue() : null;
            MultiTypeAdapter adapter = screen.getAdapter();
            adapter.setItems(items != null ? new ArrayList<Object>(items) : new ArrayList<Object>());
            adapter.notifyDataSetChanged();
        }
        // 22 = 16 + 4 + 2. Only TRUE gives full alpha; false and null dim the button to 0.5. Only
        // its look changes: taps still reach openWallPicker.
        if ((dirtyFlags & 22L) != 0L) {
            Boolean available = state != null ? state.getQuotaAvailable().getValue() : null;
            this.addView.setAlpha(Boolean.TRUE.equals(available) ? 1f : 0.5f);
        }
        // Bit 16 is set only by invalidateAll, which the constructor calls, so the listeners are
        // attached at the first pass.
        if ((dirtyFlags & 16L) != 0L) {
            this.closeView.setOnClickListener(this.closeClick);
            this.noticeView.setOnClickListener(this.noticeClick);
            this.showView.setOnClickListener(this.showClick);
            this.addView.setOnClickListener(this.addClick);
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
            // Overwrites all bits with 16, which every mask in executeBindings includes.
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the state's items, field 1 its quotaAvailable.
        if (localFieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        if (localFieldId == 1) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches on the value's type, not on variableId; any other value is refused.
        if (variable instanceof PrivateGalleryFragment.GalleryViewModel) {
            setViewState((PrivateGalleryFragment.GalleryViewModel) variable);
            return true;
        }
        if (variable instanceof PrivateGalleryFragment) {
            setViewModel((PrivateGalleryFragment) variable);
            return true;
        }
        return false;
    }
}
