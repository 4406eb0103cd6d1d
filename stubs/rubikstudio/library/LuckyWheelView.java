// Stand-in for the lucky wheel library, which no registry here serves. It draws one segment per
// item, item 0 under the pointer at the top and the rest clockwise, and spins to a given item.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<LuckyItem> data = new ArrayList<>();
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;

    public interface LuckyRoundItemSelectedListener
    {
        void LuckyRoundItemSelected(int index);
    }

    public LuckyWheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> data)
    {
        this.data = data;
        invalidate();
    }

    public void setRound(int round)
    {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Turns the wheel round times and on until item index is under the pointer, then reports it
     * to the listener counted from 1.
     */
    public void startLuckyWheelWithTargetIndex(final int index)
    {
        float sweep = 360f / data.size();
        setRotation(getRotation() % 360f);
        animate().rotation(360f * round + (360f - index * sweep) % 360f)
                .setDuration(400L * round)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null)
                        {
                            listener.LuckyRoundItemSelected(index + 1);
                        }
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float sweep = 360f / Math.max(1, data.size());
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 8);
        for (int i = 0; i < data.size(); i++)
        {
            paint.setColor(data.get(i).color);
            canvas.drawArc(rect, -90 + i * sweep - sweep / 2, sweep, true, paint);
            paint.setColor(Color.WHITE);
            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            // Only colour and text are drawn, and icon is ignored, unlike the library, which also
            // draws each item's icon.
            canvas.drawText(data.get(i).text, cx, cy - radius * 0.7f, paint);
            canvas.restore();
        }
    }
}
