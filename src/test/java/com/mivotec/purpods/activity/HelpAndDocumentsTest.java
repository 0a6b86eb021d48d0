package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.FirmwareUpdateActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The FAQ and the explainer of a model, from the bundled assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class HelpAndDocumentsTest {

    @Test
    public void faqListsTheQuestionsAndAnswersOfTheModel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHelpActivity.class)
                .putExtra("PID", BluetoothConstant.TW300_PID);
        DeviceHelpActivity activity = Robolectric.buildActivity(DeviceHelpActivity.class, intent).setup().get();
        LinearLayout list = activity.findViewById(R.id.main_container);
        await(() -> list.getChildCount() > 0);
        String json = new String(activity.getAssets().open("faq/tw300_en.json").readAllBytes(), "UTF-8");
        com.google.gson.JsonObject first = com.google.gson.JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(first.get("question").getAsString(), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(first.getAsJsonArray("answer").get(0).getAsString(),
                ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void explainerOpensThePdfOfTheModel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevExplainActivity.class)
                .putExtra("type", BluetoothConstant.TW200_PID);
        DevExplainActivity activity = Robolectric.buildActivity(DevExplainActivity.class, intent).setup().get();
        PDFView pdf = activity.findViewById(R.id.pdfView);
        await(() -> pdf.getPageCount() > 0);
        // the screen shows pages 0, 2, 1, 3, 3, 3 of the 4-page document
        assertEquals(6, pdf.getPageCount());
    }
}
