/*
 * Connects LanguageChooseActivity's annotated fields and click handler to views. The constructor
 * looks up three required views, casts them to the field types, and routes clicks on the back icon
 * and the title through DebouncingOnClickListener to onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and it can run only once.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LanguageChooseActivity_ViewBinding implements Unbinder {
  private LanguageChooseActivity target;

  /**
   * The view is kept so unbind can remove the listener set on it.
   */
  private View currencyIvBackspaceView;

  private View currencyTvTitleView;

  @UiThread
  public LanguageChooseActivity_ViewBinding(LanguageChooseActivity target) {
    // When only an activity is given, the window's decor view is used as the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageChooseActivity_ViewBinding(final LanguageChooseActivity target, View source) {
    this.target = target;

    View view;
    // The description string becomes the exception message when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.currency_iv_backspace, "field 'currencyIvBackspace' and method 'onViewClicked'");
    target.currencyIvBackspace = Utils.castView(view, R.id.currency_iv_backspace, "field 'currencyIvBackspace'", ImageView.class);
    currencyIvBackspaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.currency_tv_title, "field 'currencyTvTitle' and method 'onViewClicked'");
    target.currencyTvTitle = Utils.castView(view, R.id.currency_tv_title, "field 'currencyTvTitle'", TextView.class);
    currencyTvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSticky = Utils.findRequiredViewAsType(source, R.id.rv_sticky, "field 'rvSticky'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageChooseActivity target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currencyIvBackspace = null;
    target.currencyTvTitle = null;
    target.rvSticky = null;

    currencyIvBackspaceView.setOnClickListener(null);
    currencyIvBackspaceView = null;
    currencyTvTitleView.setOnClickListener(null);
    currencyTvTitleView = null;
  }
}
