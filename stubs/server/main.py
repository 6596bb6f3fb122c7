#!/usr/bin/env python3
"""One HTTPS server for the stand-ins, dispatching on the Host header:
svuis.svuonline.org -> portal.handle(...) (portal.py, if present); any other host -> the app back end
(app_server.py, endpoint = last path segment), files under .../files/<name>, stub control under /__stub/."""
import importlib, json, mimetypes, os, re, ssl, sys, traceback, urllib.parse
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import app_server as A

PORTAL_HOST = 'svuis.svuonline.org'
_portal = None


def portal():
    global _portal
    if _portal is None and os.path.exists(os.path.join(HERE, 'portal.py')):
        _portal = importlib.import_module('portal')
    return _portal


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'svust-stub'
    timeout = 60

    def log_request(self, code='-', size='-'):
        self.log_message('"%s" %s %s host=%s', self.requestline, code, size, getattr(self, 'headers', None) and self.headers.get('Host', ''))

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            out = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if not n:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''): pass
                    return out
                out += self.rfile.read(n); self.rfile.readline()
        n = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(n) if n > 0 else b''

    def send(self, status, headers, body):
        self.send_response(status)
        for k, v in headers: self.send_header(k, v)
        if not any(k.lower() == 'content-length' for k, _ in headers): self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD': self.wfile.write(body)

    def send_json(self, status, obj):
        self.send(status, [('Content-Type', 'application/json; charset=utf-8')], json.dumps(obj, ensure_ascii=False).encode())

    def static(self, name):
        path = os.path.join(A.FILES, os.path.basename(urllib.parse.unquote(name)))
        if not os.path.isfile(path): return self.send_json(404, {'success': False, 'code': 404, 'message': 'file not found'})
        size = os.path.getsize(path)
        start, end, status = 0, size - 1, 200
        m = re.match(r'bytes=(\d*)-(\d*)', self.headers.get('Range') or '')
        if m and (m.group(1) or m.group(2)):
            a, b = m.groups()
            start, end = (int(a), int(b) if b else size - 1) if a else (max(0, size - int(b)), size - 1)
            end, status = min(end, size - 1), 206
            if start > end: return self.send(416, [('Content-Range', 'bytes */%d' % size)], b'')
        with open(path, 'rb') as fh:
            fh.seek(start); data = fh.read(end - start + 1)
        hd = [('Content-Type', mimetypes.guess_type(path)[0] or 'application/octet-stream'), ('Accept-Ranges', 'bytes')]
        if status == 206: hd.append(('Content-Range', 'bytes %d-%d/%d' % (start, end, size)))
        self.send(status, hd, data)

    def do_any(self):
        try:
            u = urllib.parse.urlsplit(self.path)
            host = (self.headers.get('Host') or '').split(':')[0].lower()
            body = self.read_body()
            if host == PORTAL_HOST:
                mod = portal()
                if not mod: return self.send(404, [('Content-Type', 'text/plain')], b'portal stand-in not installed')
                q = dict(urllib.parse.parse_qsl(u.query, keep_blank_values=True))
                st, hd, bd = mod.handle(self.command, u.path, q, {k.lower(): v for k, v in self.headers.items()}, body)
                return self.send(st, list(hd), bd or b'')
            m = re.search(r'/files/([^/]+)$', u.path)
            if m and self.command in ('GET', 'HEAD'): return self.static(m.group(1))
            if u.path.startswith('/__stub/') != (u.path.rstrip('/').rsplit('/', 1)[-1] in ('set_version', 'set_version.php')):
                return self.send_json(404, {'success': False, 'code': 404, 'message': 'not found'})
            st, obj = A.handle(u.path, u.query, self.headers.get('Content-Type', ''), body)
            self.send_json(st, obj)
        except Exception as e:
            traceback.print_exc()
            try: self.send_json(500, {'success': False, 'code': 500, 'status': 500, 'message': 'server error: %s' % e})
            except Exception: self.close_connection = True

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = do_PATCH = do_any


class Server(ThreadingHTTPServer):
    daemon_threads, request_queue_size = True, 64

    def handle_error(self, request, addr):  # TLS/connection failures: one line, keep serving
        print('connection error from %s: %r' % (addr[0], sys.exc_info()[1]), file=sys.stderr, flush=True)


def main():
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(A.RUN, 'server.pem'), os.path.join(A.RUN, 'server.key'))
    A.init()
    srv = Server((os.environ.get('STUB_BIND', 'localhost'), int(os.environ.get('STUB_PORT', '443'))), Handler)
    srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    print('stub server listening on %s:%s' % srv.server_address, flush=True)
    srv.serve_forever()


if __name__ == '__main__':
    main()
