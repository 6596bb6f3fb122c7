/*
 * Handles network responses for CourseDetailsActivity: error and body come from the request, and
 * mode selects which response is being parsed. Mode 0 checks the user's enrollment list against
 * the shown course, and mode 1 handles the result of the enrollment request. Any other mode looks
 * for the payment account whose barcode the payment dialog shows. It shows toasts and changes
 * activity state, so it must run on the main thread. A null body is parsed as an empty object,
 * which leaves every lookup at its default.
 */
package app.course2;

import android.widget.Toast;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CourseDetailsResponseTask implements Runnable {
   public final int mode;
   public final String error;
   public final CourseDetailsActivity activity;
   public final String body;

   /**
    * The shorter constructor fixes mode 1, the result of the enrollment request.
    */
   public CourseDetailsResponseTask(String error, CourseDetailsActivity activity, String body) {
      this.mode = 1;
      this.error = error;
      this.activity = activity;
      this.body = body;
   }

   public CourseDetailsResponseTask(String error, String body, CourseDetailsActivity activity, int mode) {
      this.mode = mode;
      this.error = error;
      this.body = body;
      this.activity = activity;
   }

   @Override
   public final void run() {
      CourseDetailsActivity activity = this.activity;
      String error = this.error;
      String body = this.body;
      switch(this.mode) {
         case 0: {
            if(error == null) {
               try {
                  JSONObject response = new JSONObject(body != null ? body : "{}");
                  // optInt without a default gives 0 for a missing code, so an empty body does
                  // nothing here.
                  if(response.optInt("code") == 200) {
                     JSONArray enrollments = response.optJSONArray("enrollments");
                     boolean found = false;
                     if(enrollments != null) {
                        int count = enrollments.length();

                        for(int i = 0; i < count; ++i) {
                           if(Intrinsics.areEqual(enrollments.getJSONObject(i).optString("course_id"), activity.courseId)) {
                              found = true;
                              break;
                           }
                        }
                     }

                     // لا يوجد تسجيل لهذه الدورة رغم أنها معلّمة كمسجّلة
                     if(!found && activity.isEnrolled) {
                        // CourseLoadCoroutine in mode 0 is launched on the IO dispatcher in a
                        // fresh scope, so it is not cancelled with the activity.
                        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CourseLoadCoroutine(activity, null, 0));
                     }
                  }
               } catch (Exception ignored) {
                  // Parse failures are ignored and leave the enrollment state unchanged.
                  ;
               }
            }
            return;
         }
         case 1: {
            if(error != null) {
               Toast.makeText(activity, "فشل إرسال الطلب: ".concat(error), Toast.LENGTH_SHORT).show();
            } else {
               try {
                  JSONObject response = new JSONObject(body != null ? body : "{}");
                  // A missing code counts as 400, so a response without one shows its message, or
                  // the default text when message is missing too.
                  int code = response.optInt("code", 400);
                  String message = response.optString("message", "حدث خطأ أثناء المعالجة");
                  if(code != 200) {
                     // 409 means a request already exists: the user sees that notice in a long
                     // toast, and the same pending state and button update as on success follow.
                     if(code != 409) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                     } else {
                        Toast.makeText(activity, "لديك طلب بالفعل لهذه الدورة", Toast.LENGTH_LONG).show();
                        activity.isPending = true;
                        // isPending and the saved preference are set together, then
                        // updateEnrollButton redraws from them.
                        activity.setPendingPref(true);
                        activity.updateEnrollButton();
                     }
                  } else {
                     activity.isPending = true;
                     activity.setPendingPref(true);
                     activity.updateEnrollButton();
                     Toast.makeText(activity, "تم إرسال طلب الاشتراك بنجاح", Toast.LENGTH_SHORT).show();
                  }
               } catch (Exception e) {
                  Toast.makeText(activity, "خطأ في تحليل الاستجابة: " + e.getMessage(), Toast.LENGTH_SHORT).show();
               }
            }
            return;
         }
         default: {
            if(error == null) {
               try {
                  JSONObject response = new JSONObject(body != null ? body : "{}");
                  // Here a missing code counts as 500, so only an explicit 200 is parsed.
                  if(response.optInt("code", 500) == 200) {
                     JSONArray accounts = null;
                     JSONObject data = response.optJSONObject("data");
                     if(data != null) {
                        accounts = data.optJSONArray("accounts");
                     }

                     if(accounts != null) {
                        int count = accounts.length();

                        for(int i = 0; i < count; ++i) {
                           JSONObject account = accounts.getJSONObject(i);
                           String accountType = account.optString("account_type");
                           String accountName = account.optString("account_name");
                           String barcodeImage = account.optString("barcode_image");
                           // حساب شام كاش الرئيسي: حفظ رابط صورة الباركود
                           if(Intrinsics.areEqual(accountType, "sham_cash")
                                   && (kotlin.text.StringsKt.contains(accountName, "الرئيسي", false) || kotlin.text.StringsKt.contains(accountName, "شام كاش", false))) {
                              // The image is stored only when it is non-empty and not the literal
                              // text null. The method then returns on the first matching account
                              // whether or not the image was stored. For example, if the first
                              // matching account has an empty barcode_image, later accounts are
                              // not checked and statusMessage keeps its earlier value.
                              if(barcodeImage != null && barcodeImage.length() != 0 && !barcodeImage.equals("null")) {
                                 activity.statusMessage = barcodeImage;
                              }
                              return;
                           }
                        }
                     }
                  }
               } catch (Exception ignored) {
                  ;
               }
            }
            return;
         }
      }
   }
}
