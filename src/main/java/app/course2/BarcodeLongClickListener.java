/*
 * Long-press handler for the barcode image: it turns the image's current drawable into a bitmap
 * and shows it zoomed, or shows a short toast when no bitmap can be made.
 */
package app.course2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

public final class BarcodeLongClickListener implements android.view.View.OnLongClickListener {
   public final CourseDetailsActivity activity;
   public final ImageView image;

   public BarcodeLongClickListener(CourseDetailsActivity activity, ImageView image) {
      this.activity = activity;
      this.image = image;
   }

   @Override
   public final boolean onLongClick(View view) {
      Bitmap bitmap = CourseDetailsActivity.drawableToBitmap(this.image);
      CourseDetailsActivity activity = this.activity;
      if(bitmap != null) {
         activity.showZoomedImage(bitmap);
      } else {
         Toast.makeText(activity, "لا يمكن معالجة الصورة", Toast.LENGTH_SHORT).show();
      }

      // Returning true consumes the long press, so no normal click fires after it.
      return true;
   }
}
