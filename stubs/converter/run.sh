#!/usr/bin/env bash
# Local stand-in of the ConvertAPI service (v2.convertapi.com) for the app's tests and runs: builds the jar if missing, then runs it in the foreground.
# Env: CONVERTER_ADDR (127.0.0.2), CONVERTER_PORT (443), CONVERTER_KEYSTORE (stubs/run/server.p12, or "none" for plain HTTP),
#      CONVERTER_KEYSTORE_PASSWORD (changeit), CONVERTER_SECRET (local-convert-secret), CONVERTER_FONT (a .ttf for text pages).
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
root="$(cd "$here/../.." && pwd)"
jar="$here/target/converter.jar"
if [ ! -f "$jar" ]; then
  mvn -q -f "$here/pom.xml" package -DskipTests
fi
cd "$root"
export CONVERTER_KEYSTORE="${CONVERTER_KEYSTORE:-$root/stubs/run/server.p12}"
exec java -Djava.awt.headless=true -jar "$jar"
