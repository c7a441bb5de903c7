/*
 * A seek bar that also draws stroked blue circles as markers, one per stored point, before the
 * standard bar is drawn. addPoint takes millisecond values, stores them as whole seconds and
 * lazily creates the map and paint. onDraw places each marker at the bar's width times its
 * position over its total. removeAllPoints clears the markers, and hideAllPoints and showAllPoints
 * switch marker drawing off and on.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.HashMap;
import java.util.Map;

public class  MSeekBar extends SeekBar {
    /**
     * Maps a marker's position in seconds to the total length in seconds; it stays null until the
     * first accepted point.
     */
    private HashMap <Integer,Integer> mPointMap;
    private Paint mPaint;
    private boolean isShow = true;

    public MSeekBar(Context context) {
        super(context);
        this.setThumb(getResources().getDrawable(R.drawable.scrubber_control_normal_holo));
        this.setIndeterminateDrawable(getResources().getDrawable(R.drawable.scrubber_progress_horizontal_holo_dark));
        this.setProgressDrawable(getResources().getDrawable(R.drawable.scrubber_progress_horizontal_holo_dark));
    }

    public MSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.setThumb(getResources().getDrawable(R.drawable.scrubber_control_normal_holo));
        this.setIndeterminateDrawable(getResources().getDrawable(R.drawable.scrubber_progress_horizontal_holo_dark));
        this.setProgressDrawable(getResources().getDrawable(R.drawable.scrubber_progress_horizontal_holo_dark));
    }

    private void init(){
        mPointMap = new HashMap<>();
        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if(isShow){
            int y = this.getHeight()/2;
            int x = this.getWidth();
            // The radius is 5 pixels at a 1080-pixel height, scaled for other screens.
            int r = DensityUtil.px41080p(this.getContext(),5);
            // With no points, or before layout gives the bar a height, only the standard bar is
            // drawn.
            if(mPointMap==null||mPointMap.isEmpty()||y<=0){
                super.onDraw(canvas);
                return;
            }

            for(Map.Entry<Integer,Integer> data : mPointMap.entrySet()){
                // Integer math: a width of 600 with a point at 30 of 120 seconds puts the circle
                // at x = 150.
                canvas.drawCircle(x*data.getKey()/data.getValue(),y,r,mPaint);
            }
        }
        super.onDraw(canvas);
    }

    // Points are stored in seconds: position -> total; a total under one second adds no point
    public void addPoint(long position,long max){
        if(max/1000l>0){
            if(mPaint==null) init();

            // A second point in the same second replaces the earlier total for that key.
            mPointMap.put((int)(position/1000l),(int)(max/1000l));
            invalidate();
        }
    }

    public void removeAllPoints(){
        if(mPointMap!=null) mPointMap.clear();
        invalidate();
    }

    public void hideAllPoints(){
        isShow = false;
        invalidate();
    }

    public void showAllPoints(){
        isShow = true;
        invalidate();
    }
}
