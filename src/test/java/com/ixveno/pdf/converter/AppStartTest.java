package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: the manifest's Application, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PDFConverterApp);
        assertSame(app, BaseApplication.getInstance());
        // initialize() handed the app's package and version to the converter module
        assertEquals(app.getPackageName(),
                PdfConverterMgr.getInstance().getAppModuleConfig().getPackageName());
    }
}
