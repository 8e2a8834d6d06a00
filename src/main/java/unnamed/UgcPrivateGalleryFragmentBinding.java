/*
 * Abstract binding for the ugc_private_gallery_fragment layout, holding its empty text, blur view,
 * gallery list and container plus two bindable variables. A concrete subclass supplies
 * setViewState and setViewModel, while the getters return the public fields directly. Static
 * inflate and bind overloads fill in the default binding component and pass the layout id to the
 * base class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.ugc.impl.R;

import eightbitlab.com.blurview.BlurView;

public abstract class UgcPrivateGalleryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final RecyclerView galleryList;

  @NonNull
  public final FrameLayout container;

  /**
   * Null until assigned; getViewState returns it unchanged.
   */
  @Bindable
  public PrivateGalleryFragment.GalleryViewModel mViewState;

  @Bindable
  public PrivateGalleryFragment mViewModel;

  /**
   * _localFieldCount goes to the base class; the four views are stored as final fields and never
   * reassigned.
   */
  public UgcPrivateGalleryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyText, BlurView blurView, RecyclerView galleryList, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.blurView = blurView;
    this.galleryList = galleryList;
    this.container = container;
  }

  public abstract void setViewState(@Nullable PrivateGalleryFragment.GalleryViewModel viewState);

  @Nullable
  public PrivateGalleryFragment.GalleryViewModel getViewState() {
    return mViewState;
  }

  public abstract void setViewModel(@Nullable PrivateGalleryFragment viewModel);

  @Nullable
  public PrivateGalleryFragment getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UgcPrivateGalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UgcPrivateGalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with a null root, attachToRoot
    // has no effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UgcPrivateGalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UgcPrivateGalleryFragmentBinding>inflateInternal(inflater, R.layout.ugc_private_gallery_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static UgcPrivateGalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, the same as the one-argument inflate.
    return ViewDataBinding.<UgcPrivateGalleryFragmentBinding>inflateInternal(inflater, R.layout.ugc_private_gallery_fragment, null, false, component);
  }

  public static UgcPrivateGalleryFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UgcPrivateGalleryFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for view using this layout id; the cast expects the view
    // to come from this layout.
    return (UgcPrivateGalleryFragmentBinding)bind(component, view, R.layout.ugc_private_gallery_fragment);
  }
}
