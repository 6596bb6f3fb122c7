/*
 * Runs one converter page whose service type, read from the arguments, picks the labels and
 * whether a tap picks one file or adds to a merge list. Clicks go to PdfActionListener numbered
 * actions, and pickers and network replies return through helper classes that receive this
 * fragment and use its public fields. Conversion requests go to the conversion service on a
 * dedicated OkHttp client with long timeouts. A reply leaves either inline base64 data or a result
 * URL. Saving writes the bytes to an app folder and, on newer Android, to public Downloads, then
 * offers to open the file.
 */
package app.ai;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elrenix.svust.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.course.ResponseHandler;
import app.net.ApiClient;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One page of the document converter (ConvertAPI): any file to PDF, PDF to Word, or merging PDFs,
 * chosen by serviceType. The key comes from the app server's get_api_key.php.
 */
public final class DocumentConverterFragment extends Fragment {
    /** ConvertAPI key; empty until get_api_key.php answers ("YOUR_API_KEY" when it sends none). */
    public static String apiKey = "";
    /** The secret the merge call sends; it is the same ConvertAPI key. */
    public static String API_SECRET = "";

    /**
     * apiClient reaches the app's own server, and only for the key; client sends the conversion,
     * merge-result and download requests.
     */
    public ApiClient apiClient;
    public OkHttpClient client;
    /**
     * Used when no service_type argument is present.
     */
    public ConversionType serviceType = ConversionType.ANY_TO_PDF;

    public ActivityResultLauncher<String> pickFileLauncher;
    public ActivityResultLauncher<String> pickFilesLauncher;

    public Uri pickedUri;
    public String inputText = "";
    public final List<Uri> selectedFiles = new ArrayList<>();
    public final List<String> selectedFileNames = new ArrayList<>();

    public TextView tvTitle;
    public Button btnSelectFile;
    public TextView tvSelectedFile;
    public View btnRemoveFile;
    public Button btnConvert;
    public Button btnDownloadFiles;
    public ProgressBar progressBar;
    public CardView resultCard;
    /** The result card as a plain view (the scroll target). */
    public View resultView;
    public TextView tvResultContent;

    public String resultUrl = "";
    public String base64Data = "";
    public String base64FileName = "";

    public static DocumentConverterFragment newInstance(ConversionType type) {
        DocumentConverterFragment fragment = new DocumentConverterFragment();
        Bundle args = new Bundle();
        // Stored by enum name in the arguments, which the fragment keeps across recreation, so
        // onCreate can rebuild the type with valueOf.
        args.putString("service_type", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getString("service_type") != null) {
            // valueOf throws IllegalArgumentException for a name that is not a ConversionType
            // constant.
            serviceType = ConversionType.valueOf(args.getString("service_type"));
        }
        // 60 s to connect and 120 s to read or write, giving large files and slow conversions room
        // before the call fails.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        // Result launchers have to be registered before the fragment starts, so this is done in
        // onCreate and not when a button is tapped.
        pickFileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new PickedUriCallback(this, 0)::onActivityResult);
        pickFilesLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), new PickedUriCallback(this, 1)::onActivityResult);
        // requireContext works here because the fragment is already attached when onCreate runs.
        apiClient = new ApiClient(requireContext());
        // The key is requested once per page; ResponseHandler kind 12 stores it in apiKey.
        apiClient.get("get_api_key.php", Collections.emptyMap(), new ResponseHandler(12, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document_converter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnSelectFile = view.findViewById(R.id.btnSelectFile);
        tvSelectedFile = view.findViewById(R.id.tvSelectedFile);
        btnRemoveFile = view.findViewById(R.id.btnRemoveFile);
        btnConvert = view.findViewById(R.id.btnConvert);
        btnDownloadFiles = view.findViewById(R.id.btnDownloadFiles);
        progressBar = view.findViewById(R.id.progressBar);
        resultCard = view.findViewById(R.id.resultCard);
        resultView = resultCard;
        tvResultContent = view.findViewById(R.id.tvResultContent);

        // Any type other than the first two gets the merge labels.
        switch (serviceType) {
            case ANY_TO_PDF:
                tvTitle.setText("تحويل أي ملف إلى PDF");
                btnSelectFile.setText("اختر ملفاً");
                btnConvert.setText("تحويل إلى PDF");
                break;
            case PDF_TO_WORD:
                tvTitle.setText("تحويل PDF إلى Word");
                btnSelectFile.setText("اختر ملف PDF");
                btnConvert.setText("تحويل إلى Word");
                break;
            default:
                tvTitle.setText("دمج ملفات PDF");
                btnSelectFile.setText("إضافة ملف PDF");
                btnConvert.setText("دمج الملفات");
                break;
        }
        // Merge adds files through action 1; the other services pick one file through action 0.
        btnSelectFile.setOnClickListener(new PdfActionListener(this, serviceType == ConversionType.PDF_MERGE ? 1 : 0));
        // Action 2 is the remove button; action 3 starts the conversion; action 4 saves the
        // result.
        btnRemoveFile.setOnClickListener(new PdfActionListener(this, 2));
        btnConvert.setOnClickListener(new PdfActionListener(this, 3));
        btnDownloadFiles.setOnClickListener(new PdfActionListener(this, 4));
        // The layout has no buttons of their own for these: the result text copies, the title
        // opens the file-management dialog and a long press on it resets the page.
        tvResultContent.setOnClickListener(new PdfActionListener(this, 5));
        tvTitle.setOnClickListener(new PdfActionListener(this, 7));
        // Returning true consumes the long press, so it does not also count as a tap on action 7.
        tvTitle.setOnLongClickListener(v -> {
            new PdfActionListener(this, 8).onClick(v);
            return true;
        });
        // All start hidden; they are shown once a file is picked or a result arrives.
        tvSelectedFile.setVisibility(View.GONE);
        btnRemoveFile.setVisibility(View.GONE);
        resultCard.setVisibility(View.GONE);
        btnDownloadFiles.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Each view is null-checked, so calls before the view exists or after it is gone are ignored.
     * Convert is disabled and dimmed to half opacity during a request, which blocks a second tap.
     */
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (btnConvert != null) {
            btnConvert.setEnabled(!loading);
            btnConvert.setAlpha(loading ? 0.5f : 1.0f);
        }
    }

    public void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the outcome in the result card and in a dialog offering copy and share. */
    public static void showResultDialog(DocumentConverterFragment fragment, String title, String message) {
        // A reply that lands after the page lost its context is dropped without any UI.
        if (fragment.getContext() == null) {
            return;
        }
        if (fragment.tvResultContent != null) {
            fragment.tvResultContent.setText(message);
        }
        if (fragment.resultCard != null) {
            fragment.resultCard.setVisibility(View.VISIBLE);
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("حسناً", null)
                .setNeutralButton("نسخ", (d, w) -> new PdfActionListener(fragment, 5).onClick(null))
                .setNegativeButton("مشاركة", (d, w) -> new PdfActionListener(fragment, 6).onClick(null))
                .show();
    }

    public void showServiceUnavailableDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle("الخدمة غير متاحة")
                .setMessage("خدمة معالجة الملفات غير متاحة حالياً. يرجى المحاولة لاحقاً.")
                .setPositiveButton("حسناً", null)
                .show();
    }

    /** POST /convert/{ext}/to/pdf for an uploaded file. */
    public static void convertToPdf(DocumentConverterFragment fragment, String fileId, String name, String ext) {
        // A caller-given extension wins, lowercased. Otherwise it comes from the name, e.g.
        // "Notes.DOCX" gives "docx" and the path convert/docx/to/pdf.
        String from = ext == null || ext.isEmpty() ? fragment.resolveExtension(name) : ext.toLowerCase(Locale.ROOT);
        // ConversionCallback mode 0 is the to-PDF reply and mode 1 the to-Word reply, both given
        // the original name.
        fragment.convert("https://v2.convertapi.com/convert/" + from + "/to/pdf", fileId, new ConversionCallback(fragment, name, 0));
    }

    /** POST /convert/pdf/to/docx for an uploaded PDF. */
    public static void convertPdfToWord(DocumentConverterFragment fragment, String fileId, String originalName) {
        fragment.convert("https://v2.convertapi.com/convert/pdf/to/docx", fileId, new ConversionCallback(fragment, originalName, 1));
    }

    private void convert(String url, String fileId, okhttp3.Callback callback) {
        // Sends the file id in the File form field along with StoreFile=true.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("File", fileId)
                .addFormDataPart("StoreFile", "true")
                .build();
        // Sends whatever apiKey holds when the call is made, so a call made before get_api_key.php
        // answers carries the earlier value.
        Request request = new Request.Builder().url(url).post(body)
                .header("Authorization", "Bearer " + apiKey)
                .build();
        // enqueue returns at once; the callback runs on OkHttp's worker thread, not the UI thread.
        client.newCall(request).enqueue(callback);
    }

    /** The merge reply (ResponseCallback kind 1): the first file of Files is the merged PDF. */
    public void showMergeResult(Response response, String body) {
        setLoading(false);
        // A non-2xx status shows its code, e.g. 401, and keeps the earlier result fields.
        if (!response.isSuccessful()) {
            showResultDialog(this, "خطأ", "فشل دمج الملفات. كود الخطأ: " + response.code());
            return;
        }
        try {
            org.json.JSONArray files = new org.json.JSONObject(body).optJSONArray("Files");
            if (files == null || files.length() == 0) {
                showResultDialog(this, "خطأ", "فشل في دمج الملفات");
                return;
            }
            org.json.JSONObject fileInfo = files.getJSONObject(0);
            // Name, URL and inline data are kept for startDownloadOrSave; a missing name becomes
            // "merged.pdf".
            base64FileName = fileInfo.optString("FileName", "merged.pdf");
            resultUrl = fileInfo.optString("Url", "");
            base64Data = fileInfo.optString("FileData", "");
            showResultDialog(this, "تم الدمج بنجاح", "✅ تم دمج " + selectedFiles.size() + " ملفات PDF بنجاح!\n\n📄 الملف الناتج: " + base64FileName
                    + "\n📦 حجم الملف: " + fileInfo.optLong("FileSize") / 1024 + " KB");
            if (btnDownloadFiles != null) {
                btnDownloadFiles.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            showResultDialog(this, "خطأ", "فشل في تحليل استجابة الخادم: " + e.getMessage());
        }
    }

    public void onFileSelected(File file) {
        // inputText keeps only the file's name.
        inputText = file.getName();
        if (tvSelectedFile != null) {
            tvSelectedFile.setText(file.getName());
            tvSelectedFile.setVisibility(View.VISIBLE);
        }
        if (btnRemoveFile != null) {
            btnRemoveFile.setVisibility(View.VISIBLE);
        }
    }

    public String queryDisplayName(Uri uri) {
        // try-with-resources closes the cursor. getColumnIndex returns -1 when the provider has no
        // DISPLAY_NAME column, which the check below catches.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // falls back to the path below
        }
        String last = uri.getLastPathSegment();
        // Falls back to the text after the last slash of the last segment, e.g.
        // "primary:Download/a.pdf" gives "a.pdf". The result is null when the URI has no path.
        return last != null ? last.substring(last.lastIndexOf('/') + 1) : null;
    }

    /** Copies a picked document into the cache under its name; null when it cannot be read. */
    public File copyUriToCache(Uri uri, String fileName) {
        try {
            File dir = new File(requireContext().getCacheDir(), "converter");
            dir.mkdirs();
            // Slashes become underscores so the name cannot point into a subfolder, and an empty
            // name becomes "file". Picking a file with the same name overwrites the earlier copy.
            File file = new File(dir, fileName == null || fileName.isEmpty() ? "file" : fileName.replace('/', '_'));
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // A provider that returns no stream makes this return null, although the output
                // file was already opened.
                if (in == null) {
                    return null;
                }
                // Copies with an 8 KB buffer until the input ends.
                kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
            }
            return file;
        } catch (Exception e) {
            // Any failure returns null, including an IllegalStateException from requireContext
            // when the fragment is detached.
            return null;
        }
    }

    /** The merge list, one line per file. */
    public void renderSelectedFiles() {
        // Does nothing before the views are bound.
        if (tvSelectedFile == null || btnRemoveFile == null) {
            return;
        }
        if (selectedFileNames.isEmpty()) {
            tvSelectedFile.setVisibility(View.GONE);
            btnRemoveFile.setVisibility(View.GONE);
            return;
        }
        // Two files give "(2):" followed by "1. a.pdf" and "2. b.pdf", each on its own line. The
        // remove button's visibility is left as it is here.
        StringBuilder text = new StringBuilder("الملفات المختارة (" + selectedFileNames.size() + "):");
        for (int i = 0; i < selectedFileNames.size(); i++) {
            text.append("\n").append(i + 1).append(". ").append(selectedFileNames.get(i));
        }
        tvSelectedFile.setText(text.toString());
        tvSelectedFile.setVisibility(View.VISIBLE);
    }

    /** Saves the result: the inline FileData when the reply carried it, else the file at Url. */
    public void startDownloadOrSave() {
        // Inline data is preferred over the URL. It is decoded and written on a plain thread, and
        // each outcome is posted back with runOnUiThread only while an activity is still attached.
        if (base64Data != null && !base64Data.isEmpty()) {
            setLoading(true);
            // Without a returned name the file is saved as "document.pdf".
            String name = base64FileName == null || base64FileName.isEmpty() ? "document.pdf" : base64FileName;
            new Thread(() -> {
                try {
                    byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                    saveToMediaStore(name, bytes);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new StatusErrorRunnable(this, 4));
                    }
                } catch (Exception e) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Bad base64 (IllegalArgumentException) and write failures both end here,
                        // handled by SaveErrorRunnable kind 2.
                        activity.runOnUiThread(new SaveErrorRunnable(this, e, 2));
                    }
                }
            }).start();
        } else if (resultUrl != null && !resultUrl.isEmpty()) {
            setLoading(true);
            // The result URL is fetched asynchronously; ResponseCallback kind 0 handles the
            // downloaded body.
            client.newCall(new Request.Builder().url(resultUrl).get().build()).enqueue(new ResponseCallback(this, 0));
        } else {
            showToast("لا يوجد ملف للتحميل");
        }
    }

    /** The app's own folder of converted files. */
    public File getOutputDirectory() {
        File base = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Uses the app's external Downloads folder, or internal storage when that is unavailable.
        // mkdirs is a no-op when the folder already exists.
        File dir = new File(base != null ? base : requireContext().getFilesDir(), "SvuSt");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the file to the app folder and, from Android 10 on, also to the public Downloads
     * through MediaStore; then shows the success dialog on the UI thread.
     */
    public void saveToMediaStore(String name, byte[] data) throws Exception {
        // A file with the same name in the folder is overwritten.
        File file = new File(getOutputDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // MediaStore.Downloads and RELATIVE_PATH exist only from API 29, so older devices keep
        // just the app-folder copy.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                ContentResolver resolver = requireContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/SvuSt");
                Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        if (out != null) {
                            out.write(data);
                        }
                    }
                }
            } catch (Exception e) {
                // the copy in the app folder stays
            }
        }
        // This runs on the caller's thread (the worker thread in startDownloadOrSave), so the
        // dialog is posted to the UI thread.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FileActionRunnable(this, file, 0));
        }
    }

    /**
     * The text after the last dot, lowercased, e.g. "a.tar.gz" gives "gz". A name with no dot or
     * ending in a dot uses the service default below.
     */
    public String resolveExtension(String fileName) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0 && dot < fileName.length() - 1) {
                return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            }
        }
        return serviceType == ConversionType.PDF_TO_WORD ? "docx" : "pdf";
    }

    public void showDownloadSuccessDialog(File file) {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle("✅ تم الحفظ")
                .setMessage("تم حفظ الملف:\n" + file.getName() + "\n\n📁 " + file.getParent())
                .setPositiveButton("فتح", (d, w) -> openFile(file))
                .setNeutralButton("المجلد", new FileOpenDialogListener(this, 0))
                .setNegativeButton("إغلاق", null)
                .show();
    }

    private void openFile(File file) {
        try {
            // The authority has to match the app's FileProvider. A file outside its configured
            // paths throws, and the catch below shows the same toast.
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file);
            // Only .pdf files get a specific MIME type; any other file offers every app.
            String type = file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf") ? "application/pdf" : "*/*";
            // The read grant lets the chosen viewer open the content URI.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "فتح الملف"));
        } catch (Exception e) {
            showToast("لا يوجد تطبيق لفتح الملف");
        }
    }

    public void openDownloadsFolder() {
        // Opens through FileOpenDialogListener action 1 with no dialog and button index 2.
        new FileOpenDialogListener(this, 1).onClick(null, 2);
    }

    public void showDownloadsPathDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle("📁 مكان الملفات")
                .setMessage("الملفات المحولة محفوظة في:\n" + getOutputDirectory().getAbsolutePath() + "\n\nوفي مجلد التنزيلات: Download/SvuSt")
                .setPositiveButton("نسخ المسار", new PathCopyListener(this, getOutputDirectory().getAbsolutePath(), 1))
                .setNeutralButton("مدير الملفات", new FileOpenDialogListener(this, 3))
                .setNegativeButton("إغلاق", null)
                .show();
    }
}
