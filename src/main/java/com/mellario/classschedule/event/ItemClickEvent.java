package com.mellario.classschedule.event;

import android.view.View;

/**
 * Records a clicked item's view and its position. The view tells which list the tap was in.
 */
public class ItemClickEvent {
    private int position;
    private View itemView;

    public int getPosition() {
        return position;
    }

    public View getItemView() {
        return itemView;
    }

    public ItemClickEvent(View itemView,int position) {
        this.itemView=itemView;
        this.position = position;
    }
}
