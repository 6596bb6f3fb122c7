#!/bin/bash
# Developer check (not part of the build): compiles the given source files (default: every file
# under src/main/java and stubs/lib) with kotlinc then javac against the app's class path, and
# prints the errors, so that files outside pom.xml's list can be mended before they join it.
# Usage: build/check.sh OUTDIR [files...]   (run `mvn -q generate-sources` once first)
set -u
cd "$(dirname "$0")/.."
out=${1:-/tmp/check}; shift || true
rm -rf "$out"; mkdir -p "$out/kt" "$out/java"
if [ ! -f target/check-cp.txt ] || [ pom.xml -nt target/check-cp.txt ]; then
  mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/check-cp.txt -Dmdep.includeScope=compile >/dev/null
fi
cp="target/classes:$(cat target/check-cp.txt)"
# the first commit's copies of library classes stay out (README)
out_of_build='a3/|ui/textfield/|app/backgesture/|app/snackbar/|coroutines/CombinedContext|intrinsics/|trust/CustomTrustRootIndex|material/calendar/(ButtonIconInsetProperty|EdgeInsetTransform|MaterialShapeDrawableState)|app/pool/SimpleObjectPool|app/transform/IdentityTransformation|app/compat/(ActionBarHideAction|AudioFocusDispatcher|AudioFocusRequestHolder)|app/tasks/(ProgressProperty|ParcelCreators|SavedState)|app/chart/LabelFormatter|app/core/SharedState|material/calendar/CalendarItemStyle|app/model/SizedEntry'
if [ $# -eq 0 ]; then set -- $(find src/main/java stubs/lib -name '*.java' -o -name '*.kt' 2>/dev/null | grep -vE "src/main/java/($out_of_build)"); fi
kts=(); javas=()
for f in "$@"; do case $f in *.kt) kts+=("$f");; *.java) javas+=("$f");; esac; done
kcp=$(find ~/.m2/repository/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.0.21 ~/.m2/repository/org/jetbrains/kotlin/kotlin-stdlib/2.0.21 ~/.m2/repository/org/jetbrains/kotlin/kotlin-script-runtime/2.0.21 ~/.m2/repository/org/jetbrains/kotlin/kotlin-daemon-embeddable/2.0.21 ~/.m2/repository/org/jetbrains/intellij/deps/trove4j ~/.m2/repository/org/jetbrains/annotations/13.0 ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4 -name '*.jar' | tr '\n' ':')
if [ ${#kts[@]} -gt 0 ]; then
  java -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -jvm-target 17 -Xnullability-annotations=@android.annotation:warn -Xskip-metadata-version-check -cp "$cp" -d "$out/kt" \
    "${kts[@]}" "${javas[@]}" target/generated-sources/r 2>&1 | grep -E '^(error|.*: error:)' | sed 's/^/KT /'
fi
if [ ${#javas[@]} -gt 0 ]; then
  javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 20000 -d "$out/java" -cp "$out/kt:$cp" \
    -sourcepath target/generated-sources/r "${javas[@]}" 2>&1 | awk '/\.java:[0-9]+: error/ {if (e) print e; e="JV " $0; next} /^ *symbol:/ {e=e " |" $0} END {if (e) print e}'
fi
