"""Schema, seed data and generated sample media (PDF, PNG, H.264 MP4) for the back-end stand-in."""
import os, struct, zlib
from datetime import datetime, timedelta

SCHEMA = '''
CREATE TABLE users(user_id TEXT PRIMARY KEY, username, email, phone, password, user_type, student_id, device_id, university, major, year,
 profile_image, specialization, sham_cash_image, is_active INTEGER DEFAULT 1, created_at, last_login);
CREATE TABLE courses(course_id INTEGER PRIMARY KEY, teacher_id, teacher_name, title, description, category, difficulty DEFAULT 'beginner',
 price REAL DEFAULT 0, duration, image_url, rating REAL DEFAULT 0, is_free INTEGER DEFAULT 0, is_public INTEGER DEFAULT 1, status,
 course_status DEFAULT 'published', is_active INTEGER DEFAULT 1, created_at);
CREATE TABLE course_requests(request_id INTEGER PRIMARY KEY, teacher_id, teacher_name, course_title, course_description, category,
 price REAL DEFAULT 0, discount_price REAL DEFAULT 0, discount_duration, image_url, is_public INTEGER DEFAULT 1, is_free INTEGER DEFAULT 0,
 duration, course_status, status, admin_notes, course_id INTEGER, created_at, updated_at);
CREATE TABLE lessons(lesson_id INTEGER PRIMARY KEY, course_id INTEGER, teacher_id, title, description, duration, video_url, pdf_url,
 order_number INTEGER, is_free_preview INTEGER DEFAULT 0, created_at);
CREATE TABLE lesson_ratings(user_id, lesson_id INTEGER, rating INTEGER, review, created_at, PRIMARY KEY(user_id, lesson_id));
CREATE TABLE lesson_completions(user_id, course_id INTEGER, lesson_id INTEGER, completed_at, PRIMARY KEY(user_id, lesson_id));
CREATE TABLE enrollment_requests(request_id INTEGER PRIMARY KEY, user_id, course_id INTEGER, price REAL DEFAULT 0, status, reason,
 enrollment_id INTEGER, created_at, updated_at, UNIQUE(user_id, course_id));
CREATE TABLE enrollments(enrollment_id INTEGER PRIMARY KEY, user_id, course_id INTEGER, enrollment_date, last_access, is_active INTEGER,
 UNIQUE(user_id, course_id));
CREATE TABLE notifications(notification_id INTEGER PRIMARY KEY, title, message, type, priority INTEGER, data, action_url, image_url,
 created_by, created_at);
CREATE TABLE user_notifications(user_notification_id INTEGER PRIMARY KEY, notification_id INTEGER, user_id, user_type,
 is_read INTEGER DEFAULT 0, read_at, is_archived INTEGER DEFAULT 0, archived_at, created_at, ts REAL);
CREATE TABLE accounts(account_id INTEGER PRIMARY KEY, account_name, account_type, account_number, account_holder, bank_name, barcode_image,
 description, is_active INTEGER DEFAULT 1, is_default INTEGER DEFAULT 0, sort_order INTEGER DEFAULT 0, created_at);
CREATE TABLE teacher_payments(payment_id INTEGER PRIMARY KEY, teacher_id, course_id INTEGER, request_id INTEGER, amount REAL, due_date,
 status, report_id INTEGER, created_at);
CREATE TABLE payment_reports(report_id INTEGER PRIMARY KEY, payment_id, teacher_id, teacher_name, phone, course_id, course_name,
 amount REAL, payment_method, notes, payment_date, sham_cash_barcode, barcode_image_uri);
CREATE TABLE app_profits(id INTEGER PRIMARY KEY, transaction_id, request_id INTEGER, amount REAL, profit_date, notes, withdrawal_id INTEGER);
CREATE TABLE withdrawals(id INTEGER PRIMARY KEY, amount REAL, payment_method, reference, notes, month, created_at);
CREATE TABLE settings(key PRIMARY KEY, value);
'''


def pdf(lines):
    text = 'BT /F1 20 Tf 72 740 Td 28 TL ' + ' '.join('(%s) Tj T*' % l for l in lines) + ' ET'
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
            '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text), '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offs = b'%PDF-1.4\n', []
    for i, o in enumerate(objs, 1):
        offs.append(len(out)); out += b'%d 0 obj\n%s\nendobj\n' % (i, o.encode())
    xref = b'xref\n0 6\n0000000000 65535 f \n' + b''.join(b'%010d 00000 n \n' % o for o in offs)
    return out + xref + b'trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % len(out)


def png(w, h, color):
    raw = b''.join(b'\0' + b''.join(bytes(color(x, y)) for x in range(w)) for y in range(h))
    ch = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return b'\x89PNG\r\n\x1a\n' + ch(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + ch(b'IDAT', zlib.compress(raw)) + ch(b'IEND', b'')


def nal(head, *ops):
    """An H.264 NAL unit from ops: int = ue(v), (n, v) = n-bit value, None = byte alignment; then trailing bits, emulation prevention."""
    b = []
    for o in ops:
        if o is None: b += [0] * (-len(b) % 8); continue
        n, v = o if isinstance(o, tuple) else (2 * (o + 1).bit_length() - 1, o + 1)
        b += [(v >> i) & 1 for i in range(n - 1, -1, -1)]
    b += [1] + [0] * (-(len(b) + 1) % 8)
    out, z = bytearray([head]), 0
    for c in (int(''.join(map(str, b[i:i + 8])), 2) for i in range(0, len(b), 8)):
        if z >= 2 and c <= 3: out.append(3); z = 0
        out.append(c); z = z + 1 if c == 0 else 0
    return bytes(out)


def mp4(n=10, dur=200):
    """A real H.264 Baseline MP4 (32x32, I_PCM macroblocks, n frames of dur ms), written without any encoder."""
    w = h = 32
    sps = nal(0x67, (8, 66), (8, 0xC0), (8, 10), 0, 0, 2, 1, (1, 0), 1, 1, (4, 0b1100))  # poc type 2, 2x2 macroblocks
    pps = nal(0x68, 0, 0, (2, 0), 0, 0, 0, (3, 0), 0, 0, 0, (3, 0b100))  # CAVLC, deblocking control present
    frames = []
    for i in range(n):  # IDR slice (type 7), idr_pic_id, deblocking off; 4 I_PCM macroblocks (mb_type 25)
        ops = [0, 7, 0, (4, 0), i % 2, (2, 0), 0, 1]
        for m in range(4): ops += [25, None] + [(8, 40 + (i * 18 + m * 30) % 180)] * 256 + [(8, 128 - 40 * (m % 2))] * 64 + [(8, 128 + 40 * (i % 2))] * 64
        f = nal(0x65, *ops)
        frames.append(struct.pack('>I', len(f)) + f)
    box = lambda t, *p: struct.pack('>I', 8 + sum(map(len, p))) + t + b''.join(p)
    full = lambda t, v, fl, *p: box(t, struct.pack('>I', (v << 24) | fl), *p)
    mat = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    avcc = box(b'avcC', bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack('>H', len(sps)), sps, b'\1', struct.pack('>H', len(pps)), pps)
    avc1 = box(b'avc1', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16, struct.pack('>HHIIIH', w, h, 0x480000, 0x480000, 0, 1),
               b'\0' * 32, struct.pack('>Hh', 0x18, -1), avcc)

    def moov(off):
        stbl = box(b'stbl', full(b'stsd', 0, 0, struct.pack('>I', 1), avc1), full(b'stts', 0, 0, struct.pack('>III', 1, n, dur)),
                   full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, n, 1)),
                   full(b'stsz', 0, 0, struct.pack('>II', 0, n), *[struct.pack('>I', len(f)) for f in frames]),
                   full(b'stco', 0, 0, struct.pack('>II', 1, off)))
        minf = box(b'minf', full(b'vmhd', 0, 1, b'\0' * 8), box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
        mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, 1000, n * dur, 0x55C4, 0)),
                   full(b'hdlr', 0, 0, struct.pack('>I4s12x', 0, b'vide'), b'VideoHandler\0'), minf)
        tkhd = full(b'tkhd', 0, 3, struct.pack('>5I', 0, 0, 1, 0, n * dur), b'\0' * 8, struct.pack('>hhhH', 0, 0, 0, 0), mat,
                    struct.pack('>II', w << 16, h << 16))
        mvhd = full(b'mvhd', 0, 0, struct.pack('>IIIIiH', 0, 0, 1000, n * dur, 0x10000, 0x100), b'\0' * 10, mat, b'\0' * 24, struct.pack('>I', 2))
        return box(b'moov', mvhd, box(b'trak', tkhd, mdia))

    ftyp = box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
    return ftyp + moov(len(ftyp) + len(moov(0)) + 8) + box(b'mdat', *frames)


UNI = 'الجامعة الافتراضية السورية'
USERS = [  # name, phone, password, type, student_id (teacher: Sham Cash no.), year (teacher: title), major; ids user_000000000001..6
    ('مدير النظام', 'admin123', 'admin', '', '', 'الإدارة'), ('أحمد الخطيب', 'teach123', 'teacher', '0991000002', 'دكتور', 'هندسة البرمجيات'),
    ('سارة الحموي', 'teach123', 'teacher', '0991000003', 'مدرس', 'إدارة الأعمال'),
    ('محمد العلي', 'pass1234', 'student', '20210004', 'السنة الثالثة', 'المعلوماتية'),
    ('ليلى حسن', 'pass1234', 'student', '20210005', 'السنة الثانية', 'المعلوماتية'),
    ('عمر يوسف', 'pass1234', 'student', '20210006', 'السنة الرابعة', 'علوم الإدارة')]
COURSES = [  # teacher no., title, category, price, difficulty
    (2, 'أساسيات البرمجة بلغة بايثون', 'تقنية المعلومات', 0, 'beginner'), (2, 'قواعد البيانات المتقدمة', 'المعلوماتية', 50000, 'advanced'),
    (3, 'مبادئ الإدارة', 'علوم الإدارة', 30000, 'intermediate'), (3, 'مدخل إلى القانون', 'الحقوق', 0, 'beginner')]


def seed(A):
    A.DB.executescript(SCHEMA)
    ago = lambda d: datetime.now() - timedelta(days=d)
    uid = lambda i: 'user_%012d' % i

    def wf(name, data):
        with open(os.path.join(A.FILES, name), 'wb') as fh: fh.write(data)
        return A.BASE + name
    video, doc = wf('sample_lesson.mp4', mp4()), wf('sample_lesson.pdf', pdf(['SVUST sample lesson', 'Local stand-in document']))
    for i, (name, pw, typ, sid, year, major) in enumerate(USERS, 1):
        A.ins('users', user_id=uid(i), username=name, email='user%d@svust.sy' % i, phone='093000000%d' % i, password=pw, user_type=typ,
              student_id=sid, device_id='device-%d' % i, university=UNI, major=major, year=year, specialization=typ == 'teacher' and major or None,
              sham_cash_image=typ == 'teacher' and wf('shamcash_%d.png' % i, png(48, 48, lambda x, y: [255 * ((x // 4) % 3 > 0)] * 3)) or None,
              created_at=A.now(ago(90 - 10 * i)), last_login=A.now(ago(1)))
    for c, (t, title, cat, price, diff) in enumerate(COURSES, 1):
        rgb = [(33, 150, 243), (76, 175, 80), (255, 152, 0), (156, 39, 176)][c - 1]
        A.ins('courses', teacher_id=uid(t), teacher_name=USERS[t - 1][0], title=title, description='دورة تعريفية: ' + title, category=cat,
              difficulty=diff, price=price, duration='%d ساعات' % (4 + c), is_free=int(price == 0), status='قيد الإعطاء', rating=4.0,
              image_url=wf('course_%d.png' % c, png(64, 36, lambda x, y: rgb if y > 6 else (255, 255, 255))), created_at=A.now(ago(70 - 10 * c)))
        for n in (1, 2, 3):
            A.ins('lessons', course_id=c, teacher_id=uid(t), title='الدرس %d: %s' % (n, title), description='شرح الجزء %d من الدورة' % n,
                  duration='%d:00' % (10 + n), video_url=video, pdf_url=doc if n < 3 else '', order_number=n, is_free_preview=int(n == 1),
                  created_at=A.now(ago(60 - 10 * c + n)))
    for t, c, st, d in ((2, 2, 'approved', 52), (3, 0, 'pending', 2)):  # course requests: course 2 was approved, one pending
        A.ins('course_requests', teacher_id=uid(t), teacher_name=USERS[t - 1][0], course_title=COURSES[c - 1][1] if c else 'التسويق الإلكتروني',
              course_description='أساسيات التسويق عبر الإنترنت', category='علوم الإدارة', price=50000 if c else 25000, duration='10',
              course_status='published', status=st, course_id=c or None, created_at=A.now(ago(d)), updated_at=A.now(ago(d)))
    for u, c, st, d in ((4, 1, 'approved', 40), (4, 2, 'approved', 35), (6, 3, 'approved', 45), (5, 2, 'pending', 1), (5, 3, 'rejected', 20)):
        rid = A.ins('enrollment_requests', user_id=uid(u), course_id=c, price=COURSES[c - 1][3], status='pending',
                    created_at=A.now(ago(d + 1)), updated_at=A.now(ago(d + 1)))
        if st != 'pending':
            A.set_enrollment_status(A.q1('SELECT * FROM enrollment_requests WHERE request_id=?', rid), st,
                                    'لم يتم استلام الدفعة' if st == 'rejected' else None, ago(d))
    A.ex('INSERT INTO lesson_completions VALUES(?,1,1,?)', uid(4), A.now(ago(30)))
    A.ex("INSERT INTO lesson_ratings VALUES(?,1,5,'ممتاز',?)", uid(4), A.now(ago(30)))
    p = A.q1("SELECT * FROM teacher_payments WHERE teacher_id=?", uid(3))  # teacher 3 was paid for course 3; teacher 2 is still owed
    rid = A.ins('payment_reports', payment_id=str(p['payment_id']), teacher_id=uid(3), teacher_name=USERS[2][0], phone='0930000003',
                course_id='3', course_name=COURSES[2][1], amount=p['amount'], payment_method='شام كاش - باركود', notes='دفعة شهرية',
                payment_date=A.now(ago(30)), sham_cash_barcode=USERS[2][3])
    A.ex("UPDATE teacher_payments SET status='paid', report_id=? WHERE payment_id=?", rid, p['payment_id'])
    A.ins('withdrawals', amount=5000, payment_method='تحويل بنكي', reference='WD-0001', notes='سحب أرباح', month=A.now(ago(25))[5:7],
          created_at=A.now(ago(25)))
    bar = wf('account_barcode.png', png(64, 64, lambda x, y: [255 * ((x // 4 + y // 4) % 2)] * 3))
    for i, (name, typ, number, bank, img) in enumerate((('الحساب الرئيسي - شام كاش', 'sham_cash', '0944000000', '', bar),
                                                         ('حساب بنك سورية الدولي', 'bank', 'SY-0012345678', 'بنك سورية الدولي الإسلامي', None),
                                                         ('محفظة سيريتل كاش', 'wallet', '0933000000', '', None))):
        A.ins('accounts', account_name=name, account_type=typ, account_number=number, account_holder='منصة SVUST', bank_name=bank,
              barcode_image=img, description='طريقة دفع', is_default=int(i == 0), sort_order=i, created_at=A.now(ago(80)))
    for u, title, msg, typ, d in [(u, 'مرحباً بك في SVUST', 'تم إنشاء حسابك بنجاح', 'GENERAL', 50) for u in (4, 5, 6)] + [
            (4, 'تمت الموافقة على طلبك', 'تم قبولك في دورة قواعد البيانات المتقدمة', 'enrollment_approved', 35),
            (5, 'تم رفض طلبك', 'تم رفض طلب اشتراكك في دورة مبادئ الإدارة', 'ENROLLMENT_REJECTED', 20),
            (2, 'تمت الموافقة على دورتك', 'تمت الموافقة على دورة قواعد البيانات المتقدمة', 'COURSE_APPROVED', 51),
            (1, 'طلب تسجيل جديد', 'طلب ليلى حسن الاشتراك في دورة قواعد البيانات المتقدمة', 'enrollment_request', 1),
            (1, 'طلب دورة جديد', 'أرسلت سارة الحموي طلب إضافة دورة: التسويق الإلكتروني', 'course_request', 2)]:
        A.notify(uid(u), title, msg, typ, {'source': 'seed'}, when=ago(d))
    A.ex('UPDATE user_notifications SET is_read=1, read_at=created_at WHERE ts<?', ago(40).timestamp())
    for k, v in (('app_version', '1.0.7'), ('min_supported_version', '1.0.0'), ('app_status', 'active'),
                 ('update_message', 'يتوفر إصدار جديد من التطبيق'), ('download_url', 'https://svust.sy/download/svust.apk'),
                 ('maintenance_message', 'التطبيق قيد الصيانة حالياً، يرجى المحاولة لاحقاً'), ('last_updated', A.now())):
        A.ex('INSERT INTO settings VALUES(?,?)', k, v)
