/*
 * One class serves many interfaces, and the type field picks the behaviour of each method. Type 3
 * acts as a subtitle parser factory: canHandle, probeScore and createDecoder agree on the same
 * nine MIME types. Type 13 changes which view model a(Class) returns. Type 26 makes finishTracks,
 * release and createBitmapBuffer throw UnsupportedOperationException. The static create reads a
 * calendar item style resource and returns a type 24 instance, and type 24 reaches only default
 * branches.
 */
package material.calendar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Rect;

import androidx.fragment.app.p0_2;
import androidx.fragment.app.r0_2;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.o0_2;

import app.core.ByteDecoder;
import app.core.FormatProbe;
import app.courses.BufferHolder;
import app.courses.ImageBuffer;
import app.courses.Mp4VttSubtitleParser;
import app.courses.SeekSource;
import app.courses.TimestampMapper;
import app.courses.TrackSink;
import cache.KeyUpdater;
import util.HashUtils;
import common.ViewModelFactory;
import dvb.DvbSubtitleParser;
import media.TrackFormat;
import models.DefaultViewModel;
import provider.InstanceSupplier;
import res.Styleable;
import ssa.SsaSubtitleParser;
import subrip.SubripSubtitleParser;
import trust.FloatProperty;
import trust.MaterialResources;
import ttml.TtmlSubtitleParser;
import tx3g.Tx3gSubtitleParser;
import app.login.BaseActivity;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CalendarItemStyle implements FormatProbe, InstanceSupplier, o0_2, com.bumptech.glide.manager.g_2, com.bumptech.glide.manager.f_2, TimestampMapper, TrackSink, KeyUpdater {

    // Selects which of the implemented behaviours this instance provides.
    public final int type;

    /**
     * Both arguments are ignored and type is fixed at 22, which no switch names. Such an instance
     * gets DefaultViewModel, canHandle false, probeScore 1, an ImageBuffer, and an
     * IllegalStateException from createDecoder.
     */
    public CalendarItemStyle(ViewModelFactory factory, p0_2 state) {
        type = 22;
    }


    public CalendarItemStyle(int type) {
        this.type = type;
    }


    /**
     * The requested class is ignored; only type 13 gives r0_2(true), and every other type gives a
     * new DefaultViewModel.
     */
    @Override
    public m0_2 a(Class cls) {
        switch (type) {
            default:
                return new DefaultViewModel();
            case 13:
                return new r0_2(true);
        }
    }

    private void bind(Object o) {

    }


    private void attach(SeekSource src) {


    }

    private void reset() {
    }

    public boolean matchesQuery(CharSequence charSequence) {
        return false;
    }

    /**
     * Objects.equals makes a null MIME type return false here, whereas probeScore and
     * createDecoder throw IllegalArgumentException for it.
     */
    @Override
    public boolean canHandle(TrackFormat format) {
        switch (type) {
            case 3:
                String mimeType = format.mimeType;
                return (Objects.equals(mimeType, "text/x-ssa")) || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
            default:
                return false;

        }
    }

    /**
     * Every type other than 3 scores 1. For type 3, ssa, vtt, subrip and ttml keep i at 1, while
     * mp4-vtt, tx3g, pgs, vobsub and dvbsubs set it to 2; for example "application/pgs" returns 2.
     * Any format that canHandle accepts therefore scores without throwing, and anything else
     * throws.
     */
    @Override
    public int probeScore(TrackFormat format) {
        int type = this.type;
        int i = 1;
        switch (type) {
            default:
                return 1;
            case 3:
                String mimeType = format.mimeType;
                if (mimeType == null) {
                    throw new IllegalArgumentException(HashUtils.format("Unsupported MIME type: ", mimeType));
                }
                switch (mimeType) {
                    case "text/x-ssa":
                    case "text/vtt":
                    case "application/x-subrip":
                    case "application/ttml+xml":
                        break;
                    case "application/x-mp4-vtt":
                    case "application/x-quicktime-tx3g":
                    case "application/pgs":
                    case "application/vobsub":
                    case "application/dvbsubs":
                        i = 2;
                        break;
                    default:
                        throw new IllegalArgumentException(HashUtils.format("Unsupported MIME type: ", mimeType));
                }
                return i;
        }
    }

    /**
     * Type 26 rejects this call, and the same holds for release and createBitmapBuffer; all other
     * types complete it as a no-op.
     */
    @Override
    public void finishTracks() {
        switch (type) {
            case 26:
                throw new UnsupportedOperationException();
            default:
                break;
        }
    }

    @Override
    public void release(SeekSource src) {
        switch (type) {
            case 26:
                throw new UnsupportedOperationException();
            default:
                break;
        }
    }

    /**
     * The listener's j() is called at once on every registration, whatever the type.
     */
    @Override
    public void h(com.bumptech.glide.manager.h_2 listener) {
        listener.j();
    }

    /**
     * Identity mapping: timestamps pass through with no offset applied.
     */
    @Override
    public long adjustTimestamp(long timestamp) {
        return timestamp;
    }

    /**
     * Type 3 builds one parser per MIME type. The ssa, tx3g, vobsub and dvbsubs parsers receive
     * format.initializationData, while the others take none or a fixed argument; pgs and vobsub
     * use two different constructors of y_2. Any other type throws IllegalStateException.
     */
    @Override
    public ByteDecoder createDecoder(TrackFormat format) {
        switch (type) {
            case 3:
                String mimeType = format.mimeType;
                List list = format.initializationData;
                if (mimeType != null) {
                    switch (mimeType) {
                        case "text/x-ssa":
                            return new SsaSubtitleParser(list);
                        case "text/vtt":
                            return new ViewModelFactory(19);
                        case "application/x-mp4-vtt":
                            return new Mp4VttSubtitleParser(1);
                        case "application/x-subrip":
                            return new SubripSubtitleParser();
                        case "application/x-quicktime-tx3g":
                            return new Tx3gSubtitleParser(list);
                        case "application/pgs":
                            return new androidx.emoji2.text.y_2(8);
                        case "application/vobsub":
                            return new androidx.emoji2.text.y_2(list);
                        case "application/dvbsubs":
                            return new DvbSubtitleParser(list);
                        case "application/ttml+xml":
                            return new TtmlSubtitleParser();
                    }
                }
                // This is reached for a null MIME type and for any unmatched one, since every
                // matched case returns.
                throw new IllegalArgumentException(HashUtils.format("Unsupported MIME type: ", mimeType));
            default:
                throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
        }
    }

    @Override
    public void onSelected(BaseActivity activity) {


    }

    /**
     * Each call for a type other than 26 returns a new ImageBuffer; the requested width and height
     * are not used.
     */
    @Override
    public BufferHolder createBitmapBuffer(int bitmapWidth, int bitmapHeight) {
        switch (type) {
            case 26:
                throw new UnsupportedOperationException();
            default:
                return new ImageBuffer();
        }
    }

    @Override
    public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {

    }


    /**
     * Each call returns a fresh list, so callers never share one.
     */
    @Override
    public Object createEmptyList() {
        return new ArrayList();
    }


    // Reads the item style attributes and validates the insets.
    public static CalendarItemStyle create(Context context, int styleResId) {
        // A zero resource id is rejected before any attribute lookup.
        FloatProperty.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray array = context.obtainStyledAttributes(styleResId, Styleable.calendarItem);
        // The styleable indices run left 0, right 1, top 2, bottom 3, so the reads are out of
        // index order to fit the Rect constructor's left, top, right, bottom order.
        int insetLeft = array.getDimensionPixelOffset(0, 0);
        int insetTop = array.getDimensionPixelOffset(2, 0);
        int insetRight = array.getDimensionPixelOffset(1, 0);
        int insetBottom = array.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        MaterialResources.getColorStateList(context, array, 4);
        MaterialResources.getColorStateList(context, array, 9);
        MaterialResources.getColorStateList(context, array, 7);
        array.getDimensionPixelSize(8, 0);
        StyleResolver.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0)).build();
        // The TypedArray is recycled only after its last read; reading from it afterwards is not
        // valid.
        array.recycle();
        // The result is always type 24, whatever the attributes held.
        CalendarItemStyle style = new CalendarItemStyle(24);
        FloatProperty.checkNonNegative(rect.left);
        FloatProperty.checkNonNegative(rect.top);
        FloatProperty.checkNonNegative(rect.right);
        FloatProperty.checkNonNegative(rect.bottom);
        return style;
    }


    /**
     * GET_SIGNATURES fills PackageInfo.signatures; a package that is not installed raises
     * NameNotFoundException to the caller.
     */
    public Signature[] getPackageSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }

    @Override
    public void j(com.bumptech.glide.manager.h_2 listener) {

    }
}
