/*
 * Draws a volume-meter view: a checkerboard column of grey cells, with a bottom-up run of blue,
 * yellow and red cells drawn over it. Once setVisualizer is given a Visualizer, each FFT capture
 * turns the phase of two low frequency bins into the target level num1 and a value sent to
 * dataChange, then asks for a redraw. draw moves the shown level temp_pre one step toward num1 on
 * each frame and redraws itself without end. The coloured cells appear only while both is_open and
 * is_open_still are true.
 */
package zenletia.bassbooster.musicequalizer.free.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import zenletia.bassbooster.musicequalizer.free.R;

public class VolumVisual extends View {

    /**
     * Grey cell image; its height sets how many rows fit, and its width sets the five-column grid
     * every image is placed on.
     */
    private Bitmap bitmap;
    /**
     * Overlay cells are placed with the grey cell's left edge and blue's size, so red, yellow and
     * blue are expected to match the grey cell's dimensions.
     */
    private Bitmap red;
    private Bitmap yellow;
    private Bitmap blue;

    private Visualizer visualizer;
    /**
     * num1 is the target level (about 0 to 128) from FFT bin 2; num2 comes from bin 1 and is only
     * passed to dataChange.
     */
    private int num1,num2;

    /**
     * Both this flag and is_open_still must be true for draw to paint any coloured cells.
     */
    private boolean is_open = false;
    /**
     * Level actually shown; draw moves it toward num1 by a fixed step each frame, starting at 20.
     */
    private int temp_pre = 20;
    private boolean is_open_still = true;
    private DataChange dataChange;


    public void setIs_open_still(boolean is_open_still){
        this.is_open_still = is_open_still;
    }

    public VolumVisual(Context context) {
        super(context);
        initBitmap();
    }

    public VolumVisual(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public VolumVisual(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    /**
     * Sets the target directly; the next FFT capture overwrites it.
     */
    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public void setDataChange(DataChange dataChange) {
        this.dataChange = dataChange;
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    /**
     * A null argument is ignored and keeps any Visualizer already set. Otherwise capture is
     * registered and enabled right away, so dataChange should be set first.
     */
    public void setVisualizer(Visualizer visualizer) {
        if (visualizer == null) {
            return;
        }
        this.visualizer = visualizer;
        Log.e("volume","set visualizer");
        if (getVisualizer() != null) {
            Log.e("volume",getVisualizer().getEnabled()+"");
        }
        Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                              int samplingRate) {
            }
            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                         int samplingRate) {
                // Android FFT bytes hold bin 0 and the last bin's real parts at indices 0 and 1,
                // then real/imaginary pairs, so 2,3 is bin 1 and 4,5 is bin 2.
                byte rfk = bytes[4];
                byte ifk = bytes[5];
                byte rfk1 = bytes[2];
                byte ifk1 = bytes[3];

                // map the phase of the FFT bins (-pi..pi) onto roughly 0..128
                num1 = (int) (((float) Math.atan2(ifk,rfk)+3.14) * 20.382164f);
                // atan2 gives -pi..pi; adding 3.14 and scaling by about 128/6.28 gives roughly
                // 0..128, e.g. phase 0 gives about 64 and phase pi about 128.
                num2 = (int) (((float) Math.atan2(ifk1,rfk1)+3.14) * 20.382164f);

                Log.i("hahhhh",samplingRate+" ");

                // A redraw and callback happen only when bin 2 is nonzero. postInvalidate is used
                // because it is callable from whatever thread delivers the capture.
                if(rfk!=0|ifk!=0){
                    postInvalidate();
                    Log.i("hahhhh",""+samplingRate+" ");
                    // dataChange is used here without a null check, so it must be set before
                    // capture starts.
                    dataChange.change(num2);
               }
            }
        };
        // Asks for the fastest capture rate, with waveform data off and FFT data on.
        visualizer.setDataCaptureListener(captureListener,
                Visualizer.getMaxCaptureRate(), false, true);
        visualizer.setEnabled(true);
    }


    @Override
    public void draw(Canvas canvas) {
        // Rows that fit vertically, truncated; e.g. a 500-pixel canvas with 50-pixel cells gives
        // 10.
        int num = canvas.getHeight() / bitmap.getHeight();
        // Cells sit two cell-heights apart, so 10 gives 9/2+1 = 5 rows at y 0,100,200,300,400. A
        // canvas shorter than one cell still gives 1, since -1/2 is 0 in Java.
        int counts = (num - 1) / 2 + 1;



        // Moves the shown level one step of 128/counts toward the target, e.g. 25 for 5 rows. It
        // never settles exactly, so it swings around num1 by one step.
        if(temp_pre> num1){
            temp_pre-=128/counts;
        }else{
            temp_pre+=128/counts;
        }


        // The background is drawn first so the cells land on top of it.
        super.draw(canvas);



        // The grid is five cell-widths wide and centred; even rows fill columns 0, 2 and 4 and odd
        // rows fill columns 1 and 3, giving the checkerboard.
        for (int j = 0; j < counts; j++) {
            if(j==0){
                canvas.drawBitmap(bitmap, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                canvas.drawBitmap(bitmap, (canvas.getWidth()-bitmap.getWidth()*5)/2+bitmap.getWidth()*2, 0,null);
                canvas.drawBitmap(bitmap, (canvas.getWidth()-bitmap.getWidth()*5)/2+bitmap.getWidth()*4,0, null);
            }else{
                if(j%2!=0){
                    canvas.drawBitmap(bitmap, (canvas.getWidth()-bitmap.getWidth()*5)/2+bitmap.getWidth(), bitmap.getHeight()*j*2,null);
                    canvas.drawBitmap(bitmap, (canvas.getWidth()-bitmap.getWidth()*5)/2+bitmap.getWidth()*3,bitmap.getHeight()*j*2, null);
                }else{
                    canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth()*5)/2, bitmap.getHeight()*j*2,null);
                    canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth()*5)/2+bitmap.getWidth()*2,bitmap.getHeight()*j*2, null);
                    canvas.drawBitmap(bitmap,(canvas.getWidth()-bitmap.getWidth()*5)/2+bitmap.getWidth()*4,bitmap.getHeight()*j*2, null);
                }
            }
        }

        // Coloured cells are drawn after the grey grid so they cover it; row indices count from
        // the top, so loops go from counts-1 upward.
        if(is_open_still&&is_open){
            // Splits the rows into thirds: rows below third*2 are blue, third+1..third*2 yellow,
            // and third and above red.
            int third = counts / 3;

            // The bounds are strict, so levels of 0 or below, exactly 42 or exactly 84 paint no
            // coloured cells for that frame.
            if(temp_pre>0&&temp_pre<42){
                // Number of lit rows in proportion to the level; e.g. level 30 with 9 rows gives
                // (int)2.1 = 2 blue rows at the bottom.
                int count = (int) (temp_pre / 128f * counts);
                for (int a = counts - 1; a > counts - 1 - count; a--) {
                    if(a==0){
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2, 0,null);
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,0, null);
                    }else{
                        if(a%2!=0){
                            canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth(), blue.getHeight()*a*2,null);
                            canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*3,blue.getHeight()*a*2, null);
                        }else{
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2, blue.getHeight()*a*2,null);
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2,blue.getHeight()*a*2, null);
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,blue.getHeight()*a*2, null);
                        }
                    }
                }
            }else if(temp_pre>42&&temp_pre<84){

                // Lit row count, used only to stop the yellow run below.
                int count = (int)(temp_pre / 128f * counts);
                // Fills the whole blue band, from the bottom row up to third*2+1.
                for (int a = counts - 1; a > third * 2; a--) {
                    if(a==0){
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2, 0,null);
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,0, null);
                    }else{
                        if(a%2!=0){
                            canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth(), blue.getHeight()*a*2,null);
                            canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*3,blue.getHeight()*a*2, null);
                        }else{
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2, blue.getHeight()*a*2,null);
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2,blue.getHeight()*a*2, null);
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,blue.getHeight()*a*2, null);
                        }
                    }
                }
                // Yellow continues from the band edge up to the lit row count; if count does not
                // reach the band, this loop runs zero times.
                for (int a = third * 2; a > counts - 1 - count; a--) {
                    if(a==0){
                        canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                        canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2, 0,null);
                        canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,0, null);
                    }else{
                        if(a%2!=0){
                            canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth(), blue.getHeight()*a*2,null);
                            canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*3,blue.getHeight()*a*2, null);
                        }else{
                            canvas.drawBitmap(yellow,(canvas.getWidth()-bitmap.getWidth()*5)/2, blue.getHeight()*a*2,null);
                            canvas.drawBitmap(yellow,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2,blue.getHeight()*a*2, null);
                            canvas.drawBitmap(yellow,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,blue.getHeight()*a*2, null);
                        }
                    }
                }
            }else if(temp_pre>84){
                // E.g. level 100 with 9 rows: third is 3 and count is (int)7.03 = 7.
                int count = (int)(temp_pre / 128f * counts);
                // In that example this paints rows 8 and 7 blue.
                for (int a = counts - 1; a > third * 2; a--) {
                    if(a==0){
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2, 0,null);
                        canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,0, null);
                    }else{
                        if(a%2!=0){
                            canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth(), blue.getHeight()*a*2,null);
                            canvas.drawBitmap(blue, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*3,blue.getHeight()*a*2, null);
                        }else{
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2, blue.getHeight()*a*2,null);
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2,blue.getHeight()*a*2, null);
                            canvas.drawBitmap(blue,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,blue.getHeight()*a*2, null);
                        }
                    }
                }
                // The full yellow band: rows 6, 5 and 4 in the example.
                for (int a = third * 2; a > third; a--) {
                    if(a==0){
                        canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                        canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2, 0,null);
                        canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,0, null);
                    }else{
                        if(a%2!=0){
                            canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth(), blue.getHeight()*a*2,null);
                            canvas.drawBitmap(yellow, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*3,blue.getHeight()*a*2, null);
                        }else{
                            canvas.drawBitmap(yellow,(canvas.getWidth()-bitmap.getWidth()*5)/2, blue.getHeight()*a*2,null);
                            canvas.drawBitmap(yellow,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2,blue.getHeight()*a*2, null);
                            canvas.drawBitmap(yellow,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,blue.getHeight()*a*2, null);
                        }
                    }
                }

                // Red from third up to the lit count: rows 3 and 2 in the example, so 7 rows are
                // lit in all.
                for (int a = third; a > counts - 1 - count; a--) {
                    if(a==0){
                        canvas.drawBitmap(red, (canvas.getWidth()-bitmap.getWidth()*5)/2, 0, null);
                        canvas.drawBitmap(red, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2, 0,null);
                        canvas.drawBitmap(red, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,0, null);
                    }else{
                        if(a%2!=0){
                            canvas.drawBitmap(red, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth(), blue.getHeight()*a*2,null);
                            canvas.drawBitmap(red, (canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*3,blue.getHeight()*a*2, null);
                        }else{
                            canvas.drawBitmap(red,(canvas.getWidth()-bitmap.getWidth()*5)/2, blue.getHeight()*a*2,null);
                            canvas.drawBitmap(red,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*2,blue.getHeight()*a*2, null);
                            canvas.drawBitmap(red,(canvas.getWidth()-bitmap.getWidth()*5)/2+blue.getWidth()*4,blue.getHeight()*a*2, null);
                        }
                    }
                }
            }
        }
        // Asks for the next frame at the end of every draw, which keeps the easing animation
        // running.
        invalidate();
    }

    /**
     * Each image is decoded only if still null, so calling this again reuses them; every
     * constructor calls it.
     */
    public void initBitmap(){
        if (bitmap == null)
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.item_music);

        if (red == null)
            red = BitmapFactory.decodeResource(getResources(), R.mipmap.red);

        if (yellow == null)
            yellow = BitmapFactory.decodeResource(getResources(), R.mipmap.yello);

        if (blue == null)
            blue = BitmapFactory.decodeResource(getResources(), R.mipmap.blue);
    }

    /**
     * Turning off asks for a redraw, which then skips the coloured cells.
     */
    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
        if(!is_open){
            invalidate();
        }
    }
}
