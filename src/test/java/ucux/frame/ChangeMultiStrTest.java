/*
 * Robolectric tests for the multi-line text editing screen. setUp launches the app and asks
 * FrameIntentUtil to start the editor with a title, a starting text and a limit of 10. It then
 * builds that screen from the intent the application recorded as started. Each test types into the
 * one input field and reads back the title, the tip and the result the screen sets, so every test
 * needs setUp to have run first.
 */
package ucux.frame;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import ucux.app.StartApp;
import ucux.frame.activity.ChangeMultiStrActivity;
import ucux.frame.util.FrameIntentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChangeMultiStrTest {

    private ChangeMultiStrActivity edit;
    private EditText input;

    @Before
    public void setUp() throws Exception {
        Activity host = StartApp.launch();
        // The title "签名", the starting text "你好" and the limit of 10 characters are the values the
        // asserts below check against.
        FrameIntentUtil.runChangeMultiStrActivity(host, 7, "签名", "你好", 10);
        edit = Robolectric.buildActivity(ChangeMultiStrActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        input = edit.findViewById(R.id.et_input);
    }

    @Test
    public void savesTheEditedText() {
        assertEquals("签名", text(R.id.nav_title));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.nav_more).getVisibility());

        input.setText("你好，世界");
        // Five characters typed against the limit of 10 leave 5, which is the count the tip
        // reports.
        assertEquals("您还可以输入5个字！", text(R.id.tv_tip));
        edit.findViewById(R.id.nav_more).performClick();

        ShadowActivity shadow = Shadows.shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("你好，世界", shadow.getResultIntent().getStringExtra("extra_string"));
    }

    @Test
    public void textOverTheLimitIsCut() {
        // Twelve characters are typed here; the field keeps the first ten and the tip switches
        // from a count to the limit message.
        input.setText("一二三四五六七八九十十一");

        assertEquals("一二三四五六七八九十", input.getText().toString());
        assertEquals("签名不能超过10个字", text(R.id.tv_tip));
    }

    @Test
    public void unchangedTextIsACancel() {
        // The text is edited away from the starting text and then set back to it, so saving is
        // answered as a cancel with no result data.
        input.setText("你好！");
        input.setText("你好");
        edit.findViewById(R.id.nav_more).performClick();

        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(edit).getResultCode());
        assertNull(Shadows.shadowOf(edit).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }
}
