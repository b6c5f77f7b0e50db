/*
 * Backs a chat-style list of translation records, showing each row in one of two bubble layouts
 * and speaking its translated text aloud. setList swaps in the data, arms the isVoice flag and
 * refreshes the list. The newest record is then played either at once by setList or, in automatic
 * mode, by getView when it binds the last row. Every playback runs on a new thread through yuyin,
 * which turns the text into an audio file path with gTTS4j and feeds it to the one shared
 * MediaPlayer while the loading dialog is shown. releaseMemory stops and releases that player,
 * after which it cannot play again.
 */
package com.velsato.yuejia.demo.tyocrfanyi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsato.yuejia.demo.tyocrfanyi.Client.gTTS4j;
import com.velsato.yuejia.demo.tyocrfanyi.Model.CollectionModel;
import com.velsato.yuejia.demo.tyocrfanyi.Model.LanguageModel;
import com.velsato.yuejia.demo.tyocrfanyi.R;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.velsato.yuejia.demo.tyocrfanyi.util.Utils;
import com.velsato.yuejia.demo.tyocrfanyi.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

/****
 * 语音翻译的适配器
 */
public class VoiceTranslateAdapter extends BaseAdapter {
    /**
     * Used both to inflate row layouts and to build the loading dialog.
     */
    private Context context;
    /**
     * Starts empty so getCount returns 0 before the first setList call.
     */
    private List<CollectionModel> list = new ArrayList<>();
    /**
     * Single loading dialog, shown before each manual playback and dismissed by yuyin on both
     * success and failure.
     */
    private Dialog dialog;
    /**
     * One player shared by every row and worker thread, so a new clip always replaces whatever was
     * playing.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * One-shot flag: set by setList and cleared by getView once it starts automatic playback of
     * the last row.
     */
    private boolean isVoice = false;

    public VoiceTranslateAdapter(Context context) {
        this.context = context;
        // Built once here because it needs the context, then reused for every playback.
        dialog = Utils.showLoadingDialog(context);
    }

    /***
     * 设置语音数据
     * @param list
     */
    public void setList(List<CollectionModel> list) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // on the next refresh.
        this.list = list;
        // Arms automatic playback, which getView performs when it binds the last row.
        this.isVoice = true;
        notifyDataSetChanged();
        // An empty list still refreshes the view, but there is nothing to play. In automatic mode
        // getView plays the newest row, so it is not played here as well.
        if(list.size() == 0 || ConfigurationVariable.isAutomatic()) {
            return;
        }
        // The newest record is the last element; with 3 records this picks index 2.
        final CollectionModel collectionModel = list.get(list.size() - 1);
        // Stops the current clip and shows the dialog on the calling thread before the worker
        // starts.
        mediaPlayer.stop();
        dialog.show();
        // Synthesis and MediaPlayer.prepare() are synchronous, so they run off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                yuyin(collectionModel.getC_translationsText(), collectionModel.getC_translations());
            }
        }).start();
    }

    /**
     * Stops before releasing; once released, later yuyin calls fail inside their try block.
     */
    public void releaseMemory() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    public List<CollectionModel> getList() {
        return list;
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
        // The row position doubles as the id, so ids shift when records are inserted before a row.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        try {
            if(view == null) {
                // Inflates only when no recycled row is offered; otherwise the old row is rebound.
                view = Utils.LoadXmlView(context, R.layout.list_voicetranslate_item);
            }
            LinearLayout redlayout = (LinearLayout) Utils.getListViewHolder(view, R.id.voice_item_red);
            LinearLayout bluelayout = (LinearLayout) Utils.getListViewHolder(view, R.id.voice_item_blue);
            TextView red_text = (TextView) Utils.getListViewHolder(view, R.id.voice_item_red_text);
            TextView blue_text = (TextView) Utils.getListViewHolder(view, R.id.voice_item_blue_text);
            TextView red_original = (TextView) Utils.getListViewHolder(view, R.id.voice_item_red_original);
            TextView blue_original = (TextView) Utils.getListViewHolder(view, R.id.voice_item_blue_original);
            TextView red_translations = (TextView) Utils.getListViewHolder(view, R.id.voice_item_red_translations);
            TextView blue_translations = (TextView) Utils.getListViewHolder(view, R.id.voice_item_blue_translations);
            ImageView redimv = (ImageView) Utils.getListViewHolder(view, R.id.voice_item_red_voice);
            ImageView blueimv = (ImageView) Utils.getListViewHolder(view, R.id.voice_item_blue_voice);
            final CollectionModel model = list.get(position);
            // An id of 0 selects the blue bubble and any other id the red one. The other bubble is
            // hidden explicitly because a recycled row may still show it.
            if(model.getC_id() == 0){
                redlayout.setVisibility(View.GONE);
                bluelayout.setVisibility(View.VISIBLE);
                blue_text.setText(model.getC_original().getLanguage_text());
                blue_original.setText(model.getC_originalText());
                blue_translations.setText(model.getC_translationsText());

            }else{
                redlayout.setVisibility(View.VISIBLE);
                bluelayout.setVisibility(View.GONE);
                red_text.setText(model.getC_original().getLanguage_text());
                red_original.setText(model.getC_originalText());
                red_translations.setText(model.getC_translationsText());
            }

            // Fires only for the last row, and only while the flag is armed; with 5 records that
            // is position 4.
            if(list.size() - 1 == position && isVoice) {
                if(ConfigurationVariable.isAutomatic()){
                    // Clears the flag before starting the thread, so rebinding the same row later
                    // does not replay it. This path neither stops the player nor shows the dialog;
                    // the reset in yuyin replaces any clip that is playing.
                    this.isVoice = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            yuyin(model.getC_translationsText(), model.getC_translations());
                        }
                    }).start();
                }
            }

            // Listeners are reattached on every bind, so a recycled row plays its current record
            // rather than the one it showed before.
            redimv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaPlayer.stop();
                    dialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            yuyin(model.getC_translationsText(), model.getC_translations());
                        }
                    }).start();
                }
            });

            // Same playback as the red button, for rows shown in the blue layout.
            blueimv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaPlayer.stop();
                    dialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            yuyin(model.getC_translationsText(), model.getC_translations());
                        }
                    }).start();
                }
            });

        }catch (Exception e) {
            // A binding failure is only printed, and the row is returned in whatever state it
            // reached.
            e.printStackTrace();
        }
        return view;
    }

    /***
     * 语音播放
     */
    private void yuyin(String sentence, LanguageModel to) {
        // Synthesizes the sentence in the target language's code to a file, then plays that file
        // on the shared player.
        try {
            gTTS4j gtts = new gTTS4j();
            gtts.init(sentence, to.getGooglee_type(), true, false);
            String path = gtts.exec();
            // Reset, setDataSource, prepare and start is the state order MediaPlayer requires.
            // Reset returns the player to idle, whether it was playing or stopped.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            //隐藏进度框
            dialog.dismiss();
        } catch (Exception e) {
            // Any failure in synthesis, file access or the player ends here: the dialog is
            // dismissed and an error toast is shown.
            e.printStackTrace();
            //隐藏进度框
            dialog.dismiss();
            // The string-id toast is shown on the main thread, so this worker needs no looper.
            MyToast.makeText(R.string.app_toast_15);
        }
    }


}
