/*
 * Binds six views of the main screen into MainActivity fields and sends clicks on the two language
 * labels and the settings icon to onViewClicked, undoing both in unbind. The constructor looks up
 * each id under a source view, which is the window decor view in the one-argument form. It keeps
 * the three clickable views so unbind can remove their debouncing listeners. unbind clears the
 * target first, so it works once per binding and throws on a second call.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131296469;

  private View view2131296474;

  private View view2131296471;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The content view must already be set, because the lookup searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_original, "field 'mainOriginal' and method 'onViewClicked'");
    target.mainOriginal = Utils.castView(view, R.id.main_original, "field 'mainOriginal'", TextView.class);
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_translations, "field 'mainTranslations' and method 'onViewClicked'");
    target.mainTranslations = Utils.castView(view, R.id.main_translations, "field 'mainTranslations'", TextView.class);
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The helper throws if the id is missing or the view is not of the requested type, and the
    // message names the field.
    target.mTabTl = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabTl'", TabLayout.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mContentVp'", ViewPager.class);
    // Bound as a field only, with no click listener attached, unlike the settings icon.
    target.mainTransformation = Utils.findRequiredViewAsType(source, R.id.main_transformation, "field 'mainTransformation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_settings, "field 'mainSettings' and method 'onViewClicked'");
    target.mainSettings = Utils.castView(view, R.id.main_settings, "field 'mainSettings'", ImageView.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainOriginal = null;
    target.mainTranslations = null;
    target.mTabTl = null;
    target.mContentVp = null;
    target.mainTransformation = null;
    target.mainSettings = null;

    // Detaching each listener drops its reference to the activity, which it holds through the
    // captured target.
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
  }
}
