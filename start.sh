#!/usr/bin/env bash
# The start command: starts the program under Robolectric (the Application, then the launcher
# activity to resumed) with the backend stand-in, and plays a script of Unity calls, one a line
# (see README). The script is the file given, or standard input.
set -euo pipefail
cd "$(dirname "$0")"
script=${1:-}
if [ -z "$script" ]; then
    script=$(mktemp)
    cat > "$script"
fi
script=$(realpath "$script")
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.script="$script" \
    -DtrimStackTrace=true 2>&1 | grep -v '^\[INFO\]\|^WARNING: \|^$'
