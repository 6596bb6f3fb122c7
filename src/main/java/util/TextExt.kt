package util

import android.widget.EditText

/** The trimmed text of an input field. */
fun EditText.textOf(): String = text.toString().trim()
