/*
 * Renders VolumVisual into a 50 by 170 bitmap and checks lit cells by comparing pixels with the
 * corner colour of each mipmap image. FFT bytes are fed in through Robolectric's shadow
 * visualizer. capture replaces the array the source copies from, so the next trigger delivers
 * exactly those eight bytes. Every DataChange value is collected in changes.
 */
package zenletia.bassbooster.musicequalizer.free.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVisualizer;

import zenletia.bassbooster.musicequalizer.free.R;

/**
 * Native graphics make Canvas draws land in real bitmap pixels, which getPixel can read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VolumVisualTest {
    // Cells are 10 px: five columns fill the width, and 170 px hold 9 lit rows, 20 px apart.
    private final Bitmap screen = Bitmap.createBitmap(50, 170, Bitmap.Config.ARGB_8888);
    private final List<Integer> changes = new ArrayList<>();
    /**
     * The source reads this field at capture time, so replacing the array changes what the next
     * capture sees.
     */
    private byte[] fft = new byte[8];
    private Activity activity;
    private VolumVisual meter;
    private Visualizer visualizer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        meter = new VolumVisual(activity);
        activity.setContentView(meter);
        meter.setDataChange(changes::add);
        visualizer = new Visualizer(0);
        // Eight bytes: bytes 0 and 1 hold single real values, then bins 1 to 3 follow as real and
        // imaginary pairs.
        visualizer.setCaptureSize(fft.length);
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] bytes) {
                System.arraycopy(fft, 0, bytes, 0, fft.length);
                return Visualizer.SUCCESS;
            }
        });
        meter.setVisualizer(visualizer);
    }

    /** Bin 1 at phase pi/2, which maps to 96; bin 2 as given. */
    private void capture(int real2, int imaginary2) {
        // Only bytes 3, 4 and 5 vary. The last pair, bin 3, stays zero.
        fft = new byte[] {0, 0, 0, 100, (byte) real2, (byte) imaginary2, 0, 0};
        shadowOf(visualizer).triggerDataCapture();
    }

    private void drawFrames(int frames) {
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < frames; i++) {
            // Every frame paints over the same bitmap, so the pixels read are those of the last
            // frame.
            meter.draw(canvas);
        }
    }

    private int image(int id) {
        // Pixel (0,0) of the decoded image is taken as that image's colour.
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    /** The colour of the first cell of a lit row: column 0 on even rows, 1 on odd ones. */
    private int row(int row) {
        // Example: row 3 is odd, so x = 1*10 + 5 = 15 and y = 3*20 + 5 = 65, the centre of column
        // 1's cell.
        return screen.getPixel(row % 2 * 10 + 5, row * 20 + 5);
    }

    @Test
    public void capturesLightTheMeterFromTheBottomRowUp() {
        int grey = image(R.mipmap.item_music);
        int blue = image(R.mipmap.blue);
        meter.setIs_open(true);

        // Bin 2 at (-5, -10) is a low level: only the bottom row, row 8, turns blue.
        capture(-5, -10);
        drawFrames(20);
        assertEquals("low level", List.of(blue, grey, grey, grey),
                List.of(row(8), row(6), row(3), row(0)));

        // Bin 2 at (-100, 1) lights up to the yellow middle and the red top rows. Bin 1 is
        // unchanged, so both captures report 96.
        capture(-100, 1);
        drawFrames(20);
        assertEquals("high level", List.of(blue, image(R.mipmap.yello), image(R.mipmap.red)),
                List.of(row(8), row(5), row(2)));
        assertEquals(List.of(96, 96), changes);

        // Closing greys every row on the very next frame.
        meter.setIs_open(false);
        drawFrames(1);
        assertEquals("off", List.of(grey, grey, grey), List.of(row(8), row(5), row(2)));
    }

    @Test
    public void captureWithAZeroSecondBinTellsNobody() {
        // Bin 2 is zero, so no DataChange call comes, although bin 1 still has a phase.
        capture(0, 0);
        assertEquals(List.of(), changes);
    }

    @Test
    public void nullVisualizerKeepsTheEarlierOne() {
        // Null is ignored rather than clearing the visualizer.
        meter.setVisualizer(null);
        assertSame(visualizer, meter.getVisualizer());
    }
}
