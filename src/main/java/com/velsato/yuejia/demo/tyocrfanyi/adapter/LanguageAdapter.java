/*
 * Shows LanguageModel rows in a RecyclerView, each inflated from language_item with a label and
 * flag icon, and reports taps to one OnItemClickListener. onBindViewHolder picks the label and
 * icon by switching on the model's string resource id rather than reading its stored icon, then
 * attaches a click listener that carries the bound position. The caller supplies the context and
 * list at construction and must register the listener before any row is tapped.
 */
package com.velsato.yuejia.demo.tyocrfanyi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MainViewHolder> {

    /**
     * The caller's list reference is kept as given, so later changes to it show up when rows are
     * next bound.
     */
    List<LanguageModel>list;
    Context context;

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving the
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.language_item,parent,false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
         // The label and icon come from this switch, so a new language needs a case here as well.
         // For example, an item whose getLanguage_text() is R.string.app_french gets that text and
         // icon_french. An id that matches no case sets nothing, so the reused holder keeps
         // whatever it showed before.
         switch (list.get(position).getLanguage_text()){
              case R.string.app_chinese:
                  holder.laItem.setText(R.string.app_chinese);
                  holder.iconHead.setImageResource(R.mipmap.icon_china);
                  break;
             case R.string.app_french:
                 holder.laItem.setText(R.string.app_french);
                 holder.iconHead.setImageResource(R.mipmap.icon_french);
                 break;
             case R.string.app_english:
                 holder.laItem.setText(R.string.app_english);
                 holder.iconHead.setImageResource(R.mipmap.icon_english);
                 break;
             case R.string.app_spanish:
                 holder.laItem.setText(R.string.app_spanish);
                 holder.iconHead.setImageResource(R.mipmap.icon_spanish);
                 break;
             case R.string.app_russian:
                 holder.laItem.setText(R.string.app_russian);
                 holder.iconHead.setImageResource(R.mipmap.icon_russian);
                 break;
             case R.string.app_korean:
                 holder.laItem.setText(R.string.app_korean);
                 holder.iconHead.setImageResource(R.mipmap.icon_korean);
                 break;
             case R.string.app_italian:
                 holder.laItem.setText(R.string.app_italian);
                 holder.iconHead.setImageResource(R.mipmap.icon_italian);
                 break;
             case R.string.app_german:
                 holder.laItem.setText(R.string.app_german);
                 holder.iconHead.setImageResource(R.mipmap.icon_german);
                 break;
             case R.string.app_portuguese:
                 holder.laItem.setText(R.string.app_portuguese);
                 holder.iconHead.setImageResource(R.mipmap.icon_portuguese);
                 break;
             case R.string.app_japanese:
                 holder.laItem.setText(R.string.app_japanese);
                 holder.iconHead.setImageResource(R.mipmap.icon_japanese);
                 break;
          }
          // A new listener is set on every bind and captures the position passed to this call.
          // onItemClickListener is used without a null check.
          holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  onItemClickListener.onItemClick(position,v);
              }
          });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public LanguageAdapter(Context context,List<LanguageModel> list) {
         this.context = context;
         this.list = list;
    }

    public class  MainViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.la_item)
        TextView laItem;
        @BindView(R.id.icon_head)
        ImageView iconHead;

        public MainViewHolder(View itemView) {
            super(itemView);
            // Binds laItem and iconHead through LanguageAdapter$MainViewHolder_ViewBinding; the
            // two findViewById calls then look up the same ids again.
            ButterKnife.bind(this,itemView);
            laItem = itemView.findViewById(R.id.la_item);
            iconHead = itemView.findViewById(R.id.icon_head);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public  void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }
}
