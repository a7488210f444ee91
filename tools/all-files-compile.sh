#!/usr/bin/env bash
# The all-files compile (for measuring progress, not run by CI): compiles every file of
# src/main/java and stubs/ ignoring compile-excludes.txt (Maven profile all-files) and ends with
# the count of errors per top-level folder of the app's package. kotlinc reports every Kotlin
# file's errors in one run; javac runs (and reports the Java files) only once Kotlin compiles.
# Usage: tools/all-files-compile.sh [extra mvn args]; the whole log is target/all-files.log.
set -u
cd "$(dirname "$0")/.."
mvn -B -Pall-files clean compile "$@" > all-files.log 2>&1
rc=$?
mkdir -p target && mv all-files.log target/all-files.log
app=src/main/java/com/ralvevex/app13283/
grep -E '^\[ERROR\] .*(filtered-src|stubs)/' target/all-files.log \
  | sed -E 's#^\[ERROR\] (file://)?##; s#^.*/filtered-src/##; s#^.*/(stubs/)#\1#; s#[:(\[ ].*##' \
  | awk -v app="$app" '{ p = $0; if (index(p, app) == 1) { p = substr(p, length(app) + 1);
        n = split(p, a, "/"); f = (n > 1) ? a[1] "/" : "(root)" } else { split(p, a, "/"); f = a[1] "/" a[2] "/" }
        c[f]++; t++ } END { for (f in c) printf "%7d  %s\n", c[f], f; printf "%7d  total\n", t + 0 }' \
  | sort -k2
echo "maven exit code: $rc (log: target/all-files.log)"
