package app.student.ui;

import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.student.LessonActivity;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;

/**
 * The lesson PDF could not be opened: the loading indicator is hidden, a toast is shown and the
 * PDF view is closed.
 */
public final class PdfLoadErrorListener implements OnErrorListener {
    public final LessonActivity activity;

    public PdfLoadErrorListener(LessonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable t) {
        activity.pdfLoadingBar.setVisibility(View.GONE);
        Toast.makeText(activity, "خطأ في فتح PDF", Toast.LENGTH_SHORT).show();
        activity.exitPdfFullscreen();
    }
}
