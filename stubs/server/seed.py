"""Schema, seed data and generated sample media (PDF, PNG, H.264 MP4) for the back-end stand-in."""
import os, struct, zlib
from datetime import datetime, timedelta

SCHEMA = '''
CREATE TABLE users(user_id TEXT PRIMARY KEY, username TEXT, email TEXT, phone TEXT, password TEXT, user_type TEXT DEFAULT 'student',
 student_id TEXT, device_id TEXT, university TEXT, major TEXT, year TEXT, profile_image TEXT, specialization TEXT, sham_cash_image TEXT,
 is_active INTEGER DEFAULT 1, created_at TEXT, last_login TEXT);
CREATE TABLE courses(course_id INTEGER PRIMARY KEY, teacher_id TEXT, teacher_name TEXT, title TEXT, description TEXT, category TEXT,
 difficulty TEXT DEFAULT 'beginner', price REAL DEFAULT 0, duration TEXT, image_url TEXT, rating REAL DEFAULT 0, is_free INTEGER DEFAULT 0,
 is_public INTEGER DEFAULT 1, status TEXT DEFAULT 'جديد', course_status TEXT DEFAULT 'published', is_active INTEGER DEFAULT 1, created_at TEXT);
CREATE TABLE course_requests(request_id INTEGER PRIMARY KEY, teacher_id TEXT, teacher_name TEXT, course_title TEXT, course_description TEXT,
 category TEXT, price REAL DEFAULT 0, discount_price REAL DEFAULT 0, discount_duration TEXT, image_url TEXT, is_public INTEGER DEFAULT 1,
 is_free INTEGER DEFAULT 0, duration TEXT, course_status TEXT, status TEXT DEFAULT 'pending', admin_notes TEXT, course_id INTEGER,
 created_at TEXT, updated_at TEXT);
CREATE TABLE lessons(lesson_id INTEGER PRIMARY KEY, course_id INTEGER, teacher_id TEXT, title TEXT, description TEXT, duration TEXT,
 video_url TEXT, pdf_url TEXT, order_number INTEGER DEFAULT 1, is_free_preview INTEGER DEFAULT 0, created_at TEXT);
CREATE TABLE lesson_ratings(user_id TEXT, lesson_id INTEGER, rating INTEGER, review TEXT, created_at TEXT, PRIMARY KEY(user_id, lesson_id));
CREATE TABLE lesson_completions(user_id TEXT, course_id INTEGER, lesson_id INTEGER, completed_at TEXT, PRIMARY KEY(user_id, lesson_id));
CREATE TABLE enrollment_requests(request_id INTEGER PRIMARY KEY, user_id TEXT, course_id INTEGER, price REAL DEFAULT 0,
 status TEXT DEFAULT 'pending', reason TEXT, enrollment_id INTEGER, created_at TEXT, updated_at TEXT, UNIQUE(user_id, course_id));
CREATE TABLE enrollments(enrollment_id INTEGER PRIMARY KEY, user_id TEXT, course_id INTEGER, enrollment_date TEXT, last_access TEXT,
 is_active INTEGER DEFAULT 1, UNIQUE(user_id, course_id));
CREATE TABLE notifications(notification_id INTEGER PRIMARY KEY, title TEXT, message TEXT, type TEXT, priority INTEGER DEFAULT 0, data TEXT,
 action_url TEXT, image_url TEXT, created_by TEXT, created_at TEXT);
CREATE TABLE user_notifications(user_notification_id INTEGER PRIMARY KEY, notification_id INTEGER, user_id TEXT, user_type TEXT,
 is_read INTEGER DEFAULT 0, read_at TEXT, is_archived INTEGER DEFAULT 0, archived_at TEXT, created_at TEXT, ts REAL);
CREATE TABLE accounts(account_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, account_number TEXT, account_holder TEXT,
 bank_name TEXT, barcode_image TEXT, description TEXT, is_active INTEGER DEFAULT 1, is_default INTEGER DEFAULT 0,
 sort_order INTEGER DEFAULT 0, created_at TEXT);
CREATE TABLE teacher_payments(payment_id INTEGER PRIMARY KEY, teacher_id TEXT, course_id INTEGER, request_id INTEGER, amount REAL,
 due_date TEXT, status TEXT DEFAULT 'pending', report_id INTEGER, created_at TEXT);
CREATE TABLE payment_reports(report_id INTEGER PRIMARY KEY, payment_id TEXT, teacher_id TEXT, teacher_name TEXT, phone TEXT,
 course_id TEXT, course_name TEXT, amount REAL, payment_method TEXT, notes TEXT, payment_date TEXT, sham_cash_barcode TEXT,
 barcode_image_uri TEXT);
CREATE TABLE app_profits(id INTEGER PRIMARY KEY, transaction_id TEXT, request_id INTEGER, amount REAL, profit_date TEXT, notes TEXT);
CREATE TABLE withdrawals(id INTEGER PRIMARY KEY, amount REAL, payment_method TEXT, reference TEXT, notes TEXT, month TEXT, created_at TEXT);
CREATE TABLE settings(key TEXT PRIMARY KEY, value TEXT);
'''


def pdf(lines):
    text = 'BT /F1 20 Tf 72 740 Td 28 TL ' + ' '.join('(%s) Tj T*' % l for l in lines) + ' ET'
    objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
            '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
            '<< /Length %d >>\nstream\n%s\nendstream' % (len(text), text), '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>']
    out, offs = b'%PDF-1.4\n', []
    for i, o in enumerate(objs, 1):
        offs.append(len(out)); out += b'%d 0 obj\n%s\nendobj\n' % (i, o.encode())
    x = len(out)
    out += b'xref\n0 %d\n0000000000 65535 f \n' % (len(objs) + 1) + b''.join(b'%010d 00000 n \n' % o for o in offs)
    return out + b'trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objs) + 1, x)


def png(w, h, color):
    raw = b''.join(b'\0' + b''.join(bytes(color(x, y)) for x in range(w)) for y in range(h))
    ch = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return b'\x89PNG\r\n\x1a\n' + ch(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + ch(b'IDAT', zlib.compress(raw)) + ch(b'IEND', b'')


class Bits:
    def __init__(s): s.b = []
    def u(s, n, v): s.b += [(v >> i) & 1 for i in range(n - 1, -1, -1)]
    def ue(s, v): x = v + 1; s.u(x.bit_length() - 1, 0); s.u(x.bit_length(), x)
    def se(s, v): s.ue(2 * v - 1 if v > 0 else -2 * v)
    def align(s): s.b += [0] * (-len(s.b) % 8)
    def rbsp(s):  # trailing bits, then emulation prevention
        s.b.append(1); s.align()
        out, z = bytearray(), 0
        for c in (int(''.join(map(str, s.b[i:i + 8])), 2) for i in range(0, len(s.b), 8)):
            if z >= 2 and c <= 3: out.append(3); z = 0
            out.append(c); z = z + 1 if c == 0 else 0
        return bytes(out)


def mp4(mbw=2, mbh=2, n=10, dur=200):
    """A real H.264 Baseline MP4 (I_PCM macroblocks, n frames of dur ms), written without any encoder."""
    w, h = 16 * mbw, 16 * mbh
    s = Bits()
    for v in (66, 0xC0, 10): s.u(8, v)
    for v in (0, 0, 2, 1): s.ue(v)  # sps id, log2_max_frame_num-4, poc type 2, max refs
    s.u(1, 0); s.ue(mbw - 1); s.ue(mbh - 1); s.u(1, 1); s.u(1, 1); s.u(1, 0); s.u(1, 0)
    sps = b'\x67' + s.rbsp()
    s = Bits(); s.ue(0); s.ue(0); s.u(2, 0); s.ue(0); s.ue(0); s.ue(0); s.u(3, 0); s.se(0); s.se(0); s.se(0); s.u(3, 4)
    pps = b'\x68' + s.rbsp()
    frames = []
    for i in range(n):
        s = Bits(); s.ue(0); s.ue(7); s.ue(0); s.u(4, 0); s.ue(i % 2); s.u(2, 0); s.se(0); s.ue(1)
        for m in range(mbw * mbh):
            s.ue(25); s.align()  # I_PCM
            for v in [40 + (i * 18 + m * 30) % 180] * 256 + [128 - 40 * (m % 2)] * 64 + [128 + 40 * (i % 2)] * 64: s.u(8, v)
        nal = b'\x65' + s.rbsp()
        frames.append(struct.pack('>I', len(nal)) + nal)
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
USERS = [  # user_id, username, phone, password, type, student_id (teacher: Sham Cash no.), year (teacher: title), major, email
    ('user_000000000001', 'مدير النظام', '0930000001', 'admin123', 'admin', '', '', 'الإدارة', 'admin@svust.sy'),
    ('user_000000000002', 'أحمد الخطيب', '0930000002', 'teach123', 'teacher', '0991000002', 'دكتور', 'هندسة البرمجيات', 'ahmad@svust.sy'),
    ('user_000000000003', 'سارة الحموي', '0930000003', 'teach123', 'teacher', '0991000003', 'مدرس', 'إدارة الأعمال', 'sara@svust.sy'),
    ('user_000000000004', 'محمد العلي', '0930000004', 'pass1234', 'student', '20210004', 'السنة الثالثة', 'المعلوماتية', 'mohammad@svust.sy'),
    ('user_000000000005', 'ليلى حسن', '0930000005', 'pass1234', 'student', '20210005', 'السنة الثانية', 'المعلوماتية', 'layla@svust.sy'),
    ('user_000000000006', 'عمر يوسف', '0930000006', 'pass1234', 'student', '20210006', 'السنة الرابعة', 'علوم الإدارة', 'omar@svust.sy'),
]
COURSES = [  # teacher, title, description, category, price, difficulty, duration
    (2, 'أساسيات البرمجة بلغة بايثون', 'مقدمة عملية إلى البرمجة بلغة بايثون للمبتدئين', 'تقنية المعلومات', 0, 'beginner', '6 ساعات'),
    (2, 'قواعد البيانات المتقدمة', 'تصميم قواعد البيانات العلائقية ولغة SQL المتقدمة', 'المعلوماتية', 50000, 'advanced', '12 ساعة'),
    (3, 'مبادئ الإدارة', 'المفاهيم الأساسية في الإدارة والتخطيط والتنظيم', 'علوم الإدارة', 30000, 'intermediate', '8 ساعات'),
    (3, 'مدخل إلى القانون', 'نظرة عامة على فروع القانون والمصطلحات الأساسية', 'الحقوق', 0, 'beginner', '4 ساعات'),
]


def seed(A):
    A.DB.executescript(SCHEMA)
    ago = lambda d, h=0: datetime.now() - timedelta(days=d, hours=h)

    def wf(name, data):
        with open(os.path.join(A.FILES, name), 'wb') as fh: fh.write(data)
        return A.BASE + name
    video, doc = wf('sample_lesson.mp4', mp4()), wf('sample_lesson.pdf', pdf(['SVUST sample lesson', 'Local stand-in document', 'Page 1 of 1']))
    colors = [(33, 150, 243), (76, 175, 80), (255, 152, 0), (156, 39, 176)]
    stripes = lambda x, y: (0, 0, 0) if (x // 4) % 3 == 0 else (255, 255, 255)
    for uid, name, phone, pw, typ, sid, year, major, mail in USERS:
        sham = wf('shamcash_%s.png' % uid, png(48, 48, stripes)) if typ == 'teacher' else None
        A.ex('''INSERT INTO users(user_id,username,email,phone,password,user_type,student_id,device_id,university,major,year,
                specialization,sham_cash_image,is_active,created_at,last_login) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?)''',
             uid, name, mail, phone, pw, typ, sid, 'device-' + uid[-1], UNI, major, year, major if typ == 'teacher' else None, sham,
             A.now(ago(90 - 10 * int(uid[-1]))), A.now(ago(1)))
    for i, (t, title, desc, cat, price, diff, dur) in enumerate(COURSES, 1):
        img = wf('course_%d.png' % i, png(64, 36, lambda x, y, c=colors[i - 1]: c if y > 6 else (255, 255, 255)))
        tid, tname = USERS[t - 1][0], USERS[t - 1][1]
        A.ex('''INSERT INTO courses(teacher_id,teacher_name,title,description,category,difficulty,price,duration,image_url,rating,is_free,
                is_public,status,created_at) VALUES(?,?,?,?,?,?,?,?,?,?,?,1,?,?)''', tid, tname, title, desc, cat, diff, price, dur, img,
             4.0 + i / 10, int(price == 0), 'قيد الإعطاء', A.now(ago(70 - 10 * i)))
        for n in (1, 2, 3):
            A.ex('''INSERT INTO lessons(course_id,teacher_id,title,description,duration,video_url,pdf_url,order_number,is_free_preview,created_at)
                    VALUES(?,?,?,?,?,?,?,?,?,?)''', i, tid, 'الدرس %d: %s' % (n, title), 'شرح الجزء %d من الدورة' % n, '%d:00' % (10 + n),
                 video, doc if n != 3 else '', n, int(n == 1), A.now(ago(60 - 10 * i + n)))
    # course requests: one approved earlier (course 2), one pending
    A.ex('''INSERT INTO course_requests(teacher_id,teacher_name,course_title,course_description,category,price,is_public,is_free,duration,
            course_status,status,admin_notes,course_id,created_at,updated_at) VALUES(?,?,?,?,?,?,1,0,?,?,?,?,?,?,?)''',
         USERS[1][0], USERS[1][1], COURSES[1][1], COURSES[1][2], COURSES[1][3], 50000, '12', 'published', 'approved', 'موافق',
         2, A.now(ago(52)), A.now(ago(51)))
    A.ex('''INSERT INTO course_requests(teacher_id,teacher_name,course_title,course_description,category,price,is_public,is_free,duration,
            course_status,status,created_at,updated_at) VALUES(?,?,?,?,?,?,1,0,?,?,?,?,?)''', USERS[2][0], USERS[2][1],
         'التسويق الإلكتروني', 'أساسيات التسويق عبر الإنترنت ووسائل التواصل', 'علوم الإدارة', 25000, '10', 'published', 'pending',
         A.now(ago(2)), A.now(ago(2)))
    # enrolment requests: (student, course, status, days ago)
    s = [u[0] for u in USERS[3:]]
    for uid, cid, st, d in ((s[0], 1, 'approved', 40), (s[0], 2, 'approved', 35), (s[2], 3, 'approved', 45), (s[1], 2, 'pending', 1),
                            (s[1], 3, 'rejected', 20)):
        price = COURSES[cid - 1][4]
        rid = A.ex('INSERT INTO enrollment_requests(user_id,course_id,price,status,created_at,updated_at) VALUES(?,?,?,?,?,?)',
                   uid, cid, price, 'pending', A.now(ago(d + 1)), A.now(ago(d + 1)))
        if st != 'pending':
            A.set_enrollment_status(A.q1('SELECT * FROM enrollment_requests WHERE request_id=?', rid), st,
                                    'لم يتم استلام الدفعة' if st == 'rejected' else None, ago(d))
    A.ex('INSERT INTO lesson_completions(user_id,course_id,lesson_id,completed_at) VALUES(?,?,?,?)', s[0], 1, 1, A.now(ago(30)))
    A.ex('INSERT INTO lesson_ratings(user_id,lesson_id,rating,review,created_at) VALUES(?,?,?,?,?)', s[0], 1, 5, 'ممتاز', A.now(ago(30)))
    # teacher 2 was paid for course 3 (student 3); teacher 1 is still owed for course 2
    p = A.q1("SELECT * FROM teacher_payments WHERE teacher_id=? AND status='pending'", USERS[2][0])
    rid = A.ex('''INSERT INTO payment_reports(payment_id,teacher_id,teacher_name,phone,course_id,course_name,amount,payment_method,notes,
                 payment_date,sham_cash_barcode) VALUES(?,?,?,?,?,?,?,?,?,?,?)''', str(p['payment_id']), USERS[2][0], USERS[2][1],
               USERS[2][2], '3', COURSES[2][1], p['amount'], 'شام كاش - باركود', 'دفعة شهرية', A.now(ago(30)), USERS[2][5])
    A.ex("UPDATE teacher_payments SET status='paid', report_id=? WHERE payment_id=?", rid, p['payment_id'])
    A.ex('INSERT INTO withdrawals(amount,payment_method,reference,notes,month,created_at) VALUES(?,?,?,?,?,?)',
         5000, 'تحويل بنكي', 'WD-0001', 'سحب أرباح', A.now(ago(25))[5:7], A.now(ago(25)))
    bar = wf('account_main_barcode.png', png(64, 64, lambda x, y: (0, 0, 0) if (x // 4 + y // 4) % 2 else (255, 255, 255)))
    for i, (name, typ, number, holder, bank, img, desc) in enumerate((
            ('الحساب الرئيسي - شام كاش', 'sham_cash', '0944000000', 'منصة SVUST', '', bar, 'امسح الباركود للدفع عبر شام كاش'),
            ('حساب بنك سورية الدولي', 'bank', 'SY-0012345678', 'منصة SVUST', 'بنك سورية الدولي الإسلامي', None, 'تحويل بنكي'),
            ('محفظة سيريتل كاش', 'wallet', '0933000000', 'منصة SVUST', '', None, 'الدفع عبر المحفظة'))):
        A.ex('''INSERT INTO accounts(account_name,account_type,account_number,account_holder,bank_name,barcode_image,description,is_active,
                is_default,sort_order,created_at) VALUES(?,?,?,?,?,?,?,1,?,?,?)''', name, typ, number, holder, bank, img, desc, int(i == 0), i,
             A.now(ago(80)))
    for uid, title, msg, typ, d in [(u, 'مرحباً بك في SVUST', 'تم إنشاء حسابك بنجاح، ابدأ بتصفح الدورات', 'GENERAL', 50) for u in s] + [
            (s[0], 'تمت الموافقة على طلبك', 'تم قبولك في دورة قواعد البيانات المتقدمة', 'enrollment_approved', 35),
            (s[1], 'تم رفض طلبك', 'تم رفض طلب اشتراكك في دورة مبادئ الإدارة', 'ENROLLMENT_REJECTED', 20),
            (USERS[1][0], 'تمت الموافقة على دورتك', 'تمت الموافقة على دورة قواعد البيانات المتقدمة', 'COURSE_APPROVED', 51),
            (USERS[0][0], 'طلب تسجيل جديد', 'طلب ليلى حسن الاشتراك في دورة قواعد البيانات المتقدمة', 'enrollment_request', 1),
            (USERS[0][0], 'طلب دورة جديد', 'أرسلت سارة الحموي طلب إضافة دورة: التسويق الإلكتروني', 'course_request', 2)]:
        A.notify(uid, title, msg, typ, {'source': 'seed'}, when=ago(d))
    A.ex('UPDATE user_notifications SET is_read=1, read_at=created_at WHERE ts<?', ago(40).timestamp())
    for k, v in (('app_version', '1.0.7'), ('min_supported_version', '1.0.0'), ('app_status', 'active'),
                 ('update_message', 'يتوفر إصدار جديد من التطبيق مع تحسينات وإصلاحات'), ('download_url', 'https://svust.sy/download/svust.apk'),
                 ('maintenance_message', 'التطبيق قيد الصيانة حالياً، يرجى المحاولة لاحقاً'), ('last_updated', A.now())):
        A.ex('INSERT INTO settings(key,value) VALUES(?,?)', k, v)
