/*
 * Enumerates the conversion kinds: any file to PDF, PDF to Word, and PDF merge.
 */
package app.ai;

public enum ConversionType {
    ANY_TO_PDF,
    PDF_TO_WORD,
    PDF_MERGE
}
