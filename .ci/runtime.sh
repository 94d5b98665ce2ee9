#!/usr/bin/env bash
# Build step (called by pom.xml): what runs and tests need beside the classes — the native-core
# stand-in library, the backend stand-in's certificate, and the hosts file that maps the backend's
# fixed host names to this machine.
# Argument: target-dir
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
bash "$root/stubs/native/build.sh" "$target/native"
[ -f "$target/backend.p12" ] || sh "$root/stubs/backend/make-cert.sh" "$target/backend.p12" changeit >/dev/null 2>&1
cat > "$target/hosts" <<HOSTS
127.0.0.1 localhost
127.0.0.1 api.puzzles.example
127.0.0.1 api.backend.example
127.0.0.1 updates.service.example
HOSTS
