"""Stand-in for the app's own PHP back end: every endpoint works on a SQLite database in stubs/run."""
import json, os, re, sqlite3, sys, threading, time, urllib.parse, uuid
from datetime import datetime, timedelta

RUN = os.environ.get('STUBS_RUN') or os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'run')
FILES = os.path.join(RUN, 'files')
BASE = 'https://svust.sy/svustapi/files/'
CONVERT_KEY = 'local-convert-secret'
LESSON_UPLOAD_KEY = 'YOUR_API_KEY'  # the literal AddLessonActivity / EditLessonActivity send
COMMISSION = 0.25  # EditCourseActivity.commissionRate
LOCK = threading.RLock()
DB = None
EP = {}


class Fail(Exception):
    def __init__(self, code, msg):
        super().__init__(msg); self.code = code; self.msg = msg


def now(dt=None): return (dt or datetime.now()).strftime('%Y-%m-%d %H:%M:%S')
def q(sql, *a): return [dict(r) for r in DB.execute(sql, a)]
def q1(sql, *a): r = q(sql, *a); return r[0] if r else None
def ex(sql, *a): return DB.execute(sql, a).lastrowid
def val(sql, *a):
    r = DB.execute(sql, a).fetchone()
    return r[0] if r and r[0] is not None else 0
def flt(s, d=0.0):
    try: return float(s)
    except (TypeError, ValueError): return d
def num(s, d=0):
    try: return int(float(s))
    except (TypeError, ValueError): return d
def yes(s): return str(s).strip().lower() in ('1', 'true', 'yes', 'on')
def need(p, *keys):
    for k in keys:
        if not p.get(k, '').strip(): raise Fail(400, 'الحقل مطلوب: ' + k)
    return [p[k].strip() for k in keys]


def ok(msg='تمت العملية بنجاح', data=None, code=200, **top):
    r = {'success': True, 'code': code, 'status': code, 'message': msg}
    for k, v in top.items(): r.setdefault(k, v)
    r['data'] = top if data is None else data
    return r


def ep(*names):
    def d(f):
        for n in names: EP[n] = f
        return f
    return d


# ---------- request parsing and dispatch ----------
def multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    p, f = {}, {}
    if not m: return p, f
    for part in body.split(b'--' + m.group(1).encode())[1:]:
        if part.startswith(b'--'): break
        head, _, data = part.partition(b'\r\n\r\n')
        if data.endswith(b'\r\n'): data = data[:-2]
        h = head.decode('utf-8', 'replace')
        n, fn = re.search(r'\bname="([^"]*)"', h), re.search(r'filename="([^"]*)"', h)
        if not n: continue
        if fn: f[n.group(1)] = (fn.group(1), data)
        else: p[n.group(1)] = data.decode('utf-8', 'replace')
    return p, f


def parse(query, ctype, body):
    p = dict(urllib.parse.parse_qsl(query, keep_blank_values=True))
    files, ct = {}, (ctype or '').lower()
    if 'multipart/' in ct:
        mp, files = multipart(body, ctype); p.update(mp)
    elif body:
        text = body.decode('utf-8', 'replace')
        if 'json' in ct or text.lstrip()[:1] == '{':
            try:
                p.update({k: v if isinstance(v, str) else json.dumps(v) if isinstance(v, (dict, list))
                          else ('1' if v else '0') if isinstance(v, bool) else '' if v is None else str(v)
                          for k, v in json.loads(text).items()})
            except (ValueError, AttributeError): pass
        else:
            p.update(urllib.parse.parse_qsl(text, keep_blank_values=True))
    return p, files


def clean(o):
    if isinstance(o, dict): return {k: clean(v) for k, v in o.items() if v is not None}
    if isinstance(o, list): return [clean(v) for v in o]
    return o


def handle(path, query, ctype, body):
    """-> (http status, reply dict). Endpoint = last path segment without .php."""
    name = path.rstrip('/').rsplit('/', 1)[-1]
    name = name[:-4] if name.endswith('.php') else name
    p, files = parse(query, ctype, body)
    with LOCK:
        try:
            f = EP.get(name)
            if not f: raise Fail(404, 'endpoint not found: ' + name)
            r = f(p, files)
            DB.commit()
        except Fail as e:
            DB.rollback()
            r = {'success': False, 'code': e.code, 'status': e.code, 'message': e.msg, 'data': {}}
        except Exception:
            DB.rollback(); raise
    st = 200
    if isinstance(r, tuple): st, r = r
    return st, clean(r)


# ---------- files ----------
def store(fobj, prefix):
    fn, data = fobj
    base = re.sub(r'[^A-Za-z0-9_.-]', '_', os.path.basename(fn or 'file.bin'))[-60:] or 'file.bin'
    name = '%s_%d_%s_%s' % (prefix, time.time(), uuid.uuid4().hex[:4], base)
    with open(os.path.join(FILES, name), 'wb') as fh: fh.write(data)
    return BASE + name


def unstore(url, keep_for=None):
    if not url or '/files/' not in url: return False
    if keep_for is not None and q1('SELECT 1 FROM lessons WHERE (video_url=? OR pdf_url=?) AND lesson_id<>?', url, url, keep_for):
        return True  # still used by another lesson: only detached
    path = os.path.join(FILES, os.path.basename(urllib.parse.unquote(url.split('?')[0])))
    if os.path.isfile(path): os.remove(path); return True
    return False


def a_file(files, *names):
    for n in names:
        if n in files: return files[n]
    return next(iter(files.values()), None)


# ---------- rows -> json ----------
UF = 'user_id username email phone user_type student_id device_id university major year profile_image specialization sham_cash_image is_active created_at last_login'.split()


def user_json(u):
    d = {k: u.get(k) for k in UF}
    if u.get('user_type') == 'teacher': d.update(title=u.get('year'), sham_cash_number=u.get('student_id'))
    return d


def get_user(uid, msg='المستخدم غير موجود'):
    u = q1('SELECT * FROM users WHERE user_id=?', uid)
    if not u: raise Fail(404, msg)
    return u


CSQL = '''SELECT c.*, COALESCE(u.username, c.teacher_name) AS tname,
 (SELECT COUNT(*) FROM enrollments e WHERE e.course_id=c.course_id AND e.is_active=1) AS students,
 (SELECT COUNT(*) FROM lessons l WHERE l.course_id=c.course_id) AS lessons_count,
 (SELECT COALESCE(SUM(r.price),0) FROM enrollment_requests r WHERE r.course_id=c.course_id AND r.status='approved') AS revenue,
 (SELECT AVG(lr.rating) FROM lesson_ratings lr JOIN lessons l ON l.lesson_id=lr.lesson_id WHERE l.course_id=c.course_id) AS avg_rating
 FROM courses c LEFT JOIN users u ON u.user_id=c.teacher_id '''


def course_json(c):
    c = dict(c)
    c.update(teacher_name=c.pop('tname'), branch=c['category'], enrolled_count=c['students'], students_count=c['students'],
             studentsCount=c.pop('students'), rating=round(c.pop('avg_rating') or c['rating'] or 0, 1), id=c['course_id'])
    return c


def courses(where='1', *a): return [course_json(c) for c in q(CSQL + 'WHERE ' + where + ' ORDER BY c.course_id', *a)]


LSQL = '''SELECT l.*, l.lesson_id AS id, (SELECT AVG(rating) FROM lesson_ratings r WHERE r.lesson_id=l.lesson_id) AS avg_rating
 FROM lessons l '''


def lessons(where='1', *a):
    out = q(LSQL + 'WHERE ' + where + ' ORDER BY l.course_id, l.order_number, l.lesson_id', *a)
    for l in out: l['rating'] = int(round(l.pop('avg_rating'))) if l['avg_rating'] is not None else 3
    return out


def enr_json(e):
    tot = val('SELECT COUNT(*) FROM lessons WHERE course_id=?', e['course_id'])
    done = val('''SELECT COUNT(*) FROM lesson_completions lc JOIN lessons l ON l.lesson_id=lc.lesson_id
                  WHERE lc.user_id=? AND l.course_id=?''', e['user_id'], e['course_id'])
    e.update(total_lessons=tot, completed_lessons=done, progress=int(100 * done / tot) if tot else 0)
    return e


RSQL = '''SELECT r.*, r.request_id AS id, r.user_id AS student_id, u.username AS student_name, u.student_id AS student_number,
 u.phone, u.email, c.title AS course_name, c.title AS course_title, c.teacher_id, COALESCE(t.username, c.teacher_name) AS teacher_name,
 COALESCE(e.enrollment_date, r.created_at) AS enrollment_date, r.created_at AS request_date
 FROM enrollment_requests r LEFT JOIN users u ON u.user_id=r.user_id LEFT JOIN courses c ON c.course_id=r.course_id
 LEFT JOIN users t ON t.user_id=c.teacher_id LEFT JOIN enrollments e ON e.enrollment_id=r.enrollment_id '''


def req_stats(table):
    return {s: val('SELECT COUNT(*) FROM %s WHERE status=?' % table, s) for s in ('pending', 'approved', 'rejected')} | \
        {'total': val('SELECT COUNT(*) FROM ' + table)}


def notify(uid, title, msg, typ='general', data=None, priority='0', action_url='', created_by='system', when=None, image_url=''):
    u = q1('SELECT user_type FROM users WHERE user_id=?', uid) or {'user_type': 'student'}
    t = when or datetime.now()
    nid = ex('''INSERT INTO notifications(title,message,type,priority,data,action_url,image_url,created_by,created_at)
                VALUES(?,?,?,?,?,?,?,?,?)''', title, msg, typ or 'general', num(priority), json.dumps(data or {}, ensure_ascii=False),
             action_url, image_url, created_by, now(t))
    unid = ex('INSERT INTO user_notifications(notification_id,user_id,user_type,created_at,ts) VALUES(?,?,?,?,?)',
              nid, uid, u['user_type'], now(t), t.timestamp())
    return nid, unid


def notify_admins(title, msg, typ, data):
    for a in q("SELECT user_id FROM users WHERE user_type='admin'"): notify(a['user_id'], title, msg, typ, data)


# ---------- 2.1 auth, users, profile ----------
def find_user(p):
    for k in ('user_id', 'phone', 'device_id'):
        if p.get(k, '').strip():
            return q1('SELECT * FROM users WHERE %s=? ORDER BY last_login DESC' % k, p[k].strip())
    raise Fail(400, 'رقم الهاتف أو معرف الجهاز مطلوب')


@ep('check_user', 'check_phone')
def check_user(p, f):
    u = find_user(p)
    return ok('المستخدم موجود' if u else 'المستخدم غير موجود', exists=bool(u), user=user_json(u) if u else None)


@ep('check-device', 'check_device')
def check_device(p, f): return check_user(p, f)


@ep('login')
def login(p, f):
    u = find_user(p)
    if not u: raise Fail(404, 'المستخدم غير موجود')
    if u['password'] != p.get('password', ''): raise Fail(401, 'كلمة المرور غير صحيحة')
    if not u['is_active']: raise Fail(403, 'الحساب موقوف، تواصل مع الإدارة')
    ex('UPDATE users SET last_login=? WHERE user_id=?', now(), u['user_id'])
    return ok('تم تسجيل الدخول بنجاح', user=user_json(get_user(u['user_id'])))


@ep('register', 'register_user')
def register(p, f):
    act = p.get('action', '')
    if act == 'login': return login(p, f)
    if act in ('check_user', 'check_phone', 'check_device'): return check_user(p, f)
    username, phone, password = need(p, 'username', 'phone', 'password')
    if q1('SELECT 1 FROM users WHERE phone=?', phone): raise Fail(409, 'المستخدم موجود مسبقاً بهذا الرقم')
    uid = p.get('user_id', '').strip() or 'user_' + uuid.uuid4().hex[:12]
    if q1('SELECT 1 FROM users WHERE user_id=?', uid): raise Fail(409, 'المستخدم موجود مسبقاً')
    t = now()
    sync = ex('''INSERT INTO users(user_id,username,email,phone,password,user_type,student_id,device_id,university,major,year,
                 is_active,created_at,last_login) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)''', uid, username, p.get('email') or None,
              phone, password, p.get('user_type') or 'student', p.get('student_id', ''), p.get('device_id', ''),
              p.get('university', ''), p.get('major', ''), p.get('year', ''), 0 if p.get('is_active') in ('0', 'false') else 1,
              p.get('created_at') or t, p.get('last_login') or t)
    return ok('تم إنشاء الحساب بنجاح', user_id=uid, sync_id=str(sync), user=user_json(get_user(uid)))


@ep('get_user')
def get_user_ep(p, f): return ok('تم جلب البيانات', user=user_json(get_user(need(p, 'user_id')[0])))


@ep('update_profile', 'update_teacher_profile')
def update_profile(p, f):
    u = get_user(need(p, 'user_id')[0])
    if u['password'] != p.get('current_password', ''): raise Fail(401, 'كلمة المرور الحالية غير صحيحة')
    newp = p.get('new_password', '')
    if newp and len(newp) < 6: raise Fail(400, 'كلمة المرور الجديدة قصيرة')
    phone = p.get('phone', '').strip() or u['phone']
    if q1('SELECT 1 FROM users WHERE phone=? AND user_id<>?', phone, u['user_id']): raise Fail(409, 'رقم الهاتف مستخدم من حساب آخر')
    v = {k: p[k] for k in ('username', 'email', 'student_id', 'university', 'major', 'year', 'profile_image',
                           'sham_cash_image', 'specialization') if k in p}
    if 'title' in p: v['year'] = p['title']
    if 'sham_cash_number' in p: v['student_id'] = p['sham_cash_number']
    if 'image' in p: v['profile_image'] = p['image']
    if 'image_url' in p: v['sham_cash_image' if u['user_type'] == 'teacher' else 'profile_image'] = p['image_url']
    v.update(phone=phone, password=newp or u['password'])
    ex('UPDATE users SET %s WHERE user_id=?' % ','.join(k + '=?' for k in v), *v.values(), u['user_id'])
    nu = get_user(u['user_id'])
    return ok('تم تحديث الملف الشخصي', user=user_json(nu), image_url=nu['sham_cash_image'] or nu['profile_image'],
              sham_cash_image=nu['sham_cash_image'])


def upload_reply(url, **extra): return ok('تم رفع الملف', url=url, image_url=url, file_url=url, **extra)


@ep('upload_profile_image')
def upload_profile_image(p, f):
    u = get_user(need(p, 'user_id')[0])
    fo = a_file(f, 'image', 'profile_image', 'file')
    if not fo: raise Fail(400, 'لم يتم إرسال صورة')
    return upload_reply(store(fo, 'profile_' + re.sub(r'\W', '', u['user_id'])))


@ep('upload_account_image')
def upload_account_image(p, f):
    aid = need(p, 'account_id')[0]
    if not q1('SELECT 1 FROM accounts WHERE account_id=?', aid): raise Fail(404, 'الحساب غير موجود')
    fo = a_file(f, 'image', 'barcode_image', 'file')
    if not fo: raise Fail(400, 'لم يتم إرسال صورة')
    url = store(fo, 'account_%s' % num(aid))
    ex('UPDATE accounts SET barcode_image=? WHERE account_id=?', url, aid)
    return upload_reply(url)


@ep('delete_sham_cash')
def delete_sham_cash(p, f):
    uid, name = need(p, 'user_id', 'image_name')
    u = get_user(uid)
    cur = u['sham_cash_image'] or ''
    if cur.rsplit('/', 1)[-1] == name:
        ex('UPDATE users SET sham_cash_image=NULL WHERE user_id=?', uid)
    elif not os.path.isfile(os.path.join(FILES, os.path.basename(name))):
        raise Fail(404, 'الصورة غير موجودة')
    unstore(BASE + os.path.basename(name))
    return ok('تم حذف صورة شام كاش')


# ---------- 2.2 student ----------
VISIBLE = "c.is_active=1 AND COALESCE(c.course_status,'published') NOT IN ('draft','private')"


@ep('get_courses')
def get_courses(p, f):
    cs = courses(VISIBLE)
    return ok('تم جلب الدورات', courses=cs, count=len(cs))


@ep('get_lessons')
def get_lessons(p, f):
    ls = lessons('l.course_id IN (SELECT c.course_id FROM courses c WHERE %s)' % VISIBLE
                 + (' AND l.course_id=?' if p.get('course_id') else ''), *([p['course_id']] if p.get('course_id') else []))
    return ok('تم جلب الدروس', lessons=ls, count=len(ls))


@ep('get_my_enrollments')
def get_my_enrollments(p, f):
    uid = need(p, 'user_id')[0]
    cid = p.get('course_id', '').strip()
    extra, a = (' AND course_id=?', [cid]) if cid else ('', [])
    rs = q(RSQL + 'WHERE r.user_id=?' + extra.replace('course_id', 'r.course_id') + ' ORDER BY r.request_id', uid, *a)
    es = [enr_json(e) for e in q('''SELECT e.*, c.title AS course_title FROM enrollments e LEFT JOIN courses c ON c.course_id=e.course_id
          WHERE e.user_id=? AND e.is_active=1''' + extra.replace('course_id', 'e.course_id'), uid, *a)]
    return ok('تم جلب الاشتراكات', enrollments=es, requests=rs, count=len(es))


@ep('enrollment_request')
def enrollment_request(p, f):
    act = p.get('action', 'create_enrollment_request')
    uid, cid = need(p, 'user_id', 'course_id')
    u = get_user(uid)
    c = q1('SELECT * FROM courses WHERE course_id=?', cid)
    if not c: raise Fail(404, 'الدورة غير موجودة')
    old = q1('SELECT * FROM enrollment_requests WHERE user_id=? AND course_id=?', uid, cid)
    if act == 'cancel_enrollment_request':
        if not old or old['status'] != 'pending': raise Fail(404, 'لا يوجد طلب معلق')
        ex("UPDATE enrollment_requests SET status='cancelled', updated_at=? WHERE request_id=?", now(), old['request_id'])
        return ok('تم إلغاء الطلب', request_id=old['request_id'])
    if old and old['status'] in ('pending', 'approved'):
        raise Fail(409, 'لديك طلب سابق لهذه الدورة' if old['status'] == 'pending' else 'أنت مشترك في هذه الدورة')
    t = now()
    if old:
        rid = old['request_id']
        ex("UPDATE enrollment_requests SET status='pending', price=?, reason=NULL, created_at=?, updated_at=? WHERE request_id=?",
           c['price'], t, t, rid)
    else:
        rid = ex('INSERT INTO enrollment_requests(user_id,course_id,price,status,created_at,updated_at) VALUES(?,?,?,?,?,?)',
                 uid, cid, c['price'], 'pending', t, t)
    notify_admins('طلب تسجيل جديد', 'طلب %s الاشتراك في دورة %s' % (u['username'], c['title']), 'enrollment_request',
                  {'request_id': rid, 'course_id': c['course_id'], 'user_id': uid})
    return ok('تم إرسال طلب الاشتراك بنجاح', request_id=rid)


@ep('get_accounts')
def get_accounts(p, f):
    acc = q('SELECT * FROM accounts ORDER BY sort_order, account_id')
    return ok('تم جلب الحسابات', data={'accounts': acc, 'count': len(acc)}, accounts=acc)


@ep('mark_lesson_completed')
def mark_lesson_completed(p, f):
    uid, lid = need(p, 'user_id', 'lesson_id')
    get_user(uid)
    l = q1('SELECT * FROM lessons WHERE lesson_id=?', lid)
    if not l: raise Fail(404, 'الدرس غير موجود')
    ex('INSERT OR IGNORE INTO lesson_completions(user_id,course_id,lesson_id,completed_at) VALUES(?,?,?,?)', uid, l['course_id'], lid, now())
    ex('UPDATE enrollments SET last_access=? WHERE user_id=? AND course_id=?', now(), uid, l['course_id'])
    e = enr_json({'user_id': uid, 'course_id': l['course_id']})
    return ok('تم تسجيل إكمال الدرس', completed_lessons=e['completed_lessons'], total_lessons=e['total_lessons'], progress=e['progress'])


@ep('rate_lesson')
def rate_lesson(p, f):
    uid, lid, r = need(p, 'user_id', 'lesson_id', 'rating')
    r = num(r)
    if not 1 <= r <= 5: raise Fail(400, 'التقييم يجب أن يكون بين 1 و 5')
    get_user(uid)
    if not q1('SELECT 1 FROM lessons WHERE lesson_id=?', lid): raise Fail(404, 'الدرس غير موجود')
    ex('INSERT OR REPLACE INTO lesson_ratings(user_id,lesson_id,rating,review,created_at) VALUES(?,?,?,?,?)', uid, lid, r, p.get('review', ''), now())
    avg = val('SELECT AVG(rating) FROM lesson_ratings WHERE lesson_id=?', lid)
    return ok('تم حفظ التقييم', rating=int(round(avg)), average_rating=round(avg, 2),
              ratings_count=val('SELECT COUNT(*) FROM lesson_ratings WHERE lesson_id=?', lid))


# ---------- 2.3 notifications ----------
@ep('get_user_notifications')
def get_user_notifications(p, f):
    uid = need(p, 'user_id')[0]
    rows = q('''SELECT un.user_notification_id, un.notification_id, un.user_id, un.user_type, n.title, n.message, n.type,
                n.type AS category, n.priority, n.data, n.action_url, n.image_url, un.is_read, un.is_archived, un.read_at,
                un.archived_at, un.created_at FROM user_notifications un JOIN notifications n ON n.notification_id=un.notification_id
                WHERE un.user_id=? ORDER BY un.ts DESC, un.user_notification_id DESC LIMIT ?''', uid, num(p.get('limit'), 50) or 50)
    for r in rows:
        try: r['data'] = json.loads(r['data'] or '{}')
        except ValueError: r['data'] = {'raw': r['data']}
    unread = val('SELECT COUNT(*) FROM user_notifications WHERE user_id=? AND is_read=0', uid)
    return ok('تم جلب الإشعارات', notifications=rows, unread_count=unread, total=len(rows))


@ep('get_new_count')
def get_new_count(p, f):
    uid = need(p, 'user_id')[0]
    since = flt(p.get('since'), 0) / 1000.0
    return ok('تم', new_count=val('SELECT COUNT(*) FROM user_notifications WHERE user_id=? AND ts>?', uid, since),
              unread_count=val('SELECT COUNT(*) FROM user_notifications WHERE user_id=? AND is_read=0', uid))


@ep('mark_notification_read')
def mark_notification_read(p, f):
    unid = need(p, 'user_notification_id')[0]
    if not q1('SELECT 1 FROM user_notifications WHERE user_notification_id=?', unid): raise Fail(404, 'الإشعار غير موجود')
    r = 0 if p.get('is_read') in ('0', 'false') else 1
    ex('UPDATE user_notifications SET is_read=?, read_at=? WHERE user_notification_id=?', r, now() if r else None, unid)
    return ok('تم تحديث حالة الإشعار', user_notification_id=num(unid), is_read=r)


@ep('create_notification')
def create_notification(p, f):
    uid, title, msg = need(p, 'user_id', 'title', 'message')
    get_user(uid)
    try: data = json.loads(p.get('data') or '{}')
    except ValueError: data = {'raw': p.get('data')}
    nid, unid = notify(uid, title, msg, p.get('type') or p.get('type_id') or 'general', data, p.get('priority', '0'),
                       p.get('action_url', ''), p.get('created_by', 'system'))
    return ok('تم إرسال الإشعار', notification_id=nid, user_notification_id=unid)


# ---------- 2.4 teacher ----------
def own_course(cid, tid):
    c = q1('SELECT * FROM courses WHERE course_id=?', cid)
    if not c: raise Fail(404, 'الدورة غير موجودة')
    if tid and c['teacher_id'] != tid: raise Fail(403, 'هذه الدورة لا تخص هذا المعلم')
    return c


@ep('get_teacher_courses')
def get_teacher_courses(p, f):
    act, tid = p.get('action', ''), p.get('teacher_id', '').strip()
    if act == 'get_course_details':
        own_course(need(p, 'course_id')[0], tid)
        c = courses('c.course_id=?', p['course_id'])[0]
        return ok('تم جلب تفاصيل الدورة', course=c)
    if act == 'update_course':
        c = own_course(need(p, 'course_id')[0], tid)
        fo = a_file(f, 'course_image')
        img = store(fo, 'course_%d' % c['course_id']) if fo else p.get('image_url', c['image_url']) or c['image_url']
        price = flt(p.get('price'), c['price'])
        ex('''UPDATE courses SET title=?, description=?, status=?, category=?, price=?, is_free=?, is_public=?, image_url=?
              WHERE course_id=?''', p.get('title') or c['title'], p.get('description', c['description']), p.get('status') or c['status'],
           p.get('category') or c['category'], price, 0 if price > 0 else 1, num(p.get('is_public'), c['is_public']), img, c['course_id'])
        return ok('تم تحديث الدورة بنجاح', image_url=img, course=courses('c.course_id=?', c['course_id'])[0])
    need(p, 'teacher_id')
    cs = courses('c.teacher_id=?', tid)
    reqs = q("SELECT * FROM course_requests WHERE teacher_id=? AND status IN ('pending','rejected') ORDER BY request_id", tid)
    cs += [{'course_id': r['request_id'], 'request_id': r['request_id'], 'title': r['course_title'], 'description': r['course_description'],
            'branch': r['category'], 'category': r['category'], 'status': r['status'], 'image_url': r['image_url'],
            'created_at': r['created_at'], 'price': r['price'], 'is_free': r['is_free'], 'is_pending': True,
            'admin_notes': r['admin_notes']} for r in reqs]
    pend = sum(r['status'] == 'pending' for r in reqs)
    return ok('تم جلب الدورات', courses=cs, published_count=len(cs) - len(reqs), pending_count=pend)


@ep('check_pending_request')
def check_pending_request(p, f):
    rs = q("SELECT course_title FROM course_requests WHERE teacher_id=? AND status='pending'", need(p, 'teacher_id')[0])
    return ok('لديك طلبات قيد المراجعة' if rs else 'لا توجد طلبات معلقة', has_pending=bool(rs),
              pending_courses='، '.join(r['course_title'] for r in rs), pending_count=len(rs))


@ep('upload_course_image')
def upload_course_image(p, f):
    uid = need(p, 'user_id')[0]
    fo = a_file(f, 'course_image', 'image')
    if not fo: raise Fail(400, 'لم يتم إرسال صورة')
    return upload_reply(store(fo, 'course_' + re.sub(r'\W', '', uid)))


@ep('add_course_request')
def add_course_request(p, f):
    tid, title = need(p, 'teacher_id', 'course_title')
    t = get_user(tid, 'المعلم غير موجود')
    if q1("SELECT 1 FROM course_requests WHERE teacher_id=? AND course_title=? AND status='pending'", tid, title):
        raise Fail(409, 'يوجد طلب معلق بنفس عنوان الدورة')
    free = yes(p.get('is_free', '0'))
    rid = ex('''INSERT INTO course_requests(teacher_id,teacher_name,course_title,course_description,category,price,discount_price,
                discount_duration,image_url,is_public,is_free,duration,course_status,status,created_at,updated_at)
                VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,'pending',?,?)''', tid, p.get('teacher_name') or t['username'], title,
             p.get('course_description', ''), p.get('category', 'أخرى'), 0 if free else flt(p.get('price')), flt(p.get('discount_price')),
             p.get('discount_duration', ''), p.get('image_url', ''), num(p.get('is_public'), 1), int(free), p.get('duration', ''),
             p.get('course_status') or 'published', now(), now())
    notify_admins('طلب دورة جديد', 'أرسل %s طلب إضافة دورة: %s' % (t['username'], title), 'course_request', {'request_id': rid})
    return ok('تم إرسال طلب الدورة للمراجعة', data={'request_id': rid}, request_id=rid)


def delete_course_rows(cid):
    for l in q('SELECT * FROM lessons WHERE course_id=?', cid): delete_lesson_rows(l)
    ex('DELETE FROM enrollments WHERE course_id=?', cid)
    ex('DELETE FROM enrollment_requests WHERE course_id=?', cid)
    ex('DELETE FROM courses WHERE course_id=?', cid)


def delete_lesson_rows(l):
    for t in ('lesson_ratings', 'lesson_completions', 'lessons'): ex('DELETE FROM %s WHERE lesson_id=?' % t, l['lesson_id'])
    unstore(l['video_url'], -1); unstore(l['pdf_url'], -1)


@ep('delete_course')
def delete_course(p, f):
    cid, tid = need(p, 'course_id', 'teacher_id')
    if yes(p.get('is_pending', 'false')):
        if not DB.execute('DELETE FROM course_requests WHERE request_id=? AND teacher_id=?', (cid, tid)).rowcount:
            raise Fail(404, 'الطلب غير موجود')
        return ok('تم حذف طلب الدورة')
    own_course(cid, tid)
    delete_course_rows(cid)
    return ok('تم حذف الدورة بنجاح')


LF = ('title', 'description', 'duration', 'video_url', 'pdf_url', 'order_number', 'is_free_preview')


@ep('teacher_lessons')
def teacher_lessons(p, f):
    act, tid = p.get('action', ''), p.get('teacher_id', '').strip()
    if act == 'get_course_lessons':
        own_course(need(p, 'course_id')[0], tid)
        ls = lessons('l.course_id=?', p['course_id'])
        return ok('تم جلب الدروس', lessons=ls, count=len(ls))
    if act == 'add_lesson':
        c = own_course(need(p, 'course_id')[0], tid)
        need(p, 'title')
        order = num(p.get('order_number')) or val('SELECT COALESCE(MAX(order_number),0)+1 FROM lessons WHERE course_id=?', c['course_id'])
        lid = ex('''INSERT INTO lessons(course_id,teacher_id,title,description,duration,video_url,pdf_url,order_number,is_free_preview,created_at)
                    VALUES(?,?,?,?,?,?,?,?,?,?)''', c['course_id'], c['teacher_id'], p['title'], p.get('description', ''),
                 p.get('duration', ''), p.get('video_url', ''), p.get('pdf_url', ''), order, int(yes(p.get('is_free_preview', '0'))), now())
        return ok('تمت إضافة الدرس بنجاح', lesson_id=lid, lesson=lessons('l.lesson_id=?', lid)[0])
    if act in ('update_lesson', 'delete_lesson', 'delete_lesson_files'):
        l = q1('SELECT * FROM lessons WHERE lesson_id=?', need(p, 'lesson_id')[0])
        if act == 'delete_lesson_files':  # callers may pass the course id as teacher_id: not checked
            urls = [u for u in (p.get('video_url'), p.get('pdf_url')) if u]
            gone = [u for u in urls if unstore(u, num(p['lesson_id']))]
            if l:
                for k in ('video_url', 'pdf_url'):
                    if l[k] in gone: ex('UPDATE lessons SET %s=? WHERE lesson_id=?' % k, '', l['lesson_id'])
            code = 200 if len(gone) == len(urls) else 207
            return ok('تم حذف الملفات' if code == 200 else 'تم حذف بعض الملفات فقط', code=code, deleted=len(gone), lesson_id=p['lesson_id'])
        if not l: raise Fail(404, 'الدرس غير موجود')
        own_course(l['course_id'], tid)
        if act == 'delete_lesson':
            delete_lesson_rows(l)
            return ok('تم حذف الدرس بنجاح', lesson_id=l['lesson_id'])
        v = {k: p[k] for k in LF if k in p}
        if 'is_free_preview' in v: v['is_free_preview'] = int(yes(v['is_free_preview']))
        if not v.get('title', 'x'): raise Fail(400, 'عنوان الدرس مطلوب')
        if v: ex('UPDATE lessons SET %s WHERE lesson_id=?' % ','.join(k + '=?' for k in v), *v.values(), l['lesson_id'])
        return ok('تم تحديث الدرس بنجاح', lesson=lessons('l.lesson_id=?', l['lesson_id'])[0])
    if act == 'delete_course_lessons':
        c = own_course(need(p, 'course_id')[0], tid)
        ls = q('SELECT * FROM lessons WHERE course_id=?', c['course_id'])
        for l in ls: delete_lesson_rows(l)
        return ok('تم حذف دروس الدورة', deleted=len(ls))
    raise Fail(400, 'إجراء غير معروف: ' + act)


@ep('upload_lesson_file')
def upload_lesson_file(p, f):
    key = p.get('api_key', '')
    if not key: return 401, {'success': False, 'message': 'API key required'}
    if key != LESSON_UPLOAD_KEY: return 403, {'success': False, 'message': 'Invalid API key'}
    kind = p.get('file_type', 'video')
    fo = a_file(f, kind + '_file', 'video_file', 'pdf_file', 'file')
    if not fo or not fo[1]: return 400, {'success': False, 'message': 'لم يتم إرسال ملف'}
    if p.get('course_id') and not q1('SELECT 1 FROM courses WHERE course_id=?', p['course_id']):
        return 404, {'success': False, 'message': 'الدورة غير موجودة'}
    url = store(fo, 'lesson_%s_%s' % (num(p.get('course_id')), 'pdf' if kind == 'pdf' else 'video'))
    return 200, {'success': True, 'code': 200, 'message': 'تم رفع الملف بنجاح', 'file_url': url,
                 'file_name': url.rsplit('/', 1)[-1], 'file_size': len(fo[1]), 'file_type': kind}


# ---------- periods / aggregates ----------
def mstart(d, k):
    y, m = divmod(d.year * 12 + d.month - 1 + k, 12)
    return datetime(y, m + 1, 1)


def buckets(period):
    d0 = datetime.now().replace(hour=0, minute=0, second=0, microsecond=0) + timedelta(days=1)
    if period in ('week', 'daily', 'day'):
        r, fmt = [(d0 - timedelta(i + 1), d0 - timedelta(i)) for i in range(6, -1, -1)], '%m-%d'
    elif period in ('month', 'weekly'):
        r, fmt = [(d0 - timedelta(7 * i + 7), d0 - timedelta(7 * i)) for i in range(3, -1, -1)], '%m-%d'
    else:
        n = {'3months': 3, '6months': 6, 'monthly': 6}.get(period, 12)
        r, fmt = [(mstart(d0 - timedelta(1), -i), mstart(d0 - timedelta(1), 1 - i)) for i in range(n - 1, -1, -1)], '%Y-%m'
    return [(a.strftime(fmt), now(a), now(b)) for a, b in r]


def span(B):
    a, b = datetime.fromisoformat(B[0][1]), datetime.fromisoformat(B[-1][2])
    return (B[0][1], B[-1][2]), (now(a - (b - a)), B[0][1])


def rng(sql, col, r, *a): return val(sql + ' AND %s>=? AND %s<?' % (col, col), *a, *r)
def change(cur, prev): return round((cur - prev) * 100.0 / prev, 1) if prev else (100.0 if cur else 0.0)
def chart(labels, values): return {'labels': list(labels), 'values': [round(v, 2) for v in values]}


# ---------- 2.4 teacher stats / reports ----------
T_ENR = 'SELECT COUNT(DISTINCT e.user_id) FROM enrollments e JOIN courses c ON c.course_id=e.course_id WHERE c.teacher_id=? AND e.is_active=1'
T_REV = 'SELECT COALESCE(SUM(amount),0) FROM teacher_payments WHERE teacher_id=?'


@ep('get_teacher_stats')
def get_teacher_stats(p, f):
    tid = need(p, 'teacher_id')[0]
    d = {'total_students': val(T_ENR, tid), 'total_courses': val('SELECT COUNT(*) FROM courses WHERE teacher_id=?', tid),
         'total_revenue': val(T_REV, tid), 'total_lessons': val('SELECT COUNT(*) FROM lessons l JOIN courses c ON c.course_id=l.course_id WHERE c.teacher_id=?', tid),
         'pending_payment': val(T_REV + " AND status='pending'", tid)}
    return ok('تم جلب الإحصائيات', data=d, **d)


@ep('get_teacher_stats_detailed')
def get_teacher_stats_detailed(p, f):
    tid = need(p, 'teacher_id')[0]
    B = buckets(p.get('period', 'month'))
    cur, prev = span(B)
    cs = []
    for c in courses('c.teacher_id=?', tid):
        cs.append({'course_id': c['course_id'], 'title': c['title'], 'students_count': c['students_count'], 'lessons_count': c['lessons_count'],
                   'average_rating': c['rating'], 'total_revenue': val(T_REV + ' AND course_id=?', tid, c['course_id'])})
    rat = 'SELECT AVG(r.rating) FROM lesson_ratings r JOIN lessons l ON l.lesson_id=r.lesson_id JOIN courses c ON c.course_id=l.course_id WHERE c.teacher_id=?'
    enr = 'SELECT COUNT(*) FROM enrollments e JOIN courses c ON c.course_id=e.course_id WHERE c.teacher_id=?'
    pick = lambda c: c and {'title': c['title'], 'students': c['students_count'], 'revenue': c['total_revenue']}
    srt = sorted(cs, key=lambda c: (c['students_count'], c['total_revenue']))
    g = {'total_students': val(T_ENR, tid), 'total_courses': len(cs), 'total_revenue': val(T_REV, tid),
         'average_rating': round(val(rat, tid), 1),
         'students_change': change(rng(enr, 'e.enrollment_date', cur, tid), rng(enr, 'e.enrollment_date', prev, tid)),
         'courses_change': change(*(rng('SELECT COUNT(*) FROM courses WHERE teacher_id=?', 'created_at', r, tid) for r in (cur, prev))),
         'revenue_change': change(*(rng(T_REV, 'created_at', r, tid) for r in (cur, prev))),
         'rating_change': change(*(rng(rat, 'r.created_at', r, tid) for r in (cur, prev))),
         'best_course': pick(srt[-1] if srt else None), 'worst_course': pick(srt[0] if srt else None)}
    d = {'general': g, 'courses': cs, 'period': p.get('period', 'month'),
         'line_chart': chart([b[0] for b in B], [rng(enr, 'e.enrollment_date', b[1:], tid) for b in B]),
         'pie_chart': chart([c['title'] for c in cs], [c['students_count'] for c in cs]),
         'bar_chart': chart([c['title'] for c in cs], [c['total_revenue'] for c in cs])}
    return ok('تم جلب الإحصائيات', data=d, **d)


def report_json(r):
    r = dict(r)
    r.update(id=r['report_id'], date=r['payment_date'], method=r['payment_method'])
    return r


@ep('get_teacher_payment_reports')
def get_teacher_payment_reports(p, f):
    tid, period = need(p, 'teacher_id')[0], p.get('period', 'all')
    B = buckets(period)
    start = '0000' if period == 'all' else B[0][1]
    rs = [report_json(r) for r in q('SELECT * FROM payment_reports WHERE teacher_id=? AND payment_date>=? ORDER BY payment_date DESC', tid, start)]
    last = rs[0] if rs else None
    m0 = now(mstart(datetime.now(), 0))
    pay = 'SELECT COALESCE(SUM(amount),0) FROM payment_reports WHERE teacher_id=?'
    s = {'total_paid': sum(r['amount'] for r in rs), 'month_paid': val(pay + ' AND payment_date>=?', tid, m0),
         'last_payment': last['amount'] if last else 0, 'last_payment_date': last['payment_date'] if last else '',
         'pending_payment': val(T_REV + " AND status='pending'", tid), 'reports_count': len(rs)}
    meth = {}
    for r in rs: meth[r['payment_method'] or 'أخرى'] = meth.get(r['payment_method'] or 'أخرى', 0) + r['amount']
    d = {'summary': s, 'reports': rs, 'line_chart': chart([b[0] for b in B], [rng(pay, 'payment_date', b[1:], tid) for b in B]),
         'pie_chart': chart(meth.keys(), meth.values())}
    return ok('تم جلب التقارير', data=d, **d)


# ---------- 2.5 admin ----------
@ep('get_dashboard_stats')
def get_dashboard_stats(p, f):
    cnt = lambda t: val("SELECT COUNT(*) FROM users WHERE user_type=?", t)
    d = {'users': {'total': val('SELECT COUNT(*) FROM users'), 'students': cnt('student'), 'teachers': cnt('teacher'), 'admins': cnt('admin')},
         'courses': {'total': val('SELECT COUNT(*) FROM courses'), 'active': val('SELECT COUNT(*) FROM courses WHERE is_active=1')},
         'enrollment_requests': req_stats('enrollment_requests'), 'course_requests': req_stats('course_requests'),
         'enrollments': {'total': val('SELECT COUNT(*) FROM enrollments WHERE is_active=1')},
         'revenue': {'total': val("SELECT COALESCE(SUM(price),0) FROM enrollment_requests WHERE status='approved'"),
                     'profit': val('SELECT COALESCE(SUM(amount),0) FROM app_profits')}}
    return ok('تم جلب الإحصائيات', data=d)


USQL = '''SELECT u.*, (SELECT COUNT(*) FROM enrollments e WHERE e.user_id=u.user_id AND e.is_active=1) AS courses_count,
 (SELECT COUNT(*) FROM courses c WHERE c.teacher_id=u.user_id) AS teacher_courses,
 (SELECT AVG(c.rating) FROM courses c WHERE c.teacher_id=u.user_id) AS avg_rating FROM users u WHERE u.user_type=? ORDER BY u.created_at'''


@ep('get_all_students')
def get_all_students(p, f):
    st = [{k: u[k] for k in ('user_id', 'username', 'phone', 'email', 'student_id', 'is_active', 'courses_count', 'university', 'major',
                             'year', 'created_at', 'last_login')} | {'subscription': 'مشترك' if u['courses_count'] else 'غير مشترك'}
          for u in q(USQL, 'student')]
    return ok('تم جلب الطلاب', students=st, count=len(st))


@ep('get_all_teachers')
def get_all_teachers(p, f):
    ts = [{k: u[k] for k in ('user_id', 'username', 'phone', 'email', 'is_active', 'student_id', 'year', 'created_at')} |
          {'specialization': u['specialization'] or u['major'], 'rating': round(u['avg_rating'] or 0, 1), 'courses_count': u['teacher_courses']}
          for u in q(USQL, 'teacher')]
    return ok('تم جلب المعلمين', teachers=ts, count=len(ts))


def typed_user(p, typ):
    u = get_user(need(p, 'user_id')[0])
    if u['user_type'] != typ: raise Fail(404, 'المستخدم ليس من النوع المطلوب')
    return u


def set_status(p, typ):
    u = typed_user(p, typ)
    a = int(yes(p.get('is_active', '1')))
    ex('UPDATE users SET is_active=? WHERE user_id=?', a, u['user_id'])
    return ok('تم تفعيل الحساب' if a else 'تم إيقاف الحساب', user_id=u['user_id'], is_active=a)


def update_user(p, typ, fields):
    u = typed_user(p, typ)
    v = {k: p[k] for k in fields if k in p}
    if 'is_active' in v: v['is_active'] = int(yes(v['is_active']))
    if not v.get('username', 'x') or not v.get('phone', 'x'): raise Fail(400, 'الاسم ورقم الهاتف مطلوبان')
    if v.get('phone') and q1('SELECT 1 FROM users WHERE phone=? AND user_id<>?', v['phone'], u['user_id']):
        raise Fail(409, 'رقم الهاتف مستخدم من حساب آخر')
    if v: ex('UPDATE users SET %s WHERE user_id=?' % ','.join(k + '=?' for k in v), *v.values(), u['user_id'])
    return ok('تم تحديث البيانات بنجاح', user=user_json(get_user(u['user_id'])))


def delete_user(p, typ):
    u = typed_user(p, typ)
    uid = u['user_id']
    for c in q('SELECT course_id FROM courses WHERE teacher_id=?', uid): delete_course_rows(c['course_id'])
    for t in ('enrollments', 'enrollment_requests', 'lesson_ratings', 'lesson_completions', 'user_notifications', 'course_requests',
              'teacher_payments'):
        ex('DELETE FROM %s WHERE %s=?' % (t, 'teacher_id' if t in ('course_requests', 'teacher_payments') else 'user_id'), uid)
    ex('DELETE FROM users WHERE user_id=?', uid)
    return ok('تم حذف المستخدم بنجاح', user_id=uid)


EP['update_student_status'] = lambda p, f: set_status(p, 'student')
EP['update_teacher_status'] = lambda p, f: set_status(p, 'teacher')
EP['update_student'] = lambda p, f: update_user(p, 'student', ('username', 'phone', 'email', 'student_id', 'is_active'))
EP['update_teacher'] = lambda p, f: update_user(p, 'teacher', ('username', 'phone', 'email', 'specialization', 'is_active'))
EP['delete_student'] = lambda p, f: delete_user(p, 'student')
EP['delete_teacher'] = lambda p, f: delete_user(p, 'teacher')


@ep('get_all_courses')
def get_all_courses(p, f):
    cs = courses()
    for c in cs:
        c.update(course_state=c['status'], status='active' if c['is_active'] else 'inactive', price=str(c['price']),
                 revenue=str(c['revenue']), created_date=c['created_at'])
    act = sum(c['status'] == 'active' for c in cs)
    return ok('تم جلب الدورات', data={'courses': cs, 'stats': {'total': len(cs), 'active': act, 'inactive': len(cs) - act}})


@ep('delete_course_admin')
def delete_course_admin(p, f):
    cid = need(p, 'course_id')[0]
    if yes(p.get('is_pending', 'false')):
        if not DB.execute('DELETE FROM course_requests WHERE request_id=?', (cid,)).rowcount: raise Fail(404, 'الطلب غير موجود')
        return ok('تم حذف طلب الدورة')
    if not q1('SELECT 1 FROM courses WHERE course_id=?', cid): raise Fail(404, 'الدورة غير موجودة')
    delete_course_rows(cid)
    return ok('تم حذف الدورة بنجاح')


def creq_json(r): return dict(r, id=r['request_id'], title=r['course_title'], description=r['course_description'])


@ep('get_course_requests')
def get_course_requests(p, f):
    st = p.get('status', '').strip()
    rs = [creq_json(r) for r in q('SELECT * FROM course_requests' + (' WHERE status=?' if st and st != 'all' else '') +
                                   ' ORDER BY request_id DESC', *([st] if st and st != 'all' else []))]
    return ok('تم جلب الطلبات', data={'requests': rs, 'stats': req_stats('course_requests')})


@ep('update_course_request')
def update_course_request(p, f):
    rid, st = need(p, 'request_id', 'status')
    r = q1('SELECT * FROM course_requests WHERE request_id=?', rid)
    if not r: raise Fail(404, 'الطلب غير موجود')
    if st not in ('approved', 'rejected', 'pending'): raise Fail(400, 'حالة غير صالحة')
    cid = r['course_id']
    if st == 'approved' and not cid:
        cid = ex('''INSERT INTO courses(teacher_id,teacher_name,title,description,category,price,duration,image_url,is_free,is_public,
                    status,course_status,created_at) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)''', r['teacher_id'], r['teacher_name'], r['course_title'],
                 r['course_description'], r['category'], r['price'], r['duration'], r['image_url'], r['is_free'], r['is_public'], 'جديد',
                 r['course_status'] or 'published', now())
    ex('UPDATE course_requests SET status=?, admin_notes=?, course_id=?, updated_at=? WHERE request_id=?',
       st, p.get('admin_notes', r['admin_notes']), cid, now(), rid)
    return ok('تم تحديث حالة الطلب', data=creq_json(q1('SELECT * FROM course_requests WHERE request_id=?', rid)))


@ep('get_enrollment_requests')
def get_enrollment_requests(p, f):
    st = p.get('status', '').strip()
    w, a = (' WHERE r.status=?', [st]) if st and st != 'all' else ('', [])
    rs = q(RSQL + w + ' ORDER BY r.request_id DESC LIMIT ? OFFSET ?', *a, num(p.get('limit'), 100) or 100, num(p.get('offset')))
    return ok('تم جلب الطلبات', data={'requests': rs, 'stats': req_stats('enrollment_requests')})


def set_enrollment_status(r, st, reason, when=None):
    t = now(when)
    eid = r['enrollment_id']
    if st == 'approved' and r['status'] != 'approved':
        e = q1('SELECT * FROM enrollments WHERE user_id=? AND course_id=?', r['user_id'], r['course_id'])
        if e:
            eid = e['enrollment_id']
            ex('UPDATE enrollments SET is_active=1, enrollment_date=?, last_access=? WHERE enrollment_id=?', t, t, eid)
        else:
            eid = ex('INSERT INTO enrollments(user_id,course_id,enrollment_date,last_access,is_active) VALUES(?,?,?,?,1)',
                     r['user_id'], r['course_id'], t, t)
        c = q1('SELECT * FROM courses WHERE course_id=?', r['course_id'])
        if r['price'] and r['price'] > 0:
            ex('INSERT INTO app_profits(transaction_id,request_id,amount,profit_date,notes) VALUES(?,?,?,?,?)', 'TXN-%d' % r['request_id'],
               r['request_id'], r['price'] * COMMISSION, t, 'عمولة اشتراك في دورة ' + c['title'])
            ex('''INSERT INTO teacher_payments(teacher_id,course_id,request_id,amount,due_date,status,created_at)
                  VALUES(?,?,?,?,?,'pending',?)''', c['teacher_id'], c['course_id'], r['request_id'], r['price'] * (1 - COMMISSION),
               now((when or datetime.now()) + timedelta(days=7))[:10], t)
    elif st != 'approved' and r['status'] == 'approved':
        ex('UPDATE enrollments SET is_active=0 WHERE enrollment_id=?', eid)
        ex('DELETE FROM app_profits WHERE request_id=?', r['request_id'])
        ex("DELETE FROM teacher_payments WHERE request_id=? AND status='pending'", r['request_id'])
    ex('UPDATE enrollment_requests SET status=?, reason=?, enrollment_id=?, updated_at=? WHERE request_id=?', st, reason, eid, t, r['request_id'])


@ep('update_enrollment_request')
def update_enrollment_request(p, f):
    rid, st = need(p, 'request_id', 'status')
    r = q1('SELECT * FROM enrollment_requests WHERE request_id=?', rid)
    if not r: raise Fail(404, 'الطلب غير موجود')
    if st not in ('approved', 'rejected', 'pending', 'cancelled'): raise Fail(400, 'حالة غير صالحة')
    set_enrollment_status(r, st, p.get('reason', r['reason']))
    return ok('تم تحديث حالة الطلب', data=q1(RSQL + 'WHERE r.request_id=?', rid))


@ep('delete_enrollment_request')
def delete_enrollment_request(p, f):
    rid = need(p, 'request_id')[0]
    if not DB.execute('DELETE FROM enrollment_requests WHERE request_id=?', (rid,)).rowcount: raise Fail(404, 'الطلب غير موجود')
    return ok('تم حذف الطلب')


# ---------- 2.6 money ----------
AF = ('account_name', 'account_type', 'account_number', 'account_holder', 'bank_name', 'description', 'is_default', 'is_active',
      'sort_order', 'barcode_image')


def save_account(p, aid=None):
    v = {k: p[k] for k in AF if k in p}
    for k in ('is_default', 'is_active'):
        if k in v: v[k] = int(yes(v[k]))
    if not v.get('account_name', 'x') or not v.get('account_type', 'x'): raise Fail(400, 'اسم الحساب ونوعه مطلوبان')
    if v.get('is_default'): ex('UPDATE accounts SET is_default=0')
    if aid: ex('UPDATE accounts SET %s WHERE account_id=?' % ','.join(k + '=?' for k in v), *v.values(), aid)
    else:
        v['created_at'] = now()
        aid = ex('INSERT INTO accounts(%s) VALUES(%s)' % (','.join(v), ','.join('?' * len(v))), *v.values())
    return q1('SELECT * FROM accounts WHERE account_id=?', aid)


@ep('add_account')
def add_account(p, f):
    need(p, 'account_name', 'account_type')
    a = save_account(p)
    return ok('تمت إضافة الحساب', data=a, account_id=a['account_id'])


def an_account(p):
    aid = need(p, 'account_id')[0]
    if not q1('SELECT 1 FROM accounts WHERE account_id=?', aid): raise Fail(404, 'الحساب غير موجود')
    return aid


EP['update_account'] = lambda p, f: ok('تم تحديث الحساب', data=save_account(p, an_account(p)))
EP['update_account_barcode'] = lambda p, f: ok('تم تحديث صورة الباركود', data=save_account(
    {'barcode_image': need(p, 'barcode_image')[0]}, an_account(p)))


@ep('delete_account')
def delete_account(p, f):
    ex('DELETE FROM accounts WHERE account_id=?', an_account(p))
    return ok('تم حذف الحساب')


PSQL = '''SELECT tp.*, tp.payment_id AS id, u.username AS teacher_name, u.phone, u.student_id AS sham_cash_barcode,
 u.sham_cash_image AS barcode_image, c.title AS course_name, tp.created_at AS date FROM teacher_payments tp
 LEFT JOIN users u ON u.user_id=tp.teacher_id LEFT JOIN courses c ON c.course_id=tp.course_id '''


@ep('get_teacher_payments')
def get_teacher_payments(p, f):
    st, tid = p.get('status', '').strip(), p.get('teacher_id', '').strip()
    w, a = ['1'], []
    if st and st != 'all': w.append('tp.status=?'); a.append(st)
    if tid: w.append('tp.teacher_id=?'); a.append(tid)
    ps = q(PSQL + 'WHERE ' + ' AND '.join(w) + ' ORDER BY tp.created_at', *a)
    return ok('تم جلب المستحقات', data={'payments': ps, 'total': sum(x['amount'] for x in ps), 'count': len(ps)})


@ep('create_payment_report')
def create_payment_report(p, f):
    tid = need(p, 'teacher_id')[0]
    t = get_user(tid, 'المعلم غير موجود')
    amount = flt(p.get('amount'))
    if amount <= 0: raise Fail(400, 'المبلغ غير صالح')
    left, paid = amount + 0.001, []
    for x in q(PSQL + "WHERE tp.teacher_id=? AND tp.status='pending' ORDER BY tp.created_at", tid):
        if x['amount'] <= left: paid.append(x); left -= x['amount']
    rid = ex('''INSERT INTO payment_reports(payment_id,teacher_id,teacher_name,phone,course_id,course_name,amount,payment_method,notes,
                payment_date,sham_cash_barcode,barcode_image_uri) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)''',
             ','.join(str(x['payment_id']) for x in paid), tid, p.get('teacher_name') or t['username'], p.get('phone') or t['phone'],
             ','.join(sorted({str(x['course_id']) for x in paid})), '، '.join(sorted({x['course_name'] or '' for x in paid})), amount,
             p.get('payment_method', 'نقداً'), p.get('notes', ''), now(), p.get('sham_cash_barcode') or t['student_id'],
             p.get('barcode_image_uri', ''))
    for x in paid: ex("UPDATE teacher_payments SET status='paid', report_id=? WHERE payment_id=?", rid, x['payment_id'])
    return ok('تم تسجيل الدفعة', data=report_json(q1('SELECT * FROM payment_reports WHERE report_id=?', rid)))


@ep('get_payment_reports')
def get_payment_reports(p, f):
    tid = p.get('teacher_id', '').strip()
    rs = [report_json(r) for r in q('SELECT * FROM payment_reports' + (' WHERE teacher_id=?' if tid else '') +
                                     ' ORDER BY payment_date DESC', *([tid] if tid else []))]
    return ok('تم جلب التقارير', data={'reports': rs, 'total': sum(r['amount'] for r in rs), 'count': len(rs)})


@ep('delete_payment_report')
def delete_payment_report(p, f):
    rid = need(p, 'report_id')[0]
    if not DB.execute('DELETE FROM payment_reports WHERE report_id=?', (rid,)).rowcount: raise Fail(404, 'التقرير غير موجود')
    return ok('تم حذف التقرير')


def balance(): return val('SELECT COALESCE(SUM(amount),0) FROM app_profits') - val('SELECT COALESCE(SUM(amount),0) FROM withdrawals')


@ep('get_app_profits')
def get_app_profits(p, f):
    ps = [dict(r, profit_id=r['id'], month=r['profit_date'][5:7]) for r in q('SELECT * FROM app_profits ORDER BY profit_date DESC')]
    w = q1('SELECT * FROM withdrawals ORDER BY created_at DESC, id DESC LIMIT 1')
    s = {'total_profit': balance(), 'total_earned': val('SELECT COALESCE(SUM(amount),0) FROM app_profits'),
         'total_withdrawn': val('SELECT COALESCE(SUM(amount),0) FROM withdrawals'),
         'this_month_profit': val('SELECT COALESCE(SUM(amount),0) FROM app_profits WHERE profit_date>=?', now(mstart(datetime.now(), 0))),
         'last_withdraw': w['amount'] if w else 0, 'last_withdraw_date': w['created_at'] if w else 'لم يتم السحب بعد'}
    return ok('تم جلب الأرباح', data={'profits': ps, 'stats': s, 'withdrawals': q('SELECT * FROM withdrawals ORDER BY created_at DESC')})


@ep('withdraw_app_profit')
def withdraw_app_profit(p, f):
    amount = flt(p.get('amount'))
    if amount <= 0: raise Fail(400, 'المبلغ غير صالح')
    if amount > balance() + 0.001: raise Fail(400, 'المبلغ أكبر من الرصيد المتاح')
    wid = ex('INSERT INTO withdrawals(amount,payment_method,reference,notes,month,created_at) VALUES(?,?,?,?,?,?)', amount,
             p.get('payment_method', ''), p.get('reference', ''), p.get('notes', ''), p.get('month', ''), now())
    return ok('تم تسجيل السحب بنجاح', data={'withdraw_id': wid, 'amount': amount, 'balance': balance()})


@ep('get_reports')
def get_reports(p, f):
    typ, period = p.get('type', 'financial'), p.get('period', 'monthly')
    B = buckets(period)
    cur, prev = span(B)
    REV = "SELECT COALESCE(SUM(price),0) FROM enrollment_requests WHERE status='approved'"
    PRO = 'SELECT COALESCE(SUM(amount),0) FROM app_profits WHERE 1'
    TP = 'SELECT COALESCE(SUM(amount),0) FROM payment_reports WHERE 1'
    ST = "SELECT COUNT(*) FROM users WHERE user_type='student'"
    CO = 'SELECT COUNT(*) FROM courses WHERE 1'
    m = {'revenue': (REV, 'updated_at'), 'profit': (PRO, 'profit_date'), 'teacher_payments': (TP, 'payment_date'),
         'student_count': (ST, 'created_at'), 'course_count': (CO, 'created_at')}
    per = lambda k, r: rng(m[k][0], m[k][1], r)
    s = {'total_revenue': per('revenue', cur), 'revenue_change': change(per('revenue', cur), per('revenue', prev)),
         'total_profit': per('profit', cur), 'profit_change': change(per('profit', cur), per('profit', prev)),
         'teacher_payments': per('teacher_payments', cur), 'teacher_change': change(per('teacher_payments', cur), per('teacher_payments', prev)),
         'student_count': val(ST), 'student_change': change(per('student_count', cur), per('student_count', prev))}
    reps = [{'id': i + 1, 'report_id': 'R-%s' % b[0], 'date': b[0], 'notes': '', **{k: per(k, b[1:]) for k in m}} for i, b in enumerate(B)]
    line = {'financial': 'revenue', 'users': 'student_count', 'courses': 'course_count', 'teachers': 'teacher_payments'}.get(typ, 'revenue')
    if typ == 'users': pie = q("SELECT user_type AS l, COUNT(*) AS v FROM users GROUP BY user_type")
    elif typ == 'courses': pie = q('SELECT category AS l, COUNT(*) AS v FROM courses GROUP BY category')
    elif typ == 'teachers': pie = q("SELECT u.username AS l, COUNT(c.course_id) AS v FROM users u LEFT JOIN courses c ON c.teacher_id=u.user_id WHERE u.user_type='teacher' GROUP BY u.user_id")
    else: pie = [{'l': 'أرباح التطبيق', 'v': s['total_profit']}, {'l': 'حصة المعلمين', 'v': s['total_revenue'] - s['total_profit']}]
    d = {'type': typ, 'period': period, 'statistics': s, 'reports': reps, 'line_chart': chart([r['date'] for r in reps], [r[line] for r in reps]),
         'pie_chart': chart([x['l'] for x in pie], [x['v'] for x in pie]),
         'bar_chart': chart([r['date'] for r in reps], [r['profit' if typ == 'financial' else 'revenue'] for r in reps])}
    return ok('تم جلب التقارير', data=d, **d)


# ---------- 2.7 misc + stub control ----------
@ep('get_api_key')
def get_api_key(p, f): return ok('تم جلب المفتاح', api_key=CONVERT_KEY)


VERSION_KEYS = ('app_version', 'min_supported_version', 'app_status', 'update_message', 'download_url', 'maintenance_message', 'last_updated')


def version(): return {k: (q1('SELECT value FROM settings WHERE key=?', k) or {'value': ''})['value'] for k in VERSION_KEYS}


@ep('check_app_version')
def check_app_version(p, f): return ok('تم جلب معلومات الإصدار', data=version())


@ep('set_version')
def set_version(p, f):
    """Stub control (POST /__stub/set_version): change any of VERSION_KEYS."""
    for k in VERSION_KEYS:
        if k in p: ex('INSERT OR REPLACE INTO settings(key,value) VALUES(?,?)', k, p[k])
    if 'last_updated' not in p: ex("INSERT OR REPLACE INTO settings(key,value) VALUES('last_updated',?)", now())
    return ok('version settings updated', data=version())


def init():
    global DB
    import seed
    os.makedirs(FILES, exist_ok=True)
    path = os.path.join(RUN, 'app.db')
    fresh = not os.path.exists(path)
    DB = sqlite3.connect(path, check_same_thread=False)
    DB.row_factory = sqlite3.Row
    if fresh:
        with LOCK: seed.seed(sys.modules[__name__]); DB.commit()
