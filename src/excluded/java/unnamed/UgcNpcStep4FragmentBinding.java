/*
 * Abstract data-binding class for the ugc_npc_step4_fragment layout, holding non-null references
 * to its views and two bindable models. Each static inflate and bind factory goes through
 * ViewDataBinding with the given component, or the default component when none is passed, and
 * casts the result to this type. Concrete subclasses supply the two abstract model setters; the
 * getters only return the stored fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.business.ugc.impl.ui.npc.step1.UgcTagLayout;

import eightbitlab.com.blurview.BlurView;

public abstract class UgcNpcStep4FragmentBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UgcTagLayout tagLayout;

  @NonNull
  public final BlurView blurBottom;

  @NonNull
  public final BlurView blurTop;

  /**
   * Written through the abstract setSecondaryModel; getSecondaryModel returns this field as is.
   */
  @Bindable
  public AvatarDescSource mSecondaryModel;

  @Bindable
  public UgcNpcStep4Fragment mPrimaryModel;

  /**
   * The parameter order differs from the field order, and fields are assigned by name, so callers
   * must pass each view in this parameter order to avoid swapping same-typed views such as the
   * TextViews or the two BlurViews.
   */
  public UgcNpcStep4FragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHint, FrameLayout flContent, TextView tvNext, LinearLayout llContainer,
      TextView tvSubtitle, BlurView blurBottom, ConstraintLayout clRoot, BlurView blurTop,
      NestedScrollView scrollView, TextView tvTitle, UgcTagLayout tagLayout) {
    // _localFieldCount tells the base class how many observable local fields it will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.flContent = flContent;
    this.llContainer = llContainer;
    this.clRoot = clRoot;
    this.tvHint = tvHint;
    this.tvNext = tvNext;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tagLayout = tagLayout;
    this.blurBottom = blurBottom;
    this.blurTop = blurTop;
  }

  public abstract void setSecondaryModel(@Nullable AvatarDescSource secondaryModel);

  @Nullable
  public AvatarDescSource getSecondaryModel() {
    return mSecondaryModel;
  }

  public abstract void setPrimaryModel(@Nullable UgcNpcStep4Fragment primaryModel);

  @Nullable
  public UgcNpcStep4Fragment getPrimaryModel() {
    return mPrimaryModel;
  }

  @NonNull
  public static UgcNpcStep4FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UgcNpcStep4FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false means no parent supplies layout params, so the caller
    // must attach the returned root view itself.
    return (UgcNpcStep4FragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ugc_npc_step4_fragment, null, false, component);
  }

  @NonNull
  public static UgcNpcStep4FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UgcNpcStep4FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated view, and attachToRoot decides whether the view
    // is also added to it.
    return (UgcNpcStep4FragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ugc_npc_step4_fragment, root, attachToRoot, component);
  }

  public static UgcNpcStep4FragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UgcNpcStep4FragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast only holds when the view came from
    // ugc_npc_step4_fragment.
    return (UgcNpcStep4FragmentBinding)bind(component, view, R.layout.ugc_npc_step4_fragment);
  }
}
