package app.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.window.BackEvent;

import app.admin.ui2.Account;
import app.init.BackgroundTask;
import app.model.SizedEntry;
import app.teacher.PaymentReport;

import backnav.BackGestureEvent;

import binary.Base64Table;
import okio.ByteString;
import dom.DashboardUpdateRunnable;

import futures.DeviceCheckCallback;
import futures.ProfitViewHolder;
import futures.WaiterNode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import media.DecodedMetadata;

import mediautil.Logger2;
import mediautil.ResultWaiter;

import okhttp3.Protocol;
import notifications.NotificationHelper;

import org.json.JSONObject;

import pathdata.PathNode;

import res.CacheEntry;
import res.CacheKey;
import res.ColorStateListInflater;
import res.ResourceCache;

import support.AppUtils;

import kotlin.text.Charsets;
import transition.SuppressLayoutCompat;

import traverse.TreeVisitor;

import trust.MaterialResources;

public abstract class CompatUtils {
    // Builds a "sha256/<base64>" pin from the certificate's public key.
    public static String sha256Pin(X509Certificate certificate) throws NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder("sha256/");
        ByteString empty = ByteString.EMPTY;
        byte[] publicKey = certificate.getPublicKey().getEncoded();
        int byteCount = publicKey.length;
        int inputIndex = 0;
        android.support.v4.media.session.a_2.i(publicKey.length, 0, byteCount);
        AppUtils.checkCopyRangeEnd(byteCount, publicKey.length);
        // byteCount equals the key length, so the copy and the digest cover the whole encoded key.
        byte[] keyCopy = Arrays.copyOfRange(publicKey, 0, byteCount);
        ByteString keyBytes = new ByteString(keyCopy);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyCopy, 0, keyBytes.size());
        byte[] sha256Hash = digest.digest();
        new ByteString(sha256Hash);
        byte[] alphabet = Base64Table.STANDARD;
        // Output rounds up to whole 4-character groups: a 32-byte SHA-256 digest gives (32 + 2) /
        // 3 * 4 = 44 bytes.
        byte[] encoded = new byte[(sha256Hash.length + 2) / 3 * 4];
        // For 32 bytes this is 30: ten full 3-byte groups, then a remainder of 2.
        int fullGroupsEnd = sha256Hash.length - sha256Hash.length % 3;
        int outputIndex = 0;
        while (inputIndex < fullGroupsEnd) {
            byte first = sha256Hash[inputIndex];
            byte second = sha256Hash[inputIndex + 1];
            byte third = sha256Hash[inputIndex + 2];
            inputIndex += 3;
            // Three bytes give four 6-bit alphabet indices. & 0xff removes sign extension, so
            // shifting a negative byte stays in range.
            encoded[outputIndex] = alphabet[(first & 0xff) >> 2];
            encoded[outputIndex + 1] = alphabet[(first & 3) << 4 | (second & 0xff) >> 4];
            encoded[outputIndex + 2] = alphabet[(second & 0xf) << 2 | (third & 0xff) >> 6];
            encoded[outputIndex + 3] = alphabet[third & 0x3f];
            outputIndex += 4;
        }
        int remainder = sha256Hash.length - fullGroupsEnd;
        // A SHA-256 digest always leaves remainder 2, so only the one-'=' branch runs. Remainder 1
        // would need two '='.
        if (remainder != 1) {
            if (remainder == 2) {
                byte first = sha256Hash[inputIndex];
                byte second = sha256Hash[inputIndex + 1];
                encoded[outputIndex] = alphabet[(first & 0xff) >> 2];
                encoded[outputIndex + 1] = alphabet[(first & 3) << 4 | (second & 0xff) >> 4];
                encoded[outputIndex + 2] = alphabet[(second & 0xf) << 2];
                encoded[outputIndex + 3] = '=';
            }
        } else {
            byte first = sha256Hash[inputIndex];
            encoded[outputIndex] = alphabet[(first & 0xff) >> 2];
            encoded[outputIndex + 1] = alphabet[(first & 3) << 4];
            encoded[outputIndex + 2] = '=';
            encoded[outputIndex + 3] = '=';
        }
        // Base64 output is ASCII, so each byte decodes to one char.
        Charset charset = Charsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }
    public static boolean useViewGroupTransition;

    static {
        useViewGroupTransition = true;
    }


    public static void setSuppressLayout(ViewGroup viewGroup, boolean value) {
        if (Build.VERSION.SDK_INT >= 29) {
            SuppressLayoutCompat.suppressLayout(viewGroup, value);
            return;
        }
        // Below API 29 the method may be missing. The catch keeps that from crashing, and the flag
        // stops later calls from trying again.
        if (useViewGroupTransition) {
            try {
                SuppressLayoutCompat.suppressLayout(viewGroup, value);
            } catch (NoSuchMethodError e) {
                useViewGroupTransition = false;
            }
        }
    }

    /**
     * Depth-first walk with root at depth 0. enter() is called on the way down and exit() on the
     * way up, and the visitor may detach the current node during enter().
     */
    public static void walkTree(TreeVisitor extractor, DashboardUpdateRunnable root) {
        AppUtils.requireNonNull(root);
        int depth = 0;
        DashboardUpdateRunnable node = root;
        while (node != null) {
            DashboardUpdateRunnable parent = node.parent;
            // Counted before enter() so that a removal by the visitor can be told apart from a
            // replacement.
            int parentChildCount = parent != null ? parent.childCount() : 0;
            DashboardUpdateRunnable next = node.nextSibling();
            extractor.enter(node, depth);
            // the visitor detached the node: continue from where it used to be
            if (parent != null && node.parent == null) {
                if (parentChildCount != parent.childCount()) {
                    if (next == null) {
                        depth--;
                        node = parent;
                        continue;
                    }
                    node = next;
                    continue;
                }
                // An unchanged child count means the node was replaced in place, so the walk
                // continues with whatever now sits at its old index.
                int siblingIndex = node.siblingIndex;
                node = (DashboardUpdateRunnable) parent.children().get(siblingIndex);
            }

            if (node.childCount() > 0) {
                node = (DashboardUpdateRunnable) node.children().get(0);
                depth++;
                continue;
            }

            DashboardUpdateRunnable sibling = node.nextSibling();
            // Climbs while a finished node has no next sibling, calling exit() for each one. depth
            // > 0 keeps the climb from leaving root.
            while (sibling == null && depth > 0) {
                extractor.exit(node, depth);
                node = node.parent;
                sibling = node.nextSibling();
                depth--;
            }
            extractor.exit(node, depth);
            // Stops after exiting root, so siblings of root are never visited.
            if (node == root) {
                break;
            }

            node = node.nextSibling();
        }
    }

    public static final BackGestureEvent toBackEventCompat(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        // getFrameTimeMillis() exists only from API 36, so older events report 0.
        long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L;
        return new BackGestureEvent(swipeEdge, progress, touchX, touchY, frameTimeMillis);
    }

    public static void setUniqueSpan(SpannableStringBuilder stringBuilder, Object what, int start, int end) {
        // Only a span of the same class with identical start, end and flag 33
        // (SPAN_EXCLUSIVE_EXCLUSIVE) is removed. Repeated calls therefore keep a single copy, and
        // spans with other ranges stay.
        Object[] spans = stringBuilder.getSpans(start, end, what.getClass());
        for (Object span : spans) {
            if (stringBuilder.getSpanStart(span) == start && stringBuilder.getSpanEnd(span) == end && stringBuilder.getSpanFlags(span) == 33) {
                stringBuilder.removeSpan(span);
            }
        }
        stringBuilder.setSpan(what, start, end, 33);
    }

    public abstract void applyTypeface(Typeface tf, boolean fake);

    public static void checkNonNegative(long actualValue, String valueName) {
        if (actualValue < 0) {
            throw new IllegalArgumentException(valueName + " (" + actualValue + ") must be >= 0");
        }
    }

    /**
     * Range errors are checked first and raise IndexOutOfBoundsException. fromIndex == toIndex is
     * allowed.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int length) {
        if (fromIndex < 0 || toIndex > length) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + length);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static int checkPermissionGranted(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so the answer mirrors
        // whether notifications are enabled: 0 (granted) or -1 (denied).
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            int flag = new NotificationHelper(context).manager.areNotificationsEnabled() ? 0 : -1;
            return flag;
        } else {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
    }

    public static byte toUnsignedByte(long value) {
        // value >> 8 == 0 holds only for 0..255, since negatives shift to -1 and fail. 200 is
        // stored as byte -56.
        MaterialResources.checkArgument(value >> 8 == 0, "out of range: %s", value);
        return (byte) value;
    }

    /**
     * Truncates or zero-pads to length n. n == 0 gives an empty array.
     */
    public static float[] copyFloats(float[] original, int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        } else {
            float[] result = new float[n];
            System.arraycopy(original, 0, result, 0, Math.min(original.length, n));
            return result;
        }
    }

    public static PathNode[] parsePathData(String pathData) {
        ArrayList<PathNode> arrayList = new ArrayList<>();
        int start = 0;
        int end;
        // Splits at each ASCII letter except 'e' and 'E', which belong to exponents. "M1e2,3L4 5"
        // gives M [100, 3] and L [4, 5].
        for (end = 1; end < pathData.length(); end++) {
            // advance to the next command letter; 'e' and 'E' belong to exponents
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // (c - 90) * (c - 65) <= 0 holds exactly for 'A'..'Z', and the second product does
                // the same for 'a'..'z'.
                if (((c - 90) * (c - 65) <= 0 || (c - 122) * (c - 97) <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            String trim = pathData.substring(start, end).trim();
            if (!trim.isEmpty()) {
                float[] tmpArray;
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // A segment cannot hold more numbers than characters, so its length bounds
                        // the count.
                        float[] results = new float[trim.length()];
                        int length = trim.length();
                        int arrayIndex = 0;
                        // Index 0 is the command letter.
                        int numStart = 1;
                        while (numStart < length) {
                            boolean isExponential = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean startsNewNumber = false;
                            int charIndex;
                            for (charIndex = numStart; charIndex < trim.length(); charIndex++) {
                                char c = trim.charAt(charIndex);
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        switch (c) {
                                            case ',':
                                                isExponential = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                // a sign that does not follow an exponent starts the next number
                                                if (charIndex != numStart && !isExponential) {
                                                    isExponential = false;
                                                    endOfNumber = true;
                                                    startsNewNumber = true;
                                                    break;
                                                }
                                                isExponential = false;
                                                break;
                                            // A second '.' starts the next number, so "1.5.5"
                                            // yields 1.5 and .5.
                                            case '.':
                                                if (!seenDot) {
                                                    isExponential = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                isExponential = false;
                                                endOfNumber = true;
                                                startsNewNumber = true;
                                                break;
                                            default:
                                                isExponential = false;
                                                break;
                                        }
                                    } else {
                                        isExponential = true;
                                    }
                                } else {
                                    isExponential = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Adjacent separators, such as ", ", produce an empty token, which is
                            // skipped.
                            if (numStart < charIndex) {
                                results[arrayIndex] = Float.parseFloat(trim.substring(numStart, charIndex));
                                arrayIndex++;
                            }
                            // A '-' or '.' that ended a number becomes the first char of the next
                            // one, while a separator is skipped.
                            if (startsNewNumber) {
                                numStart = charIndex;
                            } else {
                                numStart = charIndex + 1;
                            }
                        }
                        tmpArray = copyFloats(results, arrayIndex);
                    } catch (NumberFormatException e) {
                        throw new RuntimeException("error in parsing \"" + trim + "\"", e);
                    }
                } else {
                    // z and Z close the path and take no numbers; any that follow are ignored.
                    tmpArray = new float[0];
                }
                arrayList.add(new PathNode(trim.charAt(0), tmpArray));
            }
            start = end;
        }
        // The outer increment steps past a one-letter final command, such as the 'z' of "M0 0z",
        // before it is parsed, so it is added here. After a longer final segment, or for an empty
        // string, this check fails.
        if (end - start == 1 && start < pathData.length()) {
            arrayList.add(new PathNode(pathData.charAt(start), new float[0]));
        }

        return arrayList.toArray(new PathNode[0]);
    }

    public static PathNode[] copyPathData(PathNode[] pathData) {
        PathNode[] copy = new PathNode[pathData.length];
        for (int i = 0; i < pathData.length; i++) {
            copy[i] = new PathNode(pathData[i]);
        }
        return copy;
    }

    public static boolean isHdrSupported(Context context) {
        String displayService = "display";
        DisplayManager displayManager = (DisplayManager) context.getSystemService(displayService);
        // Display 0 is the default display.
        Display display = displayManager != null ? displayManager.getDisplay(0) : null;
        // isHdr() alone is not enough; the display must also list HDR type 1.
        if (display == null || !display.isHdr()) {
            return false;
        }
        int[] hdrCapabilities = display.getHdrCapabilities().getSupportedHdrTypes();
        for (int hdrType : hdrCapabilities) {
            if (hdrType == 1) {
                return true;
            }
        }
        return false;
    }

    public static Account parseBankAccount(JSONObject obj) {
        String optString = obj.optString("account_id");
        String optString2 = obj.optString("account_name");
        String optString3 = obj.optString("account_type");
        String optString4 = obj.optString("account_number");
        String optString5 = obj.optString("account_holder");
        String optString6 = obj.optString("bank_name");
        // optString gives "" for a missing key and "null" for a JSON null. Both become Java null
        // for these optional fields, while the other strings stay "".
        String bankName = optString6.length() > 0 && !optString6.equals("null") ? optString6 : null;
        String optString7 = obj.optString("barcode_image");
        String barcodeImage = optString7.length() <= 0 || optString7.equals("null") ? null : optString7;
        String optString8 = obj.optString("description");
        String description = optString8.length() > 0 && !optString8.equals("null") ? optString8 : null;
        // is_active defaults to 1 (active). For either flag, only an exact 1 counts as true.
        boolean isActive = obj.optInt("is_active", 1) == 1;
        boolean isDefault = obj.optInt("is_default", 0) == 1;
        int sortOrder = obj.optInt("sort_order", 0);
        String optString9 = obj.optString("created_at");
        return new Account(optString, optString2, optString3, optString4, optString5, bankName, barcodeImage, description, isActive, isDefault, sortOrder, optString9);
    }

    public static PaymentReport parsePaymentReport(JSONObject obj) {
        String optString = obj.optString("report_id");
        String optString2 = obj.optString("teacher_name");
        String optString3 = obj.optString("phone");
        String optString4 = obj.optString("course_name");
        // A missing or non-numeric amount becomes 0.0.
        double amount = obj.optDouble("amount", 0.0d);
        String optString5 = obj.optString("payment_method");
        String optString6 = obj.optString("notes");
        String optString7 = obj.optString("payment_date");
        String optString8 = obj.optString("payment_id");
        String optString9 = obj.optString("sham_cash_barcode");
        // Same mapping of "" and "null" to null as in parseBankAccount.
        String shamCashBarcode = optString9.length() <= 0 || optString9.equals("null") ? null : optString9;
        String barcodeUri = obj.optString("barcode_image_uri");
        String str = barcodeUri.length() > 0 && !barcodeUri.equals("null") ? barcodeUri : null;
        String optString10 = obj.optString("teacher_id");
        String optString11 = obj.optString("course_id");
        return new PaymentReport(optString, optString2, optString3, optString4, amount, optString5, optString6, optString7, optString8, shamCashBarcode, str, optString10, optString11);
    }

    /**
     * Matching is exact and case-sensitive; anything else, such as "HTTP/1.1", throws IOException.
     */
    public static Protocol parseProtocol(String protocol) throws IOException {
        if (protocol.equals("http/1.0")) {
            return Protocol.HTTP_1_0;
        }
        if (protocol.equals("http/1.1")) {
            return Protocol.HTTP_1_1;
        }
        if (protocol.equals("h2_prior_knowledge")) {
            return Protocol.H2_PRIOR_KNOWLEDGE;
        }
        if (protocol.equals("h2")) {
            return Protocol.HTTP_2;
        }
        if (protocol.equals("spdy/3.1")) {
            return Protocol.SPDY_3;
        }
        if (protocol.equals("quic")) {
            return Protocol.QUIC;
        }
        throw new IOException("Unexpected protocol: " + protocol);
    }

    public static AudioManager audioManager;
    /**
     * synchronized serializes concurrent callers, including one that is waiting on the background
     * fetch.
     */
    public static synchronized AudioManager getAudioManager(Context application) {
        Context context = application.getApplicationContext();
        if (context != null) {
            audioManager = null;
        }

        AudioManager manager = audioManager;
        if (manager != null) {
            return manager;
        }

        Looper looper = Looper.myLooper();
        // On a looper thread other than the main one, the service is fetched on a
        // background executor while this thread waits for the result.
        if (looper == null || looper == Looper.getMainLooper()) {
            manager = (AudioManager) context.getSystemService("audio");
            audioManager = manager;
            // getClass() acts as a null check: it throws NullPointerException if no manager was
            // obtained.
            manager.getClass();
        } else {
            // block() waits for the background task, and audioManager is read afterwards, so the
            // task must have stored it by then.
            ResultWaiter resultWaiter = new ResultWaiter();
            Logger2.backgroundExecutor().execute(new BackgroundTask(context, resultWaiter, 7));
            resultWaiter.block();
            manager = audioManager;
            manager.getClass();
        }
        return manager;

    }

    public static ColorStateList loadColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        CacheKey key = new CacheKey(resources, theme);
        ColorStateList cached = null;
        // Entries are keyed by resources and theme, then by id. An entry whose configuration or
        // theme hash no longer matches is removed and reloaded.
        synchronized (ResourceCache.cacheLock) {
            SparseArray sparseArray = (SparseArray) ResourceCache.colorStateCaches.get(key);
            if (sparseArray != null && sparseArray.size() > 0) {
                CacheEntry entry = (CacheEntry) sparseArray.get(id);
                if (entry != null) {
                    // A null theme matches only an entry stored with theme hash 0.
                    if (entry.configuration.equals(resources.getConfiguration()) && ((theme == null && entry.themeHash == 0) || (theme != null && entry.themeHash == theme.hashCode()))) {
                        cached = entry.value;
                    } else {
                        sparseArray.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue per thread is reused, avoiding an allocation on every lookup.
        ThreadLocal threadLocal = ResourceCache.typedValueHolder;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        resources.getValue(id, typedValue, true);
        ColorStateList value = null;
        int t = typedValue.type;
        // plain color ints are left to the framework; only XML resources are inflated here
        if (t < 28 || t > 31) {
            // Types 28 to 31 are TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT; every other
            // type is read as XML.
            XmlResourceParser xmlParser = resources.getXml(id);
            try {
                value = ColorStateListInflater.inflate(resources, xmlParser, theme);
            } catch (Exception e) {
                // A failed inflation leaves value null, so the framework call below handles it.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only values inflated here are cached; framework results are not.
        if (value != null) {
            synchronized (ResourceCache.cacheLock) {
                WeakHashMap weakHashMap = ResourceCache.colorStateCaches;
                SparseArray sparseArray = (SparseArray) weakHashMap.get(key);
                if (sparseArray == null) {
                    sparseArray = new SparseArray();
                    weakHashMap.put(key, sparseArray);
                }
                sparseArray.append(id, new CacheEntry(value, key.resources.getConfiguration(), theme));
            }
        } else {
            value = resources.getColorStateList(id, theme);
        }
        return value;
    }

    public static Set getEmojiConsistencySet() {
        try {
            // Looked up by reflection. A missing class or method, a null result, or any element
            // that is not an int[] all give the empty set.
            Object invoke = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", (Class<?>[]) null).invoke(null, (Object[]) null);
            if (invoke == null) {
                return Collections.EMPTY_SET;
            }
            Set set = (Set) invoke;
            for (Object element : set) {
                if (!(element instanceof int[])) {
                    return Collections.EMPTY_SET;
                }
            }
            return set;
        } catch (Throwable th) {
            return Collections.EMPTY_SET;
        }
    }

    public void setEnabledState(boolean enabled) {
    }

    public DecodedMetadata createFromBuffer(SizedEntry buffer) {
        ByteBuffer byteBuffer = buffer.data;
        byteBuffer.getClass();
        // Requires an array-backed buffer at position 0 with array offset 0.
        Logger2.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return createFromFontData(buffer, byteBuffer);
    }

    public abstract void setBeaconsEnabled(boolean enabled);

    public abstract void setMaxLines(int maxLines);

    public abstract void setStyle(int style);

    public abstract void clearCache();

    public abstract void onUncaughtFailure(WaiterNode node, Thread thread);

    public abstract boolean isEnabled();

    public abstract void onStateChanged(WaiterNode node, WaiterNode next);

    public abstract void reset();

    public abstract boolean shouldReplace(DeviceCheckCallback callback, ProfitViewHolder expected, ProfitViewHolder update);

    public abstract boolean shouldReuse(DeviceCheckCallback callback, Object expected, Object update);

    public abstract boolean shouldMerge(DeviceCheckCallback callback, WaiterNode expected, WaiterNode update);

    public abstract DecodedMetadata createFromFontData(SizedEntry sizedEntry, ByteBuffer byteBuffer);

    public abstract List resolveFonts(String name, List list);

    public static String formatLenient(String template, Object... args) {
        Object[] transArgs = args;
        // transArgs is the caller's array, so args is overwritten with the string forms.
        for (int i = 0; i < transArgs.length; i++) {
            Object arg = transArgs[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String unToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    logger.log(level, "Exception during lenientFormat for " + unToString, e);
                    arg = '<' + unToString + " threw " + e.getClass().getName() + '>';
                }
            }
            transArgs[i] = arg;
        }
        // Capacity allows roughly 16 chars per argument.
        StringBuilder sb = new StringBuilder((transArgs.length * 16) + template.length());

        int templateStart = 0;
        int argIndex = 0;
        // Only "%s" is a placeholder. Extra arguments go in brackets, and extra placeholders stay
        // literal: ("a %s b", 1, 2) gives "a 1 b [2]", and ("%s-%s", 1) gives "1-%s".
        while (argIndex < transArgs.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            sb.append(template, templateStart, placeholderStart);
            sb.append(transArgs[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        sb.append(template, templateStart, template.length());
        // arguments without a placeholder are appended in brackets
        if (argIndex < transArgs.length) {
            sb.append(" [");
            sb.append(transArgs[argIndex]);
            for (int c = argIndex + 1; c < transArgs.length; c++) {
                sb.append(", ");
                sb.append(transArgs[c]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
