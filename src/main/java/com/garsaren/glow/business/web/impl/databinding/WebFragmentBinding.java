package com.garsaren.glow.business.web.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garsaren.glow.business.web.impl.R;

/**
 * Data-binding base for web_fragment: the WebView of WebFragment. unnamed.WebFragmentBinding2 is
 * the concrete class.
 */
public abstract class WebFragmentBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected WebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return ViewDataBinding.<WebFragmentBinding>inflateInternal(inflater, R.layout.web_fragment, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must have been inflated from web_fragment; the result is cast to this type.
   */
  public static WebFragmentBinding bind(@NonNull View view) {
    return (WebFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.web_fragment);
  }
}
