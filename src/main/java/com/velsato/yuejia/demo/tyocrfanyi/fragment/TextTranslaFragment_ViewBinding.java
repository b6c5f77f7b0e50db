/*
 * ButterKnife binding for TextTranslaFragment: the constructor looks up each required view in the
 * inflated layout, stores it in the fragment's fields, and routes clicks on the five button views
 * to onViewClicked through DebouncingOnClickListener. unbind reverses this by nulling the
 * fragment's fields and removing the listeners, and it can run only once per binding.
 */
package com.velsato.yuejia.demo.tyocrfanyi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsato.yuejia.demo.tyocrfanyi.R;

public class TextTranslaFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private TextTranslaFragment target;

  /**
   * Button views are kept here so unbind can still remove their listeners after the fragment's own
   * fields are nulled.
   */
  private View wordCrossView;
  private View wordtranslateShareView;
  private View wordtranslateBtnCopyView;
  private View wordYuyingView;
  private View wordtranslateLabaView;

  @UiThread
  public TextTranslaFragment_ViewBinding(final TextTranslaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing from the
    // layout or the view has another type.
    target.wordtranslate_et_original = Utils.findRequiredViewAsType(source, R.id.wordtranslate_et_original, "field 'wordtranslate_et_original'", EditText.class);
    target.wordtranslate_et_translation = Utils.findRequiredViewAsType(source, R.id.wordtranslate_et_translation, "field 'wordtranslate_et_translation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.word_cross, "field 'wordCross' and method 'onViewClicked'");
    target.wordCross = Utils.castView(view, R.id.word_cross, "field 'wordCross'", ImageView.class);
    wordCrossView = view;
    // DebouncingOnClickListener ignores a click that arrives before its pending re-enable runs, so
    // a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wordtranslate_share, "field 'wordtranslateShare' and method 'onViewClicked'");
    target.wordtranslateShare = Utils.castView(view, R.id.wordtranslate_share, "field 'wordtranslateShare'", ImageView.class);
    wordtranslateShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wordtranslate_btn_copy, "field 'wordtranslateBtnCopy' and method 'onViewClicked'");
    target.wordtranslateBtnCopy = Utils.castView(view, R.id.wordtranslate_btn_copy, "field 'wordtranslateBtnCopy'", ImageView.class);
    wordtranslateBtnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.word_yuying, "field 'wordYuying' and method 'onViewClicked'");
    target.wordYuying = Utils.castView(view, R.id.word_yuying, "field 'wordYuying'", TextView.class);
    wordYuyingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wordtranslate_laba, "field 'wordtranslateLaba' and method 'onViewClicked'");
    target.wordtranslateLaba = Utils.castView(view, R.id.wordtranslate_laba, "field 'wordtranslateLaba'", TextView.class);
    wordtranslateLabaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextTranslaFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the fragment's null checks on wordtranslate_et_translation detect
    // once the view is gone.
    target.wordtranslate_et_original = null;
    target.wordtranslate_et_translation = null;
    target.wordCross = null;
    target.wordtranslateShare = null;
    target.wordtranslateBtnCopy = null;
    target.wordYuying = null;
    target.wordtranslateLaba = null;

    // Clearing each listener drops the anonymous class's reference to the fragment.
    wordCrossView.setOnClickListener(null);
    wordCrossView = null;
    wordtranslateShareView.setOnClickListener(null);
    wordtranslateShareView = null;
    wordtranslateBtnCopyView.setOnClickListener(null);
    wordtranslateBtnCopyView = null;
    wordYuyingView.setOnClickListener(null);
    wordYuyingView = null;
    wordtranslateLabaView.setOnClickListener(null);
    wordtranslateLabaView = null;
  }
}
