#!/bin/sh
# Builds the stand-in for the game's native core (upjcore.c) into <out-dir>/libUPJCore.android.so
# with the machine's gcc against the JDK's JNI headers. Usage: build.sh <out-dir>
set -eu
if [ $# -ne 1 ]; then
    echo "usage: $0 <out-dir>" >&2
    exit 2
fi
OUT_DIR=$1
SRC_DIR=$(cd "$(dirname "$0")" && pwd)

JDK=${JAVA_HOME:-}
if [ -z "$JDK" ] || [ ! -f "$JDK/include/jni.h" ]; then
    JAVAC=$(command -v javac) || { echo "no JAVA_HOME and no javac on PATH" >&2; exit 1; }
    JDK=$(dirname "$(dirname "$(readlink -f "$JAVAC")")")
fi
if [ ! -f "$JDK/include/jni.h" ]; then
    echo "no JNI headers under $JDK/include" >&2
    exit 1
fi

mkdir -p "$OUT_DIR"
gcc -shared -fPIC -O2 -Wall \
    -I"$JDK/include" -I"$JDK/include/linux" \
    -o "$OUT_DIR/libUPJCore.android.so" "$SRC_DIR/upjcore.c"
echo "built $OUT_DIR/libUPJCore.android.so"
