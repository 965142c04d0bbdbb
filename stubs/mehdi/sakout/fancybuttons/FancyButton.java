/*
 * Stand-in for FancyButtons' FancyButton (not served by any registry reachable here): this app
 * only finds it in its layouts, shows or hides it and sets its click listener, so it is a centred
 * text view; its text and look come from the layout (android:text, android:background, ...).
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FancyButton extends TextView {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
