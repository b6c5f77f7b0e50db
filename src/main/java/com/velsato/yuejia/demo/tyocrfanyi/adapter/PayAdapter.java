/*
 * A ListView adapter for a list of Gds packages. Each row shows the package remark as a character
 * count in units of 10000, and the price with a ¥ prefix.
 */
package com.velsato.yuejia.demo.tyocrfanyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

import java.util.List;

public class PayAdapter extends BaseAdapter {
    private List<Gds> list;
    private Context context;
    public PayAdapter(Context context, List<Gds> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call; the recycled view passed in is overwritten, not
        // reused.
        view = View.inflate(context, R.layout.payadapter, null);
        TextView pay_name= view.findViewById(R.id.pay_name);
        TextView pay_price=view.findViewById(R.id.pay_price);
        RelativeLayout framel=view.findViewById(R.id.framel);
        if (list != null&&list.size()>0){
            // The remark must parse as an integer. Integer division by 10000 drops the remainder,
            // so "50000" shows "5w字符" and "15000" shows "1w字符".
            pay_name.setText((Integer.valueOf(list.get(position).getRemark())/10000)+"w字符");
            pay_price.setText("¥"+list.get(position).getPrice());
        }
        return view;
    }
}
