#!/usr/bin/env bash
# Stops the stand-ins started by start.sh (each by the pid it recorded, with its process group).
R="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/run"
for n in converter server; do
  f="$R/$n.pid"
  [ -f "$f" ] || continue
  p="$(cat "$f")"
  if kill -0 "$p" 2>/dev/null; then
    kill -- "-$p" 2>/dev/null || kill "$p" 2>/dev/null
    for _ in $(seq 1 50); do kill -0 "$p" 2>/dev/null || break; sleep 0.1; done
  fi
  rm -f "$f"
done
exit 0
