/*
 * Supplies looping pages for a RollPagerView, one per Gds package. Each page inflates
 * layout_payment, takes its background from mip by position, and shows the package remark and a
 * prefixed price. getRealCount caps the page count at the six backgrounds.
 */
package com.velsato.yuejia.demo.tyocrfanyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RollPagerAdapter extends LoopPagerAdapter {
    private Context context;
    private List<Gds> list = new ArrayList<>();
    /**
     * Six backgrounds; the last two reuse icon_pay01 and icon_pay02.
     */
    private int [] mip={R.mipmap.icon_pay01,R.mipmap.icon_pay02,R.mipmap.icon_pay03,
            R.mipmap.icon_pay04,R.mipmap.icon_pay01,R.mipmap.icon_pay02};

    public RollPagerAdapter(RollPagerView viewPager, Context context,List<Gds> list) {
        super(viewPager);
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference; nothing here refreshes the pager.
     */
    public void setList(List<Gds> list) {
        this.list = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.layout_payment, null);
        ImageView payment_paybg = view.findViewById(R.id.payment_paybg);
        TextView payment_days = view.findViewById(R.id.payment_days);
        TextView payment_money =  view.findViewById(R.id.payment_money);
        // Position runs below the package count, which is at most the six backgrounds.
        payment_paybg.setImageResource(mip[position]);
        Gds gds;
        // Any exception while reading the package or setting the text is printed, and the page is
        // still returned with whatever was already set.
        try {
            if (list != null && list.size() > 0 ) {
                gds = list.get(position);
                payment_days.setText(gds.getRemark()+"字符");
                payment_money.setText(context.getString(R.string.app_text_16) +gds.getPrice());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * One page per package, at most the six backgrounds.
     */
    @Override
    public int getRealCount() {
        // For example, 8 packages give min(8, 6) = 6 pages, 3 packages give 3, and an empty list
        // gives 0.
        return Math.min(list.size(), mip.length);
    }
}
