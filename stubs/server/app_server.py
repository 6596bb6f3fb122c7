"""Stand-in for the app's own PHP back end: every endpoint works on a SQLite database in stubs/run."""
import json, os, re, sqlite3, sys, threading, time, urllib.parse, uuid
from datetime import datetime, timedelta

RUN = os.environ.get('STUBS_RUN') or os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'run')
FILES = os.path.join(RUN, 'files')
BASE = 'https://svust.sy/svustapi/files/'
CONVERT_KEY = 'local-convert-secret'  # the converter stand-in accepts exactly this
LESSON_UPLOAD_KEY = 'YOUR_API_KEY'  # the literal AddLessonActivity / EditLessonActivity send
COMMISSION = 0.25  # EditCourseActivity.commissionRate
LOCK = threading.RLock()
DB = None
EP = {}
OK = 'تمت العملية بنجاح'
NOT_FOUND = 'غير موجود'


class Fail(Exception):
    def __init__(self, code, msg): super().__init__(msg); self.code, self.msg = code, msg


def now(dt=None): return (dt or datetime.now()).strftime('%Y-%m-%d %H:%M:%S')
def q(sql, *a): return [dict(r) for r in DB.execute(sql, a)]
def q1(sql, *a): return next(iter(q(sql, *a)), None)
def ex(sql, *a): return DB.execute(sql, a).lastrowid
def val(sql, *a): return (DB.execute(sql, a).fetchone() or [0])[0] or 0
def ins(t, **v): return ex('INSERT INTO %s(%s) VALUES(%s)' % (t, ','.join(v), ','.join('?' * len(v))), *v.values())
def upd(t, key, kv, v):
    if v: ex('UPDATE %s SET %s WHERE %s=?' % (t, ','.join(k + '=?' for k in v), key), *v.values(), kv)
def pick(p, keys): return {k: p[k] for k in keys if k in p}
def gone(sql, *a): return DB.execute(sql, a).rowcount == 0
def flt(s, d=0.0):
    try: return float(s)
    except (TypeError, ValueError): return d
def num(s, d=0): return int(flt(s, d))
def yes(s): return str(s).strip().lower() in ('1', 'true', 'yes', 'on')
def need(p, *keys):
    for k in keys:
        if not p.get(k, '').strip(): raise Fail(400, 'الحقل مطلوب: ' + k)
    return [p[k].strip() for k in keys] if len(keys) > 1 else p[keys[0]].strip()
def row(sql, *a, msg=NOT_FOUND):
    r = q1(sql, *a)
    if not r: raise Fail(404, msg)
    return r


def ok(msg=OK, data=None, code=200, **top):
    """Uniform reply: success/code/status/message, payload at top level (envelope keys win) and under data."""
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
    for part in body.split(b'--' + m.group(1).encode())[1:] if m else []:
        if part.startswith(b'--'): break
        head, _, data = part.partition(b'\r\n\r\n')
        data = data[:-2] if data.endswith(b'\r\n') else data
        h = head.decode('utf-8', 'replace')
        n, fn = re.search(r'\bname="([^"]*)"', h), re.search(r'filename="([^"]*)"', h)
        if n and fn: f[n.group(1)] = (fn.group(1), data)
        elif n: p[n.group(1)] = data.decode('utf-8', 'replace')
    return p, f


def jstr(v): return v if isinstance(v, str) else '' if v is None else ('1' if v else '0') if isinstance(v, bool) else json.dumps(v)


def parse(query, ctype, body):
    """Parameters from the query string and a form, multipart or JSON body, all as strings."""
    p = dict(urllib.parse.parse_qsl(query, keep_blank_values=True))
    files, ct = {}, (ctype or '').lower()
    if 'multipart/' in ct:
        mp, files = multipart(body, ctype); p.update(mp)
    elif body:
        text = body.decode('utf-8', 'replace')
        if 'json' in ct or text.lstrip()[:1] == '{':
            try: p.update({k: jstr(v) for k, v in json.loads(text).items()})
            except (ValueError, AttributeError): pass
        else: p.update(urllib.parse.parse_qsl(text, keep_blank_values=True))
    return p, files


def clean(o):  # drop nulls: Android's optString turns a JSON null into the text "null"
    if isinstance(o, dict): return {k: clean(v) for k, v in o.items() if v is not None}
    return [clean(v) for v in o] if isinstance(o, list) else o


def handle(path, query, ctype, body):
    """-> (http status, reply dict). Endpoint = last path segment without .php."""
    name = re.sub(r'\.php$', '', path.rstrip('/').rsplit('/', 1)[-1])
    p, files = parse(query, ctype, body)
    with LOCK:
        try:
            if name not in EP: raise Fail(404, 'endpoint not found: ' + name)
            r = EP[name](p, files)
            DB.commit()
        except Fail as e:
            DB.rollback()
            r = {'success': False, 'code': e.code, 'status': e.code, 'message': e.msg, 'data': {}}
        except Exception:
            DB.rollback(); raise
    st, r = r if isinstance(r, tuple) else (200, r)
    return st, clean(r)


# ---------- files ----------
def store(fobj, prefix):
    base = re.sub(r'[^A-Za-z0-9_.-]', '_', os.path.basename(fobj[0] or ''))[-60:] or 'file.bin'
    name = '%s_%d_%s_%s' % (re.sub(r'\W', '', prefix), time.time(), uuid.uuid4().hex[:4], base)
    with open(os.path.join(FILES, name), 'wb') as fh: fh.write(fobj[1])
    return BASE + name


def unstore(url, keep_for=None):
    """Delete a stored file named by its URL; one still used by another lesson is only detached."""
    if not url or '/files/' not in url: return False
    if keep_for is not None and q1('SELECT 1 FROM lessons WHERE ? IN (video_url,pdf_url) AND lesson_id<>?', url, keep_for): return True
    path = os.path.join(FILES, os.path.basename(urllib.parse.unquote(url.split('?')[0])))
    if os.path.isfile(path): os.remove(path); return True
    return False


def a_file(files, *names, required=True):
    f = next((files[n] for n in names if n in files), next(iter(files.values()), None))
    if required and not f: raise Fail(400, 'لم يتم إرسال ملف')
    return f


def upload_reply(url): return ok('تم رفع الملف', url=url, image_url=url, file_url=url)


# ---------- rows -> json ----------
UF = 'user_id username email phone user_type student_id device_id university major year profile_image specialization sham_cash_image is_active created_at last_login'.split()


def user_json(u):
    d = {k: u[k] for k in UF}
    if u['user_type'] == 'teacher': d.update(title=u['year'], sham_cash_number=u['student_id'])
    return d


def get_user(uid, typ=None):
    u = row('SELECT * FROM users WHERE user_id=?', uid, msg='المستخدم غير موجود')
    if typ and u['user_type'] != typ: raise Fail(404, 'المستخدم غير موجود')
    return u


CSQL = '''SELECT c.*, COALESCE(u.username, c.teacher_name) AS tname,
 (SELECT COUNT(*) FROM enrollments e WHERE e.course_id=c.course_id AND e.is_active=1) AS students,
 (SELECT COUNT(*) FROM lessons l WHERE l.course_id=c.course_id) AS lessons_count,
 (SELECT COALESCE(SUM(r.price),0) FROM enrollment_requests r WHERE r.course_id=c.course_id AND r.status='approved') AS revenue,
 (SELECT AVG(lr.rating) FROM lesson_ratings lr JOIN lessons l USING(lesson_id) WHERE l.course_id=c.course_id) AS avg
 FROM courses c LEFT JOIN users u ON u.user_id=c.teacher_id WHERE '''


def courses(where='1', *a):
    out = q(CSQL + where + ' ORDER BY c.course_id', *a)
    for c in out:
        n = c.pop('students')
        c.update(id=c['course_id'], teacher_name=c.pop('tname'), branch=c['category'], enrolled_count=n, students_count=n,
                 studentsCount=n, rating=round(c.pop('avg') or c['rating'] or 0, 1))
    return out


def lessons(where, *a):
    out = q('''SELECT l.*, l.lesson_id AS id, (SELECT AVG(rating) FROM lesson_ratings r WHERE r.lesson_id=l.lesson_id) AS avg
               FROM lessons l WHERE ''' + where + ' ORDER BY l.course_id, l.order_number, l.lesson_id', *a)
    for l in out: l['rating'] = round(l.pop('avg') or 3)
    return out


def progress(uid, cid):
    tot = val('SELECT COUNT(*) FROM lessons WHERE course_id=?', cid)
    done = val('SELECT COUNT(*) FROM lesson_completions c JOIN lessons l USING(lesson_id) WHERE c.user_id=? AND l.course_id=?', uid, cid)
    return {'total_lessons': tot, 'completed_lessons': done, 'progress': 100 * done // tot if tot else 0}


RSQL = '''SELECT r.*, r.request_id AS id, r.user_id AS student_id, u.username AS student_name, u.student_id AS student_number, u.phone,
 c.title AS course_name, c.title AS course_title, c.teacher_id, COALESCE(t.username, c.teacher_name) AS teacher_name,
 COALESCE(e.enrollment_date, r.created_at) AS enrollment_date, r.created_at AS request_date
 FROM enrollment_requests r LEFT JOIN users u USING(user_id) LEFT JOIN courses c USING(course_id)
 LEFT JOIN users t ON t.user_id=c.teacher_id LEFT JOIN enrollments e USING(enrollment_id) WHERE '''


def req_stats(t):
    return {s: val('SELECT COUNT(*) FROM %s WHERE status=?' % t, s) for s in ('pending', 'approved', 'rejected')} | {'total': val('SELECT COUNT(*) FROM ' + t)}


def notify(uid, title, msg, typ='general', data=None, priority=0, action_url='', created_by='system', when=None, image_url=''):
    t = when or datetime.now()
    nid = ins('notifications', title=title, message=msg, type=typ or 'general', priority=num(priority), action_url=action_url,
              data=json.dumps(data or {}, ensure_ascii=False), image_url=image_url, created_by=created_by, created_at=now(t))
    return nid, ins('user_notifications', notification_id=nid, user_id=uid, user_type=get_user(uid)['user_type'], created_at=now(t), ts=t.timestamp())


def notify_admins(title, msg, typ, data):
    for a in q("SELECT user_id FROM users WHERE user_type='admin'"): notify(a['user_id'], title, msg, typ, data)


# ---------- 2.1 auth, users, profile ----------
def find_user(p):
    k = next((k for k in ('user_id', 'phone', 'device_id') if p.get(k, '').strip()), None)
    if not k: raise Fail(400, 'رقم الهاتف أو معرف الجهاز مطلوب')
    return q1('SELECT * FROM users WHERE %s=? ORDER BY last_login DESC' % k, p[k].strip())


@ep('check_user', 'check-device')
def check_user(p, f):
    u = find_user(p)
    return ok('المستخدم موجود' if u else 'المستخدم غير موجود', exists=bool(u), user=u and user_json(u))


@ep('login')
def login(p, f):
    u = find_user(p)
    if not u: raise Fail(404, 'المستخدم غير موجود')
    if u['password'] != p.get('password', ''): raise Fail(401, 'كلمة المرور غير صحيحة')
    if not u['is_active']: raise Fail(403, 'الحساب موقوف، تواصل مع الإدارة')
    ex('UPDATE users SET last_login=? WHERE user_id=?', now(), u['user_id'])
    return ok('تم تسجيل الدخول بنجاح', user=user_json(get_user(u['user_id'])))


@ep('register')
def register(p, f):
    act = p.get('action', 'register')
    if act == 'login': return login(p, f)
    if act != 'register': return check_user(p, f)  # check_user / check_phone / check_device
    username, phone, password = need(p, 'username', 'phone', 'password')
    uid = p.get('user_id', '').strip() or 'user_' + uuid.uuid4().hex[:12]
    if q1('SELECT 1 FROM users WHERE phone=? OR user_id=?', phone, uid): raise Fail(409, 'المستخدم موجود مسبقاً')
    v = pick(p, ('email', 'student_id', 'device_id', 'university', 'major', 'year', 'created_at', 'last_login'))
    sync = ins('users', **{'created_at': now(), 'last_login': now(), **{k: x for k, x in v.items() if x}}, user_id=uid, username=username,
               phone=phone, password=password, user_type=p.get('user_type') or 'student', is_active=int(p.get('is_active', '1') not in ('0', 'false')))
    return ok('تم إنشاء الحساب بنجاح', user_id=uid, sync_id=str(sync), user=user_json(get_user(uid)))


@ep('get_user')
def get_user_ep(p, f): return ok(user=user_json(get_user(need(p, 'user_id'))))


@ep('update_profile')
def update_profile(p, f):
    u = get_user(need(p, 'user_id'))
    if p.get('current_password') and u['password'] != p['current_password']: raise Fail(401, 'كلمة المرور الحالية غير صحيحة')
    if p.get('new_password') and not p.get('current_password'): raise Fail(401, 'أدخل كلمة المرور الحالية')
    newp = p.get('new_password', '')
    if newp and len(newp) < 6: raise Fail(400, 'كلمة المرور الجديدة قصيرة')
    if q1('SELECT 1 FROM users WHERE phone=? AND user_id<>?', p.get('phone'), u['user_id']): raise Fail(409, 'رقم الهاتف مستخدم من حساب آخر')
    v = pick(p, ('username', 'phone', 'email', 'student_id', 'university', 'major', 'year', 'profile_image', 'sham_cash_image', 'specialization'))
    for src, dst in (('title', 'year'), ('sham_cash_number', 'student_id'), ('image', 'profile_image'),
                     ('image_url', 'sham_cash_image' if u['user_type'] == 'teacher' else 'profile_image')):
        if src in p: v[dst] = p[src]
    if not v.get('username', 'x') or not v.get('phone', 'x'): raise Fail(400, 'الاسم ورقم الهاتف مطلوبان')
    upd('users', 'user_id', u['user_id'], v | {'password': newp or u['password']})
    nu = get_user(u['user_id'])
    return ok('تم تحديث الملف الشخصي', user=user_json(nu), image_url=nu['sham_cash_image'] or nu['profile_image'], sham_cash_image=nu['sham_cash_image'])


@ep('upload_profile_image')
def upload_profile_image(p, f): return upload_reply(store(a_file(f, 'image', 'profile_image'), 'profile_' + get_user(need(p, 'user_id'))['user_id']))


@ep('upload_account_image')
def upload_account_image(p, f):
    aid = an_account(p)
    url = store(a_file(f, 'image', 'barcode_image'), 'account_%d' % aid)
    upd('accounts', 'account_id', aid, {'barcode_image': url})
    return upload_reply(url)


@ep('delete_sham_cash')
def delete_sham_cash(p, f):
    uid, name = need(p, 'user_id', 'image_name')
    if (get_user(uid)['sham_cash_image'] or '').rsplit('/', 1)[-1] == name: ex('UPDATE users SET sham_cash_image=NULL WHERE user_id=?', uid)
    elif not os.path.isfile(os.path.join(FILES, os.path.basename(name))): raise Fail(404, 'الصورة غير موجودة')
    unstore(BASE + os.path.basename(name))
    return ok('تم حذف صورة شام كاش')


# ---------- 2.2 student ----------
VISIBLE = "c.is_active=1 AND COALESCE(c.course_status,'published') NOT IN ('draft','private')"


@ep('get_courses')
def get_courses(p, f): return ok(courses=courses(VISIBLE))


@ep('get_lessons')
def get_lessons(p, f):
    cid = num(p['course_id']) if p.get('course_id') else ''  # an int, so it compares equal to the INTEGER column
    return ok(lessons=lessons('l.course_id IN (SELECT c.course_id FROM courses c WHERE %s AND ? IN (\'\', c.course_id))' % VISIBLE, cid))


@ep('get_my_enrollments')
def get_my_enrollments(p, f):
    uid, cid = need(p, 'user_id'), num(p['course_id']) if p.get('course_id', '').strip() else ''
    rs = q(RSQL + "r.user_id=? AND ? IN ('', r.course_id) ORDER BY r.request_id", uid, cid)
    es = q("SELECT e.*, c.title AS course_title FROM enrollments e LEFT JOIN courses c USING(course_id) WHERE e.user_id=? AND e.is_active=1"
           " AND ? IN ('', e.course_id)", uid, cid)
    return ok(enrollments=[e | progress(uid, e['course_id']) for e in es], requests=rs)


@ep('enrollment_request')
def enrollment_request(p, f):
    uid, cid = need(p, 'user_id', 'course_id')
    u, c = get_user(uid), row('SELECT * FROM courses WHERE course_id=?', cid, msg='الدورة غير موجودة')
    old = q1('SELECT * FROM enrollment_requests WHERE user_id=? AND course_id=?', uid, cid)
    if old and old['status'] in ('pending', 'approved'):
        raise Fail(409, 'لديك طلب سابق لهذه الدورة' if old['status'] == 'pending' else 'أنت مشترك في هذه الدورة')
    v = {'price': c['price'], 'status': 'pending', 'reason': None, 'created_at': now(), 'updated_at': now()}
    if old: upd('enrollment_requests', 'request_id', old['request_id'], v); rid = old['request_id']
    else: rid = ins('enrollment_requests', user_id=uid, course_id=c['course_id'], **v)
    notify_admins('طلب تسجيل جديد', 'طلب %s الاشتراك في دورة %s' % (u['username'], c['title']), 'enrollment_request',
                  {'request_id': rid, 'course_id': c['course_id'], 'user_id': uid})
    return ok('تم إرسال طلب الاشتراك بنجاح', request_id=rid)


@ep('get_accounts')
def get_accounts(p, f):
    acc = q('SELECT * FROM accounts ORDER BY sort_order, account_id')
    return ok(data={'accounts': acc}, accounts=acc)


@ep('mark_lesson_completed')
def mark_lesson_completed(p, f):
    uid, lid = need(p, 'user_id', 'lesson_id')
    get_user(uid)
    cid = row('SELECT course_id FROM lessons WHERE lesson_id=?', lid, msg='الدرس غير موجود')['course_id']
    ex('INSERT OR IGNORE INTO lesson_completions VALUES(?,?,?,?)', uid, cid, lid, now())
    ex('UPDATE enrollments SET last_access=? WHERE user_id=? AND course_id=?', now(), uid, cid)
    return ok('تم تسجيل إكمال الدرس', **progress(uid, cid))


@ep('rate_lesson')
def rate_lesson(p, f):
    uid, lid, r = need(p, 'user_id', 'lesson_id', 'rating')
    if not 1 <= num(r) <= 5: raise Fail(400, 'التقييم يجب أن يكون بين 1 و 5')
    get_user(uid); row('SELECT 1 FROM lessons WHERE lesson_id=?', lid, msg='الدرس غير موجود')
    ex('INSERT OR REPLACE INTO lesson_ratings VALUES(?,?,?,?,?)', uid, lid, num(r), p.get('review', ''), now())
    avg = val('SELECT AVG(rating) FROM lesson_ratings WHERE lesson_id=?', lid)
    return ok('تم حفظ التقييم', rating=round(avg), average_rating=round(avg, 2))


# ---------- 2.3 notifications ----------
@ep('get_user_notifications')
def get_user_notifications(p, f):
    uid = need(p, 'user_id')
    rows = q('''SELECT un.*, n.title, n.message, n.type, n.type AS category, n.priority, n.data, n.action_url, n.image_url
                FROM user_notifications un JOIN notifications n USING(notification_id) WHERE un.user_id=?
                ORDER BY un.ts DESC, un.user_notification_id DESC LIMIT ?''', uid, num(p.get('limit'), 50) or 50)
    for r in rows:
        del r['ts']
        try: r['data'] = json.loads(r['data'] or '{}')
        except ValueError: r['data'] = {'raw': r['data']}
    return ok(notifications=rows, unread_count=val('SELECT COUNT(*) FROM user_notifications WHERE user_id=? AND is_read=0', uid))


@ep('get_new_count')
def get_new_count(p, f):
    return ok(new_count=val('SELECT COUNT(*) FROM user_notifications WHERE user_id=? AND ts>?', need(p, 'user_id'), flt(p.get('since')) / 1000))


@ep('mark_notification_read')
def mark_notification_read(p, f):
    unid, r = need(p, 'user_notification_id'), int(p.get('is_read', '1') not in ('0', 'false'))
    if gone('UPDATE user_notifications SET is_read=?, read_at=? WHERE user_notification_id=?', r, now() if r else None, unid):
        raise Fail(404, 'الإشعار غير موجود')
    return ok('تم تحديث حالة الإشعار', user_notification_id=num(unid), is_read=r)


@ep('create_notification')
def create_notification(p, f):
    uid, title, msg = need(p, 'user_id', 'title', 'message')
    try: data = json.loads(p.get('data') or '{}')
    except ValueError: data = {'raw': p['data']}
    nid, unid = notify(uid, title, msg, p.get('type') or p.get('type_id'), data, p.get('priority'), p.get('action_url', ''), p.get('created_by', 'system'))
    return ok('تم إرسال الإشعار', notification_id=nid, user_notification_id=unid)


# ---------- 2.4 teacher ----------
def own_course(cid, tid):
    c = row('SELECT * FROM courses WHERE course_id=?', cid, msg='الدورة غير موجودة')
    if tid and c['teacher_id'] != tid: raise Fail(403, 'هذه الدورة لا تخص هذا المعلم')
    return c


@ep('get_teacher_courses')
def get_teacher_courses(p, f):
    act, tid = p.get('action', ''), p.get('teacher_id', '').strip()
    if act == 'get_course_details':
        return ok(course=courses('c.course_id=?', own_course(need(p, 'course_id'), tid)['course_id'])[0])
    if act == 'update_course':
        c = own_course(need(p, 'course_id'), tid)
        fo = a_file(f, 'course_image', required=False)
        img = store(fo, 'course_%d' % c['course_id']) if fo else p.get('image_url') or c['image_url']
        price = flt(p.get('price'), c['price'])
        upd('courses', 'course_id', c['course_id'], pick(p, ('description',)) | {k: p.get(k) or c[k] for k in ('title', 'status', 'category')} |
            {'price': price, 'is_free': int(price <= 0), 'is_public': num(p.get('is_public'), c['is_public']), 'image_url': img})
        return ok('تم تحديث الدورة بنجاح', image_url=img, course=courses('c.course_id=?', c['course_id'])[0])
    cs = courses('c.teacher_id=?', need(p, 'teacher_id'))
    reqs = q("SELECT * FROM course_requests WHERE teacher_id=? AND status IN ('pending','rejected') ORDER BY request_id", tid)
    return ok(courses=cs + [creq_json(r) | {'course_id': r['request_id'], 'branch': r['category'], 'is_pending': True} for r in reqs],
              published_count=len(cs), pending_count=sum(r['status'] == 'pending' for r in reqs))


@ep('check_pending_request')
def check_pending_request(p, f):
    rs = q("SELECT course_title FROM course_requests WHERE teacher_id=? AND status='pending'", need(p, 'teacher_id'))
    return ok('لديك طلبات قيد المراجعة' if rs else 'لا توجد طلبات معلقة', has_pending=bool(rs),
              pending_courses='، '.join(r['course_title'] for r in rs), pending_count=len(rs))


@ep('upload_course_image')
def upload_course_image(p, f): return upload_reply(store(a_file(f, 'course_image', 'image'), 'course_' + need(p, 'user_id')))


@ep('add_course_request')
def add_course_request(p, f):
    tid, title = need(p, 'teacher_id', 'course_title')
    t = get_user(tid)
    if q1("SELECT 1 FROM course_requests WHERE teacher_id=? AND course_title=? AND status='pending'", tid, title):
        raise Fail(409, 'يوجد طلب معلق بنفس عنوان الدورة')
    free = yes(p.get('is_free', '0'))
    rid = ins('course_requests', **pick(p, ('course_description', 'discount_duration', 'image_url', 'duration')), teacher_id=tid,
              teacher_name=p.get('teacher_name') or t['username'], course_title=title, category=p.get('category') or 'أخرى',
              price=0 if free else flt(p.get('price')), discount_price=flt(p.get('discount_price')), is_public=num(p.get('is_public'), 1),
              is_free=int(free), course_status=p.get('course_status') or 'published', status='pending', created_at=now(), updated_at=now())
    notify_admins('طلب دورة جديد', 'أرسل %s طلب إضافة دورة: %s' % (t['username'], title), 'course_request', {'request_id': rid})
    return ok('تم إرسال طلب الدورة للمراجعة', data={'request_id': rid}, request_id=rid)


def delete_lesson_rows(l):
    for t in ('lesson_ratings', 'lesson_completions', 'lessons'): ex('DELETE FROM %s WHERE lesson_id=?' % t, l['lesson_id'])
    unstore(l['video_url'], -1); unstore(l['pdf_url'], -1)


def delete_course_rows(cid):
    for l in q('SELECT * FROM lessons WHERE course_id=?', cid): delete_lesson_rows(l)
    for t in ('enrollments', 'enrollment_requests', 'courses'): ex('DELETE FROM %s WHERE course_id=?' % t, cid)


def delete_course_any(p, tid):
    cid = need(p, 'course_id')
    if yes(p.get('is_pending', 'false')):
        if gone('DELETE FROM course_requests WHERE request_id=? AND ? IN (teacher_id, \'\')', cid, tid): raise Fail(404, 'الطلب غير موجود')
        return ok('تم حذف طلب الدورة')
    delete_course_rows(own_course(cid, tid)['course_id'])
    return ok('تم حذف الدورة بنجاح')


EP['delete_course'] = lambda p, f: delete_course_any(p, need(p, 'teacher_id'))
EP['delete_course_admin'] = lambda p, f: delete_course_any(p, '')


@ep('update_course_status')
def update_course_status(p, f):
    """AdminCourseDetailsActivity's status change: active, suspended or banned (only active stays visible)."""
    cid, st = need(p, 'course_id', 'status')
    if st not in ('active', 'suspended', 'banned'): raise Fail(400, 'حالة غير صالحة')
    row('SELECT 1 FROM courses WHERE course_id=?', cid, msg='الدورة غير موجودة')
    upd('courses', 'course_id', cid, {'is_active': int(st == 'active')})
    return ok('تم تحديث حالة الدورة', course_id=num(cid), status=st)
LF = ('title', 'description', 'duration', 'video_url', 'pdf_url', 'order_number', 'is_free_preview')


@ep('teacher_lessons')
def teacher_lessons(p, f):
    act, tid = p.get('action', ''), p.get('teacher_id', '').strip()
    if act in ('get_course_lessons', 'add_lesson', 'delete_course_lessons'):
        c = own_course(need(p, 'course_id'), tid)
        ls = lessons('l.course_id=?', c['course_id'])
        if act == 'get_course_lessons': return ok(lessons=ls)
        if act == 'delete_course_lessons':
            for l in ls: delete_lesson_rows(l)
            return ok('تم حذف دروس الدورة', deleted=len(ls))
        v = pick(p, LF) | {'title': need(p, 'title'), 'is_free_preview': int(yes(p.get('is_free_preview', '0')))}
        v['order_number'] = num(v.get('order_number')) or len(ls) + 1
        lid = ins('lessons', **v, course_id=c['course_id'], teacher_id=c['teacher_id'], created_at=now())
        return ok('تمت إضافة الدرس بنجاح', lesson_id=lid, lesson=lessons('l.lesson_id=?', lid)[0])
    l = q1('SELECT * FROM lessons WHERE lesson_id=?', need(p, 'lesson_id'))
    if act == 'delete_lesson_files':  # callers may pass the course id as teacher_id: not checked
        urls = [u for u in (p.get('video_url'), p.get('pdf_url')) if u]
        done = [u for u in urls if unstore(u, num(p['lesson_id']))]
        for k in ('video_url', 'pdf_url'):
            if l and l[k] in done: upd('lessons', 'lesson_id', l['lesson_id'], {k: ''})
        code = 200 if len(done) == len(urls) else 207
        return ok('تم حذف الملفات' if code == 200 else 'تم حذف بعض الملفات فقط', code=code, deleted=len(done))
    if act not in ('update_lesson', 'delete_lesson'): raise Fail(400, 'إجراء غير معروف: ' + act)
    if not l: raise Fail(404, 'الدرس غير موجود')
    own_course(l['course_id'], tid)
    if act == 'delete_lesson':
        delete_lesson_rows(l)
        return ok('تم حذف الدرس بنجاح', lesson_id=l['lesson_id'])
    v = pick(p, LF)
    if 'is_free_preview' in v: v['is_free_preview'] = int(yes(v['is_free_preview']))
    if not v.get('title', 'x'): raise Fail(400, 'عنوان الدرس مطلوب')
    upd('lessons', 'lesson_id', l['lesson_id'], v)
    return ok('تم تحديث الدرس بنجاح', lesson=lessons('l.lesson_id=?', l['lesson_id'])[0])


@ep('upload_lesson_file')
def upload_lesson_file(p, f):  # answers with HTTP status codes (UploadResponseCallback reads them)
    if not p.get('api_key'): return 401, {'success': False, 'message': 'API key required'}
    if p['api_key'] != LESSON_UPLOAD_KEY: return 403, {'success': False, 'message': 'Invalid API key'}
    kind = 'pdf' if p.get('file_type') == 'pdf' else 'video'
    fo = a_file(f, kind + '_file', 'file', required=False)
    if not fo or not fo[1]: return 400, {'success': False, 'message': 'لم يتم إرسال ملف'}
    if p.get('course_id') and not q1('SELECT 1 FROM courses WHERE course_id=?', p['course_id']):
        return 404, {'success': False, 'message': 'الدورة غير موجودة'}
    url = store(fo, 'lesson_%d_%s' % (num(p.get('course_id')), kind))
    return 200, ok('تم رفع الملف بنجاح', file_url=url, file_name=url.rsplit('/', 1)[-1], file_size=len(fo[1]), file_type=kind)


# ---------- periods / aggregates ----------
def mstart(d, k):
    y, m = divmod(d.year * 12 + d.month - 1 + k, 12)
    return datetime(y, m + 1, 1)


def buckets(period):
    """[(label, start, end)] ending today: 7 days, 4 weeks, or 3/6/12 months."""
    d0 = datetime.now().replace(hour=0, minute=0, second=0, microsecond=0) + timedelta(days=1)
    if period in ('week', 'daily', 'day'): r, fmt = [(d0 - timedelta(i + 1), d0 - timedelta(i)) for i in range(6, -1, -1)], '%m-%d'
    elif period in ('month', 'weekly'): r, fmt = [(d0 - timedelta(7 * i + 7), d0 - timedelta(7 * i)) for i in range(3, -1, -1)], '%m-%d'
    else:
        n, t = {'3months': 3, '6months': 6, 'monthly': 6}.get(period, 12), d0 - timedelta(1)
        r, fmt = [(mstart(t, -i), mstart(t, 1 - i)) for i in range(n - 1, -1, -1)], '%Y-%m'
    return [(a.strftime(fmt), now(a), now(b)) for a, b in r]


def span(B):
    """The whole range of the buckets and the range of the same length before it."""
    a, b = datetime.fromisoformat(B[0][1]), datetime.fromisoformat(B[-1][2])
    return (B[0][1], B[-1][2]), (now(a - (b - a)), B[0][1])


def rng(sql, col, r, *a): return val(sql + ' AND %s>=? AND %s<?' % (col, col), *a, *r)
def change(cur, prev): return round((cur - prev) * 100.0 / prev, 1) if prev else (100.0 if cur else 0.0)
def chart(labels, values): return {'labels': list(labels), 'values': list(values)}
def both(d): return ok(data=d, **d)


# ---------- 2.4 teacher stats / reports ----------
T_ENR = 'SELECT COUNT(DISTINCT e.user_id) FROM enrollments e JOIN courses c USING(course_id) WHERE c.teacher_id=? AND e.is_active=1'
T_REV = 'SELECT COALESCE(SUM(amount),0) FROM teacher_payments WHERE teacher_id=?'


@ep('get_teacher_stats')
def get_teacher_stats(p, f):
    tid = need(p, 'teacher_id')
    return both({'total_students': val(T_ENR, tid), 'total_courses': val('SELECT COUNT(*) FROM courses WHERE teacher_id=?', tid),
                 'total_revenue': val(T_REV, tid)})


@ep('get_teacher_stats_detailed')
def get_teacher_stats_detailed(p, f):
    tid, B = need(p, 'teacher_id'), buckets(p.get('period', 'month'))
    cur, prev = span(B)
    cs = [{'course_id': c['course_id'], 'title': c['title'], 'students_count': c['students_count'], 'lessons_count': c['lessons_count'],
           'average_rating': c['rating'], 'total_revenue': val(T_REV + ' AND course_id=?', tid, c['course_id'])}
          for c in courses('c.teacher_id=?', tid)]
    rat = 'SELECT AVG(r.rating) FROM lesson_ratings r JOIN lessons l USING(lesson_id) JOIN courses c ON c.course_id=l.course_id WHERE c.teacher_id=?'
    enr = 'SELECT COUNT(*) FROM enrollments e JOIN courses c USING(course_id) WHERE c.teacher_id=?'
    chg = lambda sql, col: change(rng(sql, col, cur, tid), rng(sql, col, prev, tid))
    srt = sorted(cs, key=lambda c: (c['students_count'], c['total_revenue']))
    pk = lambda c: {'title': c['title'], 'students': c['students_count'], 'revenue': c['total_revenue']}
    g = {'total_students': val(T_ENR, tid), 'total_courses': len(cs), 'total_revenue': val(T_REV, tid), 'average_rating': round(val(rat, tid), 1),
         'students_change': chg(enr, 'e.enrollment_date'), 'courses_change': chg('SELECT COUNT(*) FROM courses WHERE teacher_id=?', 'created_at'),
         'revenue_change': chg(T_REV, 'created_at'), 'rating_change': chg(rat, 'r.created_at')}
    if srt: g.update(best_course=pk(srt[-1]), worst_course=pk(srt[0]))
    titles = [c['title'] for c in cs]
    return both({'general': g, 'courses': cs, 'line_chart': chart([b[0] for b in B], [rng(enr, 'e.enrollment_date', b[1:], tid) for b in B]),
                 'pie_chart': chart(titles, [c['students_count'] for c in cs]), 'bar_chart': chart(titles, [c['total_revenue'] for c in cs])})


def report_json(r): return r | {'id': r['report_id'], 'date': r['payment_date'], 'method': r['payment_method']}


@ep('get_teacher_payment_reports')
def get_teacher_payment_reports(p, f):
    tid, period = need(p, 'teacher_id'), p.get('period', 'all')
    B = buckets(period)
    pay = 'SELECT COALESCE(SUM(amount),0) FROM payment_reports WHERE teacher_id=?'
    rs = [report_json(r) for r in q(pay.replace('COALESCE(SUM(amount),0)', '*') + ' AND payment_date>=? ORDER BY payment_date DESC',
                                    tid, '0' if period == 'all' else B[0][1])]
    meth = {}
    for r in rs: meth[r['payment_method']] = meth.get(r['payment_method'], 0) + r['amount']
    s = {'total_paid': sum(r['amount'] for r in rs), 'month_paid': val(pay + ' AND payment_date>=?', tid, now(mstart(datetime.now(), 0))),
         'last_payment': rs[0]['amount'] if rs else 0, 'last_payment_date': rs[0]['payment_date'] if rs else '',
         'pending_payment': val(T_REV + " AND status='pending'", tid)}
    return both({'summary': s, 'reports': rs, 'line_chart': chart([b[0] for b in B], [rng(pay, 'payment_date', b[1:], tid) for b in B]),
                 'pie_chart': chart(meth.keys(), meth.values())})


# ---------- 2.5 admin ----------
@ep('get_dashboard_stats')
def get_dashboard_stats(p, f):
    users = {t + 's': val('SELECT COUNT(*) FROM users WHERE user_type=?', t) for t in ('student', 'teacher', 'admin')}
    return ok(data={'users': users | {'total': val('SELECT COUNT(*) FROM users')}, 'courses': {'total': val('SELECT COUNT(*) FROM courses')},
                    'enrollment_requests': req_stats('enrollment_requests'), 'course_requests': req_stats('course_requests'),
                    'revenue': {'total': val("SELECT SUM(price) FROM enrollment_requests WHERE status='approved'"),
                                'profit': val('SELECT SUM(amount) FROM app_profits')}})


def users_of(typ):
    return q('''SELECT u.*, (SELECT COUNT(*) FROM enrollments e WHERE e.user_id=u.user_id AND e.is_active=1) AS n,
        (SELECT COUNT(*) FROM courses c WHERE c.teacher_id=u.user_id) AS tn, (SELECT AVG(c.rating) FROM courses c WHERE c.teacher_id=u.user_id)
        AS rating FROM users u WHERE u.user_type=? ORDER BY u.created_at''', typ)


@ep('get_all_students')
def get_all_students(p, f):
    return ok(students=[user_json(u) | {'courses_count': u['n'], 'subscription': 'مشترك' if u['n'] else 'غير مشترك'} for u in users_of('student')])


@ep('get_all_teachers')
def get_all_teachers(p, f):
    return ok(teachers=[user_json(u) | {'courses_count': u['tn'], 'rating': round(u['rating'] or 0, 1),
                                        'specialization': u['specialization'] or u['major']} for u in users_of('teacher')])


def set_status(p, typ):
    u, a = get_user(need(p, 'user_id'), typ), int(yes(p.get('is_active', '1')))
    upd('users', 'user_id', u['user_id'], {'is_active': a})
    return ok('تم تفعيل الحساب' if a else 'تم إيقاف الحساب', user_id=u['user_id'], is_active=a)


def update_user(p, typ, *fields):
    u, v = get_user(need(p, 'user_id'), typ), pick(p, ('username', 'phone', 'email', 'is_active', 'password') + fields)
    if 'is_active' in v: v['is_active'] = int(yes(v['is_active']))
    if not v.get('username', 'x') or not v.get('phone', 'x'): raise Fail(400, 'الاسم ورقم الهاتف مطلوبان')
    if q1('SELECT 1 FROM users WHERE phone=? AND user_id<>?', v.get('phone'), u['user_id']): raise Fail(409, 'رقم الهاتف مستخدم من حساب آخر')
    upd('users', 'user_id', u['user_id'], v)
    return ok('تم تحديث البيانات بنجاح', user=user_json(get_user(u['user_id'])))


def delete_user(p, typ):
    uid = get_user(need(p, 'user_id'), typ)['user_id']
    for c in q('SELECT course_id FROM courses WHERE teacher_id=?', uid): delete_course_rows(c['course_id'])
    for t in ('enrollments', 'enrollment_requests', 'lesson_ratings', 'lesson_completions', 'user_notifications', 'users'):
        ex('DELETE FROM %s WHERE user_id=?' % t, uid)
    for t in ('course_requests', 'teacher_payments'): ex('DELETE FROM %s WHERE teacher_id=?' % t, uid)
    return ok('تم حذف المستخدم بنجاح', user_id=uid)


for _t, _f in (('student', 'student_id'), ('teacher', 'specialization')):
    EP['update_%s_status' % _t] = lambda p, f, t=_t: set_status(p, t)
    EP['update_' + _t] = lambda p, f, t=_t, x=_f: update_user(p, t, x)
    EP['delete_' + _t] = lambda p, f, t=_t: delete_user(p, t)


@ep('get_all_courses')
def get_all_courses(p, f):
    cs = [c | {'course_state': c['status'], 'status': 'active' if c['is_active'] else 'inactive', 'price': str(c['price']),
               'revenue': str(float(c['revenue'])), 'created_date': c['created_at']} for c in courses()]
    act = sum(c['is_active'] for c in cs)
    return ok(data={'courses': cs, 'stats': {'total': len(cs), 'active': act, 'inactive': len(cs) - act}})


def creq_json(r): return r | {'id': r['request_id'], 'title': r['course_title'], 'description': r['course_description']}


@ep('get_course_requests')
def get_course_requests(p, f):
    st = p.get('status', '').replace('all', '')
    rs = q("SELECT * FROM course_requests WHERE ? IN ('', status) ORDER BY request_id DESC", st)
    return ok(data={'requests': [creq_json(r) for r in rs], 'stats': req_stats('course_requests')})


@ep('update_course_request')
def update_course_request(p, f):
    rid, st = need(p, 'request_id', 'status')
    r = row('SELECT * FROM course_requests WHERE request_id=?', rid, msg='الطلب غير موجود')
    if st not in ('approved', 'rejected', 'pending'): raise Fail(400, 'حالة غير صالحة')
    cid = r['course_id']
    if st == 'approved' and not cid:  # approval creates the course
        cid = ins('courses', **{k: r[k] for k in ('teacher_id', 'teacher_name', 'category', 'price', 'duration', 'image_url', 'is_free', 'is_public')},
                  title=r['course_title'], description=r['course_description'], status='جديد', course_status=r['course_status'] or 'published',
                  created_at=now())
    upd('course_requests', 'request_id', rid, {'status': st, 'admin_notes': p.get('admin_notes', r['admin_notes']), 'course_id': cid, 'updated_at': now()})
    return ok('تم تحديث حالة الطلب', data=creq_json(q1('SELECT * FROM course_requests WHERE request_id=?', rid)))


@ep('get_enrollment_requests')
def get_enrollment_requests(p, f):
    rs = q(RSQL + "? IN ('', r.status) ORDER BY r.request_id DESC LIMIT ? OFFSET ?", p.get('status', '').replace('all', ''),
           num(p.get('limit'), 100) or 100, num(p.get('offset')))
    return ok(data={'requests': rs, 'stats': req_stats('enrollment_requests')})


def set_enrollment_status(r, st, reason, when=None):
    """Approval creates (or reactivates) the enrolment, the app's 25 % profit and the teacher's pending 75 %."""
    t, eid = now(when), r['enrollment_id']
    if st == 'approved' != r['status']:
        e = q1('SELECT * FROM enrollments WHERE user_id=? AND course_id=?', r['user_id'], r['course_id'])
        if e: eid = e['enrollment_id']; upd('enrollments', 'enrollment_id', eid, {'is_active': 1, 'enrollment_date': t, 'last_access': t})
        else: eid = ins('enrollments', user_id=r['user_id'], course_id=r['course_id'], enrollment_date=t, last_access=t, is_active=1)
        c = q1('SELECT * FROM courses WHERE course_id=?', r['course_id'])
        if r['price'] > 0:
            ins('app_profits', transaction_id='TXN-%d' % r['request_id'], request_id=r['request_id'], amount=r['price'] * COMMISSION,
                profit_date=t, notes='عمولة اشتراك في دورة ' + c['title'])
            ins('teacher_payments', teacher_id=c['teacher_id'], course_id=c['course_id'], request_id=r['request_id'], status='pending',
                amount=r['price'] * (1 - COMMISSION), due_date=now((when or datetime.now()) + timedelta(days=7))[:10], created_at=t)
    elif r['status'] == 'approved' != st:
        ex('UPDATE enrollments SET is_active=0 WHERE enrollment_id=?', eid)
        ex('DELETE FROM app_profits WHERE request_id=?', r['request_id'])
        ex("DELETE FROM teacher_payments WHERE request_id=? AND status='pending'", r['request_id'])
    upd('enrollment_requests', 'request_id', r['request_id'], {'status': st, 'reason': reason, 'enrollment_id': eid, 'updated_at': t})


@ep('update_enrollment_request')
def update_enrollment_request(p, f):
    rid, st = need(p, 'request_id', 'status')
    r = row('SELECT * FROM enrollment_requests WHERE request_id=?', rid, msg='الطلب غير موجود')
    if st not in ('approved', 'rejected', 'pending', 'cancelled'): raise Fail(400, 'حالة غير صالحة')
    set_enrollment_status(r, st, p.get('reason', r['reason']))
    return ok('تم تحديث حالة الطلب', data=q1(RSQL + 'r.request_id=?', rid))


@ep('delete_enrollment_request')
def delete_enrollment_request(p, f):
    if gone('DELETE FROM enrollment_requests WHERE request_id=?', need(p, 'request_id')): raise Fail(404, 'الطلب غير موجود')
    return ok('تم حذف الطلب')


# ---------- 2.6 money ----------
def an_account(p): return row('SELECT account_id FROM accounts WHERE account_id=?', need(p, 'account_id'), msg='الحساب غير موجود')['account_id']


def save_account(p, aid=None):
    v = pick(p, ('account_name', 'account_type', 'account_number', 'account_holder', 'bank_name', 'description', 'is_default', 'is_active',
                 'sort_order', 'barcode_image'))
    for k in ('is_default', 'is_active'):
        if k in v: v[k] = int(yes(v[k]))
    if not aid: need(p, 'account_name', 'account_type')
    if not v.get('account_name', 'x') or not v.get('account_type', 'x'): raise Fail(400, 'اسم الحساب ونوعه مطلوبان')
    if v.get('is_default'): ex('UPDATE accounts SET is_default=0')
    if aid: upd('accounts', 'account_id', aid, v)
    else: aid = ins('accounts', **v, created_at=now())
    return q1('SELECT * FROM accounts WHERE account_id=?', aid)


EP['add_account'] = lambda p, f: ok('تمت إضافة الحساب', data=save_account(p))
EP['update_account'] = lambda p, f: ok('تم تحديث الحساب', data=save_account(p, an_account(p)))
EP['update_account_barcode'] = lambda p, f: ok('تم تحديث صورة الباركود', data=save_account({'barcode_image': need(p, 'barcode_image')}, an_account(p)))


@ep('delete_account')
def delete_account(p, f):
    ex('DELETE FROM accounts WHERE account_id=?', an_account(p))
    return ok('تم حذف الحساب')


PSQL = '''SELECT tp.*, tp.payment_id AS id, u.username AS teacher_name, u.phone, u.student_id AS sham_cash_barcode,
 u.sham_cash_image AS barcode_image, c.title AS course_name, tp.created_at AS date FROM teacher_payments tp
 LEFT JOIN users u ON u.user_id=tp.teacher_id LEFT JOIN courses c USING(course_id) WHERE '''


@ep('get_teacher_payments')
def get_teacher_payments(p, f):
    ps = q(PSQL + "? IN ('', tp.status) AND ? IN ('', tp.teacher_id) ORDER BY tp.created_at", p.get('status', '').replace('all', ''),
           p.get('teacher_id', ''))
    return ok(data={'payments': ps, 'total': sum(x['amount'] for x in ps)})


@ep('create_payment_report')
def create_payment_report(p, f):
    """Records a payment and marks the teacher's oldest pending dues it covers as paid."""
    t, amount = get_user(need(p, 'teacher_id')), flt(p.get('amount'))
    if amount <= 0: raise Fail(400, 'المبلغ غير صالح')
    left, paid = amount + 0.001, []
    for x in q(PSQL + "tp.teacher_id=? AND tp.status='pending' ORDER BY tp.created_at", t['user_id']):
        if x['amount'] <= left: paid.append(x); left -= x['amount']
    j = lambda k: ','.join(sorted({str(x[k]) for x in paid}))
    rid = ins('payment_reports', payment_id=j('payment_id'), teacher_id=t['user_id'], teacher_name=p.get('teacher_name') or t['username'],
              phone=p.get('phone') or t['phone'], course_id=j('course_id'), course_name=j('course_name'), amount=amount,
              payment_method=p.get('payment_method', 'نقداً'), notes=p.get('notes', ''), payment_date=now(),
              sham_cash_barcode=p.get('sham_cash_barcode') or t['student_id'], barcode_image_uri=p.get('barcode_image_uri', ''))
    for x in paid: upd('teacher_payments', 'payment_id', x['payment_id'], {'status': 'paid', 'report_id': rid})
    return ok('تم تسجيل الدفعة', data=report_json(q1('SELECT * FROM payment_reports WHERE report_id=?', rid)))


@ep('get_payment_reports')
def get_payment_reports(p, f):
    rs = q("SELECT * FROM payment_reports WHERE ? IN ('', teacher_id) ORDER BY payment_date DESC", p.get('teacher_id', ''))
    return ok(data={'reports': [report_json(r) for r in rs], 'total': sum(r['amount'] for r in rs)})


@ep('delete_payment_report')
def delete_payment_report(p, f):
    if gone('DELETE FROM payment_reports WHERE report_id=?', need(p, 'report_id')): raise Fail(404, 'التقرير غير موجود')
    return ok('تم حذف التقرير')


AVAIL = "FROM app_profits WHERE withdrawal_id IS NULL AND ? IN ('', substr(profit_date, 6, 2))"


def balance(month=''):
    """Profits not yet withdrawn (of one two-digit month, or all): what the list shows and "withdraw all" sends."""
    return val('SELECT SUM(amount) ' + AVAIL, month)


@ep('get_app_profits')
def get_app_profits(p, f):
    w = q1('SELECT * FROM withdrawals ORDER BY created_at DESC, id DESC')
    s = {'total_profit': balance(), 'this_month_profit': val('SELECT SUM(amount) FROM app_profits WHERE profit_date>=?', now(mstart(datetime.now(), 0))),
         'last_withdraw': w['amount'] if w else 0, 'last_withdraw_date': w['created_at'] if w else 'لم يتم السحب بعد'}
    ps = [r | {'profit_id': r['id'], 'month': r['profit_date'][5:7]} for r in q('SELECT * ' + AVAIL + ' ORDER BY profit_date DESC', '')]
    return ok(data={'profits': ps, 'stats': s})


@ep('withdraw_app_profit')
def withdraw_app_profit(p, f):
    amount, month = flt(p.get('amount')), p.get('month', '')
    if not 0 < amount <= balance(month) + 0.001: raise Fail(400, 'المبلغ غير صالح أو أكبر من الرصيد المتاح')
    wid = ins('withdrawals', **pick(p, ('payment_method', 'reference', 'notes', 'month')), amount=amount, created_at=now())
    ex('UPDATE app_profits SET withdrawal_id=? ' + AVAIL[len('FROM app_profits '):], wid, month)  # the withdrawn profits leave the list
    return ok('تم تسجيل السحب بنجاح', data={'withdraw_id': wid, 'amount': amount, 'balance': balance()})


@ep('get_reports')
def get_reports(p, f):
    typ, B = p.get('type', 'financial'), buckets(p.get('period', 'monthly'))
    cur, prev = span(B)
    m = {'revenue': ("SELECT SUM(price) FROM enrollment_requests WHERE status='approved'", 'updated_at'),
         'profit': ('SELECT SUM(amount) FROM app_profits WHERE 1', 'profit_date'),
         'teacher_payments': ('SELECT SUM(amount) FROM payment_reports WHERE 1', 'payment_date'),
         'student_count': ("SELECT COUNT(*) FROM users WHERE user_type='student'", 'created_at'),
         'course_count': ('SELECT COUNT(*) FROM courses WHERE 1', 'created_at')}
    per = lambda k, r: rng(*m[k], r)
    s = {'total_revenue': per('revenue', cur), 'total_profit': per('profit', cur), 'teacher_payments': per('teacher_payments', cur),
         'student_count': val(m['student_count'][0])}
    for k, c in (('revenue', 'revenue'), ('profit', 'profit'), ('teacher_payments', 'teacher'), ('student_count', 'student')):
        s[c + '_change'] = change(per(k, cur), per(k, prev))
    reps = [{'id': i + 1, 'report_id': 'R-' + b[0], 'date': b[0], 'notes': ''} | {k: per(k, b[1:]) for k in m} for i, b in enumerate(B)]
    pie = q({'users': 'SELECT user_type, COUNT(*) FROM users GROUP BY 1', 'courses': 'SELECT category, COUNT(*) FROM courses GROUP BY 1',
             'teachers': "SELECT username, (SELECT COUNT(*) FROM courses c WHERE c.teacher_id=u.user_id) FROM users u WHERE user_type='teacher'"
             }.get(typ, "SELECT 'أرباح التطبيق', ? UNION ALL SELECT 'حصة المعلمين', ?"), *([] if typ in ('users', 'courses', 'teachers')
                                                                                          else [s['total_profit'], s['total_revenue'] - s['total_profit']]))
    line = {'users': 'student_count', 'courses': 'course_count', 'teachers': 'teacher_payments'}.get(typ, 'revenue')
    labels = [r['date'] for r in reps]
    return both({'type': typ, 'statistics': s, 'reports': reps, 'line_chart': chart(labels, [r[line] for r in reps]),
                 'pie_chart': chart(*zip(*[list(x.values()) for x in pie])) if pie else chart([], []),
                 'bar_chart': chart(labels, [r['profit' if typ == 'financial' else 'revenue'] for r in reps])})


# ---------- 2.7 misc + stub control ----------
@ep('get_api_key')
def get_api_key(p, f): return ok(api_key=CONVERT_KEY)


VERSION_KEYS = ('app_version', 'min_supported_version', 'app_status', 'update_message', 'download_url', 'maintenance_message', 'last_updated')
def version(): return {r['key']: r['value'] for r in q('SELECT * FROM settings') if r['key'] in VERSION_KEYS}


@ep('check_app_version')
def check_app_version(p, f): return ok(data=version())


@ep('set_version')
def set_version(p, f):
    """Stub control, reachable only as POST /__stub/set_version: sets any of VERSION_KEYS."""
    for k, v in (pick(p, VERSION_KEYS) | {'last_updated': p.get('last_updated') or now()}).items():
        ex('INSERT OR REPLACE INTO settings VALUES(?,?)', k, v)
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
    if 'withdrawal_id' not in [c[1] for c in DB.execute('PRAGMA table_info(app_profits)')]:  # data made before the column
        DB.execute('ALTER TABLE app_profits ADD COLUMN withdrawal_id INTEGER'); DB.commit()
