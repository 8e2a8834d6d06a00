/*
 * Binds one tone row of a list: executeBindings reads the bound item and writes its name, play
 * label, slider position, percent text and loading spinner into the row's views, and on a full
 * rebind attaches the name, play and slider listeners. The dirtyFlags mask drives the work:
 * setItem, setHandler, invalidateAll and onFieldChange set bits under the object's lock and
 * request a rebind, and executeBindings takes and clears the mask before acting on it. The item's
 * four LiveData are registered as observed fields 0 to 3, so their changes come back through
 * onFieldChange. Taps and slider moves read mHandler at the moment they happen.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garsaren.glow.business.ugc.impl.R;

/**
 * Binding of ugc_voice_item: shows the bound tone's name, its playing and loading states and its
 * share (slider and "N%" text), and forwards taps on the name (hear the demo), the play toggle and
 * slider moves to the bound holder.
 */
public class UgcVoiceItemBinding extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    /**
     * Null because the layout includes no other binding layouts; with sViewsWithIds also null,
     * mapBindings fills its six slots only from the root and the tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView playTv;
    @NonNull
    public final ProgressBar loadingPb;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView percentTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private ToneAdapter.ToneViewHolder mHandler;
    @Nullable
    private ToneAdapter.ToneItem mItem;

    // bits 0..3: playingState, progressLive, titleLive, isLoading changed;
    // bit 4: handler changed, bit 5: item changed, bit 6: full rebind
    private long dirtyFlags = -1L;
    /**
     * Click listener with source id 1, which onClick sends to the holder's playTone; playListener
     * uses id 2 for togglePlaying.
     */
    @NonNull
    private final View.OnClickListener nameListener;
    @NonNull
    private final View.OnClickListener playListener;

    public UgcVoiceItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..5 the views tagged binding_1..binding_5.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, INCLUDES, sViewsWithIds));
    }

    private UgcVoiceItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Four observed fields: the item's playingState, progressLive, titleLive and isLoading.
        super(component, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        this.nameTv = (TextView) bindings[1];
        this.playTv = (TextView) bindings[2];
        this.loadingPb = (ProgressBar) bindings[3];
        this.seekBar = (SeekBar) bindings[4];
        this.percentTv = (TextView) bindings[5];
        // The binding tags are needed only by mapBindings above, so they are cleared once the
        // views are in their fields.
        this.rootLayout.setTag(null);
        this.nameTv.setTag(null);
        this.playTv.setTag(null);
        this.loadingPb.setTag(null);
        this.seekBar.setTag(null);
        this.percentTv.setTag(null);
        // Links this binding to the root view, so that DataBindingUtil.getBinding on the root
        // returns it.
        this.setRootTag(root);
        this.nameListener = new ClickCallbackListener(this, 1);
        this.playListener = new ClickCallbackListener(this, 2);
        // Marks a full rebind, so the first executeBindings fills every view and attaches the
        // listeners.
        this.invalidateAll();
    }

    @NonNull
    public static UgcVoiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_voice_item, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_voice_item. Builds the binding directly, so it
     * works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcVoiceItemBinding bind(@NonNull View view) {
        return new UgcVoiceItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the holder that receives the taps and slider moves. */
    public void setHandler(@Nullable ToneAdapter.ToneViewHolder handler) {
        // The handler is read when a tap or slider move happens, so no branch of executeBindings
        // tests bit 16; the requested pass only runs the usual checks.
        this.mHandler = handler;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        super.requestRebind();
    }

    @Nullable
    public ToneAdapter.ToneViewHolder getHandler() {
        return mHandler;
    }

    /** Sets the tone shown by this row. */
    public void setItem(@Nullable ToneAdapter.ToneItem item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 32 is inside every mask in executeBindings, so a new item moves the four
            // LiveData registrations to it and rewrites all views. With a null item the row shows
            // no name, the play label, progress 0, no percent text and the not-loading spinner
            // state.
            this.dirtyFlags |= 32L;
        }
        super.requestRebind();
    }

    @Nullable
    public ToneAdapter.ToneItem getItem() {
        return mItem;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        ToneAdapter.ToneViewHolder handler = this.mHandler;
        if (handler == null) {
            // With no handler set the tap is dropped.
            return;
        }
        if (sourceId == 1) {
            handler.playTone();
        } else if (sourceId == 2) {
            handler.togglePlaying();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is taken and zeroed under the lock before any view work, so a change arriving
        // during binding sets a fresh bit and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ToneAdapter.ToneItem item = this.mItem;
        // Mask 96 is bits 5 and 6: only a new item or a full rebind re-registers the LiveData
        // (index i matches bit 1 << i in onFieldChange) and resets the name, which has no LiveData
        // of its own.
        if ((dirtyFlags & 96L) != 0L) {
            updateLiveDataRegistration(0, item != null ? item.getPlayingState() : null);
            updateLiveDataRegistration(1, item != null ? item.getProgressLive() : null);
            updateLiveDataRegistration(2, item != null ? item.getTitleLive() : null);
            updateLiveDataRegistration(3, item != null ? item.isLoading() : null);
            TextViewBindingAdapter.setText(this.nameTv, item != null ? item.getName() : null);
        }
        // Each following mask adds one LiveData bit to 96 (97 playingState, 98 progress, 100
        // title, 104 loading), so one LiveData change rewrites only its own view. A value not yet
        // set counts as not playing.
        if ((dirtyFlags & 97L) != 0L) {
            boolean playing = item != null && Boolean.TRUE.equals(item.getPlayingState().getValue());
            this.playTv.setText(playing ? R.string.ugc_voice_stop : R.string.ugc_voice_play);
        }
        if ((dirtyFlags & 98L) != 0L) {
            Integer progress = item != null ? item.getProgressLive().getValue() : null;
            // Example: an item whose progress LiveData holds null moves the slider to 0.
            int value = progress != null ? progress : 0;
            // Setting the same value again would be echoed to the holder as a non-user change only.
            if (this.seekBar.getProgress() != value) {
                this.seekBar.setProgress(value);
            }
        }
        if ((dirtyFlags & 100L) != 0L) {
            // Shows titleLive's value as it is; a null item or value clears the text.
            TextViewBindingAdapter.setText(this.percentTv, item != null ? item.getTitleLive().getValue() : null);
        }
        if ((dirtyFlags & 104L) != 0L) {
            // A null item and a null value both count as not loading.
            boolean loading = item != null && Boolean.TRUE.equals(item.isLoading().getValue());
            this.loadingPb.setVisibility(ViewUtils.visibleOrGone(loading));
        }
        // Only bit 64 attaches listeners, so they are set once per full rebind and not on each
        // item change; this is enough because they look up mHandler when they fire.
        if ((dirtyFlags & 64L) != 0L) {
            this.nameTv.setOnClickListener(this.nameListener);
            this.playTv.setOnClickListener(this.playListener);
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    ToneAdapter.ToneViewHolder handler = mHandler;
                    if (handler != null) {
                        // fromUser is passed through so the holder can tell a drag from the
                        // setProgress call in executeBindings.
                        handler.onSeekProgress(bar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero mask means a pass is pending; the field's initial -1 is replaced by 64 in
            // the constructor.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 64 is inside every mask checked in executeBindings, so it
            // alone covers all the other bits.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Fields 0..3 are the item's LiveData; each change marks its own bit.
        if (localFieldId >= 0 && localFieldId <= 3) {
            synchronized (this) {
                // Example: localFieldId 2 (titleLive) sets bit 4, which mask 100 matches.
                // Returning true lets the library request the rebind; other ids are not handled
                // here.
                this.dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    /**
     * Returning false for every id tells generic callers the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setHandler and setItem only.
        return false;
    }
}
