/*
 * Asks for a class table name in one of two modes. Mode 1 creates a table: the field starts with a
 * default string, and Done posts CreateNewClassEvent with the name and classIndex, then dismisses.
 * Mode 2 renames a table: the field starts with the given name, and Done calls listener.onConfirm
 * with the table from setCourseTable and leaves the dialog open. Back dismisses in either mode.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.event.CreateNewClassEvent;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.EventBus;

public class NameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView backView;
    private FancyButton carryOutButton;
    private EditText nameEdit;
    /**
     * Only 1 and 2 are handled. Any other value leaves the field empty and makes Done do nothing.
     */
    private int mode;
    private OnItemClickListener listener;
    /**
     * Read only in mode 2, so it should be set before Done is pressed.
     */
    private CourseTable courseTable;
    private String defaultName;
    private int classIndex;

    public void setCourseTable(CourseTable courseTable) {
        this.courseTable = courseTable;
    }

    public NameDialog(Context context, int classIndex, int mode, String name) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.classIndex = classIndex;
        this.mode = mode;
        defaultName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_name);
        initViews();
    }

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        carryOutButton = findViewById(R.id.fb_carry_out);
        nameEdit = findViewById(R.id.et_name);

        if (mode == 1) {
            nameEdit.setText(context.getResources().getString(R.string.course_defl_name));
        } else if (mode == 2) {
            nameEdit.setText(defaultName);
        }
        // Places the cursor after the pre-filled text.
        nameEdit.setSelection(nameEdit.getText().toString().length());

        backView.setOnClickListener(this);
        carryOutButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.dismiss();
                break;
            case R.id.fb_carry_out:
                if (mode == 1) {
                    // The name is sent as typed and may be empty.
                    EventBus.getDefault().post(new CreateNewClassEvent(nameEdit.getText().toString(), classIndex));
                    this.dismiss();
                } else if (mode == 2) {
                    // Mode 2 needs a listener set, otherwise this throws NullPointerException.
                    listener.onConfirm(this.courseTable, nameEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onConfirm(CourseTable courseTable, String name);
    }
}
