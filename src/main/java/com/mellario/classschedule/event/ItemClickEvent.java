package com.mellario.classschedule.event;

import android.view.View;

/**
 * Records a clicked item's view and its position. Only the position is readable through a getter.
 */
public class ItemClickEvent {
    private int position;
    private View itemView;

    public int getPosition() {
        return position;
    }

    public ItemClickEvent(View itemView,int position) {
        this.itemView=itemView;
        this.position = position;
    }
}
