package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.common.ui.tabs.TabLayout;
import com.garsaren.glow.common.ui.view.gender.GenderView;

import eightbitlab.com.blurview.BlurView;

/**
 * Binding class for npc_detail_fragment, the NPC detail page ({@link NpcDetailPage}): the
 * collapsing header (portrait, blur, name row, tags), the top bar, the tabs and their pager.
 * Bound to an {@link NpcDetailViewModel} and the page as event handler;
 * the concrete subclass ({@code NpcDetailBindingImpl}) implements the setters. The constructor's
 * view order is the one NpcDetailBindingImpl passes.
 */
public abstract class NpcDetailBinding2 extends ViewDataBinding {
    /** Main avatar in the header. */
    @NonNull public final ImageView avatarIv;
    /** Tap target over the private-gallery button, enabled while the header is expanded. */
    @NonNull public final View fakePrivateGalleryBtn;
    /** Tap target over the update-look button, enabled while the header is expanded. */
    @NonNull public final View fakeUpdateLookBtn;
    /** Header below the portrait; its top margin follows the portrait height. */
    @NonNull public final ConstraintLayout header;
    @NonNull public final View headerBg;
    /** Blurred strip over the portrait. */
    @NonNull public final BlurView blurView;
    /** The collapsing app bar (id npcDetailAppBarLyt). */
    @NonNull public final AppBarLayout appBar;
    @NonNull public final TextView npcDetailNameTv;
    /** The more button (opens the delete/report/message menu). */
    @NonNull public final ImageView npcDetailMoreIv;
    @NonNull public final NpcPrivateGalleryBinding privateGallery;
    @NonNull public final NpcUpdateLookBinding updateLook;
    @NonNull public final GenderView npcGenderIv;
    @NonNull public final TextView npcTagTv;
    @NonNull public final TextView npcNameEditTv;
    /** Invisible view whose width is the room for the name row. */
    @NonNull public final View npcNameLengthView;
    @NonNull public final TextView npcNameTv;
    @NonNull public final View npcTagDv;
    @NonNull public final FrameLayout npcTagLyt;
    /** Big portrait at the top of the page. */
    @NonNull public final ImageView npcTopAvatar;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final FrameLayout topBar;
    @NonNull public final ImageView topBarAvatarIv;
    @NonNull public final ImageView topBarBackIv;
    /** Top bar background, faded in as the header collapses. */
    @NonNull public final View topBarBg;
    @NonNull public final TextView topBarNameTv;
    @NonNull public final ImageView topBarShareIv;
    @NonNull public final ViewPager2 viewPager;

    /** Null until setEventHandler runs. */
    @Bindable
    protected NpcDetailPage eventHandler;

    /** Null until setViewModel runs. */
    @Bindable
    protected NpcDetailViewModel viewModel;

    protected NpcDetailBinding2(Object bindingComponent, View root, int localFieldCount,
            ImageView avatarIv, View fakePrivateGalleryBtn, View fakeUpdateLookBtn,
            ConstraintLayout header, View headerBg, BlurView blurView, AppBarLayout appBar,
            TextView npcDetailNameTv, ImageView npcDetailMoreIv,
            NpcPrivateGalleryBinding privateGallery, NpcUpdateLookBinding updateLook,
            GenderView npcGenderIv, TextView npcTagTv, TextView npcNameEditTv,
            View npcNameLengthView, TextView npcNameTv, View npcTagDv, FrameLayout npcTagLyt,
            ImageView npcTopAvatar, TabLayout tabLayout, FrameLayout topBar,
            ImageView topBarAvatarIv, ImageView topBarBackIv, View topBarBg,
            TextView topBarNameTv, ImageView topBarShareIv, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.avatarIv = avatarIv;
        this.fakePrivateGalleryBtn = fakePrivateGalleryBtn;
        this.fakeUpdateLookBtn = fakeUpdateLookBtn;
        this.header = header;
        this.headerBg = headerBg;
        this.blurView = blurView;
        this.appBar = appBar;
        this.npcDetailNameTv = npcDetailNameTv;
        this.npcDetailMoreIv = npcDetailMoreIv;
        this.privateGallery = privateGallery;
        this.updateLook = updateLook;
        this.npcGenderIv = npcGenderIv;
        this.npcTagTv = npcTagTv;
        this.npcNameEditTv = npcNameEditTv;
        this.npcNameLengthView = npcNameLengthView;
        this.npcNameTv = npcNameTv;
        this.npcTagDv = npcTagDv;
        this.npcTagLyt = npcTagLyt;
        this.npcTopAvatar = npcTopAvatar;
        this.tabLayout = tabLayout;
        this.topBar = topBar;
        this.topBarAvatarIv = topBarAvatarIv;
        this.topBarBackIv = topBarBackIv;
        this.topBarBg = topBarBg;
        this.topBarNameTv = topBarNameTv;
        this.topBarShareIv = topBarShareIv;
        this.viewPager = viewPager;
    }

    public abstract void setEventHandler(@Nullable NpcDetailPage eventHandler);

    @Nullable
    public NpcDetailPage getEventHandler() {
        return eventHandler;
    }

    public abstract void setViewModel(@Nullable NpcDetailViewModel viewModel);

    @Nullable
    public NpcDetailViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static NpcDetailBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, root must be non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NpcDetailBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Made directly (NpcDetailPageBinding), not through a DataBinderMapper.
        return NpcDetailPageBinding.bind(
                inflater.inflate(R.layout.npc_detail_fragment, root, attachToRoot && root != null)
                        .findViewWithTag("layout/npc_detail_fragment_0"));
    }

    /** The view must be the root of a view inflated from npc_detail_fragment. */
    public static NpcDetailBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NpcDetailBinding2 bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Made directly (NpcDetailPageBinding), not through a DataBinderMapper.
        return NpcDetailPageBinding.bind(view);
    }
}
