/*
 * Lets the user pick a language from LanguageList.List in a vertical XRecyclerView and returns the
 * choice to the caller. The caller's intent must carry a languagecode extra saying whether the
 * source or the target language is being chosen; this only changes the title. Tapping a row puts
 * that row's LanguageModel into a result intent with result code 1 and closes the screen. The back
 * icon closes it without setting a result.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velsato.yuejia.demo.tyocrfanyi.Constant.LanguageList;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.adapter.LanguageAdapter;
import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LanguageChooseActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    @BindView(R.id.currency_iv_backspace)
    ImageView currencyIvBackspace;
    @BindView(R.id.currency_tv_title)
    TextView currencyTvTitle;
    @BindView(R.id.rv_sticky)
    XRecyclerView rvSticky;


    LanguageAdapter Adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_language_choose);
        // ButterKnife fills the @BindView fields and the click handler here, so initView and
        // initData can use them afterwards.
        ButterKnife.bind(this);


    }

    @Override
    protected void initView() {
        // getExtras() must not be null and the extra must be present, or these calls throw. Any
        // other code leaves the title as the layout sets it.
        String lanstr = getIntent().getExtras().getString("languagecode");
        if (lanstr.equals("LANGUAGE_O_CODE")) {
            currencyTvTitle.setText("源语言");
        } else if (lanstr.equals("LANGUAGE_T_CODE")) {
            currencyTvTitle.setText("目标语言");

        }

    }

    @Override
    protected void initData() {
        rvSticky.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        rvSticky.setPullRefreshEnabled(false);
        rvSticky.setLoadingMoreEnabled(false);
        rvSticky.setLoadingMoreEnabled(true);
        // The adapter and onItemClick both read the same shared list, so a clicked position maps
        // to the same model that was shown.
        Adapter = new LanguageAdapter(LanguageChooseActivity.this, LanguageList.List);
        rvSticky.setAdapter(Adapter);
        //设置分割线
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider_sample);

        XRecyclerView.ItemDecoration itemDecoration = rvSticky.new DividerItemDecoration(divider);


        rvSticky.addItemDecoration(itemDecoration);
        // Pull-refresh is off, so this listener is reached through load-more, and onLoadMore
        // answers by marking the list as complete.
        rvSticky.setLoadingListener(this);

        Adapter.notifyDataSetChanged();


        Adapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                resultIntent(LanguageList.List.get(position));
            }
        });
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    private void resultIntent(LanguageModel model) {
        Intent intent = new Intent();
        intent.putExtra("languageModel", model);
        // LanguageModel must be Serializable or Parcelable for putExtra to accept it; the caller
        // reads it back under the languageModel key.
        setResult(1, intent);
        finish();
    }


    @OnClick({R.id.currency_iv_backspace, R.id.currency_tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.currency_iv_backspace:
                finish();
                break;
            case R.id.currency_tv_title:
                // Taps on the title are bound but do nothing.
                break;
        }
    }

    @Override
    public void onRefresh() {
        rvSticky.setNoMore(true);
    }

    @Override
    public void onLoadMore() {
        rvSticky.setNoMore(true);
    }
}
