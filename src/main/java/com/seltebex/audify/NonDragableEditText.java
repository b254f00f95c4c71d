/*
 * An EditText that refuses every drag event, so nothing dragged can be dropped into it; otherwise
 * it behaves like the AppCompat EditText it extends.
 */
package com.seltebex.audify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class NonDragableEditText extends AppCompatEditText {

    public NonDragableEditText(Context context) {
        super(context);
    }

    public NonDragableEditText(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public NonDragableEditText(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
    }

    @Override
    public boolean onDragEvent(DragEvent dragEvent) {
        return false;
    }
}
