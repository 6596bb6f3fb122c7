/*
 * Dialog click handler that helps the user reach converted output. Variant 1 reads the clicked
 * item index. Index 0 opens the downloads folder, and index 1 builds a second dialog listing up to
 * five files from the fragment's output directory. Index 2 tries a chain of intents, moving to the
 * next whenever one throws, and finally falls back to showDownloadsPathDialog. Variants 0 and 2
 * ignore the index and open the downloads folder. Variant 3 and every other value open a store
 * search for a file manager.
 */
package app.ai;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import comparators.NotificationComparator;
import teacher.courses.DialogActionListener;

public final class FileOpenDialogListener implements DialogInterface.OnClickListener {
    /**
     * Variant 2 is the one attached to the recent-files dialog's negative button below.
     */
    public final int variant;
    public final DocumentConverterFragment owner;

    public FileOpenDialogListener(DocumentConverterFragment fragment, int i) {
        this.variant = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                this.owner.openDownloadsFolder();
                return;
            case 1:
                DocumentConverterFragment fragment = this.owner;
                switch (i) {
                    case 0:
                        fragment.openDownloadsFolder();
                        return;
                    case 1:
                        // Offer the five most recent converted files
                        File outputDir = fragment.getOutputDirectory();
                        File[] files;
                        List list;
                        if (outputDir != null && (files = outputDir.listFiles()) != null) {
                            ArrayList<File> regularFiles = new ArrayList<>();
                            for (File candidate : files) {
                                // Subdirectories are skipped, so only regular files are listed and
                                // their lengths are file sizes.
                                if (candidate.isFile()) {
                                    regularFiles.add(candidate);
                                }
                            }
                            // Ordering comes from NotificationComparator(12); the first five after
                            // sorting are the ones offered.
                            list = kotlin.collections.CollectionsKt.sortedWith(regularFiles, new NotificationComparator(12));
                        } else {
                            list = null;
                        }
                        if (list != null && !list.isEmpty()) {
                            // take copes with shorter lists: three files give three items.
                            Iterable recent = kotlin.collections.CollectionsKt.take(list, 5);
                            // collectionSizeOrDefault returns the size for a Collection, or 10
                            // otherwise, and serves only as the initial capacity.
                            ArrayList<String> labels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(recent, 10));
                            for (File recentFile : (Iterable<File>) recent) {
                                // A file of 5000 bytes is labelled with "(4 KB)", since 5000 /
                                // 1024 truncates to 4.
                                labels.add(recentFile.getName() + " (" + recentFile.length() / 1024 + " KB)");
                            }
                            String[] items = labels.toArray(new String[0]);
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
                            builder.setTitle("\ud83d\udcc4 \u0622\u062e\u0631 \u0627\u0644\u0645\u0644\u0641\u0627\u062a \u0627\u0644\u0645\u062d\u0648\u0644\u0629");
                            // The item listener receives the full sorted list. Item i matches list
                            // element i because the labels were built from the list's first five
                            // elements in order.
                            builder.setItems((CharSequence[]) items, new DialogActionListener(list, fragment, 11));
                            // Reuses this class with variant 2, which opens the downloads folder.
                            builder.setNegativeButton("\u0641\u062a\u062d \u0627\u0644\u0645\u062c\u0644\u062f", new FileOpenDialogListener(fragment, 2));
                            builder.show();
                        } else {
                            fragment.showToast("\u0644\u0627 \u062a\u0648\u062c\u062f \u0645\u0644\u0641\u0627\u062a \u0645\u062d\u0648\u0644\u0629 \u0628\u0639\u062f");
                        }
                        return;
                    case 2:
                        try {
                            // On API 29 and above, first tries the Storage Access Framework tree
                            // picker starting at the Downloads collection. Any exception falls
                            // through to the next attempt.
                            if (Build.VERSION.SDK_INT >= 29) {
                                try {
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    intent.putExtra("android.provider.extra.INITIAL_URI", MediaStore.Downloads.EXTERNAL_CONTENT_URI);
                                    // Flags 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and
                                    // FLAG_GRANT_WRITE_URI_PERMISSION.
                                    intent.addFlags(1);
                                    intent.addFlags(2);
                                    fragment.startActivity(intent);
                                    return;
                                } catch (Exception e) {
                                }
                            }
                            try {
                                // Second attempt: view the public Downloads directory through a
                                // FileProvider URI. The authority must match a provider declared
                                // in the manifest, and getUriForFile throws if its paths do not
                                // cover the directory. The catch absorbs that, and a missing
                                // directory also falls through.
                                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                if (externalStoragePublicDirectory.exists()) {
                                    Uri folderUri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".fileprovider", externalStoragePublicDirectory);
                                    Intent intent2 = new Intent("android.intent.action.VIEW");
                                    intent2.setDataAndType(folderUri, "resource/folder");
                                    intent2.addFlags(1);
                                    fragment.startActivity(intent2);
                                    return;
                                }
                            } catch (Exception e2) {
                            }
                            try {
                                // Third attempt: a local-only chooser for any openable content,
                                // used once both folder-view intents have failed.
                                Intent intent3 = new Intent("android.intent.action.GET_CONTENT");
                                intent3.setType("*/*");
                                intent3.addCategory("android.intent.category.OPENABLE");
                                intent3.putExtra("android.intent.extra.LOCAL_ONLY", true);
                                fragment.startActivity(Intent.createChooser(intent3, "\u0641\u062a\u062d \u0645\u062f\u064a\u0631 \u0627\u0644\u0645\u0644\u0641\u0627\u062a"));
                                return;
                            } catch (Exception e3) {
                                try {
                                    // Last intent: view the public downloads content URI through a
                                    // chooser. If this also throws, showDownloadsPathDialog is the
                                    // final fallback.
                                    Intent intent4 = new Intent("android.intent.action.VIEW");
                                    intent4.setDataAndType(Uri.parse("content://downloads/public_downloads"), "vnd.android.document/directory");
                                    intent4.addFlags(1);
                                    fragment.startActivity(Intent.createChooser(intent4, "\u0627\u062e\u062a\u0631 \u062a\u0637\u0628\u064a\u0642\u0627\u064b \u0644\u0641\u062a\u062d \u0627\u0644\u0645\u0644\u0641\u0627\u062a"));
                                    return;
                                } catch (Exception e4) {
                                    fragment.showDownloadsPathDialog();
                                    return;
                                }
                            }
                        } catch (Exception e6) {
                            fragment.showDownloadsPathDialog();
                            return;
                        }
                    // Indices above 2 do nothing.
                    default:
                        return;
                }
            // Every path in variant 1 returns, so control never falls through into this case.
            case 2:
                this.owner.openDownloadsFolder();
                return;
            case 3:
                Fragment host = this.owner;
                try {
                    Intent intent5 = new Intent("android.intent.action.VIEW");
                    // Pins the Play Store package first. If that app cannot handle the intent,
                    // startActivity throws and the web search URL is opened instead.
                    intent5.setData(Uri.parse("market://search?q=file manager"));
                    intent5.setPackage("com.android.vending");
                    host.startActivity(intent5);
                    return;
                } catch (Exception e7) {
                    Intent intent6 = new Intent("android.intent.action.VIEW");
                    intent6.setData(Uri.parse("https://play.google.com/store/search?q=file%20manager&c=apps"));
                    host.startActivity(intent6);
                    return;
                }
            default:
                // Same behaviour as variant 3.
                Fragment host2 = this.owner;
                try {
                    Intent intent7 = new Intent("android.intent.action.VIEW");
                    intent7.setData(Uri.parse("market://search?q=file manager"));
                    intent7.setPackage("com.android.vending");
                    host2.startActivity(intent7);
                    return;
                } catch (Exception e8) {
                    Intent intent8 = new Intent("android.intent.action.VIEW");
                    intent8.setData(Uri.parse("https://play.google.com/store/search?q=file%20manager&c=apps"));
                    host2.startActivity(intent8);
                    return;
                }
        }
    }
}
