// Stand-in for android-pdf-viewer's PDFView (not served): a plain View that takes the document's bytes; no rendering.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * Reads the whole stream on the calling thread and closes it; the real load decodes and
         * renders pages in the background.
         */
        public void load() {
            try (InputStream in = stream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                in.transferTo(out);
                document = out.toByteArray();
            } catch (IOException e) {
                document = null;
            }
            invalidate();
        }
    }
}
