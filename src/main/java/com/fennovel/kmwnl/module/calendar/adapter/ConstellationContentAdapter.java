/*
 * Lists a constellation's fortune rows with a single layout that is reconfigured by position. Row
 * 0 is a heading with the score views hidden, and rows 1 to 4 show a score, an icon and a bar
 * drawable chosen by position. Each toggled view is set in both branches, because a recycled
 * holder keeps the visibility of the row it last showed. After the position branch, each row's
 * label and description come from its item's detail, and the items only wrap that one detail.
 */
package com.fennovel.kmwnl.module.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.bean.ConstellationBean;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

import app.base.common.image.ImageLoader;

import java.util.List;

public class ConstellationContentAdapter extends BaseAdapter<ConstellationContentAdapter.ConstellationContentItem, ConstellationContentAdapter.ConstellationContentViewHolder> {
    @NonNull
    @Override
    public ConstellationContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout; onBind decides per position which parts show.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_constellation_content, parent, false);
        return new ConstellationContentViewHolder(rootView);
    }

    public static class ConstellationContentViewHolder extends BaseViewHolder<ConstellationContentItem> {
        public TextView descText;
        public LinearLayout yunLayout;
        public LinearLayout barLayout;
        public TextView titleText;
        public TextView nameText;
        public TextView numberText;
        public ImageView typeImage;

        public ProgressBar progressBar;
        public ConstellationContentViewHolder(@NonNull View itemView) {
            super(itemView);

            descText = itemView.findViewById(R.id.tv_desc);
            yunLayout=itemView.findViewById(R.id.llyunView);
            titleText =itemView.findViewById(R.id.tvTitle);
            progressBar=itemView.findViewById(R.id.pbar);
            typeImage=itemView.findViewById(R.id.imgType);
            barLayout=itemView.findViewById(R.id.llbar);
            nameText=itemView.findViewById(R.id.tvName);
            numberText=itemView.findViewById(R.id.tvNumber);
        }

        @Override
        public void onBind(ConstellationContentItem item, int position) {
            // A null item leaves the holder showing whatever it last bound.
            if (item == null) {
                return;
            }
            if (position == 0){
                // Row 0 shows the yunLayout section under a fixed heading and hides the
                // description, icon, bar and name.
                titleText.setText("运势指数");
                descText.setVisibility(View.GONE);
                yunLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                typeImage.setVisibility(View.GONE);
                barLayout.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
            }else{
                // Positions 1 to 4 each set their own score, icon and bar drawable. Beyond 4, only
                // the views hidden by row 0 are made visible here.
                progressBar.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                typeImage.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                yunLayout.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                if (position==1){
                    // The score feeds both the bar and the text, so a score of 85 gives progress
                    // 85 and the text "85分".
                    progressBar.setProgress(item.getDetail().getScore());
                    numberText.setText(item.getDetail().getScore()+"分");
                    ImageLoader.loadResource(typeImage,R.mipmap.ic_aiqing);
                    progressBar.setProgressDrawable(itemView.getContext().getDrawable(R.drawable.progressbar_tab_aiqing));
                }if (position==2){
                    progressBar.setProgress(item.getDetail().getScore());
                    numberText.setText(item.getDetail().getScore()+"分");
                    ImageLoader.loadResource(typeImage,R.mipmap.ic_shiye);
                    progressBar.setProgressDrawable(itemView.getContext().getDrawable(R.drawable.progressbar_tab_shiye));
                }
                if (position==3){
                    progressBar.setProgress(item.getDetail().getScore());
                    numberText.setText(item.getDetail().getScore()+"分");
                    ImageLoader.loadResource(typeImage,R.mipmap.ic_caifu);
                    progressBar.setProgressDrawable(itemView.getContext().getDrawable(R.drawable.progressbar_tab_caifu));
                }
                if (position==4){
                    progressBar.setProgress(item.getDetail().getScore());
                    numberText.setText(item.getDetail().getScore()+"分");
                    ImageLoader.loadResource(typeImage,R.mipmap.ic_jiankang);
                    progressBar.setProgressDrawable(itemView.getContext().getDrawable(R.drawable.progressbar_tab_jiankang));
                }
            }
            // Label and description are written for every row, row 0 included, where both views
            // are hidden; a null detail leaves them as last bound.
            ConstellationBean.Detail detail = item.getDetail();
            if (detail != null) {
                setTextSafely(nameText, detail.getLabel());
                setTextSafely(descText, detail.getDesc());
            }
        }
    }

    /**
     * One row's data: the detail whose score, label and description the holder shows.
     */
    public static class ConstellationContentItem {

        public ConstellationBean.Detail detail;

        public ConstellationBean.Detail getDetail() {
            return detail;
        }

        public void setDetail(ConstellationBean.Detail detail) {
            this.detail = detail;
        }

        public void setSummaries(List<ConstellationBean.Summary> summaries) {

        }
    }

}
