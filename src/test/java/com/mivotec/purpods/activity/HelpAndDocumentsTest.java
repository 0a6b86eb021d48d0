/*
 * Opens the help screens under the en qualifier and compares what they render with the bundled
 * English assets. DeviceHelpActivity's list is checked against the FAQ JSON, DevExplainActivity's
 * PDFView by its page count, and the agreement and privacy screens against a PDF placed in the
 * cache. Each check first waits with the shared await until the view has content.
 */
package com.mivotec.purpods.activity;

import static com.mivotec.purpods.activity.FirmwareUpdateActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.Callbacks;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.shockwave.pdfium.PdfDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The FAQ and the explainer of a model, from the bundled assets, and the cached agreement and privacy PDFs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class HelpAndDocumentsTest {

    @Test
    public void faqListsTheQuestionsAndAnswersOfTheModel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHelpActivity.class)
                .putExtra("PID", BluetoothConstant.TW300_PID);
        DeviceHelpActivity activity = Robolectric.buildActivity(DeviceHelpActivity.class, intent).setup().get();
        LinearLayout list = activity.findViewById(R.id.main_container);
        // The list is filled after setup, so the test waits for its first child.
        await(() -> list.getChildCount() > 0);
        // The expected strings are read from the same asset file, so the test follows whatever the
        // asset contains.
        String json = new String(activity.getAssets().open("faq/tw300_en.json").readAllBytes(), "UTF-8");
        com.google.gson.JsonObject first = com.google.gson.JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The first question should be child 0, and the first paragraph of its answer child 1.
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
        // The page count stays 0 until the document has loaded.
        await(() -> pdf.getPageCount() > 0);
        // the screen shows pages 0, 2, 1, 3, 3, 3 of the 4-page document
        assertEquals(6, pdf.getPageCount());
    }

    @Test
    public void agreementAndPrivacyPdfsFollowAnInternalLinkToItsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One bundled PDF stands for both documents.
        byte[] pdf = app.getAssets().open("pdf/pdf_tw200_en.pdf").readAllBytes();
        // each screen shows its cached copy of the document its setting names
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("license_agreement", "http://localhost/terms.pdf")
                .putString("license_privacy", "http://localhost/privacy.pdf").commit();
        // Each cached file is named after the last path segment of its URL: terms.pdf and
        // privacy.pdf.
        Files.write(new File(app.getCacheDir(), "terms.pdf").toPath(), pdf);
        Files.write(new File(app.getCacheDir(), "privacy.pdf").toPath(), pdf);
        // Both screens are built without extras; each one gets its document from the preferences
        // written above.
        for (Class<? extends Activity> screen : java.util.List.of(UserAgreementPdfActivity.class, PrivacyPolicyPdfActivity.class)) {
            PDFView view = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.pdfView);
            await(() -> view.getPageCount() > 0);
            // a table-of-contents entry names a page and no URI
            Callbacks callbacks = ReflectionHelpers.getField(view, "callbacks");
            // The link carries page 2 and a null URI, so the handler must move within the
            // document. The view should then be on page 2.
            callbacks.callLinkHandler(new LinkTapEvent(0, 0, 0, 0, new RectF(),
                    new PdfDocument.Link(new RectF(), 2, null)));
            assertEquals(2, view.getCurrentPage());
        }
    }
}
