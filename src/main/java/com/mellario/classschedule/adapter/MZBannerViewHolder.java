/*
 * Builds the pages of an MZBanner carousel from the add_new_itme layout, where each page's data is
 * a drawable resource id. createView inflates one page and keeps its image and label views in
 * fields, hiding the line view; onBind shows the given drawable and picks the label by matching it
 * against bigImages, so titles and bigImages share index order. An id that matches none of
 * bigImages, such as one from smallImages, leaves the label as it was.
 */
package com.mellario.classschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.classschedule.MyApplication;
import com.mellario.classschedule.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class MZBannerViewHolder implements MZViewHolder<Integer> {
    ImageView imageView;
    TextView textView;
    private ImageView lineView;
    /**
     * Labels are read from the app's resources when each holder is created, one per entry in
     * bigImages.
     */
    String[] titles = {MyApplication.getAppContext().getResources().getString(R.string.course_modle1),
            MyApplication.getAppContext().getResources().getString(R.string.course_modle2),
            MyApplication.getAppContext().getResources().getString(R.string.course_modle3)};

    int[] bigImages = {R.drawable.model_colleage_big, R.drawable.model_high_big, R.drawable.model_xiaoxue_big};
    int[] smallImages = {R.drawable.model_colleage_small, R.drawable.model_high_small, R.drawable.model_xiaoxue_small};

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_new_itme, null);
        imageView = view.findViewById(R.id.modle_iv);
        textView = view.findViewById(R.id.modle_tv);
        lineView = view.findViewById(R.id.iv_line);
        lineView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onBind(Context context, int position, Integer integer) {
        imageView.setImageResource(integer);
        // equals compares the Integer's value with the resource id, so the match doesn't depend on
        // boxing.
        if (integer.equals(bigImages[0])) {
            textView.setText(titles[0]);
        } else if (integer.equals(bigImages[1])) {
            textView.setText(titles[1]);
        } else if (integer.equals(bigImages[2])) {
            textView.setText(titles[2]);
        }
    }
}
