/*
 * ButterKnife Unbinder for LanguageAdapter.MainViewHolder. The constructor looks up R.id.la_item
 * and R.id.icon_head in the row view and writes them into the holder's fields, and unbind clears
 * those fields again.
 */
package com.velsato.yuejia.demo.tyocrfanyi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsato.yuejia.demo.tyocrfanyi.R;

public class LanguageAdapter$MainViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.MainViewHolder target;

  @UiThread
  public LanguageAdapter$MainViewHolder_ViewBinding(LanguageAdapter.MainViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.laItem = Utils.findRequiredViewAsType(source, R.id.la_item, "field 'laItem'", TextView.class);
    target.iconHead = Utils.findRequiredViewAsType(source, R.id.icon_head, "field 'iconHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAdapter.MainViewHolder target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laItem = null;
    target.iconHead = null;
  }
}
