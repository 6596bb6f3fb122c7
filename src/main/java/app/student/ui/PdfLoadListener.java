package app.student.ui;

import android.view.View;

import com.elrenix.svust.student.LessonActivity;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

/**
 * The lesson PDF finished loading in the PDF view: the loading indicator is hidden.
 */
public final class PdfLoadListener implements OnLoadCompleteListener {
    public final LessonActivity activity;

    public PdfLoadListener(LessonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadComplete(int nbPages) {
        activity.pdfLoadingBar.setVisibility(View.GONE);
    }
}
