/*
 * Handles the result of an image pick for a ProfileTeacher screen. For a non-null Uri it loads the
 * image with Glide into the matching ImageView. It then hands the Uri to copyPickedImage, with
 * true in the profile case and false otherwise. Any exception in that sequence, including an unset
 * ImageView, ends in a toast instead of propagating.
 */
package app.teacher;

import android.net.Uri;
import android.widget.ImageView;

import com.elrenix.svust.teacher.ProfileTeacher;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;
/**
 * Callback receiving a picked image Uri. The {@code imageKind} flag chooses which ImageView to
 * load it into (profile vs sham cash).
 */
public final class ProfileImageCallback implements ActivityResultCallback {
    public final int imageKind; // 0 = profile image, otherwise sham cash image
    public final ProfileTeacher profile;

    public ProfileImageCallback(ProfileTeacher profile, int imageKind) {
        this.profile = profile;
        this.imageKind = imageKind;
    }

    @Override
    public final void onActivityResult(Object o) {
        ProfileTeacher profile = this.profile;
        // A null Uri, as when the picker returns nothing, skips the work in either branch without
        // any message.
        Uri uri = (Uri) o;
        switch (imageKind) {
            case 0:
                if (uri != null) {
                    try {
                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(profile).load(uri).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
                        ImageView imageView = profile.profileImage;
                        // Checked after the Glide request is built; a null view throws
                        // UninitializedPropertyAccessException, a RuntimeException that the catch
                        // below turns into the toast.
                        if (imageView != null) {
                            request.into(imageView);
                            // Runs only after into() returns, so copyPickedImage is not called
                            // when into() throws.
                            profile.copyPickedImage(uri, true);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("imgProfile");
                            throw null;
                        }
                    } catch (Exception ex) {
                        profile.showToast("حدث خطأ في تحميل الصورة الشخصية");
                        return;
                    }
                }
                return;
            default:
                // Same flow as the profile branch, using com.bumptech.glide.request.RequestOptions.centerCropTransform() instead of circleCropTransform(), imgShamCash, and
                // false for the copy.
                if (uri != null) {
                    try {
                        com.bumptech.glide.RequestBuilder request2 = com.bumptech.glide.Glide.with(profile).load(uri).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
                        ImageView imageView2 = profile.shamCashImage;
                        if (imageView2 != null) {
                            request2.into(imageView2);
                            profile.copyPickedImage(uri, false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("imgShamCash");
                            throw null;
                        }
                    } catch (Exception ex2) {
                        profile.showToast("حدث خطأ في تحميل صورة شام كاش");
                        return;
                    }
                }
                return;
        }
    }
}
