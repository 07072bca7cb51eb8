/*
 * A custom view that draws a single line of text with a bitmap (R.mipmap.xiala) to its right,
 * centred as a pair across the view's width. The text and its cached length are set together in
 * init and setSpringText, and onDraw reads both. Text of 8 or more characters is shortened to its
 * first two and last two characters around an ellipsis. When the parent gives no exact size,
 * measuring falls back to sizes derived from the font size, the text length and the bitmap width.
 */
package com.solranex.commonlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solranex.commonlib.R;

public class MySpring extends View {

    private Context context;
    float fontSize;
    private String text = "请选择产品";
    private Bitmap bitmap;
    /**
     * Cached length of text, which chooses the drawing branch and sizes the layout, so it must
     * change whenever text does.
     */
    private int textLe = 9;

    public MySpring(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySpring(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.xiala);
        // The font size is 14 dip converted to pixels, so text and gaps scale with screen density.
        fontSize = dip2px(context, 14);
        textLe = text.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The width estimate counts each character as 4/5 of the font size, then adds a gap of one
        // font size and the bitmap width. With a width of 400, font size 40, 4 characters and a
        // bitmap 30 wide, it is 128 + 40 + 30 = 198, so startX = 200 - 99 = 101.
        double startX = getWidth() / 2 - ((double) (fontSize * textLe * 4f / 5f) + fontSize + bitmap.getWidth()) / 2.0;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#454545"));
        textPaint.getFontMetrics();
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        if (textLe < 8) {
            // A baseline at (height + fontSize) / 2 puts the glyphs roughly in the vertical
            // middle.
            canvas.drawText(text, (float) startX, (getHeight() + fontSize) / 2, textPaint);
            double textwidth = textPaint.measureText(text);
            // The bitmap goes after the text's real measured width plus one font size of gap, not
            // after the 4/5 estimate used to centre the pair.
            canvas.drawBitmap(bitmap, (float) (startX + textwidth + fontSize), (getHeight() - (bitmap.getHeight() - fontSize / 2)) / 2, textPaint);
        } else {
            // long text: show first two and last two characters around an ellipsis
            float spring1 = fontSize / 3 * 2;
            // The shortened text is taken to be 5 font sizes wide. The block being centred is that
            // width, plus spring1, plus the bitmap.
            float stattx = (getWidth() - fontSize * (5) - bitmap.getWidth() - spring1) / 2;
            // Both substrings are safe because this branch only runs when the text has at least 8
            // characters.
            canvas.drawText(text.substring(0, 2) + "……" + text.substring(textLe - 2, textLe), stattx, (getHeight() + fontSize) / 2, textPaint);
            // 17/3 of the font size equals the 5 font sizes of text plus spring1 (2/3 of a font
            // size), so the bitmap sits exactly where the centred block expects it.
            canvas.drawBitmap(bitmap, stattx + fontSize * (17) / (3), (getHeight() - (bitmap.getHeight() - fontSize / 2)) / 2, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = padding + getSuggestedMinimumWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = padding + getSuggestedMinimumHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected int getSuggestedMinimumWidth() {

        // The minimum width always uses the full text length, even when the text will be drawn
        // shortened.
        return (int) (fontSize * textLe + bitmap.getWidth() + fontSize / 3 * 2);
    }

    @Override
    protected int getSuggestedMinimumHeight() {

        // The minimum height is three font sizes, whatever the text.
        return (int) (fontSize * 3);
    }

    public static float dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added to a float and never rounded away, so density 3 turns 14 dip into 42.5
        // px.
        return dipValue * scale + 0.5f;
    }


    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale + 0.5f;
    }

    public void setSpringText(String text) {
        this.text = text;
        // A null text fails here on length() before anything is stored for drawing. invalidate
        // then schedules a redraw, but no new measure pass is requested.
        textLe = text.length();
        this.invalidate();
    }

    public String getSpringText() {
        return text;
    }

    public int getTextLenght(String s) {
        int ChinawordCount = 0;
        for (int i = 0; i < s.length(); i++) {
            boolean ischinese = isChinese(s.charAt(i));
            if (ischinese) {
                ChinawordCount++;
            }
        }
        // Each character that isChinese accepts counts 1, and every full group of 5 other
        // characters counts 3. With 2 such characters and 7 others, the result is 2 + (7 / 5) * 3
        // = 5.
        int lenght = ChinawordCount + ((s.length() - ChinawordCount) / 5) * 3;
        return lenght;
    }

    public boolean isChinese(char a) {
        int v = a;

        return (v >= 19968 && v <= 171941);
    }

}
