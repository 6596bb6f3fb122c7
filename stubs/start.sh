#!/usr/bin/env bash
# Starts the local stand-ins (idempotent, any cwd). First start creates stubs/run/: a local CA, a server
# certificate for all stand-in hosts, Java key/trust stores and a JVM hosts file. STUBS_RESET=1 starts from freshly seeded data.
set -euo pipefail
D="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
R="$D/run"
HOSTS="svust.sy backend.example lms.example lessons.example svuis.svuonline.org v2.convertapi.com chat.deepseek.com localhost"
if [ "${STUBS_RESET:-}" = 1 ] && [ -d "$R" ]; then # stop, then drop every stand-in's data (keys, certificates and logs stay)
  "$D/stop.sh"
  find "$R" -mindepth 1 -maxdepth 1 ! -name 'ca.*' ! -name 'server.*' ! -name truststore.p12 ! -name '*.log' -exec rm -rf {} +
fi
mkdir -p "$R/files"

if [ ! -s "$R/truststore.p12" ]; then
  (
    cd "$R"
    rm -f ca.* server.* truststore.p12
    openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -keyout ca.key -out ca.pem -subj "/CN=SVUST local stand-in CA" \
      -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" 2>/dev/null
    openssl req -newkey rsa:2048 -nodes -keyout server.key -out server.csr -subj "/CN=svust.sy" 2>/dev/null
    san=""; for h in $HOSTS; do san="$san${san:+,}DNS:$h"; done
    printf 'subjectAltName=%s\nbasicConstraints=CA:FALSE\nkeyUsage=critical,digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\n' \
      "$san" > server.ext
    openssl x509 -req -sha256 -days 825 -in server.csr -CA ca.pem -CAkey ca.key -CAcreateserial -out server.pem -extfile server.ext 2>/dev/null
    openssl pkcs12 -export -name server -in server.pem -inkey server.key -certfile ca.pem -out server.p12 -passout pass:changeit
    keytool -importcert -noprompt -alias svust-local-ca -file ca.pem -keystore truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  )
fi
# JVM hosts file (-Djdk.net.hosts.file): every stand-in host on the loopback; the converter has its own address.
for h in $HOSTS; do if [ "$h" = v2.convertapi.com ]; then echo "127.0.0.2 $h"; else echo "127.0.0.1 $h"; fi; done > "$R/hosts"

ip_of() { awk -v h="$1" '$2 == h { print $1 }' "$R/hosts"; }
alive() { [ -f "$R/$1.pid" ] && kill -0 "$(cat "$R/$1.pid")" 2>/dev/null; }
probe() { # host path: one HTTPS request to the host's address, checking the certificate
  python3 -c 'import socket, ssl, sys
h, ip, path, ca = sys.argv[1:]
s = ssl.create_default_context(cafile=ca).wrap_socket(socket.create_connection((ip, 443), timeout=2), server_hostname=h)
s.sendall(("GET %s HTTP/1.0\r\nHost: %s\r\n\r\n" % (path, h)).encode())
sys.exit(0 if s.recv(12).startswith(b"HTTP/") else 1)' "$1" "$(ip_of "$1")" "$2" "$R/ca.pem" 2>/dev/null
}
wait_up() { # name host path seconds: until the host answers, or the started process is gone
  local end=$((SECONDS + $4))
  while ((SECONDS < end)); do
    probe "$2" "$3" && return 0
    alive "$1" || break
    sleep 0.2
  done
  echo "stand-in for $2 did not answer; see $R/$1.log" >&2; return 1
}

if ! alive server; then
  STUB_BIND="$(ip_of svust.sy)" setsid python3 -u "$D/server/main.py" >> "$R/server.log" 2>&1 < /dev/null &
  echo $! > "$R/server.pid"
fi
wait_up server svust.sy /svustapi/check_app_version.php 20

if [ -f "$D/converter/run.sh" ]; then
  if ! alive converter; then
    setsid bash "$D/converter/run.sh" >> "$R/converter.log" 2>&1 < /dev/null &
    echo $! > "$R/converter.pid"
  fi
  wait_up converter v2.convertapi.com / 300  # the first run may build the jar
fi
echo "stand-ins running (trust store $R/truststore.p12, hosts file $R/hosts)"
