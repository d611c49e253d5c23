package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import util.HindiFont;

public class HindiTextView extends TextView {

	public HindiTextView(Context context) {
		super(context);
		// Set after super() so this font replaces the default typeface that TextView's constructor
		// applies.
		setTypeface(HindiFont.getTypeface(context));
	}

	public HindiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Keeps the layout's text style, such as bold, on the Hindi font.
		setTypeface(HindiFont.getTypeface(context), getTypefaceStyle());
	}

	public HindiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the layout's text style, such as bold, on the Hindi font.
		setTypeface(HindiFont.getTypeface(context), getTypefaceStyle());
	}

}
