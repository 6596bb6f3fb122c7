/*
 * Runs the admin screen for teachers' pending dues: it loads pending payments into a list, and
 * each chosen payment can be settled through a barcode image, a barcode code or cash. A payment is
 * settled by removing it from paymentsList, telling the adapter which row went, redrawing the
 * count and total, and posting a notification to the teacher. selectedPayment carries the tapped
 * payment from showPaymentOptions to the image-picker result, so that dialog must open first. The
 * companion functions take the activity as a parameter, so they can be called as statics, and read
 * its lists, adapter and userPrefs.
 */
package com.elrenix.svust.teacher

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.activity.enableEdgeToEdge
import app.login.DialogDismissListener
import app.course.MultiViewAdapter
import app.course.ApiResponseHandler
import app.course.AdminApiClient
import app.course.ResponseCallback
import app.admin.ui2.AdminActionHandler
import app.admin.ui2.DialogButtonListener
import app.admin.ui2.ListFilterWatcher
import app.net.ApiClient
import app.teacher.Payment
import app.teacher.PaymentReport
import app.teacher.PaymentDialogListener
import app.teacher.PaymentsClickListener
import app.teacher.ReceiptActionListener
import app.teacher.PaymentLoadErrorHandler
import app.login.BaseActivity
import com.bumptech.glide.Glide
import com.elrenix.svust.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import org.json.JSONObject

class TeacherPayments : BaseActivity() {

    lateinit var rvPayments: RecyclerView
    lateinit var etSearch: EditText
    lateinit var tvPaymentsCount: TextView
    lateinit var tvTotalAmount: TextView
    @JvmField
    var tvEmptyState: TextView? = null
    @JvmField
    var progressBar: ProgressBar? = null

    lateinit var adapter: MultiViewAdapter
    lateinit var repository: AdminApiClient
    lateinit var apiClient: ApiClient
    lateinit var userPrefs: SharedPreferences

    // ✅ Data lists
    @JvmField
    val paymentsList = ArrayList<Payment>()
    @JvmField
    val pendingList = ArrayList<PaymentReport>()

    /**
     * Set by showPaymentOptions and read later by resultLauncher's callback; it stays null until a
     * payment has been tapped.
     */
    @JvmField
    var selectedPayment: Payment? = null

    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity reaches STARTED; registering inside a click handler would throw.
     */
    @JvmField
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Runs only when the picker returns OK with a URI and a payment was selected; a
            // cancelled pick changes nothing.
            result.data?.data?.let { imageUri ->
                selectedPayment?.let { payment ->
                    // Update payment with image URL
                    payment.barcodeImageUri = imageUri.toString()

                    // Remove from pending
                    val index = paymentsList.indexOfFirst { it.id == payment.id }
                    // The row is looked up by id, not by reference; if the payment is already gone
                    // the index is -1 and no record or toast is produced.
                    if (index != -1) {
                        // The removal comes before notifyItemRemoved, and both use the same index,
                        // so the list and the adapter stay in step.
                        paymentsList.removeAt(index)
                        adapter.notifyItemRemoved(index)

                        // Send to confirmations
                        sendPaymentRecord(this@TeacherPayments, payment, "شام كاش (بارکود)", "مؤكد بعد رفع صورة البارکود")

                        // Update summary
                        updateSummary(paymentsList)

                        Toast.makeText(
                            this@TeacherPayments,
                            "✅ تم رفع صورة البارکود وتسجيل الدفع",
                            Toast.LENGTH_SHORT
                        ).show()

                        if (paymentsList.isEmpty()) {
                            showEmptyState("لا توجد مستحقات حالياً")
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(R.layout.activity_teacher_payments)

        // Must be assigned before any payment is settled, because sendPaymentRecord reads
        // activity.userPrefs for the sender id.
        userPrefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)

        apiClient = ApiClient(this)
        repository = AdminApiClient(this)

        // Views must exist before loadPayments, because setLoading(true) calls hideEmptyState,
        // which touches the lateinit rvPayments and would throw if it were not set.
        initViews()
        setupListeners()
        loadPayments()

        loadPaymentReports()
    }

    private fun initViews() {
        rvPayments = findViewById(R.id.rvPayments)
        etSearch = findViewById(R.id.etSearch)
        tvPaymentsCount = findViewById(R.id.tvPaymentsCount)
        tvTotalAmount = findViewById(R.id.tvTotalAmount)

        // Optional views
        try {
            // These two fields are nullable, and every later use goes through ?., so the screen
            // still works if the layout lacks either view.
            tvEmptyState = findViewById(R.id.tvEmptyState)
            progressBar = findViewById(R.id.progressBar)
        } catch (e: Exception) {
            // Views don't exist in layout
        }

        // Setup RecyclerView
        adapter = MultiViewAdapter(paymentsList, AdminActionHandler(this, 7))
        // Rows are removed elsewhere by index with adapter.notifyItemRemoved, so paymentsList
        // order must match what the adapter shows.
        rvPayments.layoutManager = LinearLayoutManager(this)
        rvPayments.adapter = adapter
    }

    private fun setupListeners() {
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener(PaymentsClickListener(this, 0))
        findViewById<ImageButton>(R.id.btnFilter).setOnClickListener(PaymentsClickListener(this, 1))
        findViewById<ImageButton>(R.id.btnReports).setOnClickListener(PaymentsClickListener(this, 2))

        // Search functionality
        etSearch.addTextChangedListener(ListFilterWatcher(this, 6))
    }

    private fun loadPayments() {
        setLoading(true)

        val handler = PaymentLoadErrorHandler(this)
        val params = LinkedHashMap<String, String>()
        // Only dues with status pending are requested, which matches the list being treated as
        // unpaid work.
        params["status"] = "pending"
        repository.client.get("get_teacher_payments.php", params, ApiResponseHandler(repository, handler, 18))
    }

    fun showPaymentOptions(payment: Payment) {
        // Stored before the dialog opens so that an upload picked from these options can be
        // matched back in resultLauncher.
        selectedPayment = payment

        // The options number four or five, depending on shamCashBarcode. Positions shift: with no
        // code the cash entry is at index 1, not 2. The list itself is therefore handed to the
        // listener along with the dialog items.
        val paymentMethods = ArrayList<String>()

        // Option 1: Barcode image
        if (!payment.barcodeImageUri.isNullOrEmpty()) {
            paymentMethods.add("📱 عرض صورة الباركود")
        } else {
            paymentMethods.add("📷 رفع صورة باركود")
        }

        // Option 2: Shamcash barcode
        if (!payment.shamCashBarcode.isNullOrEmpty()) {
            paymentMethods.add("💰 دفع عبر الباركود")
        }

        // Option 3: Cash payment
        paymentMethods.add("💵 دفع نقداً")

        // Option 4: View details
        paymentMethods.add("📄 عرض التفاصيل")

        // Option 5: Cancel
        paymentMethods.add("❌ إلغاء")

        AlertDialog.Builder(this)
            .setTitle("خيارات الدفع للمدرس: ${payment.teacherName}")
            .setItems(paymentMethods.toTypedArray(), DialogButtonListener(paymentMethods, this, payment, 3))
            .show()
    }

    fun sendReceipt(payment: Payment, method: String, notes: String) {
        val teacherName = payment.teacherName
        val courseName = payment.courseName
        val amount = payment.amount
        // The receipt stamps the local time of sending, formatted in the device locale, not a date
        // from the payment.
        val date =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())

        val receiptMessage = buildString {
            append("🎉 تأكيد استلام الدفع\n\n")
            append("سيد/ $teacherName\n")
            append("تم استلام دفعة المستحقات بنجاح:\n")
            append("📚 المادة: $courseName\n")
            append("💰 المبلغ: $amount دولار\n")
            append("💳 طريقة الدفع: $method\n")
            append("📅 تاريخ الدفع: $date\n")

            // إضافة الباركود لدفع شام كاش، أو ملاحظة صورة الباركود إذا لم يوجد
            val barcode = payment.shamCashBarcode
            // A non-null code, even an empty one, prints the code line. A null code with the
            // shamCash marker in method prints the uploaded-image note instead. Any other method
            // adds neither line.
            if (method.contains("شام كاش") && barcode != null) {
                append("🔢 باركود الدفع: $barcode\n")
            } else if (method.contains("شام كاش")) {
                append("📸 تم الدفع عبر صورة الباركود المرفوعة\n")
            }

            append("📝 الملاحظات: $notes\n\n")
            append("شكراً لجهودكم القيمة 🙏\n")
            append("مع أطيب التمنيات بالنجاح والتوفيق")
        }

        // The finished text goes through openWhatsApp, which normalises the phone number and falls
        // back to the clipboard.
        openWhatsApp(payment.phone, receiptMessage)
    }

    fun showBarcodeDialog(payment: Payment) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_barcode_image, null)
        val tvTeacherName = dialogView.findViewById<TextView>(R.id.tvBarcodeImageTeacherName)
        val tvAmount = dialogView.findViewById<TextView>(R.id.tvBarcodeImageAmount)
        val ivBarcode = dialogView.findViewById<ImageView>(R.id.ivBarcodeImage)
        val tvNumber = dialogView.findViewById<TextView>(R.id.tvBarcodeImageNumber)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirmFromImage)
        val btnShare = dialogView.findViewById<Button>(R.id.btnShareBarcodeImage)

        val teacherName: String = payment.teacherName
        val imageUrl: String? = payment.barcodeImageUri

        // Set data
        tvTeacherName.text = teacherName
        tvAmount.text = "${payment.amount} دولار"
        // Without a stored code, a fixed fallback text is shown in place of the number.
        tvNumber.text = payment.shamCashBarcode ?: "لا يوجد رقم باركود"

        // Load image
        if (!imageUrl.isNullOrEmpty()) {
            try {
                // Glide loads the image asynchronously, so a failed download shows ic_error rather
                // than reaching the catch; only an exception thrown while setting up the request
                // lands there.
                Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.barcode_placeholder)
                    .error(R.drawable.ic_error)
                    .into(ivBarcode)

                ivBarcode.scaleType = ImageView.ScaleType.FIT_CENTER

            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    "❌ تعذر عرض صورة الباركود",
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        } else {
            // Show placeholder
            ivBarcode.setImageResource(R.drawable.ic_image)
        }

        // The dialog is created but not yet shown, so both button listeners can receive it and
        // dismiss it themselves.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // The two ReceiptActionListener instances are told apart only by argument order:
        // (activity, payment, dialog) for share and (dialog, activity, payment) for confirm.
        btnShare.setOnClickListener(ReceiptActionListener(this, payment, dialog))

        btnConfirm.setOnClickListener(ReceiptActionListener(dialog, this, payment))

        dialog.show()
    }

    fun confirmShamCashPayment(payment: Payment) {
        // Two fallbacks are used: a "not available" text in the summary line, and a blank
        // underline in the step where the number would be typed.
        val barcodeNumber = payment.shamCashBarcode ?: "غير متوفر"
        val imageNote = if (!payment.barcodeImageUri.isNullOrEmpty()) "📸 توجد صورة باركود مرفوعة\n" else ""
        val barcodeInput = payment.shamCashBarcode ?: "__________"

        val message = """
            📱 تأكيد الدفع عبر باركود شام كاش:
            
            👨‍🏫 المدرس: ${payment.teacherName}
            💰 المبلغ: ${payment.amount} دولار
            🔢 رقم الباركود: $barcodeNumber
            $imageNote
            
            ⚠️ التعليمات:
            1. قم بفتح تطبيق شام كاش
            2. اختر خيار "دفع عبر الباركود"
            3. أدخل رقم الباركود: $barcodeInput
            4. تأكد من صحة البيانات ثم أكمل الدفع
            
            هل قمت بالدفع بالفعل عبر شام كاش؟
            """.trimIndent()

        // The positive and neutral buttons both use PaymentDialogListener, through different
        // constructors (with and without the trailing 0). The negative button only dismisses.
        AlertDialog.Builder(this)
            .setTitle("تأكيد الدفع عبر شام كاش")
            .setMessage(message)
            .setPositiveButton("✅ نعم، تم الدفع", PaymentDialogListener(this, payment, 0))
            .setNegativeButton("❌ لم أدفع بعد", DialogDismissListener(11))
            .setNeutralButton("📱 عرض صورة الباركود", PaymentDialogListener(this, payment))
            .show()
    }

    fun sendNotification(
        userId: String,
        title: String,
        message: String,
        typeId: String,
        priority: Int,
        data: String,
        createdBy: String
    ) {
        // Every value is sent as a string, so priority 1 becomes "1" and data is the JSON text
        // built by sendPaymentRecord.
        val params = mapOf(
            "user_id" to userId,
            "title" to title,
            "message" to message,
            "type_id" to typeId,
            "priority" to priority.toString(),
            "data" to data,
            "created_by" to createdBy
        )

        apiClient.post("create_notification.php", params, ResponseCallback(this, title, message, 2))
    }

    fun showEmptyState(message: String) {
        tvEmptyState?.apply {
            text = message
            visibility = View.VISIBLE
        }
        // The list is hidden even when tvEmptyState is absent, so the screen can go blank with no
        // message.
        rvPayments.visibility = View.GONE
    }

    fun hideEmptyState() {
        tvEmptyState?.visibility = View.GONE
        rvPayments.visibility = View.VISIBLE
    }

    /**
     * Passing false only hides the progress bar; it does not restore the list or the empty state.
     */
    fun setLoading(loading: Boolean) {
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) {
            hideEmptyState()
        }
    }

    fun loadPaymentReports() {
        val handler = PaymentLoadErrorHandler(this)
        val params = LinkedHashMap<String, String>()
        repository.client.get("get_payment_reports.php", params, ApiResponseHandler(repository, handler, 15))
    }

    fun openWhatsApp(phone: String, text: String) {
        try {
            // تنظيف الرقم: إزالة أي رموز غير رقمية
            val cleanPhone = phone.replace("[^0-9]".toRegex(), "")

            // التأكد من أن الرقم يبدأ بكود سوريا (963)
            val formattedPhone = when {
                // Examples: "96311222" stays as is; "09441" drops the leading zero and becomes
                // "9639441"; "944" becomes "963944".
                cleanPhone.startsWith("963") -> cleanPhone
                cleanPhone.startsWith("0") -> "963${cleanPhone.substring(1)}"
                else -> "963$cleanPhone"
            }

            // إنشاء رابط واتساب
            val url = "https://wa.me/$formattedPhone?text=${Uri.encode(text)}"

            // فتح الرابط
            val intent = Intent(Intent.ACTION_VIEW)
            // Uri.encode percent-encodes the message, so Arabic letters, emoji and newlines
            // survive in the query.
            intent.data = Uri.parse(url)

            // التحقق من وجود واتساب
            if (intent.resolveActivity(packageManager) != null) {
                // resolveActivity only confirms that some activity can view the link; if none can,
                // the message is copied to the clipboard instead of being sent.
                startActivity(intent)
                Toast.makeText(this, "📤 جاري فتح واتساب...", Toast.LENGTH_SHORT).show()
            } else {
                // إذا لم يكن واتساب مثبتاً
                Toast.makeText(this, "تطبيق واتساب غير مثبت", Toast.LENGTH_SHORT).show()

                // نسخ الرسالة إلى الحافظة كبديل
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("رسالة الدفع", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, "📋 تم نسخ الرسالة إلى الحافظة", Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            // Any exception on the way, including a failed startActivity, ends in a failure toast
            // rather than a crash.
            Toast.makeText(this, "❌ فشل إرسال الرسالة عبر واتساب", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Counts and sums whatever list it is given; callers pass paymentsList after each removal.
     */
    fun updateSummary(list: ArrayList<Payment>) {
        // Example: amounts 10.5 and 4 give "15.50" in the total line. String.format uses the
        // default locale, so the decimal separator follows the device.
        val totalAmount = list.sumOf { it.amount }
        val totalCount = list.size
        val imageCount = list.count { !it.barcodeImageUri.isNullOrEmpty() }
        val shamCashCount = list.count { !it.shamCashBarcode.isNullOrEmpty() }

        // تحديث عدد المستحقات
        tvPaymentsCount.text = if (totalCount == 0) {
            "لا توجد مستحقات"
        } else {
            "$totalCount مستحقة (${imageCount} بصورة باركود)"
        }

        // تحديث الإجمالي
        tvTotalAmount.text = if (totalAmount > 0) {
            "الإجمالي: ${String.format("%.2f", totalAmount)} دولار"
        } else {
            "لا توجد مستحقات"
        }
    }

    companion object {

        @JvmStatic
        fun sendPaymentRecord(
            activity: TeacherPayments,
            payment: Payment,
            method: String,
            notes: String
        ) {
            // This substring test on method also decides which lines sendReceipt adds, so callers
            // must keep the marker text inside method.
            val isShamCash = method.contains("شام كاش")
            val notificationTitle = if (isShamCash) {
                "💰 تم دفع مستحقاتك عبر شام كاش"
            } else {
                "💵 تم دفع مستحقاتك نقداً"
            }

            val courseName = payment.courseName
            val teacherId = payment.teacherId
            val amount = payment.amount
            val date =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

            val notificationMessage = buildString {
                // The lines carry twelve spaces of indent plus a blank first and last line.
                // trimIndent drops those blank edge lines and the common indent, leaving
                // unindented lines.
                append("\n            تم استلام دفعة المستحقات الخاصة بك:\n")
                append("            📚 المادة: ").append(courseName).append("\n")
                append("            💰 المبلغ: ").append(amount).append(" دولار\n")
                append("            💳 طريقة الدفع: ").append(method).append("\n")
                append("            📅 تاريخ الدفع: ").append(date).append("\n")
                append("        ")
            }.trimIndent()

            val userPrefs = activity.userPrefs
            // If no user_id is stored, the fallback "admin" is sent as the creator.
            val adminUserId = userPrefs.getString("user_id", "admin") ?: "admin"

            // The structured copy adds payment_id, teacher_name, notes and a millisecond
            // timestamp, which are not in the readable message.
            val data = JSONObject().apply {
                put("payment_id", payment.id)
                put("amount", amount)
                put("course_name", payment.courseName)
                put("payment_method", method)
                put("teacher_name", payment.teacherName)
                put("teacher_id", teacherId)
                put("timestamp", System.currentTimeMillis())
                put("notes", notes)
            }.toString()

            // The notification is addressed to the teacher's id, not to the admin who created it.
            activity.sendNotification(
                userId = teacherId.toString(),
                title = notificationTitle,
                message = notificationMessage,
                typeId = "PAYMENT",
                priority = 1,
                data = data,
                createdBy = adminUserId
            )
        }

        /**
         * Removes a payment settled without an image upload. Like the upload path it matches by id
         * and does nothing when the id is absent, but it sends no notification itself.
         */
        @JvmStatic
        fun removePayment(activity: TeacherPayments, payment: Payment) {
            val index = activity.paymentsList.indexOfFirst { it.id == payment.id }
            if (index != -1) {
                activity.paymentsList.removeAt(index)
                activity.adapter.notifyItemRemoved(index)
                activity.updateSummary(activity.paymentsList)

                Toast.makeText(
                    activity,
                    "✅ تم تسجيل دفع ${payment.amount} دولار للمدرس ${payment.teacherName}",
                    Toast.LENGTH_SHORT
                ).show()

                // The empty state appears only once the last row is gone, which hides the list.
                if (activity.paymentsList.isEmpty()) {
                    activity.showEmptyState("لا توجد مستحقات حالياً")
                }
            }
        }
    }
}
