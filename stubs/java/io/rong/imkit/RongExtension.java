// Stand-in for the RongCloud IM kit (not the real one): the input bar, a plain text field that
// sends nothing.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {
    private final EditText editText;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(editText = new EditText(context), new LayoutParams(-1, -2));
    }

    public EditText getInputEditText() { return editText; }
}
