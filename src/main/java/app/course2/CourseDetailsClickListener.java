/*
 * One click handler is shared by several controls of CourseDetailsActivity, and mode picks the
 * action: 0 closes the screen, 1 starts enrollment, and any other value opens a WhatsApp chat with
 * the support number. Enrollment reads the activity's userId, isEnrolled, isPending,
 * currentCourse, currentUserName and statusMessage, so those must be loaded before the user can
 * press it. For paid courses, mode 1 builds the payment dialog and wires its controls. One of them
 * is a new instance of this class in mode 2 for the WhatsApp button, so the same class drives both
 * the details screen and the dialog.
 */
package app.course2;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.course.ProfitClickHandler;
import app.login.DialogClickListener;
import app.model2.Course;
import com.bumptech.glide.Glide;
import com.elrenix.svust.R;
import com.elrenix.svust.package_cource.CourseDetailsActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// =====================================================================
//  كليك ليسنر لمجموعة عناصر واجهة
// =====================================================================
public final class CourseDetailsClickListener implements View.OnClickListener {
   /**
    * Chooses the action in onClick; only 0 and 1 are distinct, and every other value takes the
    * WhatsApp path.
    */
   public final int mode;
   public final CourseDetailsActivity activity;

   public CourseDetailsClickListener(CourseDetailsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CourseDetailsActivity activity = this.activity;
      switch(this.mode) {
         case 0: {
            activity.finish();
            return;
         }
         case 1:
            // The checks run in a fixed order, so a logged-out user sees the login prompt even if
            // the other flags are set, and an enrolled user is never told about a pending request.
            if(activity.userId.length() == 0) {
               Toast.makeText(activity, "يجب تسجيل الدخول أولاً", Toast.LENGTH_SHORT).show();
            } else if(activity.isEnrolled) {
               Toast.makeText(activity, "أنت مسجل بالفعل في هذه الدورة", Toast.LENGTH_SHORT).show();
            } else if(activity.isPending) {
               Toast.makeText(activity, "لديك طلب بالفعل لهذه الدورة", Toast.LENGTH_SHORT).show();
            } else {
               Course course = activity.currentCourse;
               if(course == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                  throw null;
               } else if(course.isFree) {
                  AlertDialog.Builder confirmBuilder = (new AlertDialog.Builder(activity)).setTitle("تأكيد طلب الاشتراك");
                  confirmBuilder.setMessage("سيتم إرسال طلب اشتراكك في الدورة المجانية للموافقة عليه. هل تريد المتابعة؟");
                  confirmBuilder.setPositiveButton("نعم", new DialogClickListener(activity, 3));
                  confirmBuilder.setNegativeButton("إلغاء", null);
                  confirmBuilder.show();
               } else {
                  // Paid courses get a payment dialog that is not cancelable, so it closes only
                  // through the buttons wired below.
                  View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_payment, null);
                  AlertDialog.Builder builder = (new AlertDialog.Builder(activity)).setView(dialogView);
                  builder.setCancelable(false);
                  AlertDialog dialog = builder.create();
                  TextView studentNameText = (TextView)dialogView.findViewById(R.id.tvStudentName);
                  TextView courseNameText = (TextView)dialogView.findViewById(R.id.tvCourseName);
                  TextView courseCodeText = (TextView)dialogView.findViewById(R.id.tvCourseCode);
                  TextView priceText = (TextView)dialogView.findViewById(R.id.tvPrice);
                  ImageView barcodeImage = (ImageView)dialogView.findViewById(R.id.imgBarcode);
                  ImageButton whatsAppButton = (ImageButton)dialogView.findViewById(R.id.btnWhatsApp);
                  Button closeButton = (Button)dialogView.findViewById(R.id.btnClose);
                  Button cancelButton = (Button)dialogView.findViewById(R.id.btnCancel);
                  ImageButton closePaymentButton = (ImageButton)dialogView.findViewById(R.id.btnClosePayment);
                  String studentName = activity.currentUserName;
                  if(studentName == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("studentName");
                     throw null;
                  } else {
                     studentNameText.setText(studentName);
                     // currentCourse is read again before each field, and a null value at any
                     // point throws before the dialog is shown.
                     course = activity.currentCourse;
                     if(course == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                        throw null;
                     } else {
                        courseNameText.setText(course.title);
                        course = activity.currentCourse;
                        if(course == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                           throw null;
                        } else {
                           courseCodeText.setText(course.courseId);
                           course = activity.currentCourse;
                           if(course == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                              throw null;
                           } else {
                              priceText.setText(CourseDetailsActivity.formatNumber(course.price) + " ل.س");
                              // statusMessage holds the barcode image URL saved by
                              // CourseDetailsResponseTask when a matching Sham Cash account was
                              // found. Without it the placeholder drawable is loaded, and Glide
                              // falls back to the error drawable if loading fails.
                              if(activity.statusMessage != null) {
                                 Glide.with(activity).load(activity.statusMessage).placeholder(R.drawable.barcode_placeholder).error(R.drawable.barcode_error).into(barcodeImage);
                              } else {
                                 Glide.with(activity).load(Integer.valueOf(R.drawable.barcode_placeholder)).placeholder(R.drawable.barcode_placeholder).error(R.drawable.barcode_error).into(barcodeImage);
                              }

                              // The barcode gets both a click handler (ProfitClickHandler mode 9)
                              // and a long-press zoom through BarcodeLongClickListener.
                              barcodeImage.setOnClickListener(new ProfitClickHandler(activity, barcodeImage, 9));
                              barcodeImage.setOnLongClickListener(new BarcodeLongClickListener(activity, barcodeImage));
                              whatsAppButton.setOnClickListener(new CourseDetailsClickListener(activity, 2));
                              // The two PaymentDialogListener constructors are told apart by
                              // argument order, (activity, dialog) versus (dialog, activity), so
                              // swapping the arguments selects the other one.
                              closeButton.setOnClickListener(new PaymentDialogListener(activity, dialog));
                              cancelButton.setOnClickListener(new PaymentDialogListener(dialog, activity));
                              closePaymentButton.setOnClickListener(new DismissDialogListener(dialog, 0));
                              Window window = dialog.getWindow();
                              if(window != null) {
                                 window.setBackgroundDrawableResource(R.drawable.dialog_background);
                              }

                              dialog.show();
                           }
                        }
                     }
                  }
               }
            }
            return;
         default: {
            try {
               // Everything in this branch sits inside the try, so a missing name or course ends
               // in the same install-WhatsApp toast as a missing app to open the link.
               String studentName = activity.currentUserName;
               if(studentName == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("studentName");
                  throw null;
               }
               Course course = activity.currentCourse;
               if(course == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                  throw null;
               }
               // trimIndent strips the common leading spaces and the blank first and last lines,
               // so the message arrives without the source indentation.
               String message = StringsKt.trimIndent("\n                📋 تفاصيل طلب التسجيل:\n                \n                👤 اسم الطالب: "
                       + studentName
                       + "\n                📚 اسم الدورة: "
                       + course.title + "\n                💰 السعر: "
                       + CourseDetailsActivity.formatNumber(course.price)
                       + " ل.س\n                \n                ✅ طلب التسجيل في الدورة\n                📸 يرجى إرسال إيصال الدفع عند الإتمام\n            ");
               // Uri.encode percent-encodes the message so that line breaks, emoji and Arabic text
               // survive in the query string; supportPhone is appended as is.
               String url = "https://wa.me/" + activity.supportPhone + "?text=" + Uri.encode(message);
               // An ACTION_VIEW intent lets whichever app handles the link open it; if none does,
               // startActivity throws and the catch shows the toast.
               Intent intent = new Intent("android.intent.action.VIEW");
               intent.setData(Uri.parse(url));
               activity.startActivity(intent);
            } catch (Exception e) {
               Toast.makeText(activity, "يرجى تثبيت تطبيق واتساب", Toast.LENGTH_SHORT).show();
            }
            return;
         }
      }
   }
}
