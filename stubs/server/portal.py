# Local stand-in of the SVU student portal https://svuis.svuonline.org/SVUIS/ for the app's tests and runs.
"""Pages are made from the data in stubs/run/portal.json (written from SEED at first use; delete it to
re-seed).  Seeded logins (user / password):
    ahmad_153012 / Ahmad@2024   grades and classes in F24, S24, W24, F25 (F25 finals not yet held)
    lina_160245  / Lina@2025    grades and classes in W24, F25
    omar_170001  / Omar@2025    new student: no grades, no classes
Entry point: handle(method, path, query, headers, body) -> (status, [(name, value)], body).

Shapes (the app's parsers read these; see the report of this file):
  GET  login.php   200 form user_name/user_pass/user_otp/from_page/submit, Set-Cookie PHPSESSID
  POST login.php   ok: Set-Cookie PHPSESSID (same id) + 302 Location from_page (/SVUIS/index.php)
                   bad: 200 login page again, <div class="alert alert-danger" id="login_error">msg</div>
  protected pages without a logged-in PHPSESSID: 302 Location login.php
  index.php        <span id="welcome">Welcome: NAME</span>, <span id="std_name">NAME (user)</span>,
                   <img id="profile_picture" src="https://svuis.svuonline.org/SVUIS/std_photo.php?std=ID">, <a>تسجيل خروج</a>
  ams.php          table#std_info (td#std_id, td#eng_name, td#login_date, td#login_time) and
                   table#exams rows: ID | Assessment | Start Time | End Time | Status | Score | Alert
  std_classes.php  table#classes rows: Course | Term | Class | Day | Time | Tutor | Email | Room
  course_time_tutor.php   <select name="program"> / <select name="term"> (option value = id, text = code - name)
  course_time_tutor_ajax.php act=course -> <option value="ID">CODE - Name</option>...;
                   act=resultcourse -> table#result_course rows: Section | Class | Day | Time | Tutor | Email | Quota
                   (program, term and course may be given as ids or as codes)
"""
import datetime, html, json, os, secrets, struct, threading, urllib.parse, zlib

DATA_FILE = os.environ.get("PORTAL_DATA") or os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "run", "portal.json")
_lock = threading.Lock()
_data = None
_sessions = {}  # PHPSESSID -> {"user": username or None, "login": datetime}

PROGRAMS = [{"id": "3", "code": "ITE", "name": "Bachelor in Information Technology"}]
TERMS = [  # F = spring, S = summer, W = autumn (the app's labels)
    {"id": "71", "code": "F24", "name": "Spring 2024", "start": "2024-02-10", "end": "2024-06-20"},
    {"id": "72", "code": "S24", "name": "Summer 2024", "start": "2024-07-01", "end": "2024-08-31"},
    {"id": "73", "code": "W24", "name": "Autumn 2024", "start": "2024-09-20", "end": "2025-01-25"},
    {"id": "74", "code": "F25", "name": "Spring 2025", "start": "2025-02-15", "end": "2025-06-30"}]
COURSES = {  # codes of app/courses/CourseCatalog
    "GCS301": "Computer Skills", "GTW301": "Communication and Technical Writing", "GEN301": "English 1",
    "GEN401": "English 2", "GEN501": "English 3", "BMA401": "Mathematical Analysis 1", "BLA401": "Linear Algebra",
    "BPG401": "Programming 1", "BPG402": "Programming 2", "BWP401": "Web Programming 1", "BDM501": "Discrete Mathematics",
    "BDB501": "Database Systems 1", "BAI501": "Artificial Intelligence", "GOE301": "E-Learning"}
OFFER = {"F24": "GCS301 GTW301 GEN301 BMA401 GOE301", "S24": "GEN401 GCS301",
         "W24": "BPG401 BLA401 BMA401 GEN401 GTW301", "F25": "BPG402 BWP401 GEN501 BDM501 BDB501 BAI501"}
TUTORS = [("Dr. Samer Haddad", "t_shaddad"), ("Dr. Rana Youssef", "t_ryoussef"), ("Eng. Fadi Mansour", "t_fmansour"),
          ("Dr. Hala Khoury", "t_hkhoury"), ("Eng. Nour Ibrahim", "t_nibrahim")]
DAYS = ["Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday"]
TIMES = ["16:00 - 17:30", "18:00 - 19:30", "20:00 - 21:30"]
PASS, FAIL, SUBMITTED = "ناجح", "راسب", "تم التقديم"


def _g(term, course, sec, a, f):
    return {"term": term, "course": course, "section": sec, "assignment": a, "final": f}


SEED_STUDENTS = [
    {"username": "ahmad_153012", "password": "Ahmad@2024", "std_id": "153012", "program": "ITE",
     "name_en": "Ahmad Khaled Al-Ali", "name_ar": "أحمد خالد العلي", "grades": [
        _g("F24", "GCS301", "C1", 85, 78), _g("F24", "GTW301", "C3", 70, 65), _g("F24", "GEN301", "C2", 90, 88),
        _g("F24", "BMA401", "C1", 40, 35), _g("S24", "GEN401", "C1", 80, 75), _g("W24", "BPG401", "C2", 88, 81),
        _g("W24", "BLA401", "C1", 75, 68), _g("W24", "BMA401", "C2", 72, 66), _g("F25", "BPG402", "C1", 82, None),
        _g("F25", "BWP401", "C2", 77, None), _g("F25", "GEN501", "C1", None, None)]},
    {"username": "lina_160245", "password": "Lina@2025", "std_id": "160245", "program": "ITE",
     "name_en": "Lina Samer Haddad", "name_ar": "لينا سامر حداد", "grades": [
        _g("W24", "GEN401", "C2", 95, 91), _g("W24", "BPG401", "C1", 66, 58), _g("W24", "GTW301", "C2", 50, 30),
        _g("F25", "BDB501", "C2", 90, None), _g("F25", "BAI501", "C1", None, None)]},
    {"username": "omar_170001", "password": "Omar@2025", "std_id": "170001", "program": "ITE",
     "name_en": "Omar Nabil Saleh", "name_ar": "عمر نبيل صالح", "grades": []}]


def _seed():
    sections, n = [], 0
    for t in TERMS:
        for code in OFFER[t["code"]].split():
            for s in range(1, 4):
                n += 1
                tutor = TUTORS[n % len(TUTORS)]
                sections.append({"program": "ITE", "term": t["code"], "course": code, "section": "C%d" % s,
                                 "day": DAYS[(n * 5) % len(DAYS)], "time": TIMES[n % len(TIMES)], "tutor": tutor[0],
                                 "email": tutor[1] + "@svuonline.org", "room": "Online",
                                 "quota": "%d/40" % (20 + (n * 7) % 21)})
    courses = {c: {"id": str(501 + i), "name": nm} for i, (c, nm) in enumerate(COURSES.items())}
    return {"programs": PROGRAMS, "terms": TERMS, "courses": courses, "sections": sections, "students": SEED_STUDENTS}


def data():
    global _data
    with _lock:
        if _data is None:
            try:
                with open(DATA_FILE, encoding="utf-8") as fh:
                    _data = json.load(fh)
            except (OSError, ValueError):
                _data = _seed()
                try:
                    os.makedirs(os.path.dirname(DATA_FILE), exist_ok=True)
                    with open(DATA_FILE, "w", encoding="utf-8") as fh:
                        json.dump(_data, fh, ensure_ascii=False, indent=1)
                except OSError:
                    pass
        return _data


# ---------------------------------------------------------------- helpers
E = lambda s: html.escape("" if s is None else str(s))
NOCACHE = [("Cache-Control", "no-store, no-cache, must-revalidate"), ("Pragma", "no-cache"),
           ("Expires", "Thu, 19 Nov 1981 08:52:00 GMT")]


def _html(status, body, extra=()):
    return status, [("Content-Type", "text/html; charset=UTF-8")] + NOCACHE + list(extra), body.encode("utf-8")


def _redirect(location, extra=()):
    return 302, [("Location", location), ("Content-Type", "text/html; charset=UTF-8")] + NOCACHE + list(extra), b""


def _cookie(sid):
    return ("Set-Cookie", "PHPSESSID=%s; path=/; HttpOnly" % sid)


def _sids(headers):
    """All PHPSESSID values of the Cookie header. The app sends back whole Set-Cookie values joined
    with "; " (attributes included, maybe one id twice), so every value is tried."""
    out = []
    for part in (headers.get("cookie") or "").split(";"):
        k, _, v = part.strip().partition("=")
        if k.strip().upper() == "PHPSESSID" and v.strip():
            out.append(v.strip())
    return out


def _user(headers):
    for sid in _sids(headers):
        s = _sessions.get(sid)
        if s and s.get("user"):
            for st in data()["students"]:
                if st["username"] == s["user"]:
                    return st, s
    return None, None


def _by(items, key, value):
    value = (value or "").strip()
    for it in items:
        if value and (it.get("id") == value or it.get("code", "").upper() == value.upper()):
            return it
    return None


def _term(code):
    return _by(data()["terms"], "code", code)


def _layout(title, content, st=None):
    top = ""
    if st:
        top = ('<header class="topbar"><span id="welcome">Welcome: %s</span> '
               '<span class="greet">مرحباً %s</span> <a href="logout.php" class="logout">تسجيل خروج</a></header>'
               '<nav><a href="index.php">الرئيسية</a> | <a href="ams.php">الامتحانات والعلامات</a> | '
               '<a href="std_classes.php">صفوفي</a> | <a href="course_time_tutor.php">أوقات المقررات والمدرسين</a></nav>'
               % (E(st["name_en"]), E(st["name_ar"])))
    return ('<!DOCTYPE html>\n<html lang="ar" dir="rtl"><head><meta charset="utf-8"><title>SVUIS - %s</title></head>'
            '<body>%s<main>\n%s\n</main><footer>Syrian Virtual University - SVUIS</footer></body></html>\n'
            % (E(title), top, content))


def _table(tid, head, rows):
    h = "".join("<th>%s</th>" % E(c) for c in head)
    b = "\n".join("<tr>" + "".join("<td>%s</td>" % E(c) for c in r) + "</tr>" for r in rows)
    return '<table class="table" id="%s"><thead><tr>%s</tr></thead><tbody>\n%s\n</tbody></table>' % (tid, h, b)


# ---------------------------------------------------------------- pages
def _login_page(error=""):
    err = '<div class="alert alert-danger" id="login_error">%s</div>' % E(error) if error else ""
    form = ('<h2>نظام معلومات الطالب SVUIS</h2>%s\n'
            '<form method="post" action="login.php" id="login_form">'
            '<label>اسم المستخدم</label><input type="text" name="user_name" value="">'
            '<label>كلمة المرور</label><input type="password" name="user_pass" value="">'
            '<label>رمز التحقق (OTP)</label><input type="text" name="user_otp" value="">'
            '<input type="hidden" name="from_page" value="/SVUIS/index.php">'
            '<input type="submit" name="submit" value="دخول"></form>' % err)
    return _layout("تسجيل الدخول", form)


def login(method, form, headers):
    if method != "POST":
        sid = secrets.token_hex(13)
        _sessions[sid] = {"user": None, "login": None}
        return _html(200, _login_page(), [_cookie(sid)])
    user, pw = (form.get("user_name") or "").strip(), form.get("user_pass") or ""
    if not user or not pw:
        return _html(200, _login_page("يرجى إدخال اسم المستخدم وكلمة المرور"))
    st = next((s for s in data()["students"] if s["username"].lower() == user.lower()), None)
    if st is None or st["password"] != pw:
        return _html(200, _login_page("اسم المستخدم أو كلمة المرور غير صحيحة"))
    sids = [s for s in _sids(headers) if s in _sessions]
    sid = sids[-1] if sids else secrets.token_hex(13)
    _sessions[sid] = {"user": st["username"], "login": datetime.datetime.now()}
    target = form.get("from_page") or ""
    return _redirect(target if target.startswith("/SVUIS/") else "index.php", [_cookie(sid)])


def index(st, s):
    rows = [("Student ID", st["std_id"]), ("English Name", st["name_en"]), ("الاسم", st["name_ar"]),
            ("Program", st["program"]), ("Registered courses", str(len(st["grades"])))]
    info = "".join('<tr><th>%s</th><td>%s</td></tr>' % (E(k), E(v)) for k, v in rows)
    return _layout("الصفحة الرئيسية", (
        '<section class="profile"><img id="profile_picture" class="profile-picture" src="https://svuis.svuonline.org/SVUIS/std_photo.php?std=%s" alt="photo">\n'
        '<span id="std_name">%s (%s)</span>\n<table class="table" id="profile">%s</table>\n'
        '<p><a href="std_info.php?std=%s">بطاقة الطالب</a></p></section>'
        % (E(st["std_id"]), E(st["name_en"]), E(st["username"]), info, E(st["std_id"]))), st)


def _exam_rows(st):
    rows, n = [], 0
    for g in st["grades"]:
        t = _term(g["term"]) or {"start": "2025-01-01", "end": "2025-06-30"}
        start = datetime.date.fromisoformat(t["start"])
        end = datetime.date.fromisoformat(t["end"])
        base = "%s_%s_%s_%s" % (st["program"], g["course"], g["section"], g["term"])
        a, f = g.get("assignment"), g.get("final")
        n += 1
        rows.append(("%s%03d" % (st["std_id"][-3:], n), base + "_Assignment",
                     (start + datetime.timedelta(days=30)).isoformat() + "T09:00:00",
                     (start + datetime.timedelta(days=44)).isoformat() + "T23:59:00",
                     SUBMITTED if a is not None else "", "%s/100" % a if a is not None else "",
                     "" if a is not None else "لم يتم تسليم الوظيفة بعد"))
        n += 1
        total = (a or 0) * 0.3 + (f or 0) * 0.7
        day = (end - datetime.timedelta(days=10)).isoformat()
        rows.append(("%s%03d" % (st["std_id"][-3:], n), base + "_Final", day + "T10:00:00", day + "T12:00:00",
                     "" if f is None else (PASS if total >= 60 else FAIL), "" if f is None else "%s/100" % f,
                     ("الامتحان النهائي بتاريخ " + day) if f is None else ""))
    return rows


def ams(st, s):
    when = s.get("login") or datetime.datetime.now()
    info = ('<table class="table" id="std_info"><tr><th>Student ID</th><td id="std_id">%s</td></tr>'
            '<tr><th>English Name</th><td id="eng_name">%s</td></tr>'
            '<tr><th>Login Date</th><td id="login_date">%s</td></tr>'
            '<tr><th>Login Time</th><td id="login_time">%s</td></tr></table>'
            % (E(st["std_id"]), E(st["name_en"]), when.strftime("%Y-%m-%d"), when.strftime("%H:%M:%S")))
    rows = _exam_rows(st)
    body = _table("exams", ["ID", "Assessment", "Start Time", "End Time", "Status", "Score", "Alert"], rows) if rows \
        else '<div class="alert alert-info" id="no_exams">لا توجد امتحانات</div>'
    return _layout("الامتحانات والعلامات", "<h3>Assessment Management System</h3>\n" + info + "\n" + body, st)


def _section(term, course, sec):
    for x in data()["sections"]:
        if x["term"] == term and x["course"] == course and x["section"] == sec:
            return x
    return {}


def classes(st, s):
    rows = []
    order = {t["code"]: i for i, t in enumerate(data()["terms"])}
    for g in sorted(st["grades"], key=lambda g: order.get(g["term"], 99)):
        x = _section(g["term"], g["course"], g["section"])
        rows.append(("%s_%s" % (st["program"], g["course"]), g["term"],
                     "%s_%s_%s_%s" % (st["program"], g["course"], g["section"], g["term"]),
                     x.get("day", ""), x.get("time", ""), x.get("tutor", ""), x.get("email", ""), x.get("room", "")))
    body = _table("classes", ["Course", "Term", "Class", "Day", "Time", "Tutor", "Email", "Room"], rows) if rows \
        else '<div class="alert alert-info" id="no_classes">لا توجد صفوف مسجلة</div>'
    return _layout("صفوفي", "<h3>My Classes</h3>\n" + body, st)


def _options(items):
    return "".join('<option value="%s">%s - %s</option>' % (E(i["id"]), E(i["code"]), E(i["name"])) for i in items)


def course_time_tutor(st, s):
    d = data()
    return _layout("أوقات المقررات والمدرسين", (
        '<form id="course_time_tutor"><select name="program" id="program"><option value="">اختر البرنامج</option>%s</select>\n'
        '<select name="term" id="term"><option value="">اختر الفصل</option>%s</select>\n'
        '<select name="course" id="course"><option value="">اختر المقرر</option></select></form>'
        '<div id="result"></div>' % (_options(d["programs"]), _options(d["terms"]))), st)


def ajax(form):
    d = data()
    act = (form.get("act") or "").strip()
    prog, term = _by(d["programs"], "code", form.get("program")), _by(d["terms"], "code", form.get("term"))
    if act == "course":
        if not prog or not term:
            return _html(200, '<option value="">لا توجد مقررات</option>')
        codes = []
        for x in d["sections"]:
            if x["program"] == prog["code"] and x["term"] == term["code"] and x["course"] not in codes:
                codes.append(x["course"])
        opts = "".join('<option value="%s">%s - %s</option>' % (E(d["courses"][c]["id"]), E(c), E(d["courses"][c]["name"]))
                       for c in codes if c in d["courses"])
        return _html(200, '<option value="">اختر المقرر</option>' + opts)
    if act == "resultcourse":
        want = (form.get("course") or "").strip().upper()
        code = next((c for c, v in d["courses"].items() if want in (c, v["id"])), None)
        rows = [(x["section"], "%s_%s_%s_%s" % (x["program"], x["course"], x["section"], x["term"]), x["day"], x["time"],
                 x["tutor"], x["email"], x["quota"]) for x in d["sections"]
                if prog and term and code and x["program"] == prog["code"] and x["term"] == term["code"] and x["course"] == code]
        if not rows:
            return _html(200, '<div class="alert alert-warning" id="no_result">لا توجد شعب لهذا المقرر</div>')
        return _html(200, _table("result_course", ["Section", "Class", "Day", "Time", "Tutor", "Email", "Quota"], rows))
    return _html(400, '<div class="alert alert-danger">invalid act</div>')


def _png(w=64, h=64, rgb=(46, 125, 50)):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, p: struct.pack(">I", len(p)) + t + p + struct.pack(">I", zlib.crc32(t + p) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


PROTECTED = {"index.php": index, "ams.php": ams, "std_classes.php": classes, "course_time_tutor.php": course_time_tutor}


def handle(method, path, query, headers, body):
    method = (method or "GET").upper()
    headers = {k.lower(): v for k, v in (headers or {}).items()}
    p = urllib.parse.urlsplit(path or "/").path
    if p.upper().startswith("/SVUIS"):
        p = p[6:]
    page = p.strip("/").lower()
    form = dict(query or {})
    if method == "POST" and body:
        ctype = headers.get("content-type", "")
        if "json" in ctype:
            try:
                form.update({k: str(v) for k, v in json.loads(body.decode("utf-8")).items()})
            except (ValueError, AttributeError):
                pass
        else:
            for k, v in urllib.parse.parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True):
                form[k] = v
    if page in ("", "index.html"):
        return _redirect("/SVUIS/index.php")
    if page == "login.php":
        return login(method, form, headers)
    if page == "std_photo.php":
        return 200, [("Content-Type", "image/png"), ("Cache-Control", "max-age=3600")], _png()
    st, s = _user(headers)
    if page == "logout.php":
        for sid in _sids(headers):
            _sessions.pop(sid, None)
        return _redirect("login.php", [("Set-Cookie", "PHPSESSID=deleted; expires=Thu, 01 Jan 1970 00:00:01 GMT; path=/")])
    if page not in PROTECTED and page not in ("course_time_tutor_ajax.php", "std_info.php"):
        return _html(404, _layout("404", "<h1>Not Found</h1><p>The requested URL was not found on this server.</p>"))
    if st is None:
        return _redirect("login.php")
    if page == "course_time_tutor_ajax.php":
        return ajax(form)
    if page == "std_info.php":
        return _html(200, index(st, s))
    return _html(200, PROTECTED[page](st, s))
