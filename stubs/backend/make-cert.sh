#!/bin/sh
# Makes the certificate for the game's backend stand-in (BackendServer.java): a self-signed key pair
# in a PKCS12 keystore for CN=api.puzzles.example, valid for the three fixed backend hosts and the
# loopback address. The run's JVM trusts it with
#   -Djavax.net.ssl.trustStore=<out.p12> -Djavax.net.ssl.trustStorePassword=<password> -Djavax.net.ssl.trustStoreType=PKCS12
# Usage: make-cert.sh <out.p12> [password]   (password defaults to "changeit")
set -eu
out="${1:?usage: make-cert.sh <out.p12> [password]}"
pass="${2:-changeit}"
rm -f "$out"
keytool -genkeypair -noprompt \
  -alias backend \
  -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.puzzles.example" \
  -ext "SAN=dns:api.puzzles.example,dns:api.backend.example,dns:updates.service.example,ip:127.0.0.1" \
  -storetype PKCS12 -keystore "$out" -storepass "$pass" -keypass "$pass"
