/*
 * Exercises DateUtils, MoneyValueFilter and Luban directly, without screens. Date strings in the
 * server's form must map to the screens' formats. Typed money must keep one point and two
 * decimals. A large JPEG must come back smaller, with its long side at most 1280. NATIVE graphics
 * mode lets the bitmaps really draw and encode, so the file sizes mean something.
 */
package iss.com.party_member_pro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.util.MoneyValueFilter;
import iss.com.party_member_pro.util.compress.Luban;
import iss.com.party_member_pro.util.compress.OnCompressListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Rules of the util classes that the screens rest on: dates from the server, money input, picture compression. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilRulesTest {

    @Test
    public void serverDatesAreShownInTheScreensFormats() {
        assertEquals("2020-05-06", DateUtils.strDateToStr("2020-05-06 10:20:30"));
        assertEquals("2020年05月", DateUtils.strDateToStr2("2020-05-06 10:20"));
        assertEquals("2020年05月06日", DateUtils.strDateToStr4("2020-05-06"));
        // Text that does not parse as a date comes back unchanged from strDateToStr, and strToDate
        // gives 0 for it.
        assertEquals("不是日期", DateUtils.strDateToStr("不是日期"));
        assertEquals(0, DateUtils.strToDate("不是日期", "yyyy-MM-dd"));
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndOnePoint() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new MoneyValueFilter()});
        // The keys are appended one at a time, as from a keyboard, so the filter sees each one.
        // "5" would be a third decimal, the second "." a second point and "a" is no digit, so all
        // three are refused, leaving "12.34".
        for (String key : new String[]{"1", "2", ".", "3", "4", "5", ".", "a"}) amount.append(key);
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        // A leading point is completed to "0.", so the next digit gives "0.5".
        amount.append(".");
        amount.append("5");
        assertEquals("0.5", amount.getText().toString());
    }

    @Test
    public void largePicturesAreCompressedBeforeUpload() throws Exception {
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(big);
        Paint paint = new Paint();
        // A fixed seed draws the same 3000 circles on every run, so the JPEG's size does not vary
        // between runs.
        Random random = new Random(1);
        for (int i = 0; i < 3000; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawCircle(random.nextInt(3000), random.nextInt(2000), 40, paint);
        }
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream os = new FileOutputStream(source)) {
            // Quality 95 on a busy picture makes a source file large enough for compression to
            // clearly shrink.
            big.compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        final File[] result = new File[1];
        Luban.with(RuntimeEnvironment.getApplication()).load(source.getPath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                result[0] = file;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        }).launch();
        // Luban reports through its listener, so the driver keeps the looper and clock running
        // until onSuccess has set the result, for up to 20 real seconds.
        new AppDriver().runUntil(() -> result[0] != null, 20000);
        assertNotNull(result[0]);
        assertTrue(result[0].length() < source.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size of the result, not its pixels.
        BitmapFactory.decodeFile(result[0].getPath(), bounds);
        assertTrue(Math.max(bounds.outWidth, bounds.outHeight) <= 1280);
    }
}
