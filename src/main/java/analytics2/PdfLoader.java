/*
 * Downloads a PDF on a background thread from the first URL argument, then loads the stream into
 * the shared PDFView held by AppConfig on the main thread and notifies the listener.
 */
package analytics2;

import android.os.AsyncTask;

import com.github.barteksc.pdfviewer.PDFView;
import com.qualaro.model.AppConfig;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PdfLoader extends AsyncTask<String, Void, InputStream> {

    PdfLoadListener listener;

    public PdfLoader(PdfLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a buffered body only for HTTP 200; any other status, or an IOException, gives null.
     */
    @Override
    protected InputStream doInBackground(String... strings) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strings[0]);
            urlConnection = (HttpsURLConnection) url.openConnection();

            int responseCode = urlConnection.getResponseCode();

            if (responseCode == 200) {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            }


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return inputStream;
    }

    /**
     * The listener is called even when the stream is null or no view is set; an exception from
     * loading skips the listener and is only printed.
     */
    @Override
    protected void onPostExecute(InputStream inputStream) {
        try {
            PDFView pdfView = AppConfig.pdfView;
            if (pdfView != null) {
                pdfView.fromStream(inputStream).load();
            }

            listener.onLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PdfLoadListener {
        void onLoaded();
    }
}
