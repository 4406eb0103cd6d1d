/*
 * Only the two-argument constructor that layout inflation calls exists, and it overrides any XML
 * typeface with the asset font.
 */
package com.bradanex.phoneinfo.Widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bradanex.phoneinfo.AppClass;

/**
 * The TextView of the app's layouts: it shows its text in the app font.
 */
public class AppTextView extends AppCompatTextView
{
    public AppTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(AppClass.ChangeTypeFaceITCKabelStd(context));
    }
}
